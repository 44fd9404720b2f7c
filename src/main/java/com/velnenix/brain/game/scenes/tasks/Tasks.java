/*
 * Declares no members; Task8Scene and Task9Scene both implement it.
 */
package com.velnenix.brain.game.scenes.tasks;

public interface Tasks {

}

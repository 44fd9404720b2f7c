// Stand-in for the AndEngine engine (org.anddev.andengine): renders nothing, runs the game logic.
package org.anddev.andengine.extension.input.touch.controller;

/** Marks that the engine takes several pointers; the stand-in engine reads each touch event alike. */
public class MultiTouchController {
}

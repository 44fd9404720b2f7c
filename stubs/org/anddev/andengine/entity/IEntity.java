// Stand-in for the AndEngine engine (org.anddev.andengine): renders nothing, runs the game logic.
package org.anddev.andengine.entity;

public interface IEntity {
	void setAlpha(float pAlpha);
}

// Stand-in for the AndEngine engine (org.anddev.andengine): renders nothing, runs the game logic.
package org.anddev.andengine.engine.camera;

public class Camera {
	final float mX, mY, mWidth, mHeight;

	public Camera(final float pX, final float pY, final float pWidth, final float pHeight) {
		this.mX = pX;
		this.mY = pY;
		this.mWidth = pWidth;
		this.mHeight = pHeight;
	}

	/** Turns a point of a view of the given size into camera coordinates. */
	public float[] convertViewToCamera(final float pViewX, final float pViewY, final int pViewWidth, final int pViewHeight) {
		return new float[] { this.mX + pViewX * this.mWidth / pViewWidth, this.mY + pViewY * this.mHeight / pViewHeight };
	}
}

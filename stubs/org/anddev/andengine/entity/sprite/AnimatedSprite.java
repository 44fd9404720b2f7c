// Stand-in for the AndEngine engine (org.anddev.andengine): renders nothing, runs the game logic.
package org.anddev.andengine.entity.sprite;

import org.anddev.andengine.opengl.texture.region.TiledTextureRegion;

/** Loops over its tiles, frame i shown for pFrameDurations[i] milliseconds; a frame of 0 ms is skipped. */
public class AnimatedSprite extends TiledSprite {
	private long[] mFrameDurations;
	private long mAnimationMillis;

	public AnimatedSprite(final float pX, final float pY, final TiledTextureRegion pTiledTextureRegion) {
		super(pX, pY, pTiledTextureRegion);
	}

	public AnimatedSprite(final float pX, final float pY, final float pTileWidth, final float pTileHeight, final TiledTextureRegion pTiledTextureRegion) {
		super(pX, pY, pTileWidth, pTileHeight, pTiledTextureRegion);
	}

	public AnimatedSprite animate(final long[] pFrameDurations) {
		this.mFrameDurations = pFrameDurations;
		this.mAnimationMillis = 0;
		showFrameAt(0);
		return this;
	}

	public void stopAnimation() {
		this.mFrameDurations = null;
	}

	@Override
	public void onUpdate(final float pSecondsElapsed) {
		if (this.mFrameDurations != null) {
			this.mAnimationMillis += (long) (pSecondsElapsed * 1000);
			showFrameAt(this.mAnimationMillis);
		}
		super.onUpdate(pSecondsElapsed);
	}

	private void showFrameAt(final long pMillis) {
		long total = 0;
		for (final long duration : this.mFrameDurations) {
			total += duration;
		}
		if (total == 0) {
			return;
		}
		long time = pMillis % total;
		for (int frame = 0; frame < this.mFrameDurations.length; frame++) {
			if (time < this.mFrameDurations[frame]) {
				setCurrentTileIndex(frame);
				return;
			}
			time -= this.mFrameDurations[frame];
		}
	}
}

// Stand-in for the AndEngine engine (org.anddev.andengine): renders nothing, runs the game logic.
package org.anddev.andengine.audio.sound;

public class Sound {
	private final SoundManager mSoundManager;
	private final int mSoundID;
	private float mVolume = 1f;

	Sound(final SoundManager pSoundManager, final int pSoundID) {
		this.mSoundManager = pSoundManager;
		this.mSoundID = pSoundID;
	}

	public void play() {
		this.mSoundManager.mSoundPool.play(this.mSoundID, this.mVolume, this.mVolume, 1, 0, 1f);
	}

	public void setVolume(final float pVolume) {
		this.mVolume = pVolume;
	}
}

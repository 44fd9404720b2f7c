// Stand-in for the AndEngine engine (org.anddev.andengine): renders nothing, runs the game logic.
package org.anddev.andengine.audio.sound;

import android.media.SoundPool;

public class SoundManager {
	final SoundPool mSoundPool = new SoundPool.Builder().setMaxStreams(8).build();
}

// Stand-in for the AndEngine engine (org.anddev.andengine): renders nothing, runs the game logic.
package org.anddev.andengine.audio.sound;

import android.content.Context;
import android.content.res.AssetFileDescriptor;

import java.io.IOException;

public class SoundFactory {
	private static String sAssetBasePath = "";

	public static void setAssetBasePath(final String pAssetBasePath) {
		sAssetBasePath = pAssetBasePath;
	}

	public static Sound createSoundFromAsset(final SoundManager pSoundManager, final Context pContext, final String pAssetPath) throws IOException {
		try (AssetFileDescriptor fd = pContext.getAssets().openFd(sAssetBasePath + pAssetPath)) {
			// Unlike AndEngine, this stub does not add the new Sound to the SoundManager.
			return new Sound(pSoundManager, pSoundManager.mSoundPool.load(fd, 1));
		}
	}
}

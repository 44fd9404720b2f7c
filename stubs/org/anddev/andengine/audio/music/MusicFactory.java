// Stand-in for the AndEngine engine (org.anddev.andengine): renders nothing, runs the game logic.
package org.anddev.andengine.audio.music;

public class MusicFactory {
	private static String sAssetBasePath = "";

	/**
	 * Accepts any path, unlike AndEngine, which throws unless it ends with '/' or is empty.
	 */
	public static void setAssetBasePath(final String pAssetBasePath) {
		sAssetBasePath = pAssetBasePath;
	}
}

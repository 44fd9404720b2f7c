// Stand-in for the AndEngine engine (org.anddev.andengine): renders nothing, runs the game logic.
package org.anddev.andengine.opengl.texture;

public class TextureOptions {
	/**
	 * Both carry no filtering here; AndEngine's DEFAULT filters nearest, BILINEAR linear.
	 */
	public static final TextureOptions DEFAULT = new TextureOptions();
	public static final TextureOptions BILINEAR = new TextureOptions();
}

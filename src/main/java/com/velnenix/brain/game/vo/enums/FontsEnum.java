/*
 * Builds two fonts from the same TrueType asset, black and white at different sizes, each on its
 * own 512 by 512 atlas, then loads the atlases and fonts into the default engine. Call init before
 * reading either static field, because both start as null.
 */
package com.velnenix.brain.game.vo.enums;

import android.graphics.Color;

import com.velnenix.brain.game.utils.StagePosition;
import com.velnenix.brain.game.vo.Constants;

import org.anddev.andengine.opengl.font.Font;
import org.anddev.andengine.opengl.font.FontFactory;
import org.anddev.andengine.opengl.texture.ITexture;
import org.anddev.andengine.opengl.texture.TextureOptions;
import org.anddev.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;

public class FontsEnum {

	
	public static Font AC = null;
	public static Font AC_WHITE = null;

	public static void init() {
		
		FontFactory.setAssetBasePath("fonts/"); 
		
		final ITexture ACTexture = new BitmapTextureAtlas(512, 512, TextureOptions.DEFAULT);
		// The sizes 28 and 24 go through StagePosition.applyH rather than being used as given.
		AC = FontFactory.createFromAsset(ACTexture, Constants.defaultContext, "ac.ttf", StagePosition.applyH(28.0f), true, Color.BLACK);
		
		final ITexture ACTextureWhite = new BitmapTextureAtlas(512, 512, TextureOptions.DEFAULT);
		AC_WHITE = FontFactory.createFromAsset(ACTextureWhite, Constants.defaultContext, "ac.ttf", StagePosition.applyH(24.0f), true, Color.WHITE);
		
		// The two atlases are loaded first, and then each font is registered with the font
		// manager.
		Constants.defaultEngine.getTextureManager().loadTextures(ACTexture, ACTextureWhite);
		Constants.defaultEngine.getFontManager().loadFont(AC);
		Constants.defaultEngine.getFontManager().loadFont(AC_WHITE);
		
	}
}

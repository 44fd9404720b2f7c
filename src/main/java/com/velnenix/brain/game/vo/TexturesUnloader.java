/*
 * Gathers textures, including image sheet atlases, in one static list and later unloads them all
 * at once through the default engine.
 */
package com.velnenix.brain.game.vo;

import java.util.ArrayList;

import org.anddev.andengine.opengl.texture.ITexture;

public class TexturesUnloader {
	
	public static ArrayList<ITexture> clearList = new ArrayList<ITexture>();
	
	public static void add(ImageSheet imageSheet) {
		add(imageSheet.getAtlas());
	}
	public static void add(ITexture texture) {
		clearList.add(texture);
	}
	
	public static void clear() {
		for (ITexture texture : clearList) {
			Constants.defaultEngine.getTextureManager().unloadTexture(texture);
		}
		// A new list is created so that textures already unloaded are not unloaded again.
		clearList = new ArrayList<ITexture>();
	}

}

/*
 * Loads one packed image and its text index of named rectangles, then hands out texture regions
 * cut from that image by name. The constructor parses the index, creates an atlas of the given
 * size, draws the image into it at the origin and loads it into the engine. For that,
 * Constants.defaultResources, defaultContext and defaultEngine must be set first. Names are
 * lowercased both when stored and when looked up.
 */
package com.velnenix.brain.game.vo;

import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.Scanner;

import org.anddev.andengine.opengl.texture.ITexture;
import org.anddev.andengine.opengl.texture.TextureOptions;
import org.anddev.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.anddev.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory;
import org.anddev.andengine.opengl.texture.region.TextureRegion;
import org.anddev.andengine.opengl.texture.region.TiledTextureRegion;

public class ImageSheet {
	private Map<String, TextureData> map = new HashMap<String, TextureData>();
	private BitmapTextureAtlas textureAtlas;
	
	
	public ITexture getAtlas(){
		return textureAtlas;
	}
	
	
	public ImageSheet(String path, int width, int height) {
		// The last six characters are cut and .png is appended, so "menu.atlas" becomes
		// "menu.png"; path must therefore end with .atlas.
		String imageSheetFilePath = path.substring(0, path.length() - ".atlas".length())+".png";
		Log.i("ImageSheet", imageSheetFilePath);
		InputStream in;
		try {
			in = Constants.defaultResources.getAssets().open(Constants.ASSETS_PLACEMENT + path);
			Scanner sc = new Scanner(in);
			// The first line of the index is skipped; each later line holds a name followed by x,
			// y, width and height.
			sc.nextLine();
			while (sc.hasNextLine() && sc.hasNext()) {
				String s = sc.next();
				int x = sc.nextInt();
				int y = sc.nextInt();
				int w = sc.nextInt();
				int h = sc.nextInt();
				map.put(s.toLowerCase(), new TextureData(x, y, w, h));
				// Discards the rest of the line so the next read starts on a new entry.
				sc.nextLine();
			}
			sc.close();

		} catch (IOException e) {
			// A missing or unreadable index surfaces as an unchecked exception.
			throw new RuntimeException(e);
		}
		textureAtlas = new BitmapTextureAtlas(width, height,
				TextureOptions.BILINEAR);
		BitmapTextureAtlasTextureRegionFactory.setAssetBasePath(Constants.ASSETS_PLACEMENT);
		BitmapTextureAtlasTextureRegionFactory.createFromAsset(textureAtlas,
				Constants.defaultContext,imageSheetFilePath, 0, 0);
		Constants.defaultEngine.getTextureManager().loadTexture(textureAtlas);
		

		 
	}
	

	/**
	 * An unknown name leaves data null, so building the region throws a NullPointerException. Each
	 * region's texture is passed to TexturesUnloader.add.
	 */
	public TextureRegion getTexture(String textureName) {
		TextureData data = map.get(textureName.toLowerCase());
		TextureRegion t = new TextureRegion(textureAtlas, data.pX, data.pY,
				data.width, data.height);
		TexturesUnloader.add(t.getTexture());
		return t;
	}
	
	/**
	 * The rectangle is split into tilesX columns and tilesY rows, so 4 by 4 gives 16 tiles.
	 */
	public TiledTextureRegion getTiledTexture(String textureName, int tilesX, int tilesY) {
		TextureData data = map.get(textureName.toLowerCase());
		TiledTextureRegion t = new TiledTextureRegion(textureAtlas, data.pX, data.pY,
				data.width, data.height, tilesX, tilesY);
		TexturesUnloader.add(t.getTexture());
		return t;
	}

	class TextureData {
		int pX, pY, width, height;
		TextureData(int x, int y, int w, int h) {
			pX = x;
			pY = y;
			width = w;
			height = h;
		}
	}

}

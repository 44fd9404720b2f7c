/*
 * Builds single-image textures: each method creates a new atlas of fixed size, draws one asset
 * into it and loads the atlas into the engine's texture manager. Sizes are 512 by 512 for
 * getTexture and getTiledTexture, 512 by 1024 for getBigTexture, and 1024 by 1024 for
 * getBigTiledTexture, so the image must fit the chosen size. Any failure is rethrown as a
 * RuntimeException, and Constants.defaultContext and defaultEngine must be set beforehand.
 */
package com.velnenix.brain.game.vo;

import org.anddev.andengine.opengl.texture.TextureOptions;
import org.anddev.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.anddev.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory;
import org.anddev.andengine.opengl.texture.region.TextureRegion;
import org.anddev.andengine.opengl.texture.region.TiledTextureRegion;

public class TextureFactory {
	
	/**
	 * _x and _y place the image inside the atlas, and _tilesX by _tilesY split it into tiles; the
	 * image plus its offset must fit within 512 by 512.
	 */
	public static TiledTextureRegion getTiledTexture(String _texturePath, int _x, int _y, int _tilesX, int _tilesY) {
		TiledTextureRegion		textureTiledRegion;
		BitmapTextureAtlas		mTexture;
		try{
			
			// The base path is a static setting of the region factory, so setting it here makes
			// _texturePath relative to Constants.ASSETS_PLACEMENT for this call.
			BitmapTextureAtlasTextureRegionFactory.setAssetBasePath(Constants.ASSETS_PLACEMENT);
			mTexture = new BitmapTextureAtlas(512, 512, TextureOptions.BILINEAR);
			
			textureTiledRegion = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(mTexture,
					Constants.defaultContext, _texturePath, _x, _y, _tilesX,_tilesY);
			Constants.defaultEngine.getTextureManager().loadTexture(mTexture);
			return textureTiledRegion;
			
		} catch (final Exception e) {
			throw new RuntimeException(e);
		}

	}
	
	/**
	 * The image is placed at the atlas origin, and each call allocates and loads a separate atlas.
	 */
	public static TextureRegion getTexture(String _texturePath) {
		TextureRegion		texture = null;
		BitmapTextureAtlas		mTexture;
		try{
			
			BitmapTextureAtlasTextureRegionFactory.setAssetBasePath(Constants.ASSETS_PLACEMENT);
			mTexture = new BitmapTextureAtlas(512, 512, TextureOptions.BILINEAR);
			
			texture = BitmapTextureAtlasTextureRegionFactory.createFromAsset(mTexture,
					Constants.defaultContext, _texturePath, 0, 0);
			Constants.defaultEngine.getTextureManager().loadTexture(mTexture);
			
		} catch (final Exception e) {
			throw new RuntimeException(e);
		}
		return texture;
	}
	/**
	 * Works like getTexture but with a 512 by 1024 atlas, for images taller than 512.
	 */
	public static TextureRegion getBigTexture(String _texturePath) {
		TextureRegion		texture = null;
		BitmapTextureAtlas		mTexture;
		try{
			
			BitmapTextureAtlasTextureRegionFactory.setAssetBasePath(Constants.ASSETS_PLACEMENT);
			mTexture = new BitmapTextureAtlas(512, 1024, TextureOptions.BILINEAR);
			texture = BitmapTextureAtlasTextureRegionFactory.createFromAsset(mTexture,
					Constants.defaultContext, _texturePath, 0, 0);
			Constants.defaultEngine.getTextureManager().loadTexture(mTexture);
			
		} catch (final Exception e) {
			throw new RuntimeException(e);
		}
		return texture;

	}
	/**
	 * Tiled form with a 1024 by 1024 atlas, for sheets that exceed 512 in either direction.
	 */
	public static TiledTextureRegion getBigTiledTexture(String _texturePath, int _x, int _y, int _tilesX, int _tilesY) {
		TiledTextureRegion		textureTiledRegion;
		BitmapTextureAtlas		mTexture;
		try{
			
			BitmapTextureAtlasTextureRegionFactory.setAssetBasePath(Constants.ASSETS_PLACEMENT);
			mTexture = new BitmapTextureAtlas(1024, 1024, TextureOptions.BILINEAR);
			
			textureTiledRegion = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(mTexture,
					Constants.defaultContext, _texturePath, _x, _y, _tilesX,_tilesY);
			Constants.defaultEngine.getTextureManager().loadTexture(mTexture);
			return textureTiledRegion;
			
		} catch (final Exception e) {
			throw new RuntimeException(e);
		}

	}
}

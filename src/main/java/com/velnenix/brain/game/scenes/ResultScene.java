/*
 * Shows the result screen: a stretched background, the age from Constants.age drawn as digits, and
 * an invisible home button. Every scene touch goes to a ClickDetector. A completed click inside
 * the home button's rectangle plays the tap sound unless muted and returns to the main menu
 * through the shared scene manager.
 */
package com.velnenix.brain.game.scenes;

import com.velnenix.brain.game.objects.DigitSprite;
import com.velnenix.brain.game.objects.UnseenButton;
import com.velnenix.brain.game.vo.Constants;
import com.velnenix.brain.game.vo.TexturesUnloader;
import com.velnenix.brain.game.vo.enums.SoundsEnum;

import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.entity.scene.background.SpriteBackground;
import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.input.touch.detector.ClickDetector;
import org.anddev.andengine.opengl.texture.TextureOptions;
import org.anddev.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.anddev.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory;
import org.anddev.andengine.opengl.texture.region.TextureRegion;

public class ResultScene extends Scene implements Scene.IOnSceneTouchListener, Scene.IOnAreaTouchListener, ClickDetector.IClickDetectorListener {

	private static final String TAG = "Result";
	private SpriteBackground background;
	
	private String PACK_ASSETS_PLACEMENT = "result/";
	private int currentPage = 0;
	
	private UnseenButton homeBtn;
	private DigitSprite age;
	private ClickDetector mClickDetector;
	
	public ResultScene(){
		// Must run before setBackground, which installs the background field built here; called in
		// the other order, it would set a null background.
		initBackgrounds();
		setBackground();
		age = new DigitSprite(this, Constants.age, 210, 380);
		setOnAreaTouchListener(this);
		setOnSceneTouchListener(this);
		// The button is tested by coordinates in onClick rather than through registered touch
		// areas.
		homeBtn = new UnseenButton(370, 10, 100, 100, 10);
		// Reorders the attached children by their z-index.
		sortChildren();
		mClickDetector = new ClickDetector(this);
	}
	@Override
	public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
			ITouchArea pTouchArea, float pTouchAreaLocalX, float pTouchAreaLocalY) {
		return false;
	}

	@Override
	public boolean onSceneTouchEvent(Scene pScene, TouchEvent pSceneTouchEvent) {
		
		// Returning false leaves the event unconsumed; finished clicks come back through onClick.
		mClickDetector.onTouchEvent(pSceneTouchEvent);
		return false;
	}
	@Override
	public void onClick(ClickDetector pClickDetector, TouchEvent pTouchEvent) {
		
		if(homeBtn.contains(pTouchEvent.getX(), pTouchEvent.getY())){
			if(!Constants.isMute)SoundsEnum.TAP.play();
			Constants.sceneManager.setMainMenuScreen();
		}
	}
	
	private void initBackgrounds() {
		BitmapTextureAtlas backgroundAtlas = new BitmapTextureAtlas(512, 1024, TextureOptions.BILINEAR);
		TexturesUnloader.add(backgroundAtlas);
		Constants.defaultEngine.getTextureManager().loadTexture(backgroundAtlas);
		// The factory's asset base path is static, so this setting also applies to later asset
		// loads from other scenes.
		BitmapTextureAtlasTextureRegionFactory.setAssetBasePath(Constants.ASSETS_PLACEMENT);
		String asset_placement = PACK_ASSETS_PLACEMENT + "background.jpg";
		TextureRegion back = BitmapTextureAtlasTextureRegionFactory.createFromAsset(backgroundAtlas, Constants.defaultContext, asset_placement, 0, 0);
		
		background = new SpriteBackground(new Sprite(0, 0, Constants.CAMERA_WIDTH, Constants.CAMERA_HEIGHT, back));
	}
	
	private void setBackground() {			
			setBackground(background);
	}
}

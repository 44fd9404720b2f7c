/*
 * Stage-by-stage memory test with a limited number of tries. Every down press goes to a `Stage`
 * built over a 6x5 `Grid`. Results come back through the Constants.isStageComplete and
 * isStageFailed flags, which a per-frame handler reads and clears. Success moves up one stage and
 * adds a point; failure moves down one stage and costs a try. The top bar tile encodes the state:
 * 3 is playing, 0 and 1 ask for a tap to continue after success or failure, and 2 leads to
 * results. Running out of tries turns the points into an age estimate.
 */
package com.velnenix.brain.game.scenes.tasks.braintest;

import android.graphics.PointF;
import android.util.Log;

import com.velnenix.brain.game.objects.CorrectnessSprite;
import com.velnenix.brain.game.objects.TaskSprite;
import com.velnenix.brain.game.objects.TaskTiledSprite;
import com.velnenix.brain.game.utils.StagePosition;
import com.velnenix.brain.game.vo.Constants;
import com.velnenix.brain.game.vo.ImageSheet;
import com.velnenix.brain.game.vo.TexturesUnloader;
import com.velnenix.brain.game.vo.enums.SoundsEnum;

import java.util.ArrayList;

import org.anddev.andengine.engine.handler.IUpdateHandler;
import org.anddev.andengine.engine.handler.timer.ITimerCallback;
import org.anddev.andengine.engine.handler.timer.TimerHandler;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.entity.scene.background.SpriteBackground;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.opengl.texture.TextureOptions;
import org.anddev.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.anddev.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory;
import org.anddev.andengine.opengl.texture.region.TextureRegion;
import org.anddev.andengine.opengl.texture.region.TiledTextureRegion;

public class BraintestScene extends Scene implements Scene.IOnSceneTouchListener {

	private ImageSheet imageSheet;

	private Grid grid;

	private TaskSprite play;

	private TaskTiledSprite topBar;
	private Digits level;
	private Digits tries;
    private TaskSprite button_alpha;

    private Stage stage;

	private int currentStage = 0;
	private int points = 0;
	/**
	 * Divisor for the quality percentage used in the age estimate.
	 */
	private int maxPoints = 20;
	private int NUMBER_OF_TRIES = 3;
    /**
     * Starts at 3 and drops by one per failed stage.
     */
    private int tries_left = NUMBER_OF_TRIES;

	private CorrectnessSprite correctnessSprite;

	public BraintestScene() {

		setOnSceneTouchListener(this);

		setBackground(new SpriteBackground(new TaskSprite(0, 0, getBackgroundTexture(), 0)));

		// Six rows and five columns spread over the camera width and a scaled height of 650.
		grid = new Grid(Constants.CAMERA_WIDTH, StagePosition.applyV(650), 6, 5);

		imageSheet = new ImageSheet("braintest/braintest.atlas", 512, 512);
		TexturesUnloader.add(imageSheet);

		// Tile 3 is the playing state, in which the level and tries digits are shown.
		topBar = new TaskTiledSprite(0, 662, imageSheet.getTiledTexture("titles.png", 1, 4), 3, 10);
		attachChild(topBar);

        button_alpha = new TaskSprite(0, 660, imageSheet.getTexture("button_alfa.png"), 11);
        button_alpha.setVisible(false);
        attachChild(button_alpha);

		level = new Digits(currentStage+1, 170, 665);
		tries = new Digits(tries_left, 368, 665);

		stage = new Stage(this, grid, imageSheet, currentStage);

		correctnessSprite = new CorrectnessSprite(this);

		registerGlobalUpdateHandler();
		registerButtonSplashHandler();
	}

	private static final String TAG = BraintestScene.class.getSimpleName();
	@Override
	public boolean onSceneTouchEvent(Scene scene, TouchEvent touchEvent) {
		if (touchEvent.isActionDown()){
			// The stage receives every down press first, including presses on the top bar.
			stage.processTap(touchEvent);

			if(topBar.contains(touchEvent.getX(), touchEvent.getY())){
                if (!Constants.isMute) {
                    SoundsEnum.TAP.play();
                }

                // Tile 2 opens the result scene. Tiles 0 and 1 rebuild the current stage and
                // return the bar to the playing tile 3. A tap on tile 3 does nothing here.
                switch (topBar.getCurrentTileIndex()){
                    case 2:
                        Constants.sceneManager.setResultScene();
                        break;
                    case 0:
                    case 1:
                        stage.setStage(currentStage);
						topBar.setCurrentTileIndex(3);
						break;
				}

				return false;
			}
		}
		return false;
	}

	private void registerGlobalUpdateHandler() {
		registerUpdateHandler(new IUpdateHandler() {
			@Override
			public void reset() {
			}

			@Override
			public void onUpdate(float secondsElapsed) {
				// Each flag is cleared right after it is read, so one outcome is handled exactly
				// once.
				if(Constants.isStageComplete){
                    points++;
                    Log.i(TAG, "points = " + points);
                    Constants.isStageComplete = false;
                    // Stays below mainTestStages.length, so further successes replay the last
                    // stage.
                    if(currentStage<Constants.mainTestStages.length-1){
                        ++currentStage;
					}

					level.update(currentStage+1);
					topBar.setCurrentTileIndex(0);
                    if (!Constants.isMute) {
                        SoundsEnum.TRUE.play();
                    }
                    correctnessSprite.show(true);
				}
				else if (Constants.isStageFailed){
					Constants.isStageFailed = false;
					// Floor at stage 0; a failure there still costs a try.
					if(currentStage>0) {
						--currentStage;
					}
					level.update(currentStage+1);

                    tries_left -= 1;
					tries.update(tries_left);
					if(tries_left == 0){
						// Example: 10 points gives quality 50 and age 20 + 0.8 × 50 = 60. Zero
						// points gives 100, clamped to 99. With 30 points, quality 150 gives -20,
						// clamped to 10.
						int quality = (int) ((float) points / maxPoints * 100.0f);
						double ageAsDouble = 20 + 0.8 * (100 - quality);
						Constants.age = Math.max(10, Math.min((int)ageAsDouble, 99));
						Log.i(TAG, "Age = " + Constants.age + " " + quality);
						topBar.setCurrentTileIndex(2);
					}else{
						topBar.setCurrentTileIndex(1);
					}

                    if (!Constants.isMute) {
                        SoundsEnum.FALSE.play();
                    }
                    correctnessSprite.show(false);
				}

				// Digits are visible only in the playing state 3.
				if(topBar.getCurrentTileIndex()!=3){
					level.setVisible(false);
					tries.setVisible(false);
				}
				else{
					level.setVisible(true);
					tries.setVisible(true);
				}
			}
		});
	}

	private void registerButtonSplashHandler(){
        registerUpdateHandler(new TimerHandler(0.25f, new ITimerCallback() {
            @Override
            public void onTimePassed(TimerHandler timerHandler) {
                // Toggled every 0.25 s, so the highlight blinks with a 0.5 s period outside the
                // playing state.
                if(topBar.getCurrentTileIndex()!=3){
                    button_alpha.setVisible(!button_alpha.isVisible());
                }
                else{
                    button_alpha.setVisible(false);
                }
                timerHandler.reset();
            }
        }));
    }

	private TextureRegion getBackgroundTexture(){
		BitmapTextureAtlasTextureRegionFactory.setAssetBasePath(Constants.ASSETS_PLACEMENT);
		BitmapTextureAtlas backgroundAtlas = new BitmapTextureAtlas(512, 1024, TextureOptions.BILINEAR);
		TexturesUnloader.clearList.add(backgroundAtlas);
		Constants.defaultEngine.getTextureManager().loadTexture(backgroundAtlas);
		return BitmapTextureAtlasTextureRegionFactory.createFromAsset(backgroundAtlas, Constants.defaultContext, "braintest/background.jpg", 0, 0);
	}

	/**
	 * Shows a number of up to three digits. Each digit is a scaled copy of the 4x3 digit sheet,
	 * and its tile index is the digit value.
	 */
	public class Digits {
		public int number = -1;
		public int currentDigitRank = 0;
		private float scale = 0.65f;
		private ImageSheet imageSheet = new ImageSheet("menu/timer.atlas", 512, 512);
		private ArrayList<TaskTiledSprite> digits;
		private TiledTextureRegion digitTexture;
		private float x;
		private float y;
		private float width;
		private float height;

		private int zIndex = 100;

		public Digits(int number, int x, int y){
			digits = new ArrayList<TaskTiledSprite>();
			digitTexture = imageSheet.getTiledTexture("digits.png", 4, 3);
			for (int idx = 0; idx < 3; idx++) {
				// Each sprite is scaled to 0.65 and placed 0.9 tile widths after the previous one,
				// so neighbouring digits overlap slightly.
				digits.add(
						new TaskTiledSprite(x + digitTexture.getTileWidth()*scale*idx*0.9f, y+7, digitTexture.getTileWidth()*scale, digitTexture.getTileHeight()*scale, digitTexture.deepCopy(), 0, zIndex)
				);
				digits.get(idx).setVisible(false);
			}

			this.x = digits.get(0).getX();
			this.y = digits.get(0).getY();

			update(number);
			// `update` above sets currentDigitRank, so the width covers just the digits of the
			// first number. It is computed once here.
			width = digits.get(currentDigitRank-1).getX() + digits.get(currentDigitRank-1).getWidth() - digits.get(0).getX();
			height = digitTexture.getHeight();

			for (TaskTiledSprite aDigit : digits) {
				attachChild(aDigit);
			}
		}

		public float getWidth() {
			return width;
		}

		public void setWidth(float width) {
			this.width = width;
		}

		public float getHeight() {
			return height;
		}

		public void setHeight(float height) {
			this.height = height;
		}

		public void update(int number){
			this.number = number;
			// Example: 42 sets tiles 4 and 2 with rank 2, and 123 sets tiles 1, 2 and 3 with rank
			// 3.
			if(this.number<10){
				currentDigitRank = 1;
				digits.get(0).setCurrentTileIndex(this.number);
			}
			else if(this.number<100){
				currentDigitRank = 2;
				digits.get(0).setPosition(x, y);
				digits.get(0).setCurrentTileIndex(this.number / 10);
				digits.get(1).setCurrentTileIndex(this.number % 10);

			}
			else{
				currentDigitRank = 3;
				digits.get(0).setCurrentTileIndex(this.number / 100);
				digits.get(1).setCurrentTileIndex(this.number % 100 / 10);
				digits.get(2).setCurrentTileIndex(this.number % 10);
			}

			setVisible(true);
		}

		public void setVisible(boolean visible){
			// With true, the first currentDigitRank sprites are shown and the rest hidden. With
			// false, the limit is the list size, so all are hidden and the second loop does
			// nothing.
			int limit = visible?currentDigitRank:digits.size();
			for(int idx=0; idx<limit; ++idx){
				digits.get(idx).setVisible(visible);
			}
			for(int idx=limit; idx<digits.size(); ++idx){
				digits.get(idx).setVisible(!visible);
			}
		}

		public void setPosition(float x, float y) {
			for (int idx=0; idx<digits.size(); ++idx){
				digits.get(idx).setPosition(x+digitTexture.getTileWidth()*scale*idx*0.9f, y+7);
			}
		}

		public PointF getPosition (){
			// Needs at least two sprites; the constructor always creates three.
			return new PointF(Math.min(digits.get(0).getX(), digits.get(1).getX()), digits.get(0).getY());
		}
	}
}

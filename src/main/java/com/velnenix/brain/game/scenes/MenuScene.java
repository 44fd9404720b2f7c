/*
 * Builds the main menu and sends touches to its buttons. The constructor loads the background and
 * the menu atlas sheet, registering each texture with TexturesUnloader. createMenuScene then
 * places invisible hit rectangles, the highlight sprites shown on a press, the mute toggle and the
 * age readout. onSceneTouchEvent tests each press against those rectangles. It then calls the
 * shared Constants.sceneManager to switch screens, and for the daily test it first sets the
 * starting stage and level in Constants.
 */
package com.velnenix.brain.game.scenes;

import android.os.AsyncTask;

import com.velnenix.brain.game.objects.DigitSprite;
import com.velnenix.brain.game.objects.TaskSprite;
import com.velnenix.brain.game.objects.TaskTiledSprite;
import com.velnenix.brain.game.objects.UnseenButton;
import com.velnenix.brain.game.vo.Constants;
import com.velnenix.brain.game.vo.ImageSheet;
import com.velnenix.brain.game.vo.TexturesUnloader;
import com.velnenix.brain.game.vo.enums.SoundsEnum;

import org.anddev.andengine.engine.handler.timer.ITimerCallback;
import org.anddev.andengine.engine.handler.timer.TimerHandler;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.entity.scene.background.SpriteBackground;
import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.input.touch.detector.ClickDetector;
import org.anddev.andengine.opengl.texture.TextureOptions;
import org.anddev.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.anddev.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory;
import org.anddev.andengine.opengl.texture.region.TextureRegion;

public class MenuScene extends Scene implements Scene.IOnSceneTouchListener, Scene.IOnAreaTouchListener,
ClickDetector.IClickDetectorListener {

    public static final String APP_ID = "YOUR_APP_ID";

    private String PACK_ASSETS_PLACEMENT = "menu/";
    private String backgroundName = "background.jpg";

    private ImageSheet imageSheet;
    private BitmapTextureAtlas backgroundAtlas;

    private TaskTiledSprite muteButtonTiledSprite;
    private TaskSprite background, statSprite, brainTestSprite, dailyTestSprite;
    private UnseenButton muteButton, shareButton, brainAgeButton, dailyTestButton, statisticsButton;

    private ClickDetector mClickDetector;
    private DigitSprite age;
    private TaskSprite years;

    public MenuScene() {
        detachChildren();

        // Both atlases are registered with TexturesUnloader, the shared registry that SceneManager
        // and GameScene clear when scenes change.
        imageSheet = new ImageSheet("menu/main_menu.atlas", 512, 512);
        backgroundAtlas = new BitmapTextureAtlas(512, 1024, TextureOptions.BILINEAR);
        TexturesUnloader.add(backgroundAtlas);
        TexturesUnloader.add(imageSheet.getAtlas());
        Constants.defaultEngine.getTextureManager().loadTexture(backgroundAtlas);

        String asset_placement = PACK_ASSETS_PLACEMENT + backgroundName;
        TextureRegion back = BitmapTextureAtlasTextureRegionFactory.createFromAsset(backgroundAtlas,
                Constants.defaultContext, asset_placement, 0, 0);
        // The background image is stretched to the full camera size, whatever its own dimensions.
        setBackground(new SpriteBackground(new Sprite(0, 0, Constants.CAMERA_WIDTH, Constants.CAMERA_HEIGHT, back)));
        setOnAreaTouchListener(this);
        setOnSceneTouchListener(this);
        createMenuScene();
    }

    /**
     * Each call makes and loads its own 512x1024 atlas holding one image at its top-left corner,
     * so the three highlight images use three separate atlases.
     */
    private TextureRegion getTextureRegion(String path) {
        BitmapTextureAtlas currTextureAtlas = new BitmapTextureAtlas(512, 1024, TextureOptions.BILINEAR);
        TexturesUnloader.add(currTextureAtlas);
        Constants.defaultEngine.getTextureManager().loadTexture(currTextureAtlas);

        String asset_placement = PACK_ASSETS_PLACEMENT + path;
        return BitmapTextureAtlasTextureRegionFactory.createFromAsset(currTextureAtlas, Constants.defaultContext, asset_placement, 0, 0);
    }

    private void createMenuScene() {
        // Arguments are x, y, width, height and z-index; the highlight sprites below are
        // placed at nearly the same rectangles.
        brainAgeButton = new UnseenButton(153, 351, 370, 98, 4);
        dailyTestButton = new UnseenButton(153, 461, 370, 98, 5);
        statisticsButton = new UnseenButton(153, 571, 370, 98, 6);
        muteButton = new UnseenButton(161, 33, 83, 86, 8);
        muteButtonTiledSprite = new TaskTiledSprite(180, 53, imageSheet.getTiledTexture("sound.png", 2, 1), 0, 10);
        shareButton = new UnseenButton(359, 33, 83, 86, 9);

        // The age digits start hidden; they are shown, and the years label attached, only when
        // Constants.age is not -1.
        age = new DigitSprite(this, Constants.age, 52, 110);
        age.setVisible(false);
        years = new TaskSprite(37, 165, imageSheet.getTexture("years.png"), mZIndex);

        // Highlight images start hidden and are shown when their button is pressed, as feedback
        // for the press.
        brainTestSprite = new TaskSprite(157, 351, 323, 99, getTextureRegion("brain_age.jpg"), getZIndex());
        brainTestSprite.setVisible(false);
        dailyTestSprite = new TaskSprite(156, 460, 324, 98, getTextureRegion("daily_test.jpg"), getZIndex());
        dailyTestSprite.setVisible(false);
        statSprite = new TaskSprite(157, 570, 323, 101, getTextureRegion("stat.jpg"), getZIndex());
        statSprite.setVisible(false);

        attachChild(brainTestSprite);
        attachChild(dailyTestSprite);
        attachChild(statSprite);
        attachChild(brainAgeButton);
        attachChild(dailyTestButton);
        attachChild(statisticsButton);
        attachChild(muteButton);
        attachChild(muteButtonTiledSprite);
        attachChild(shareButton);

        if (Constants.age != (-1)) {
            age.setVisible(true);
            attachChild(years);
        }

        mClickDetector = new ClickDetector(this);
    }

    @Override
    public boolean onAreaTouched(TouchEvent pSceneTouchEvent, ITouchArea pTouchArea, float pTouchAreaLocalX, float pTouchAreaLocalY) {
        return false;
    }

    /**
     * Acts only on action-down events and tests the buttons in order; each of the first four
     * returns true once matched, while a share press or a miss falls through to false.
     */
    @Override
    public boolean onSceneTouchEvent(Scene arg0, TouchEvent evt) {
        boolean handled = true;
        if (evt.isActionDown()) {
            if (brainAgeButton.contains(evt.getX(), evt.getY())) {
                if (!Constants.isMute) SoundsEnum.TAP.play();
                brainTestSprite.setVisible(true);
                // The 0.2 second delay keeps the highlight on screen briefly before the scene is
                // replaced.
                registerUpdateHandler(new TimerHandler(0.2f, new ITimerCallback() {
                    @Override
                    public void onTimePassed(TimerHandler pTimerHandler) {
                        Constants.sceneManager.setBraintestScreen();
                    }
                }));

                return handled;
            } else if (dailyTestButton.contains(evt.getX(), evt.getY())) {
                if (!Constants.isMute) SoundsEnum.TAP.play();
                // Stage 0 lets GameScene's update handler count the stages from the start of a
                // fresh run.
                Constants.currentStage = 0;
                dailyTestSprite.setVisible(true);
                // Cycles through the categories: once currentTry reaches numberOfCategories - 1 it
                // wraps to 0, and it becomes the starting level.
                Constants.currentTry = (Constants.currentTry != Constants.numberOfCategories - 1) ? Constants.currentTry + 1 : 0;
                Constants.CURRENT_LEVEL = Constants.currentTry;
                registerUpdateHandler(new TimerHandler(0.2f, new ITimerCallback() {
                    @Override
                    public void onTimePassed(TimerHandler pTimerHandler) {
                        Constants.sceneManager.setGameScreen();
                    }
                }));
                return handled;
            } else if (statisticsButton.contains(evt.getX(), evt.getY())) {
                if (!Constants.isMute) SoundsEnum.TAP.play();
                statSprite.setVisible(true);
                // Switches at once, without the delay the two buttons above use.
                Constants.sceneManager.setStatisticScene();
                return handled;
            } else if (muteButton.contains(evt.getX(), evt.getY())) {
                // The tap sound plays before the flag flips, so muting makes one last click and
                // unmuting stays silent.
                if (!Constants.isMute) SoundsEnum.TAP.play();
                Constants.isMute = !Constants.isMute;
                // Tiles 0 and 1 of the two-frame sound strip swap on each press; the icon stays in
                // step with isMute only because both toggle together.
                int i = (muteButtonTiledSprite.getCurrentTileIndex() == 0) ? 1 : 0;
                muteButtonTiledSprite.setCurrentTileIndex(i);
                return handled;
            } else if (shareButton.contains(evt.getX(), evt.getY())) {
                if (!Constants.isMute) SoundsEnum.TAP.play();
                // Sharing is left to the activity, and this branch returns false.
                Constants.mainActivity.shareWithSms();
            }
        }
        return false;
    }

    @Override
    public void onClick(ClickDetector detector, TouchEvent evt) {

    }

    class setPackegessScene extends AsyncTask<Void, Void, Boolean> {
        @Override
        protected Boolean doInBackground(Void... pVoid) {
            publishProgress();
            // Runs on a background thread and resets the shared pack counter to 0.
            Constants.CURRENT_PACK = 0;
            return true;
        }

        @Override
        protected void onPostExecute(Boolean pSuccess) {
            super.onPostExecute(pSuccess);
        }

        @Override
        protected void onProgressUpdate(Void... values) {
            super.onProgressUpdate(values);
        }
    }
}

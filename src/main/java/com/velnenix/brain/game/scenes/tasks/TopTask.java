/*
 * Base for timed tasks. The constructor makes this object the scene's area and scene touch
 * listener. The background task loads the level's atlas and start counter, then `runTask` starts a
 * countdown that ticks once per second. Until the countdown starts, scene taps go only to the
 * start counter; after that, every down press adds to `taps`. When the countdown runs out, a score
 * from `points`, `pointsMax`, `answers` and `taps` is stored for the current stage. Control then
 * passes to the start counter or to the complete dialog.
 */
package com.velnenix.brain.game.scenes.tasks;

import android.os.AsyncTask;

import com.velnenix.brain.game.objects.CompleteDialog;
import com.velnenix.brain.game.objects.CorrectnessSprite;
import com.velnenix.brain.game.objects.StartCounter;
import com.velnenix.brain.game.objects.Timer;
import com.velnenix.brain.game.scenes.GameScene;
import com.velnenix.brain.game.vo.Constants;
import com.velnenix.brain.game.vo.ImageSheet;
import com.velnenix.brain.game.vo.TexturesUnloader;
import com.velnenix.brain.game.vo.enums.SoundsEnum;

import org.anddev.andengine.engine.handler.timer.ITimerCallback;
import org.anddev.andengine.engine.handler.timer.TimerHandler;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.opengl.texture.TextureOptions;
import org.anddev.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.anddev.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory;
import org.anddev.andengine.opengl.texture.region.TextureRegion;
import org.anddev.andengine.opengl.texture.region.TiledTextureRegion;

public class TopTask implements Scene.IOnAreaTouchListener, Scene.IOnSceneTouchListener{
    protected GameScene scene = null;
    protected boolean levelComplete = false;
    protected int tapCount = 0;
    /**
     * Passed to `createAtlas` as the atlas width and height, not used as a position.
     */
    private int x = 0;
    private int y = 0;
    protected ImageSheet imageSheet;
    private Timer timer;
    private int time;
    private boolean touchEnabled = false;
    private StartCounter startCounter;
    private CompleteDialog completeDialog;
    private BitmapTextureAtlas backgroundAtlas;

    /**
     * Divisor of the points factor: points 25 with pointsMax 50 gives 0.5.
     */
    protected float pointsMax = 50;
    /**
     * Counted once per down press after touch is enabled; it is the divisor of accuracy.
     */
    protected int taps;
    protected int points = 0;
    protected int answers = 0;

    protected CorrectnessSprite check;
    private boolean levelIsStart;

    public TopTask(GameScene scene, int x, int y) {
        this.check = new CorrectnessSprite(scene);
        this.levelIsStart = false;
        this.scene = scene;
        this.scene.setOnAreaTouchListener(this);
        this.scene.setOnSceneTouchListener(this);
        this.x = x;
        this.y = y;
    }

    protected void createAtlas(int w, int h){
        // The folder and file come from the 1-based level, so CURRENT_LEVEL 0 gives
        // "task1/task1.atlas". The sheet is registered with `TexturesUnloader` so it can be
        // released later.
        imageSheet = new ImageSheet("task"+(Constants.CURRENT_LEVEL+1)+"/task"+(Constants.CURRENT_LEVEL+1)+".atlas", w, h);
        TexturesUnloader.add(imageSheet);
    }

    protected TextureRegion getBackgroundTexture(String textureName){
        BitmapTextureAtlasTextureRegionFactory.setAssetBasePath(Constants.ASSETS_PLACEMENT);
        this.backgroundAtlas = new BitmapTextureAtlas(512, 1024, TextureOptions.BILINEAR);
        // Kept in clearList so the 512x1024 atlas is released along with the other task textures.
        TexturesUnloader.clearList.add(backgroundAtlas);
        Constants.defaultEngine.getTextureManager().loadTexture(this.backgroundAtlas);
        // Read from the same level folder, e.g. "task1/" plus textureName, and placed at the atlas
        // origin.
        return BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.backgroundAtlas, Constants.defaultContext, "task" + (Constants.CURRENT_LEVEL+1) + "/"+textureName, 0, 0);
    }

    protected TextureRegion getTexture(String textureName){
        return imageSheet.getTexture(textureName);
    }

    protected TiledTextureRegion getTiledTexture(String textureName, int pTileColumns, int pTileRows){
        return imageSheet.getTiledTexture(textureName, pTileColumns, pTileRows);
    }

    protected void showCompleteDialog() {
        levelIsStart  = false;
        completeDialog = new CompleteDialog(scene);
    }

    protected void showStartCounter() {
        startCounter = new StartCounter(scene);
        scene.sortChildren();
    }

    protected boolean isStartCounterFinished() {
        // Before any counter is created, the start phase counts as finished.
        return startCounter == null ? true : startCounter.finished();
    }

    @Override
    public boolean onAreaTouched(TouchEvent touchEvent, Scene.ITouchArea iTouchArea, float v, float v2) {
        return false;
    }

    @Override
    public boolean onSceneTouchEvent(Scene scene, TouchEvent touchEvent) {
        // Until `runTask` enables touch, the event goes only to a counter that has not finished,
        // and it is reported as handled.
        if(!touchEnabled){
            if (startCounter != null && !startCounter.finished()) {
                startCounter.processTap(touchEvent);
            }
            return true;
        }
        if (touchEvent.isActionDown()) {
            // Only down presses count, so a press, a move and a release add one tap.
            taps++;
        }
        return false;
    }

    /**
     * `doInBackground` runs `initTask` off the UI thread; `onPostExecute` then calls `runTask` on
     * the UI thread.
     */
    class DownloadImageTask extends AsyncTask<Void, Void, Boolean>{

        @Override
        protected Boolean doInBackground(Void... params) {
            this.publishProgress();
            initTask();
            return true;
        }

        @Override
        protected void onProgressUpdate(Void... values) {
            super.onProgressUpdate(values);
        }

        @Override
        protected void onPostExecute(Boolean result) {
            super.onPostExecute(result);

            try{
                runTask();
            }catch (IllegalArgumentException e){
            }
        }
    }

    /**
     * Must run before `runTask`, because the countdown's end calls `moveDialog` on the counter
     * created here.
     */
    protected void initTask(){
        createAtlas(x, y);
        showStartCounter();
    }

    protected void runTask(){
        levelIsStart = true;
        touchEnabled = true;
        //Заводим таймер

        timer = new Timer(scene);
        // Shows the start value at once and steps down, so the first tick one second later shows
        // startTime-1.
        time = timer.startTime;
        timer.update(time);
        time--;

        scene.registerUpdateHandler(new TimerHandler(1f, new ITimerCallback() {
            public void onTimePassed(final TimerHandler pTimerHandler) {

                if (!Constants.isMute) {
                    SoundsEnum.TIC_TOC.play();
                }

                timer.update(time);
                time--;

                // With startTime 3, the screen shows 3, then 2, 1 and 0 on ticks one to three; on
                // the third tick time drops to -1 and the task ends.
                if(time>=0){
                    pTimerHandler.reset();
                }else{
                    // Example: points 40, pointsMax 50, answers 8 and taps 10 give 0.8 × 0.8 × 100
                    // = 64.
                    float accuracy=answers/(float)(taps);
                    Constants.statistics[(Constants.currentStage)] = (int) (points/pointsMax*accuracy*100);
                    // Capped because accuracy exceeds 1 whenever answers outnumber taps.
                    Constants.statistics[(Constants.currentStage)] = (Constants.statistics[(Constants.currentStage)]>100)? 100: Constants.statistics[(Constants.currentStage)];
                    touchEnabled = false;

                    if (!Constants.isMute) {
                        SoundsEnum.LEVEL_COMPLETED.play();
                    }

                    // Stages 0 and 1 pass control to the start counter's dialog; later stages show
                    // the complete dialog.
                    if (Constants.currentStage < 2) {
                        startCounter.moveDialog();
                    } else {
                        showCompleteDialog();
                    }
                }
            }
        }));
    }
}

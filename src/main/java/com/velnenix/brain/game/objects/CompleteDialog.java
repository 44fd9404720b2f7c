/*
 * Builds the level-complete screen. Two side panels slide in from off-stage to x 0, and the atlas
 * is registered with TexturesUnloader. A timer checks every frame until both panels report they
 * have stopped. On stage 2 it then reveals a results button and title; on other stages it sets
 * Constants.isLevelComplete directly. On stage 2, tapping the button appends the current
 * statistics to rolling ten-entry histories, sets isLevelComplete and saves.
 */
package com.velnenix.brain.game.objects;

import android.graphics.PointF;
import android.util.Log;

import com.velnenix.brain.game.utils.Saver;
import com.velnenix.brain.game.utils.StagePosition;
import com.velnenix.brain.game.vo.Constants;
import com.velnenix.brain.game.vo.ImageSheet;
import com.velnenix.brain.game.vo.TexturesUnloader;
import com.velnenix.brain.game.vo.enums.SoundsEnum;

import org.anddev.andengine.engine.handler.timer.ITimerCallback;
import org.anddev.andengine.engine.handler.timer.TimerHandler;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.opengl.texture.region.TextureRegion;

public class CompleteDialog {

    private Scene scene;
    private PointF dialogStartPosition;
    private PointF dialogEndPosition;
    private TaskSprite resultsBtn;
    private TaskSprite resultsTitle;
    private TaskSprite rightSide;
    private TaskSprite leftSide;
    /**
     * Base z order: the sides use 301 and 302, and the button and title 303 and 304, so the
     * results UI draws above the panels.
     */
    private int zIndex = 300;

    public CompleteDialog(Scene scene) {
        this.scene = scene;
        ImageSheet dialogTextures = new ImageSheet("menu/start_end.atlas", 1024, 1024);
        // Registered in TexturesUnloader's clear list along with other atlases.
        TexturesUnloader.clearList.add(dialogTextures.getAtlas());
        TextureRegion mainFrameTexture = dialogTextures.getTexture("ex_complete.png");
        dialogStartPosition = new PointF(-mainFrameTexture.getWidth(), 85);
        dialogEndPosition = new PointF(0, StagePosition.applyV(85));


        // The sides start one full stage width off-screen to the left and right.
        leftSide = new TaskSprite(-Constants.STAGE_WIDTH, 0, dialogTextures.getTexture("left_side.png"), zIndex + 1);
        rightSide = new TaskSprite(Constants.STAGE_WIDTH, 0, dialogTextures.getTexture("right_side.png"), zIndex + 2);
        scene.attachChild(leftSide);
        scene.attachChild(rightSide);

        //statistic btn
        if (Constants.currentStage == 2) {
            resultsBtn = new TaskSprite(163, 259, dialogTextures.getTexture("button.png"), zIndex + 3) {
                @Override
                public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) {
                    // Hidden buttons still receive touches once registered, so the visibility
                    // check gates the tap until the slide-in ends; only the press counts, so one
                    // tap records one test.
                    if (resultsBtn.isVisible() && pSceneTouchEvent.isActionDown()) {
                        if (!Constants.isMute) {
                            SoundsEnum.TAP.play();
                        }
                        Constants.isLevelComplete = true;
                        ++Constants.completedDailyTestsNumber;
                        // Histories use slots 1 to 10. For example, the first test writes slot 1.
                        // When the count reaches 11, slots 2 to 10 shift down to 1 to 9 and i
                        // becomes 10, so the newest result always sits in slot 10. Each array
                        // needs at least 11 entries.
                        int i = Constants.completedDailyTestsNumber;
                        // keep only the last 10 results, shifting older ones
                        if (i > 10) {
                            System.arraycopy(Constants.mathStatistics, 2, Constants.mathStatistics, 1, 9);
                            System.arraycopy(Constants.concentrationStatistics, 2, Constants.concentrationStatistics, 1, 9);
                            System.arraycopy(Constants.memoryStatistics, 2, Constants.memoryStatistics, 1, 9);
                            i = 10;
                        }
                        // statistics[1] goes to math, [2] to concentration and [0] to memory.
                        Constants.mathStatistics[i] = Constants.statistics[1];
                        Constants.concentrationStatistics[i] = Constants.statistics[2];
                        Constants.memoryStatistics[i] = Constants.statistics[0];
                        Saver.saveLevelsData();
                    }
                    // Every event on the button area is consumed, including while the button is
                    // hidden.
                    return true;
                }
            };
            // The button stays hidden until the slide finishes, but its touch area is registered
            // now.
            resultsBtn.setVisible(false);
            scene.attachChild(resultsBtn);
            scene.registerTouchArea(resultsBtn);
            resultsTitle = new TaskSprite(172, 317, dialogTextures.getTexture("results.png"), zIndex + 4);
            resultsTitle.setVisible(false);
            scene.attachChild(resultsTitle);
        }

        dialogStartPosition.set(StagePosition.applyH(dialogStartPosition.x), StagePosition.applyV(dialogStartPosition.y));
        moveDialog();
    }

    private void moveDialog() {
        leftSide.moveXTaskSprite(scene, 0, 2.f, 1);
        rightSide.moveXTaskSprite(scene, 0, 2.f, 1);

        // A 0.001 s timer fires about once per frame. reset re-arms it while either side is still
        // moving. Once both have stopped it is not reset, so the reveal runs a single time. pTime
        // counts the checks for the log.
        scene.registerUpdateHandler(new TimerHandler(0.001f, new ITimerCallback() {
            int pTime = 0;

            @Override
            public void onTimePassed(TimerHandler pTimerHandler) {
                pTime++;
                if (leftSide.isStop() && rightSide.isStop()) {
                    Log.i("CDialog", "Time: " + pTime);
                    if (Constants.currentStage == 2) {
                        resultsBtn.setVisible(true);
                        resultsTitle.setVisible(true);
                    } else {
                        Constants.isLevelComplete = true;
                    }
                } else {
                    pTimerHandler.reset();
                }
            }
        }));
    }
}

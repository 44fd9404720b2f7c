/*
 * Runs a timed quiz in which the player sees a start time and a finish time and taps whichever of
 * three durations equals the time between them. initTask builds the background, three invisible
 * buttons and five TimeSprite digit groups, then calls generateTime for the first question; once
 * the start counter ends, runTask attaches everything to the scene. onAreaTouched scores a tap on
 * the button whose index matches an answer row, colours the rows, and after a pause calls
 * generateTime again. Points raise currentComplexity, which chooses how generateTime builds the
 * two times.
 */
package com.velnenix.brain.game.scenes.tasks;

import android.graphics.Point;

import com.velnenix.brain.game.objects.TaskSprite;
import com.velnenix.brain.game.objects.TaskTiledSprite;
import com.velnenix.brain.game.objects.UnseenButton;
import com.velnenix.brain.game.scenes.GameScene;
import com.velnenix.brain.game.vo.Constants;
import com.velnenix.brain.game.vo.ImageSheet;
import com.velnenix.brain.game.vo.enums.SoundsEnum;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Random;

import org.anddev.andengine.engine.handler.timer.ITimerCallback;
import org.anddev.andengine.engine.handler.timer.TimerHandler;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.entity.scene.background.SpriteBackground;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.opengl.texture.region.TiledTextureRegion;

public class Task4Scene extends TopTask implements Scene.IOnAreaTouchListener, Tasks {

    private static final String TAG = Task4Scene.class.getSimpleName();

    private Random random;
    private TaskSprite play;


    private TimeSprite finishTime;
    private TimeSprite startTime;
    private ArrayList<TimeSprite> answers;

    private ArrayList<UnseenButton> buttons;

    /**
     * False from a counted tap until the 1.5 s timer has built the next question, so further taps
     * in between are ignored and counted only once.
     */
    private boolean isGameReady = true;

    /**
     * Index 0..2 into both buttons and answers for the row that shows the correct duration;
     * generateTime sets it.
     */
    private int rightAnswerNumber = 0;


    /**
     * The level rises once points exceed stepOfComplexity * currentComplexity: with a step of 3,
     * the 4th point moves to level 2 and the 7th to level 3, where it stays.
     */
    private int stepOfComplexity = 3;
    private int currentComplexity = 1;
    private final int maxComplexity = 3;
    /**
     * Colour of an untouched digit, read in initTask before any highlight, so that dropLights can
     * restore it after setLightGreen or setLightRed.
     */
    private float defRed;
    private float defGreen;
    private float defBlue;

    public Task4Scene(final GameScene game) {
        super(game, 512, 512);
        initTask();
        pointsMax = 40;
        // Polls every 0.1 s by resetting itself until the start counter has finished, then calls
        // runTask once and is not reset again.
        game.registerUpdateHandler(new TimerHandler(0.1f, new ITimerCallback() {
            public void onTimePassed(final TimerHandler pTimerHandler) {
                if (isStartCounterFinished()) {
                    runTask();
                } else {
                    pTimerHandler.reset();
                }
            }
        }));
    }




    /**
     * Only attaches and registers the objects; the first question already exists because initTask
     * called generateTime.
     */
    protected void runTask() {
        super.runTask();
        for (UnseenButton b : buttons) {
            scene.attachChild(b);
            scene.registerTouchArea(b);
        }

        startTime.attachToScene();
        finishTime.attachToScene();
        for (TimeSprite b : answers) {
            b.attachToScene();
        }


        scene.sortChildren();

    }

    @Override
    protected void initTask() {
        super.initTask();
        scene.setBackground(new SpriteBackground(new TaskSprite(0, 0, getBackgroundTexture("background.jpg"), 0)));

        random = new Random();
        buttons = new ArrayList<UnseenButton>();
        // Button i covers answer row i: each button starts 5 units above the matching TimeSprite
        // row (460/465, 545/550, 630/635).
        buttons.add(new UnseenButton(100, 460, 280, 75, 1));
        buttons.add(new UnseenButton(100, 545, 280, 75, 2));
        buttons.add(new UnseenButton(100, 630, 280, 75, 3));

        startTime = new TimeSprite(scene, 12, 30, 45, 272);

        finishTime = new TimeSprite(scene, 12, 30, 278, 272);

        answers = new ArrayList<TimeSprite>();
        answers.add(new TimeSprite(scene, 12, 30, 159, 465));
        answers.add(new TimeSprite(scene, 12, 30, 159, 550));
        answers.add(new TimeSprite(scene, 12, 30, 159, 635));

        defRed=answers.get(0).digits.get(0).getRed();
        defGreen=answers.get(0).digits.get(0).getGreen();
        defBlue=answers.get(0).digits.get(0).getBlue();

        generateTime();
    }


    @Override
    public boolean onAreaTouched(TouchEvent pSceneTouchEvent, Scene.ITouchArea pTouchArea, float pTouchAreaLocalX, float pTouchAreaLocalY) {
        // The base class sees the touch first, and a true result consumes it.
        if (super.onSceneTouchEvent(scene, pSceneTouchEvent)) {
            return true;
        }
        if (pSceneTouchEvent.isActionDown()) {
            for (int i = 0; i < buttons.size(); i++) {
                if (buttons.get(i).equals(pTouchArea) && isGameReady) {
                    // super.answers is the inherited attempt counter; the unqualified name here
                    // means the list of answer rows.
                    super.answers++;
                    isGameReady = false;
                    if (i == rightAnswerNumber) {
                        if (!Constants.isMute) {
                            SoundsEnum.TRUE.play();
                        }
                        check.show(true);
                        points++;
                        if (points > stepOfComplexity * currentComplexity) {
                            if (currentComplexity != maxComplexity) {
                                currentComplexity++;
                            }
                        }
                        answers.get(i).setLightGreen();
                    } else {
                        if (!Constants.isMute) {
                            SoundsEnum.FALSE.play();
                        }
                        check.show(false);
                        answers.get(i).setLightRed();
                        answers.get(rightAnswerNumber).setLightGreen();
                    }
                    // Keeps the coloured rows visible for 1.5 s, then builds a new question (whose
                    // dropLights clears the colours) and accepts taps again.
                    scene.registerUpdateHandler(new TimerHandler(1.5f, new ITimerCallback() {
                        public void onTimePassed(final TimerHandler pTimerHandler) {
                            generateTime();
                            isGameReady = true;
                        }
                    }));

                    return true;
                }
            }
        }
        return false;
    }

    private void generateTime() {
        int hours1 = random.nextInt(12);
        int hours2 = 0;
        int mins1 = random.nextInt(60);
        int mins2 = 0;

        // Level 1 keeps the minutes, e.g. 3:25 to 17:25 gives 14:00; level 2 keeps the hour, e.g.
        // 7:10 to 7:45 gives 0:35; level 3 varies both, e.g. 9:50 to 14:20 gives 4:30. At every
        // level the finish is later than the start, so the duration is at least one minute.
        switch (currentComplexity) {
            case 1:
                hours2 = random.nextInt(12) + 12;
                mins2 = mins1;
                break;
            case 2:
                hours2 = hours1;
                mins1 = random.nextInt(30);
                mins2 = random.nextInt(30) + 30;
                break;
            case 3:
                hours2 = random.nextInt(12) + 12;
                mins2 = random.nextInt(60);
                break;
        }

        startTime.update(hours1, mins1);
        finishTime.update(hours2, mins2);

        // Duration in minutes, then split into hours and minutes; hours2 and mins2 now hold the
        // correct answer.
        int answer = hours2 * 60 + mins2 - (hours1 * 60 + mins1);

        hours2 = answer / 60;
        mins2 = answer % 60;

        ArrayList<Point> nums = new ArrayList<Point>();

        nums.add(new Point(hours2, mins2));
        // Wrong option with the hours moved by -1, 0 or +1 and wrapped into 0..23; a shift of 0
        // reproduces the correct answer.
        nums.add(new Point((hours2 - 1 + random.nextInt(3) + 24) % 24, mins2));
        // Wrong option with the minutes moved by -5..+5 and wrapped into 0..59; for example, 0:03
        // shifted by -5 becomes 0:58.
        nums.add(new Point(hours2, (mins2 - 5 + random.nextInt(11) + 60) % 60));


        // The shuffle decides which row, and so which button, is correct.
        Collections.shuffle(nums);

        boolean isRightAnswerNumberFound = false;

        // The first exact match becomes rightAnswerNumber; each row is then written and its colour
        // reset.
        for (int i = 0; i < 3; i++) {
            if (nums.get(i).x == hours2 && nums.get(i).y == mins2) {
                if (!isRightAnswerNumberFound) {
                    rightAnswerNumber = i;
                    isRightAnswerNumberFound = true;
                } else {
                    // a wrong answer that equals the right one is moved by a minute
                    nums.get(i).y = (nums.get(i).y + 1) % 60;
                }
            }

            answers.get(i).update(nums.get(i).x, nums.get(i).y);
            answers.get(i).dropLights();
        }

    }


    /**
     * Shows a time as five digit sprites spaced at 0.9 tile widths: two hour digits, a middle slot
     * fixed at tile 10, and two minute digits.
     */
    private class TimeSprite {

        private ArrayList<TaskTiledSprite> digits;
        private int zIndex = 100;
        private ImageSheet imageSheet = new ImageSheet("menu/timer.atlas", 512, 512);

        TimeSprite(Scene s, int h, int m, int x, int y) {
            digits = new ArrayList<TaskTiledSprite>(5);
            // digits.png is cut into 4 columns by 3 rows; each sprite gets its own deepCopy of the
            // region so it can show a different tile.
            TiledTextureRegion digitTexture = imageSheet.getTiledTexture("digits.png", 4, 3);

            for (int i = 0; i < 5; i++) {
                digits.add(new TaskTiledSprite(x + digitTexture.getTileWidth() * i * 0.9f, y + 7, digitTexture.deepCopy(), 0, zIndex));
            }
            digits.get(2).setCurrentTileIndex(10);
            update(h, m);


        }


        public void setLightGreen() {
            for (TaskTiledSprite tts : digits)
                tts.setColor(0, 1, 0);

        }

        public void setLightRed() {
            for (TaskTiledSprite tts : digits)
                tts.setColor(1, 0, 0);

        }


        public void dropLights() {
            for (TaskTiledSprite dg : digits)
                dg.setColor(defRed, defGreen, defBlue);
        }


        /**
         * Writes tens and units as tile indexes, so h and m must be 0..99; for example, 7 and 5
         * give tiles 0,7 and 0,5, the same result the general branches would give.
         */
        public void update(int h, int m) {

            if (h < 10) {
                digits.get(0).setCurrentTileIndex(0);
                digits.get(1).setCurrentTileIndex(h);
            } else {
                digits.get(0).setCurrentTileIndex(h / 10);
                digits.get(1).setCurrentTileIndex(h % 10);
            }
            if (m < 10) {
                digits.get(3).setCurrentTileIndex(0);
                digits.get(4).setCurrentTileIndex(m);
            } else {
                digits.get(3).setCurrentTileIndex(m / 10);
                digits.get(4).setCurrentTileIndex(m % 10);
            }
        }

        public void attachToScene() {
            for (TaskTiledSprite dig : digits) {
                scene.attachChild(dig);
            }
        }
    }


}

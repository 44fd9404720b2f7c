/*
 * Runs a timed arithmetic quiz: three numbers linked by a sign tile, one of them replaced by a
 * question mark, and three candidate values under invisible buttons. initTask builds the sign,
 * three equation Digits and three answer Digits; once the start counter ends, runTask attaches
 * them and calls generateNextTest for the first question. generateNextTest picks a sign, fills in
 * the numbers, hides one of them and builds shuffled options. onAreaTouched scores a tap, reveals
 * the hidden number and asks the next question after one second. As points grow,
 * numberOfOperations widens which of the four sign cases may be drawn.
 */
package com.velnenix.brain.game.scenes.tasks;

import android.graphics.PointF;

import com.velnenix.brain.game.objects.TaskSprite;
import com.velnenix.brain.game.objects.TaskTiledSprite;
import com.velnenix.brain.game.objects.UnseenButton;
import com.velnenix.brain.game.scenes.GameScene;
import com.velnenix.brain.game.utils.StagePosition;
import com.velnenix.brain.game.vo.Constants;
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

public class Task5Scene extends TopTask implements Scene.IOnAreaTouchListener, Tasks {

    private static final String TAG = Task5Scene.class.getSimpleName();

    private Random random;
    private TaskSprite play;

    private TaskTiledSprite sign;
    /**
     * Index 0..2 of the equation number that shows the question mark; it is -1 until the first
     * generateNextTest.
     */
    private int hideTestNumber = -1;

    private ArrayList<Digits> tests;

    private ArrayList<Digits> answers;

    private ArrayList<UnseenButton> buttons;

    private boolean isGameReady = true;

    private int rightAnswerNumber = 0;

    /**
     * Bound passed to random.nextInt when choosing the sign, so at 1 only case 0 is drawn; each
     * step unlocks the next case, up to 4.
     */
    private int numberOfOperations = 1;

    /**
     * With a step of 3, the 4th point allows 2 operations, the 7th 3 and the 10th 4.
     * currentComplexity starts equal to numberOfOperations and rises with it.
     */
    private int stepOfComplexity = 3;
    private int currentComplexity = 1;
    private int maxNumberOfOperations = 4;
    private float defRed;
    private float defGreen;
    private float defBlue;

    public Task5Scene(final GameScene game) {
        super(game, 512, 512);
        initTask();
        pointsMax = 40;
        // Polls every 0.1 s by resetting itself until the start counter has finished, then calls
        // runTask once.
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




    protected void runTask() {
        super.runTask();
        for (UnseenButton b : buttons) {
            scene.attachChild(b);
            scene.registerTouchArea(b);
        }
        scene.attachChild(sign);
        for (Digits d : tests) {
            d.attachToScene();
        }
        for (Digits d : answers) {
            d.attachToScene();
        }


        scene.sortChildren();
        // The first question is built here, after everything is attached.
        generateNextTest();
    }

    @Override
    protected void initTask() {
        super.initTask();
        scene.setBackground(new SpriteBackground(new TaskSprite(0, 0, getBackgroundTexture("background.jpg"), 0)));

        random = new Random();
        // operations.png holds 4 tiles, and generateNextTest selects one by sign case.
        sign = new TaskTiledSprite(130, 233, getTiledTexture("operations.png", 4, 1), 0, 1);
        tests = new ArrayList<Digits>();
        // The starting value 10 only sizes each Digits; generateNextTest overwrites it.
        tests.add(new Digits(10, 40, 235));
        tests.add(new Digits(10, 203, 235));
        tests.add(new Digits(10, 365, 235));

        answers = new ArrayList<Digits>();
        answers.add(new Digits(10, 45, 517));
        answers.add(new Digits(10, 208, 517));
        answers.add(new Digits(10, 370, 517));
        defRed=answers.get(0).digits.get(0).getRed();
        defGreen=answers.get(0).digits.get(0).getGreen();
        defBlue=answers.get(0).digits.get(0).getBlue();
        buttons = new ArrayList<UnseenButton>();
        // Button i spans answer row i (x 20/173/326 against rows at 45/208/370).
        buttons.add(new UnseenButton(20, 500, 133, 100, 1));
        buttons.add(new UnseenButton(173, 500, 133, 100, 2));
        buttons.add(new UnseenButton(326, 500, 133, 100, 3));


    }


    @Override
    public boolean onAreaTouched(TouchEvent pSceneTouchEvent, Scene.ITouchArea pTouchArea, float pTouchAreaLocalX, float pTouchAreaLocalY) {
        if (super.onSceneTouchEvent(scene, pSceneTouchEvent)) {
            return true;
        }
        if (pSceneTouchEvent.isActionDown()) {
            for (int i = 0; i < buttons.size(); i++) {
                if (buttons.get(i).equals(pTouchArea) && isGameReady) {
                    super.answers++;
                    isGameReady = false;
                    for (Digits d : tests) {
                        d.setVisible(true);
                    }
                    if (i == rightAnswerNumber) {
                        points++;
                        if (points > stepOfComplexity * currentComplexity) {
                            if (numberOfOperations != maxNumberOfOperations) {
                                numberOfOperations++;
                                currentComplexity++;
                            }
                        }
                        answers.get(i).setLightGreen();
                        if (!Constants.isMute) {
                            SoundsEnum.TRUE.play();
                        }
                        check.show(true);
                    } else {
                        if (!Constants.isMute) {
                            SoundsEnum.FALSE.play();
                        }
                        check.show(false);
                        answers.get(rightAnswerNumber).setLightGreen();
                        answers.get(i).setLightRed();
                    }
                    // Writes the correct value into the hidden slot, replacing the question mark
                    // and showing its digits, so the solved equation stays visible during the
                    // one-second pause.
                    tests.get(hideTestNumber).update(answers.get(rightAnswerNumber).number);
                    scene.registerUpdateHandler(new TimerHandler(1.0f, new ITimerCallback() {
                        public void onTimePassed(final TimerHandler pTimerHandler) {
                            generateNextTest();
                            isGameReady = true;
                        }
                    }));

                    return true;
                }
            }
        }
        return false;
    }

    private void generateNextTest() {


        for (Digits d : tests) {
            d.setVisible(true);
        }


        int currentSign = random.nextInt(numberOfOperations);

        sign.setCurrentTileIndex(currentSign);

        // Cases 0 and 1 put the product or sum in slot 0, cases 2 and 3 in slot 2. For a product,
        // the first factor is 1..49 and the second 1..98/first, e.g. 7 allows 1..14, so the
        // product is at most 98; for a sum, 60 allows 1..39, so the sum is at most 99. Every value
        // stays in 1..99.
        switch (currentSign) {
            case 0:
                tests.get(1).update(random.nextInt(49) + 1);
                tests.get(2).update(random.nextInt(98 / tests.get(1).number) + 1);
                tests.get(0).update(tests.get(1).number * tests.get(2).number);
                break;
            case 1:
                tests.get(1).update(random.nextInt(98) + 1);
                tests.get(2).update(random.nextInt(99 - tests.get(1).number) + 1);
                tests.get(0).update(tests.get(1).number + tests.get(2).number);
                break;
            case 2:
                tests.get(0).update(random.nextInt(49) + 1);
                tests.get(1).update(random.nextInt(98 / tests.get(0).number) + 1);
                tests.get(2).update(tests.get(0).number * tests.get(1).number);
                break;
            case 3:
                tests.get(0).update(random.nextInt(98) + 1);
                tests.get(1).update(random.nextInt(99 - tests.get(0).number) + 1);
                tests.get(2).update(tests.get(0).number + tests.get(1).number);
                break;

        }

        hideTestNumber = random.nextInt(3);

        // setQuestion leaves number unchanged, so the hidden value can still be read below.
        tests.get(hideTestNumber).setQuestion();

        ArrayList<Integer> terms = new ArrayList<Integer>();

        terms.add(tests.get(hideTestNumber).number);
        // Each wrong option is the hidden value plus 1..10, wrapped into 0..99 (e.g. 95 plus 7
        // gives 2); the extra +100 does not change the result. Because the shift is never a
        // multiple of 100, neither option equals the correct value, though the two may equal each
        // other.
        terms.add((tests.get(hideTestNumber).number + 1 + random.nextInt(10)) % 100);
        terms.add((tests.get(hideTestNumber).number + 1 + random.nextInt(10) + 100) % 100);
        Collections.shuffle(terms);

        boolean isRightAnswerNumberFound = false;

        // Finds the correct row, resets the colours, and writes the three options into the answer
        // rows.
        for (int i = 0; i < 3; i++) {

            if (terms.get(i) == tests.get(hideTestNumber).number) {
                if (!isRightAnswerNumberFound) {
                    rightAnswerNumber = i;
                    isRightAnswerNumberFound = true;
                }
            }

            tests.get(i).dropLights();
            answers.get(i).dropLights();
            answers.get(i).update(terms.get(i));


        }

    }


    /**
     * Shows up to three scaled digit sprites; currentDigitRank counts how many leading sprites
     * show the current number.
     */
    public class Digits {

        private ArrayList<TaskTiledSprite> digits;
        private int zIndex = 100;
        public int number = -1;
        public int currentDigitRank = 0;
        private TiledTextureRegion digitTexture;
        private float scale = 0.65f;

        private float x;
        private float y;
        private float width;
        private float height;

        /**
         * Sprites are drawn at 0.65 scale, spaced at 0.9 scaled tile widths and start hidden.
         * Sprite 0's position becomes the anchor that update and setQuestion use. width spans the
         * sprites used by the constructor's number (two for 10), and height is the whole texture's
         * height.
         */
        public Digits(int number, int x, int y) {
            digits = new ArrayList<TaskTiledSprite>();
            digitTexture = getTiledTexture("digits.png", 4, 3);

            for (int i = 0; i < 3; i++) {
                digits.add(new TaskTiledSprite(x + scale * digitTexture.getTileWidth() * i * 0.9f, y + 7, digitTexture.getTileWidth() * scale, digitTexture.getTileHeight() * scale, digitTexture.deepCopy(), 0, zIndex));
                digits.get(i).setVisible(false);
            }
            this.x = digits.get(0).getX();
            this.y = digits.get(0).getY();
            update(number);
            width = digits.get(currentDigitRank - 1).getX() + digits.get(currentDigitRank - 1).getWidth() - digits.get(0).getX();
            height = digitTexture.getHeight();
        }

        public void setLightRed() {
            for (TaskTiledSprite tts : digits)
                tts.setColor(1, 0, 0);

        }

        public void setLightGreen() {
            for (TaskTiledSprite tts : digits)
                tts.setColor(0, 1, 0);

        }


        public void dropLights() {
            for (TaskTiledSprite dg : digits)
                dg.setColor(defRed, defGreen, defBlue);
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

        /**
         * For example, 7 gives rank 1 and moves sprite 0 right by StagePosition.applyH(15); 42
         * puts sprite 0 back at the anchor and shows tiles 4 and 2; values from 100 to 999 use all
         * three sprites.
         */
        public void update(int n) {
            number = n;
            if (number < 10) {
                currentDigitRank = 1;
                digits.get(0).setCurrentTileIndex(number);
                digits.get(0).setPosition(x + StagePosition.applyH(15), y);
            } else if (number < 100) {
                currentDigitRank = 2;
                digits.get(0).setPosition(x, y);
                digits.get(0).setCurrentTileIndex(number / 10);
                digits.get(1).setCurrentTileIndex(number % 10);
            } else {
                currentDigitRank = 3;
                digits.get(0).setPosition(x, y);
                digits.get(0).setCurrentTileIndex(number / 100);
                digits.get(1).setCurrentTileIndex((number % 100) / 10);
                digits.get(2).setCurrentTileIndex(number % 10);
            }

            setVisible(true);
        }

        /**
         * When true, shows the first currentDigitRank sprites and hides the rest (rank 2 shows 0
         * and 1 and hides 2); when false, the limit is the list size, so every sprite is hidden
         * and the second loop does nothing.
         */
        public void setVisible(boolean isVis) {
            int limit;
            if (isVis) {
                limit = currentDigitRank;
            } else {
                limit = digits.size();
            }
            for (int i = 0; i < limit; i++)
                digits.get(i).setVisible(isVis);
            for (int i = limit; i < digits.size(); i++)
                digits.get(i).setVisible(!isVis);

        }

        /**
         * Uses the constructor's spacing but leaves the stored x and y unchanged, so a later
         * update or setQuestion moves sprite 0 back to the old anchor.
         */
        public void setPosition(int x, int y) {
            for (int i = 0; i < digits.size(); i++)
                digits.get(i).setPosition(x + scale * digitTexture.getTileWidth() * i * 0.9f, y + 7);
        }

        /**
         * Takes the smaller x of the first two sprites because sprite 0 is shifted right for a
         * one-digit number.
         */
        public PointF getPosition() {
            return new PointF(Math.min(digits.get(0).getX(), digits.get(1).getX()), digits.get(0).getY());
        }

        /**
         * Shows tile 10 alone in sprite 0, 26 units right of the anchor.
         */
        public void setQuestion() {
            currentDigitRank = 1;
            digits.get(0).setCurrentTileIndex(10);
            digits.get(0).setPosition(x + 26, y);
            setVisible(true);
        }

        public void attachToScene() {
            for (TaskTiledSprite dig : digits) {
                scene.attachChild(dig);
            }
        }
    }


}

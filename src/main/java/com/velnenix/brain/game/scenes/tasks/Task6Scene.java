/*
 * Runs a number-sequence quiz. Five terms of an arithmetic progression are drawn, one of them is
 * hidden behind a question mark, and the player picks that term from four choices. The constructor
 * builds everything through initTask and polls a timer until the start countdown ends; runTask
 * then draws the first stage with generateStage. onAreaTouched scores a tap, tints the choices,
 * reveals the hidden term and schedules the next generateStage after 1.5 seconds, while
 * isGameReady blocks taps in between. Each number is drawn by the inner Digits class, which reuses
 * three digit sprites and shows one, two or three of them.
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
import java.util.Random;

import org.anddev.andengine.engine.handler.timer.ITimerCallback;
import org.anddev.andengine.engine.handler.timer.TimerHandler;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.entity.scene.background.SpriteBackground;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.opengl.texture.region.TiledTextureRegion;

public class Task6Scene extends TopTask implements Scene.IOnAreaTouchListener, Tasks {
    private static final String TAG = Task6Scene.class.getSimpleName();

    /**
     * Cleared when a tap is scored and set again only after the next stage is generated, so extra
     * taps during the 1.5-second reveal are ignored.
     */
    private boolean isGameReady = true;

    /**
     * numbers holds the five sequence terms on the upper row. answers holds the four choices and
     * is indexed like buttons, so a tap on buttons[i] picks answers[i].
     */
    private ArrayList<Digits> numbers;
    private ArrayList<Digits> answers;

    private int rightAnswerIndex;
    private int missingNumberIndex;

    private ArrayList<UnseenButton> buttons;
    private TaskSprite questionMark;
    private Random random;

    private float defRed, defGreen, defBlue;

    /**
     * Divisors that bound the step of the sequence, indexed by currentComplexity; a smaller
     * divisor at a higher level allows larger steps.
     */
    private int[] complexity = {29, 16, 4};
    private int stepOfComplexity = 3;
    /**
     * A right answer raises the level once points exceeds stepOfComplexity times the current
     * level. If points starts at zero and counts one per right answer, level 1 arrives at the
     * first right answer and level 2, the last, at the fourth.
     */
    private int currentComplexity = 0;

    private int maxComplexity = complexity.length-1;

    public Task6Scene(GameScene scene) {
        super(scene, 1024, 1024);

        initTask();

        pointsMax = 4 * 10;
        // Re-arms itself every 0.1 seconds until the start countdown has finished, then calls
        // runTask once and is not reset again.
        scene.registerUpdateHandler(new TimerHandler(0.1f, new ITimerCallback() {
            @Override
            public void onTimePassed(TimerHandler pTimerHandler) {
                if (isStartCounterFinished())
                    runTask();
                else
                    pTimerHandler.reset();
            }
        }));
    }

    @Override
    protected void runTask() {
        super.runTask();
        generateStage();
    }

    @Override
    protected void initTask() {
        super.initTask();
        scene.setBackground(new SpriteBackground(new TaskSprite(0, 0, getBackgroundTexture("background.jpg"), 0)));

        numbers = new ArrayList<Digits>() {{
            add(new Digits(99, 32, 235));
            add(new Digits(99, 121, 235));
            add(new Digits(99, 207, 235));
            add(new Digits(99, 296, 235));
            add(new Digits(99, 385, 235));
        }};

        answers = new ArrayList<Digits>() {{
            add(new Digits(99, 76, 520));
            add(new Digits(99, 165, 520));
            add(new Digits(99, 251, 520));
            add(new Digits(99, 340, 520));
        }};

        // Invisible touch targets over the four choice positions; their order must match answers
        // because onAreaTouched uses the same index for both.
        buttons = new ArrayList<UnseenButton>() {{
            add(new UnseenButton(72f, 510f, 80f, 80f, 10));
            add(new UnseenButton(160f, 510f, 80f, 80f, 10));
            add(new UnseenButton(248f, 510f, 80f, 80f, 10));
            add(new UnseenButton(336f, 510f, 80f, 80f, 10));
        }};

        // The untinted colour of a digit sprite is captured before any tint is applied, so
        // dropLights can restore it after a green or red highlight.
        defRed = answers.get(0).digits.get(0).getRed();
        defGreen = answers.get(0).digits.get(0).getGreen();
        defBlue = answers.get(0).digits.get(0).getBlue();

        questionMark = new TaskSprite(0, 0, 35.75f, 52f, getTexture("question_mark.png"), 10);
        random = new Random();


        for (UnseenButton button : buttons) {
            scene.attachChild(button);
            scene.registerTouchArea(button);
        }

        scene.attachChild(questionMark);
        scene.sortChildren();
    }

    @Override
    public boolean onAreaTouched(TouchEvent touchEvent, Scene.ITouchArea touchArea, float touchX, float touchY) {
        // The base class gets the touch first; a touch it handles is not scored.
        if (super.onSceneTouchEvent(scene, touchEvent))
            return true;
        else {
            if (touchEvent.isActionDown()) {
                for (int i = 0; i < buttons.size(); i++) {
                    if (buttons.get(i).equals(touchArea) && isGameReady) {
                        // super.answers is the base class's attempt counter, not the list of
                        // choice sprites that this class also names answers.
                        super.answers++;
                        isGameReady = false;
                        // On a right answer the tapped choice turns green. On a wrong one the
                        // right choice turns green and the tapped one red. In both cases the
                        // hidden term then replaces the question mark.
                        if (i == rightAnswerIndex) {
                            points++;
                            if (!Constants.isMute) SoundsEnum.TRUE.play();
                            check.show(true);
                            if (points > stepOfComplexity * currentComplexity && currentComplexity != maxComplexity)
                                currentComplexity++;
                            answers.get(i).setLightGreen();
                        } else {
                            if (!Constants.isMute) SoundsEnum.FALSE.play();
                            check.show(false);
                            answers.get(rightAnswerIndex).setLightGreen();
                            answers.get(i).setLightRed();
                        }
                        questionMark.setVisible(false);
                        numbers.get(missingNumberIndex).setVisible(true);

                        // After 1.5 seconds a new stage replaces this one, and generateStage
                        // resets the tints through dropLights.
                        scene.registerUpdateHandler(new TimerHandler(1.5f, new ITimerCallback() {
                            @Override
                            public void onTimePassed(TimerHandler pTimerHandler) {
                                generateStage();
                                isGameReady = true;
                            }
                        }));
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Draws a new sequence and a new set of choices; it runs once the countdown ends and again
     * after each scored tap.
     */
    private void generateStage() {
        // Shows every term again, including the one hidden in the last stage, before a new one is
        // picked.
        for (Digits digits : numbers) digits.setVisible(true);

        missingNumberIndex = random.nextInt(5);
        PointF missingNumPos = numbers.get(missingNumberIndex).getPosition();

        questionMark.setPosition(missingNumPos.x + StagePosition.applyH(15), missingNumPos.y);
        questionMark.setVisible(true);

        int start = random.nextInt(70) + 1;
        // The step is at least 1 and at most (99 - start) / divisor, which keeps the fifth term,
        // start + 4*step, at or below 99 because the smallest divisor is 4. For start 1 at level 0
        // the bound is 98 / 29 = 3, so steps run from 1 to 3 and terms reach up to 13. For start
        // 70 with divisor 29 the bound is 1, so the step is always 1.
        int step = random.nextInt((99 - start)/complexity[currentComplexity])+1;
        int i;

        for (i = 0; i < numbers.size(); i++) {
            numbers.get(i).dropLights();
            numbers.get(i).update(start + i*step);
        }

        int rndNum = numbers.get(missingNumberIndex).number;

        int maxStep = 25;
        for (i = 0; i < answers.size(); i++) {
            // For a hidden term of 95 drawn at +20, the value 115 becomes 2*95 - 115 = 75. For a
            // hidden term of 5 drawn at -20, the value -15 becomes 5 + 15 = 20. Every choice
            // therefore stays within 0 to 99.
            int neg = random.nextBoolean() ? 1 : -1;
            // A wrong answer lies 1..25 away from the hidden term, up or down. Reflection keeps it
            // off the right value, and a value that an earlier answer holds is drawn again.
            int number = rndNum + neg*(random.nextInt(maxStep)+1);
            // reflect a wrong answer out of 0..99 to the other side of the hidden term
            if (number < 0) number = rndNum - number;
            else if (number >= 100) number = 2*rndNum - number;
            boolean repeated = false;
            for (int j = 0; j < i; j++) repeated |= answers.get(j).number == number;
            // Stepping i back makes the loop redraw this same slot; the light reset and the update
            // below are skipped for the rejected value.
            if (repeated) { i--; continue; }
            answers.get(i).dropLights();
            answers.get(i).update(number);
        }

        // The right value overwrites one random slot after the wrong ones are drawn. No wrong
        // value equals rndNum, so the four choices end up distinct and exactly one of them is
        // right.
        rightAnswerIndex = random.nextInt(answers.size());
        answers.get(rightAnswerIndex).update(rndNum);
        // Hiding the term has to come last, because update on it has already called
        // setVisible(true).
        numbers.get(missingNumberIndex).setVisible(false);
    }



    /**
     * Draws a number from 0 to 999 with three reusable tile sprites from a 5 by 2 digit sheet and
     * shows only as many sprites as the number has digits; the sprites are attached to the scene
     * on construction.
     */
    public class Digits {
        private ArrayList<TaskTiledSprite> digits;
        private TiledTextureRegion digitTexture;
        private float scale = 0.65f;
        private float x, y;
        private float width, height;
        private int zIndex = 100;

        public int number = -1;
        public int currentDigitRank = 0;

        public Digits(int number, int x, int y) {
            digits = new ArrayList<TaskTiledSprite>();
            digitTexture = getTiledTexture("digits.png", 5, 2);

            for (int i = 0; i < 3; i++) {
                // Sprites sit 0.9 of a scaled tile width apart, so neighbours overlap slightly.
                // Each sprite gets its own deep copy of the region so that each can show a
                // different tile.
                digits.add(new TaskTiledSprite(x + scale*digitTexture.getTileWidth()*i*0.9f, y + 7,
                        digitTexture.getTileWidth() * scale, digitTexture.getTileHeight() * scale, digitTexture.deepCopy(), 0, zIndex));
                digits.get(i).setVisible(false);
            }

            this.x = digits.get(0).getX();
            this.y = digits.get(0).getY();

            // width is measured after update, from the first sprite to the last one in use; with
            // the 99 passed by this scene, that is the first two sprites.
            update(number);

            width = (digits.get(currentDigitRank-1).getX() + digits.get(currentDigitRank-1).getWidth()) - digits.get(0).getX();
            height = digitTexture.getHeight();

            for (TaskTiledSprite sprite : digits)
                scene.attachChild(sprite);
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

        public void setLightRed() {
            for (TaskTiledSprite sprite : digits)
                sprite.setColor(1, 0, 0);
        }

        public void setLightGreen() {
            for (TaskTiledSprite sprite : digits)
                sprite.setColor(0, 1, 0);
        }

        public void dropLights() {
            for (TaskTiledSprite dg : digits)
                dg.setColor(defRed, defGreen, defBlue);
        }

        public void update(int number) {
            this.number = number;
            // A single digit uses only the first sprite, shifted right by applyH(15); the other
            // branches move that sprite back to x.
            if (this.number < 10) {
                currentDigitRank = 1;
                digits.get(0).setCurrentTileIndex(this.number);
                digits.get(0).setPosition(x + StagePosition.applyH(15), y);
            }
            else if (this.number < 100) {
                currentDigitRank = 2;
                digits.get(0).setPosition(x, y);
                digits.get(0).setCurrentTileIndex(this.number/10);
                digits.get(1).setCurrentTileIndex(this.number%10);
            } else {
                currentDigitRank = 3;
                digits.get(0).setPosition(x, y);
                digits.get(0).setCurrentTileIndex(this.number/100);
                digits.get(1).setCurrentTileIndex((this.number%100)/10);
                digits.get(2).setCurrentTileIndex(this.number%10);
            }
            setVisible(true);
        }

        public void setVisible(boolean visible) {
            // Showing reveals the first currentDigitRank sprites and hides the rest. Hiding sets
            // visibleDigits to the full count, so the second loop is empty and all three sprites
            // are hidden.
            int visibleDigits = visible ? currentDigitRank : digits.size();
            for (int i = 0; i < visibleDigits; i++) {
                digits.get(i).setVisible(visible);
            }
            for (int i = visibleDigits; i < digits.size(); i++) {
                digits.get(i).setVisible(!visible);
            }
        }

        public void setPosition(int x, int y) {
            for (int i = 0; i < digits.size(); i++) {
                digits.get(i).setPosition(x + scale * digitTexture.getTileWidth() * i * 0.9f, y + 7);
            }
        }

        public PointF getPosition() {
            // Takes the smaller x of the first two sprites, because update may have shifted the
            // first sprite right for a single digit.
            return new PointF(Math.min(digits.get(0).getX(), digits.get(1).getX()), digits.get(0).getY());
        }
    }

}

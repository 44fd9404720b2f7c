/*
 * Runs a reflection quiz: a figure tile is shown, and the player picks, from three copies, the one
 * drawn with the mirroring transform. initTask builds the sprites and buttons, the constructor
 * polls a timer until the start countdown ends, and runTask then attaches everything and calls
 * generateNextTest. onAreaTouched scores a tap, tints the copies and reveals the reference
 * reflection. After 1.5 seconds it hides the reflection and generates the next test, while
 * isGameReady blocks taps in between. Right answers widen the pool of figure tiles from 3 up to
 * 10.
 */
package com.velnenix.brain.game.scenes.tasks;

import android.util.Log;

import com.velnenix.brain.game.objects.TaskSprite;
import com.velnenix.brain.game.objects.TaskTiledSprite;
import com.velnenix.brain.game.objects.UnseenButton;
import com.velnenix.brain.game.scenes.GameScene;
import com.velnenix.brain.game.vo.Constants;
import com.velnenix.brain.game.vo.enums.SoundsEnum;

import java.util.ArrayList;
import java.util.Random;

import org.anddev.andengine.engine.handler.timer.ITimerCallback;
import org.anddev.andengine.engine.handler.timer.TimerHandler;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.entity.scene.background.SpriteBackground;
import org.anddev.andengine.input.touch.TouchEvent;

public class Task7Scene extends TopTask implements Scene.IOnAreaTouchListener, Tasks {
    private static final String TAG = Task7Scene.class.getSimpleName();

    private final int numberOfTests = 10;
    private boolean isGameReady = true;
    private int rightAnswer = -1;

    private TaskTiledSprite test;
    private TaskTiledSprite answer;
    private TaskSprite separator;
    private TaskSprite play;

    private ArrayList<UnseenButton> buttons;
    private ArrayList<TaskTiledSprite> answers;
    private Random random;

    private float defRed, defGreen, defBlue;

    /**
     * Figures are drawn only from tiles 0 to numberOfFigures-1, and the pool grows by one whenever
     * points exceeds stepOfComplexity times currentComplexity. If points counts up from zero, the
     * fourth figure arrives at 4 points, the fifth at 7, and the tenth at 22.
     */
    private int numberOfFigures = 3;
    private int stepOfComplexity = 3;
    private int currentComplexity = 1;
    private int maxNumberOfFigures = 10;// number of tiles in reflection.png

    public Task7Scene(GameScene scene) {
        super(scene, 1024, 512);

        initTask();

        pointsMax = 40;
        // Polls every 0.1 seconds, re-arming until the start countdown has finished, then calls
        // runTask once.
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
        // Sprites built in initTask are attached only here, so they appear once the countdown is
        // over; the touch areas are registered at the same time.
        scene.attachChild(test);
        scene.attachChild(answer);

        for (UnseenButton button : buttons) {
            scene.attachChild(button);
            scene.registerTouchArea(button);
        }

        for (TaskTiledSprite ts : answers) {
            scene.attachChild(ts);
        }
        scene.attachChild(separator);
        scene.sortChildren();

        generateNextTest();
    }

    @Override
    protected void initTask() {
        super.initTask();
        scene.setBackground(new SpriteBackground(new TaskSprite(0, 0, getBackgroundTexture("background.jpg"), 0)));

        random = new Random();

        separator = new TaskSprite(172f, 228f, 135f, 135f, imageSheet.getTexture("separator.png"), 10);

        // Buttons share indices with answers: a tap on buttons[i] is judged by comparing i with
        // rightAnswer and tints answers[i].
        buttons = new ArrayList<>();
        buttons.add(new UnseenButton(18f, 488f, 133f, 133f, 1));
        buttons.add(new UnseenButton(175f, 488f, 133f, 133f, 2));
        buttons.add(new UnseenButton(332f, 488f, 133f, 133f, 3));

        // The test figure, the reference reflection and the three choices each get their own copy
        // of the tiled region so that each can show its own tile.
        test = new TaskTiledSprite(110f, 306f, 130f, 130f, imageSheet.getTiledTexture("reflection.png", 5, 2).deepCopy(), 0, 0);

        answer = new TaskTiledSprite(250f, 171f, 130f, 130f, imageSheet.getTiledTexture("reflection.png", 5, 2).deepCopy(), 0, 0);
        answer.setVisible(false);

        answers = new ArrayList<>();
        answers.add(new TaskTiledSprite(15f, 487f, 130f, 130f, imageSheet.getTiledTexture("reflection.png", 5, 2).deepCopy(), 0, 10));
        answers.add(new TaskTiledSprite(175f, 487f, 130f, 130f, imageSheet.getTiledTexture("reflection.png", 5, 2).deepCopy(), 1, 20));
        answers.add(new TaskTiledSprite(333f, 487f, 130f, 130f, imageSheet.getTiledTexture("reflection.png", 5, 2).deepCopy(), 2, 30));

        // The default colour is captured before any tint so that generateNextTest can undo the
        // green and red highlights.
        defRed = answers.get(0).getRed();
        defGreen = answers.get(0).getGreen();
        defBlue = answers.get(0).getBlue();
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
                        // super.answers is the base class's attempt counter, distinct from the
                        // answers sprite list in this class.
                        super.answers++;
                        isGameReady = false;
                        if (i == rightAnswer) {
                            if (!Constants.isMute) SoundsEnum.TRUE.play();
                            check.show(true);
                            points++;
                            // Growth stops at maxNumberOfFigures, the tile count of the sheet, so
                            // random picks never go past the last tile.
                            if (points > stepOfComplexity * currentComplexity && numberOfFigures != maxNumberOfFigures) {
                                numberOfFigures += 1;
                                currentComplexity += 1;
                            }
                            answers.get(i).setColor(0, 1, 0);
                            answer.setVisible(true);
                        } else {
                            if (!Constants.isMute) SoundsEnum.FALSE.play();
                            check.show(false);
                            answers.get(rightAnswer).setColor(0, 1, 0);
                            answers.get(i).setColor(1, 0, 0);
                            answer.setVisible(true);
                        }

                        scene.registerUpdateHandler(new TimerHandler(1.5f, new ITimerCallback() {
                            @Override
                            public void onTimePassed(TimerHandler pTimerHandler) {
                                answer.setVisible(false);
                                generateNextTest();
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

    private void generateNextTest() {
        // All five figure sprites show the same tile, so only flips and rotation tell the choices
        // apart.
        int currentTest = random.nextInt(numberOfFigures);
        test.setCurrentTileIndex(currentTest);
        answer.setCurrentTileIndex(currentTest);
        for (TaskTiledSprite obj : answers) {
            obj.setCurrentTileIndex(currentTest);
            obj.setColor(defRed, defGreen, defBlue);
            obj.setFlippedHorizontal(false);
            obj.setFlippedVertical(false);
        }
        // A vertical flip combined with a 90-degree turn is the transform treated as the
        // reflection; the reference and the right choice both get it.
        answer.setFlippedVertical(true);
        answer.setRotation(90);

        rightAnswer = random.nextInt(3);

        // Wrong choices stay unflipped with a rotation of 0, 45 or 90 degrees, so they always
        // differ from the right choice in the flip, whatever angle they draw.
        for (int i = 0; i < answers.size(); i++) {
            answers.get(i).setFlippedVertical(false);
            int rand = random.nextInt(3);
            answers.get(i).setRotation(rand * 45);
            if (i == rightAnswer) {
                answers.get(i).setFlippedHorizontal(false);
                answers.get(i).setFlippedVertical(true);
                answers.get(i).setRotation(90);
            }
            Log.i(TAG, "Pos = " + answers.get(i).getWidth() + " " + answers.get(i).getHeight());
        }
    }
}

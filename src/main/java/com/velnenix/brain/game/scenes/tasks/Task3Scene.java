/*
 * Runs a one-back matching game: a symbol is shown, and for each new symbol the player presses
 * match or not-match to say whether it equals the one before. After the start countdown and a 1.5
 * s pause, startGame shows the buttons and the first symbol. Each accepted press goes from
 * onAreaTouched to nextSymbol, which scores the answer, may widen the symbol range, gives feedback
 * and after 0.5 s shows the next symbol. prevSymbolIndex carries the symbol that the next answer
 * is compared with.
 */
package com.velnenix.brain.game.scenes.tasks;

import com.velnenix.brain.game.objects.CorrectnessSprite;
import com.velnenix.brain.game.objects.TaskSprite;
import com.velnenix.brain.game.objects.TaskTiledSprite;
import com.velnenix.brain.game.scenes.GameScene;
import com.velnenix.brain.game.vo.Constants;
import com.velnenix.brain.game.vo.enums.SoundsEnum;

import java.util.Random;

import org.anddev.andengine.engine.handler.timer.ITimerCallback;
import org.anddev.andengine.engine.handler.timer.TimerHandler;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.entity.scene.background.SpriteBackground;
import org.anddev.andengine.input.touch.TouchEvent;

public class Task3Scene  extends TopTask implements Scene.IOnAreaTouchListener, Tasks {

    private static final String TAG = Task3Scene.class.getSimpleName();

    private TaskSprite matchBtn;
    private TaskSprite notMatchBtn;
    private TaskSprite play;
    private TaskTiledSprite symbols;
    private Random random;
    private float delay;
    private boolean isGameReady = false;
    /**
     * Every stepOfComplexity points past the last step add one symbol, up to maxNumberOfSymbols.
     */
    private int stepOfComplexity = 5;
    private int currentComplexity = 1;
    private int maxNumberOfSymbols = 5;
    /**
     * Symbols are drawn from tile indexes 0 to numberOfSymbols − 1 of a 3 by 2 sheet.
     */
    private int numberOfSymbols = 2;
    private int prevSymbolIndex = 0;
    private boolean answerCorrect = false;
    /**
     * Time of the last accepted press, used for the 575 ms gap in onAreaTouched.
     */
    private long lastTimeBtnPress = 0;
    private CorrectnessSprite correctnessSprite;

    public Task3Scene(GameScene _scene) {
        super(_scene, 1024, 512);
        initTask();

        // Polls every 0.1 s until the start countdown ends, then calls runTask once.
        _scene.registerUpdateHandler(new TimerHandler(0.1f, new ITimerCallback() {
            @Override
            public void onTimePassed(TimerHandler timerHandler) {
                if(isStartCounterFinished())
                    runTask();
                else
                    timerHandler.reset();
            }
        }));
    }

    @Override
    protected void runTask() {
        super.runTask();
        scene.registerUpdateHandler(new TimerHandler(1.5f, new ITimerCallback() {
            @Override
            public void onTimePassed(TimerHandler timerHandler) {
                startGame();
            }
        }));
    }

    protected void initTask() {
        super.initTask();
        pointsMax = 60;

        scene.setBackground(new SpriteBackground(new TaskSprite(0, 0, getBackgroundTexture("background.jpg"), 0)));

        random = new Random();
        matchBtn = new TaskSprite(252, 565, getTexture("match_btn.png"), 1);
        matchBtn.setVisible(false);
        notMatchBtn = new TaskSprite(20, 565, getTexture("not_match_btn.png"), 1);
        notMatchBtn.setVisible(false);
        symbols = new TaskTiledSprite(113, 237, getTiledTexture("symbols.png", 3, 2), 0, 2);

        correctnessSprite = new CorrectnessSprite(scene);

        scene.attachChild(matchBtn);
        scene.registerTouchArea(matchBtn);
        scene.attachChild(notMatchBtn);
        scene.registerTouchArea(notMatchBtn);
        scene.attachChild(symbols);
        scene.sortChildren();
    }

    @Override
    public boolean onAreaTouched(TouchEvent pSceneTouchEvent, Scene.ITouchArea pTouchArea, float pTouchAreaLocalX, float pTouchAreaLocalY) {
        if(super.onSceneTouchEvent(scene, pSceneTouchEvent))
            return true;

        // Presses within 575 ms of the last accepted press are ignored, so after a press the next
        // one can only come once the 0.5 s hide in nextSymbol has ended.
        if(pSceneTouchEvent.isActionDown() && System.currentTimeMillis() - lastTimeBtnPress > 575) {
            if (matchBtn.equals(pTouchArea) && isGameReady) {
                answers++;
                // The answer is judged against prevSymbolIndex before nextSymbol overwrites it.
                answerCorrect = symbols.getCurrentTileIndex() == prevSymbolIndex;
                lastTimeBtnPress = System.currentTimeMillis();
                nextSymbol();
                return true;
            } else if(notMatchBtn.equals(pTouchArea) && isGameReady) {
                answers++;
                answerCorrect = symbols.getCurrentTileIndex() != prevSymbolIndex;
                lastTimeBtnPress = System.currentTimeMillis();
                nextSymbol();
                return true;
            }
        }
        return false;
    }

    private void nextSymbol() {
        points += answerCorrect ? 1 : 0;

        // Points above 5·currentComplexity add a symbol: at 6 points there are 3, at 11 there are
        // 4 and at 16 there are 5, after which the count stays.
        if(points > stepOfComplexity * currentComplexity && numberOfSymbols != maxNumberOfSymbols) {
            numberOfSymbols++;
            currentComplexity++;
        }

        // The symbol just judged becomes the reference for the next answer.
        prevSymbolIndex = symbols.getCurrentTileIndex();
        symbols.setVisible(false);
        correctnessSprite.show(answerCorrect);

        if(answerCorrect) {
            if(!Constants.isMute)
                SoundsEnum.TRUE.play();
        } else {
            if(!Constants.isMute)
                SoundsEnum.FALSE.play();
        }

        scene.registerUpdateHandler(new TimerHandler(0.5f, new ITimerCallback() {
            @Override
            public void onTimePassed(TimerHandler timerHandler) {
                int currentIndex;
                // Half the time the previous symbol repeats. Otherwise any symbol in range is
                // drawn, which can also repeat it, so with 2 symbols a match comes 3 times in 4.
                if(random.nextInt(2) == 1) {
                    currentIndex = prevSymbolIndex;
                }
                else {
                    currentIndex = random.nextInt(numberOfSymbols);
                }
                symbols.setCurrentTileIndex(currentIndex);
                symbols.setVisible(true);
            }
        }));
    }

    private void startGame() {
        isGameReady = true;
        matchBtn.setVisible(true);
        notMatchBtn.setVisible(true);
        // The first reference is whatever tile the sprite holds before the game starts, and the
        // first symbol shown is judged against it.
        prevSymbolIndex = symbols.getCurrentTileIndex();
        symbols.setVisible(false);
        scene.registerUpdateHandler(new TimerHandler(0.5f, new ITimerCallback() {
            @Override
            public void onTimePassed(TimerHandler timerHandler) {
                symbols.setCurrentTileIndex(random.nextInt(numberOfSymbols));
                symbols.setVisible(true);
            }
        }));
    }


}

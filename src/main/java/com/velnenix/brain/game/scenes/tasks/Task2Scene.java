/*
 * Runs a memory round in which a row of random cards is shown above a copy that lacks one card,
 * and the player then picks the missing card from five answers. A polling timer started by runTask
 * watches the stagePassed and stageFailed flags that onAreaTouched sets. It scores the last answer
 * and loads the next stage's card count and delay from the stages table. It then chains timers
 * that deal new cards through generateTiles, slide the upper row onto the lower row, slide the
 * lower row down and finally set stageReady so taps are accepted. The inner TilesRow class lays
 * out, retints and moves one row of card sprites.
 */
package com.velnenix.brain.game.scenes.tasks;

import android.graphics.PointF;

import com.velnenix.brain.game.objects.CorrectnessSprite;
import com.velnenix.brain.game.objects.TaskSprite;
import com.velnenix.brain.game.objects.TaskTiledSprite;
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

public class Task2Scene extends TopTask implements Scene.IOnAreaTouchListener, Tasks {

    private static final String TAG = Task2Scene.class.getSimpleName();

    private TilesRow answerCards;
    private TilesRow upperCards;
    private TilesRow lowerCards;
    private CorrectnessSprite correctnessSprite;
    private Random random;
    private float delay = 2;
    private int zIndex = 1;
    /**
     * Matches the 6 by 6 grid that cards.png is cut into, so card faces are drawn from indexes 0
     * to 35.
     */
    private int numberOfDifferentCards = 36;
    /**
     * Cards in the upper row for the current stage; the lower row always gets one fewer. It is
     * overwritten from stages at each new stage.
     */
    private int numberOfCards = 4;
    private int numberOfAnswers = 5;
    /**
     * Each row owns this many sprites; the ones past the current count are hidden.
     */
    private int maxNumberOfCards = 6;
    /**
     * Tile index of the card removed from the lower row, which is the only correct answer.
     */
    private int missingCardTileIndex;
    /**
     * One entry per stage: [0] is the card count and [1] is the seconds the dealt cards stay
     * before the upper row moves.
     */
    private float[][] stages;
    private int stageNumber = 0;
    /**
     * Starts true together with firstRun, so the first poll of registerHandler starts stage 0
     * without scoring anything.
     */
    private boolean stagePassed = true;
    private boolean stageFailed = false;
    private boolean stageReady = false;
    private boolean firstRun = true;
    private TaskSprite separator;
    private float defRed, defGreen,defBlue;
    /**
     * Unscaled card height; with a 10 unit gap it sets how far the lower row drops.
     */
    private float cardHeight = 102;

    public Task2Scene(GameScene _scene) {
        super(_scene, 512, 1024);
        initTask();
        pointsMax = 25;
        // Polls every 0.1 s until the start countdown ends; runTask is then called once, because
        // the handler is not reset on that tick.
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
        registerHandler();
    }

    protected void initTask() {
        super.initTask();

        scene.setBackground(new SpriteBackground(new TaskSprite(0, 0, getBackgroundTexture("background.jpg"), 0)));

        separator = new TaskSprite(0,250,getTexture("separator.png"), zIndex+100);
        scene.attachChild(separator);

        // The rows are built at fixed centre points with 4, 3 and 5 visible cards, before any
        // stage sets the real counts.
        upperCards = new TilesRow(scene, 240, 205, numberOfCards, maxNumberOfCards, getTiledTexture("cards.png", 6, 6), zIndex);
        lowerCards = new TilesRow(scene, 240, 335, numberOfCards-1, maxNumberOfCards, getTiledTexture("cards.png", 6, 6), zIndex);
        answerCards = new TilesRow(scene, 240, 625, numberOfAnswers, maxNumberOfCards, getTiledTexture("cards.png", 6, 6), zIndex);
        // The untinted colour of a card is saved so rows can clear the green and red marks at the
        // next stage.
        defRed =  answerCards.tiles.get(0).getRed();
        defGreen = answerCards.tiles.get(0).getGreen();
        defBlue = answerCards.tiles.get(0).getBlue();
        correctnessSprite = new CorrectnessSprite(scene);
        random = new Random(System.currentTimeMillis());

        generateStages();
    }

    /**
     * Stage i gets a delay of about 2 − 0.1·i seconds. The card count starts at 2 and rises by one
     * after stages 3, 6, 9 and 12, so stages 0–3 show 2 cards, 4–6 show 3, 7–9 show 4, 10–12 show
     * 5, and 13 onward show 6.
     */
    private void generateStages() {
        final int n = 40;
        int cards = 2;
        float delay = 2;
        stages = new float[n][2];
        for(int i = 0;i< n; i++) {
            stages[i][0] = cards;
            stages[i][1] = delay;
            delay-=0.1f;
            if(cards < maxNumberOfCards && i != 0 && i%3 == 0)
                cards++;
        }
    }

    private void registerHandler() {
        scene.registerUpdateHandler(new TimerHandler(0.1f, new ITimerCallback() {
            @Override
            public void onTimePassed(TimerHandler timerHandler) {
                // Work happens once per answer: the flags are cleared below, so later ticks do
                // nothing until onAreaTouched sets one again.
                if(stagePassed || stageFailed) {
                    if(!firstRun) {
                        if(stagePassed) {
                            if(!Constants.isMute)
                                SoundsEnum.TRUE.play();
                            points++;
                            // Only a pass advances stageNumber, so after a fail the same stage's
                            // count and delay are reused.
                            stageNumber++;
                            correctnessSprite.show(true);
                        }
                        else {
                            if(!Constants.isMute)
                                SoundsEnum.FALSE.play();
                            correctnessSprite.show(false);
                        }
                    }

                    stagePassed = false;
                    stageFailed = false;
                    stageReady = false;
                    firstRun = false;

                    // Read after stageNumber moves, so the new deal uses the new stage.
                    numberOfCards = (int) stages[stageNumber][0];
                    delay = stages[stageNumber][1];

                    // The 1.5 s pause keeps the correctness feedback on screen before the rows are
                    // reset and redealt.
                    scene.registerUpdateHandler(new TimerHandler(1.5f, new ITimerCallback() {
                        @Override
                        public void onTimePassed(TimerHandler timerHandler) {
                            // Rows go back to their initial Y, since the last stage moved both of
                            // them down.
                            upperCards.resetPosition();
                            lowerCards.resetPosition();
                            generateTiles();

                            // delay is read from the field when this callback runs, after the
                            // stage values above were loaded.
                            scene.registerUpdateHandler(new TimerHandler(delay,new ITimerCallback() {
                                @Override
                                public void onTimePassed(TimerHandler timerHandler) {
                                    // The upper row moves to the lower row's Y, and the next step
                                    // waits until it has stopped.
                                    upperCards.moveY(lowerCards.getPosition().y);
                                    scene.registerUpdateHandler(new TimerHandler(0.01f, new ITimerCallback() {
                                        @Override
                                        public void onTimePassed(TimerHandler timerHandler) {
                                            // Polled every 0.01 s because moveY only starts an
                                            // animation; the row's first tile reports when it has
                                            // ended.
                                            if (upperCards.isStop()) {
                                                // The lower row then drops by one card height plus
                                                // 10, so 112 units before StagePosition.applyV
                                                // scales them.
                                                lowerCards.moveY(lowerCards.getPosition().y + StagePosition.applyV(cardHeight + 10));
                                                scene.registerUpdateHandler(new TimerHandler(0.01f, new ITimerCallback() {
                                                    @Override
                                                    public void onTimePassed(TimerHandler timerHandler) {
                                                        if(lowerCards.isStop()) {
                                                            // Answer taps are accepted only now, after both rows
                                                            // have stopped.
                                                            stageReady = true;
                                                        }
                                                        else
                                                            timerHandler.reset();
                                                    }
                                                }));
                                            } else {
                                                timerHandler.reset();
                                            }
                                        }
                                    }));
                                }
                            }));
                        }
                    }));
                }
                // Reset on every tick so this poll lasts for the whole task.
                timerHandler.reset();
            }
        }));
    }

    /**
     * Upper faces are drawn independently of each other, so a face can repeat within the row.
     */
    private void generateTiles() {
        int[] upperTiles = new int[numberOfCards];
        int[] lowerTiles = new int[numberOfCards - 1];
        int[] answerTiles = new int[numberOfAnswers];
        // Math.abs of a remainder by n lies in 0..n−1, so this picks one of the upper positions to
        // drop.
        int missingCard = Math.abs(random.nextInt() % numberOfCards);

        // j is the next free slot of lowerTiles and is stepped back at the dropped position, so
        // the lower row keeps the order of the rest; e.g. upper [7, 12, 30] with missingCard 1
        // gives lower [7, 30] and answer 12.
        for (int i = 0, j = 0; i < numberOfCards; i++, j++) {
            upperTiles[i] = Math.abs(random.nextInt() % numberOfDifferentCards);
            if(i != missingCard) {
                lowerTiles[j] = upperTiles[i];
            }
            else
                j--;
        }

        upperCards.setNumberOfTiles(numberOfCards);
        upperCards.setTileIndexes(upperTiles);

        lowerCards.setNumberOfTiles(numberOfCards-1);
        lowerCards.setTileIndexes(lowerTiles);

        missingCardTileIndex = upperTiles[missingCard];

        // The candidates exclude the correct card, and each pick is removed, so the five answers
        // start as distinct wrong cards.
        ArrayList<Integer> candidates = new ArrayList<Integer>();
        for(int i = 0; i < numberOfDifferentCards; i++) {
            if(i != missingCardTileIndex)
                candidates.add(i);
        }

        for(int i = 0; i < numberOfAnswers; i++) {
            int randomTile = Math.abs(random.nextInt() % candidates.size());
            answerTiles[i] = candidates.get(randomTile);
            candidates.remove(randomTile);
        }

        // One random slot is replaced with the correct card, so exactly one answer matches it.
        int randomTile = Math.abs(random.nextInt() % numberOfAnswers);
        answerTiles[randomTile] = missingCardTileIndex;

        // The answer row keeps the five visible tiles set in initTask, so only its faces and tint
        // change here.
        answerCards.setTileIndexes(answerTiles);
    }

    @Override
    public boolean onAreaTouched(TouchEvent pSceneTouchEvent, Scene.ITouchArea pTouchArea, float pTouchAreaLocalX, float pTouchAreaLocalY) {
        // The base class gets the event first; if it handles it, no answer is processed.
        if(super.onSceneTouchEvent(scene, pSceneTouchEvent))
            return true;

        // Only down events after stageReady count, so taps during dealing and a second tap in the
        // same stage are ignored.
        if(stageReady && pSceneTouchEvent.isActionDown()) {
            TaskTiledSprite tappedTile = answerCards.processTileTap(pTouchArea);
            if(tappedTile != null) {
                answers++;
                // Cleared at once to block further taps; the polling handler picks up stagePassed
                // or stageFailed within 0.1 s.
                stageReady = false;
                if(tappedTile.getCurrentTileIndex() == missingCardTileIndex) {
                    stagePassed = true;
                    points++;
                    tappedTile.setColor(0,1,0);
                }
                else {
                    // On a wrong pick the tapped card turns red and the correct card green.
                    tappedTile.setColor(1,0,0);
                    for(TaskTiledSprite tile : answerCards.tiles)
                        if(tile.getCurrentTileIndex() == missingCardTileIndex)
                            tile.setColor(0,1,0);
                    stageFailed = true;
                }
                return true;
            }
        }
        return false;
    }

    /**
     * A row of maxTilesNumber card sprites centred on a fixed point; between stages the same
     * sprites are reused with a new visible count, new faces and reset tint.
     */
    private class TilesRow {

        ArrayList<TaskTiledSprite> tiles;
        TiledTextureRegion texture;
        int maxTilesNumber;
        Scene scene;
        PointF rowCenterPoint;

        TilesRow(Scene _scene, float xStartPos, float yStartPos, int _numberOfTiles, int _maxTilesNumber, TiledTextureRegion texture, int zIndex) {
            scene = _scene;
            this.texture = texture;
            maxTilesNumber = _maxTilesNumber;
            rowCenterPoint = new PointF(xStartPos, yStartPos);

            // The left edge is the centre minus half the width of the visible tiles; e.g. 4 tiles
            // of width w centred at 240 start at 240 − 2w.
            xStartPos = xStartPos - texture.getTileWidth() * _numberOfTiles / 2;
            yStartPos = yStartPos - texture.getTileHeight() / 2;

            tiles = new ArrayList<TaskTiledSprite>();
            for (int i = 0; i < maxTilesNumber; i++) {
                // Each sprite gets its own copy of the region, so its tile index can be set apart
                // from the others.
                tiles.add(new TaskTiledSprite(i * texture.getTileWidth() + 0 + xStartPos, 0 + yStartPos, texture.deepCopy(), 0, zIndex));
                if(i < _numberOfTiles)
                    tiles.get(i).setVisible(true);
                else
                    tiles.get(i).setVisible(false);
                _scene.attachChild(tiles.get(i));
                // Every tile, hidden or not, is a touch area; processTileTap decides which touches
                // belong to the answer row.
                _scene.registerTouchArea(tiles.get(i));
            }
            _scene.sortChildren();
        }

        TaskTiledSprite processTileTap(Scene.ITouchArea pTouchArea) {
            // The first tile stands for the whole row, which moves as one, so taps while it is
            // moving give null.
            if(tiles.get(0).isStop()) {
                for (int i = 0; i < tiles.size(); i++) {
                    if (tiles.get(i).equals(pTouchArea)) {
                        return tiles.get(i);
                    }
                }
            }
            return null;
        }

        void setNumberOfTiles(int numberOfTiles) {
            // Recentres the row for the new count and passes x through StagePosition.applyH; Y is
            // kept so the row's vertical movement is not undone.
            float left = rowCenterPoint.x - texture.getTileWidth() * numberOfTiles / 2;
            for (int i = 0; i < maxTilesNumber; i++) {
                tiles.get(i).setPosition(StagePosition.applyH(i * texture.getTileWidth() + left), tiles.get(i).getY());
                if(i < numberOfTiles)
                    tiles.get(i).setVisible(true);
                else
                    tiles.get(i).setVisible(false);
                tiles.get(i).setColor(defRed,defGreen,defBlue);
            }
        }

        void moveY(float y) {
            for(TaskTiledSprite tile : tiles)
                tile.moveYTaskSprite(scene, y, 3f, 1f);
        }

        void resetPosition() {
            for (int i = 0; i < maxTilesNumber; i++) {
                tiles.get(i).setPosition(tiles.get(i).getX(), tiles.get(i).getInitialY());
            }
        }

        PointF getPosition() {
            return new PointF(tiles.get(0).getX(), tiles.get(0).getY());
        }

        boolean isStop() {
            return tiles.get(0).isStop();
        }

        /**
         * Only the first min(array length, row size) tiles are set, so tiles beyond the array keep
         * their old faces.
         */
        void setTileIndexes(int[] indexes) {
            for (int i = 0; i < Math.min(indexes.length, tiles.size()); i++) {
                tiles.get(i).setCurrentTileIndex(indexes[i]);
                tiles.get(i).setColor(defRed,defGreen,defBlue);
            }
        }
    }

}

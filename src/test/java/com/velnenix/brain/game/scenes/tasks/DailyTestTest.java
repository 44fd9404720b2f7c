/*
 * Plays daily tests from the menu, reading the GameScene's current task by reflection. The three
 * stages run Task2, Task5 and Task8; only the first stage gets one right answer, and each stage
 * ends when its 60-second timer runs out. The tests then check where the scores land in Constants
 * and in preferences, how an eleventh test shifts each 11-slot history, and which task comes after
 * the third category.
 */
package com.velnenix.brain.game.scenes.tasks;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.velnenix.brain.game.GameTestBase;
import com.velnenix.brain.game.objects.TaskTiledSprite;
import com.velnenix.brain.game.scenes.GameScene;
import com.velnenix.brain.game.scenes.StatisticScene;
import com.velnenix.brain.game.vo.Constants;

import org.junit.Test;

public class DailyTestTest extends GameTestBase {

    private void answerOneCardRight(TopTask task) {
        // 6 s of game time lets Task2 show its answer cards. The 30 and 50 offsets aim inside the
        // chosen card.
        advance(6);
        TaskTiledSprite card = TasksTest.card(task, true);
        tap(card.getX() + 30, card.getY() + 50);
    }

    /** Starts the game and plays a daily test from the menu up to its results button. */
    private void playADailyTest() {
        start();
        // (300, 510) is the menu's daily-test button, and 0.3 s lets the game scene come up.
        tap(300, 510);
        advance(0.3);
        assertTrue(scene() instanceof GameScene);
        assertEquals(1, Constants.currentTry);

        int[] tasks = {2, 5, 8};
        for (int stage = 0; stage < 3; stage++) {
            assertEquals(stage, Constants.currentStage);
            TopTask task = field(scene(), "currentTask");
            assertEquals("Task" + tasks[stage] + "Scene", task.getClass().getSimpleName());
            // (240, 319) starts the stage. The 4.5 s that follow cover the countdown before
            // touches count.
            tap(240, 319);
            advance(4.5);
            // Only stage 0, Task2, is answered, so only its score ends above zero.
            if (stage == 0) answerOneCardRight(task);
            // the 60-second timer runs out, the stage's score is kept, the next stage begins
            advance(62);
        }
    }

    private String saved() {
        StringBuilder saved = new StringBuilder();
        // Builds the same dot format as trainingStats, in the order math, concentration, memory,
        // so the whole saved string can be compared in one assert.
        for (int[] history : new int[][] {Constants.mathStatistics, Constants.concentrationStatistics, Constants.memoryStatistics})
            for (int value : history) saved.append(value).append('.');
        return saved.toString();
    }

    @Test
    public void aDailyTestRunsThreeTasksAndSavesTheirScores() {
        playADailyTest();
        // statistics[0] holds the answered first stage's score and statistics[1] the unanswered
        // second stage's.
        assertTrue(Constants.statistics[0] > 0);
        assertEquals(0, Constants.statistics[1]);

        // press, move and release of one tap all reach the results button before the next frame
        tapQuickly(240, 319);
        advance(0.1);
        assertTrue(scene() instanceof StatisticScene);
        assertEquals(1, Constants.completedDailyTestsNumber);
        // The first stage's score goes to memory slot 1, the slot of the first completed test.
        assertEquals(Constants.statistics[0], Constants.memoryStatistics[1]);
        assertEquals(saved(), preferences().getString("trainingStats", null));
        assertEquals(1, preferences().getInt("completedDailyTestsNumber", 0));
        assertEquals(1, preferences().getInt("lastCompletedLevel", 0));

        int memory = Constants.memoryStatistics[1];
        // Resets Constants and starts again, so the values checked next can only come back from
        // preferences.
        resetGameState();
        start();
        assertEquals(memory, Constants.memoryStatistics[1]);
        assertEquals(1, Constants.completedDailyTestsNumber);
        assertEquals(1, Constants.currentTry);
    }

    @Test
    public void theEleventhDailyTestDropsTheOldestResultOfEachHistory() {
        StringBuilder ten = new StringBuilder();
        // Slot 0 is 0 and slots 1..10 hold category * 10 + test, so math holds 1..10,
        // concentration 11..20 and memory 21..30.
        for (int category = 0; category < 3; category++)
            for (int test = 0; test <= 10; test++) ten.append(test == 0 ? 0 : category * 10 + test).append('.');
        preferences().edit().putString("trainingStats", ten.toString()).putInt("completedDailyTestsNumber", 10).commit();
        playADailyTest();
        tap(240, 319);
        advance(0.1);

        assertEquals(11, Constants.completedDailyTestsNumber);
        // The eleventh test drops each history's slot 1, shifts the rest left and appends the new
        // score, keeping slot 0 at 0; math becomes 2..10 plus the score. The stage order maps
        // statistics[1] to math, [2] to concentration and [0] to memory.
        assertArrayEquals(new int[] {0, 2, 3, 4, 5, 6, 7, 8, 9, 10, Constants.statistics[1]}, Constants.mathStatistics);
        assertArrayEquals(new int[] {0, 12, 13, 14, 15, 16, 17, 18, 19, 20, Constants.statistics[2]}, Constants.concentrationStatistics);
        assertArrayEquals(new int[] {0, 22, 23, 24, 25, 26, 27, 28, 29, 30, Constants.statistics[0]}, Constants.memoryStatistics);
        assertEquals(saved(), preferences().getString("trainingStats", null));
    }

    @Test
    public void afterTheThirdCategoryTheDailyTestStartsAgainFromTheFirstTask() {
        // With lastCompletedLevel 2 the next daily test begins at currentTry 0 with Task1.
        preferences().edit().putInt("lastCompletedLevel", 2).commit();
        start();
        tap(300, 510);
        advance(0.3);
        assertEquals(0, Constants.currentTry);
        assertEquals("Task1Scene", field(scene(), "currentTask").getClass().getSimpleName());
    }
}

/*
 * Drives each of the nine task scenes directly. open() sets the stage and level in Constants, asks
 * the scene manager for the game screen, reads the current task by reflection, then waits past the
 * start countdown until touches are enabled. Each test finds the answer through the task's private
 * fields and answers once right, checking that points rise and the right mark shows. It then
 * answers once wrong, checking that points hold and the wrong mark shows, and that each answer
 * counted as one tap.
 */
package com.velnenix.brain.game.scenes.tasks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Point;

import com.velnenix.brain.game.GameTestBase;
import com.velnenix.brain.game.objects.CorrectnessSprite;
import com.velnenix.brain.game.objects.TaskAnimatedSprite;
import com.velnenix.brain.game.objects.TaskTiledSprite;
import com.velnenix.brain.game.objects.UnseenButton;
import com.velnenix.brain.game.vo.Constants;

import java.lang.reflect.Field;
import java.util.HashSet;
import java.util.List;
import java.util.Random;
import java.util.Set;

import org.junit.Test;

/** Each game, after the start countdown: a right answer counts and shows the right mark, a wrong one does not count. */
public class TasksTest extends GameTestBase {
    /**
     * Set by open() and read by every helper below, so a test opens exactly one task before using
     * them.
     */
    private TopTask task;

    private TopTask open(int number) {
        start();
        Constants.currentStage = 0;
        // CURRENT_LEVEL is zero-based, so task number 3 sets level 2.
        Constants.CURRENT_LEVEL = number - 1;
        Constants.sceneManager.setGameScreen();
        advance(0.1);
        task = field(scene(), "currentTask");
        assertEquals("Task" + number + "Scene", task.getClass().getSimpleName());
        tap(240, 319);
        advance(4.5);
        // touchEnabled turns true only after the countdown, which the 4.5 s wait covers.
        assertTrue(this.<Boolean>field(task, "touchEnabled"));
        return task;
    }

    private int points() {
        return field(task, "points");
    }

    /** The game counted each answer's press as one tap, so a perfect player keeps accuracy 1. */
    private void assertOneTapPerAnswer() {
        // Holds when every answer's press was counted as one tap.
        assertEquals(task.answers, task.taps);
    }

    private void assertMark(String checkField, boolean right) {
        CorrectnessSprite check = field(task, checkField);
        TaskTiledSprite mark = field(check, "sprite");
        assertTrue(mark.isVisible());
        // The mark must be visible, with tile 1 for a right answer and tile 0 for a wrong one.
        assertEquals(right ? 1 : 0, mark.getCurrentTileIndex());
    }

    private void tapButton(String buttonsField, int index) {
        UnseenButton button = this.<List<UnseenButton>>field(task, buttonsField).get(index);
        // Taps the centre of the button's bounds.
        tap(button.getX() + button.getWidth() / 2, button.getY() + button.getHeight() / 2);
    }

    /** Answers right, waits for the next round, then answers wrong through the buttons. */
    private void answerByButtons(String buttonsField, String rightField, int buttons, float roundSeconds) {
        int right = field(task, rightField);
        tapButton(buttonsField, right);
        assertEquals(1, points());
        assertMark("check", true);
        // roundSeconds waits for the next round, whose right index is read again below.
        advance(roundSeconds);
        right = field(task, rightField);
        // (right + 1) % buttons always picks another button: with 3 buttons and right 2, it picks
        // 0.
        tapButton(buttonsField, (right + 1) % buttons);
        assertEquals(1, points());
        assertMark("check", false);
        assertOneTapPerAnswer();
    }

    @Test
    public void task1FindTheNinja() {
        open(1);
        for (int round = 0; round < 2; round++) {
            // The waits of 10 s and then 9 s let isReadyToPlay turn true before the ninja is
            // looked up.
            advance(round == 0 ? 10 : 9);
            assertTrue(this.<Boolean>field(task, "isReadyToPlay"));
            List<TaskAnimatedSprite> ninjas = field(task, "ninjas");
            TaskAnimatedSprite needed = ninjas.get(this.<Integer>field(task, "neededNinja"));
            if (round == 0) {
                tap(needed.getX() + 50, needed.getY() + 50);
            } else {
                Point cell = null;
                // Scans a 4 x 5 grid of points from (90, 200) in 100-unit steps for the first one
                // outside the needed ninja, so the second round's tap is wrong. Both loops stop
                // once a point is found.
                for (int x = 0; x < 4 && cell == null; x++)
                    for (int y = 0; y < 5 && cell == null; y++)
                        if (!needed.contains(90 + x * 100, 200 + y * 100)) cell = new Point(90 + x * 100, 200 + y * 100);
                tap(cell.x, cell.y);
            }
            assertEquals(1, points());
            assertMark("check", round == 0);
        }
        assertOneTapPerAnswer();
    }

    /** The first shown answer card of Task2 that is, or is not, the missing one. */
    static TaskTiledSprite card(TopTask task, boolean right) {
        Object answerCards = field(task, "answerCards");
        int missing = field(task, "missingCardTileIndex");
        List<TaskTiledSprite> tiles = field(answerCards, "tiles");
        // Only the first five tiles count as the shown cards.
        for (TaskTiledSprite tile : tiles.subList(0, 5)) {
            // A single comparison serves both cases: with right false it returns the first tile
            // that does not show the missing index.
            if ((tile.getCurrentTileIndex() == missing) == right) return tile;
        }
        throw new AssertionError();
    }

    @Test
    public void task2FindTheMissingCard() {
        open(2);
        advance(6);
        TaskTiledSprite right = card(task, true);
        tap(right.getX() + 30, right.getY() + 50);
        // 0.2 s lets the points and the mark update after the tap.
        advance(0.2);
        // a passed stage is worth two points
        assertEquals(2, points());
        assertMark("correctnessSprite", true);
        // Another 6 s brings the next set of cards before the wrong answer.
        advance(6);
        TaskTiledSprite wrong = card(task, false);
        tap(wrong.getX() + 30, wrong.getY() + 50);
        advance(0.2);
        assertEquals(2, points());
        assertMark("correctnessSprite", false);
        assertOneTapPerAnswer();
    }

    private static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void task3MatchTheSymbolBefore() {
        open(3);
        advance(2.5);
        for (boolean answerRight : new boolean[] {true, false}) {
            TaskTiledSprite symbols = field(task, "symbols");
            // same tells whether the symbol repeats the previous one. The tap picks the button
            // that agrees with same when answerRight is true and disagrees otherwise; for example,
            // same true and answerRight false taps (124, 615).
            boolean same = symbols.getCurrentTileIndex() == this.<Integer>field(task, "prevSymbolIndex");
            // the match button is on the right, the other on the left
            tap(same == answerRight ? 356 : 124, 615);
            assertEquals(1, points());
            assertMark("correctnessSprite", answerRight);
            advance(1);
            // the game ignores a press within 575 ms of wall-clock time after the last one
            sleep(600);
        }
        assertOneTapPerAnswer();
    }

    @Test
    public void task4PickTheDuration() {
        open(4);
        // Three buttons, with rounds 1.6 s apart.
        answerByButtons("buttons", "rightAnswerNumber", 3, 1.6f);
    }

    @Test
    public void task5FindTheHiddenNumber() {
        open(5);
        answerByButtons("buttons", "rightAnswerNumber", 3, 1.1f);
    }

    @Test
    public void task6CompleteTheSeries() throws Exception {
        open(6);
        answerByButtons("buttons", "rightAnswerIndex", 4, 1.6f);

        // the four choices of each series differ, so only one of them is right
        Field random = Task6Scene.class.getDeclaredField("random");
        // Seeds the task's Random with 1, so the 20 series checked below are the same on every
        // run.
        random.setAccessible(true);
        random.set(task, new Random(1));
        for (int series = 0; series < 20; series++) {
            // Each 1.6 s wait brings a new series, which is answered right before the next one.
            advance(1.6f);
            Set<Integer> shown = new HashSet<Integer>();
            for (Task6Scene.Digits answer : this.<List<Task6Scene.Digits>>field(task, "answers")) shown.add(answer.number);
            // The set collapses duplicates, so a size of 4 means the four answers are distinct.
            assertEquals(4, shown.size());
            tapButton("buttons", this.<Integer>field(task, "rightAnswerIndex"));
        }
    }

    @Test
    public void task7PickTheReflection() {
        open(7);
        answerByButtons("buttons", "rightAnswer", 3, 1.6f);
    }

    @Test
    public void task8FindTheHiddenFace() {
        open(8);
        answerByButtons("buttons", "rightAnswer", 3, 1.6f);
    }

    @Test
    public void task9CombineTheShapes() {
        open(9);
        answerByButtons("buttons", "rightAnswerIndex", 3, 1.6f);
    }
}

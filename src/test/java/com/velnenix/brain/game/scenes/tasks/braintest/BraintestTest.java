/*
 * Plays the brain test from the menu, reading the scene's private stage, top bar and digit
 * displays by reflection. The main test passes five stages by tapping every node in list order,
 * then fails three times by tapping node 1 first. It checks the age that results, as shown on the
 * result scene and kept on the menu. Other tests move a node to a diagonal cell on a 360 x 640 dp
 * screen and check where it lands, and check a failed first stage and back from the test and
 * result scenes.
 */
package com.velnenix.brain.game.scenes.tasks.braintest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.PointF;
import android.view.KeyEvent;

import com.velnenix.brain.game.GameTestBase;
import com.velnenix.brain.game.objects.DigitSprite;
import com.velnenix.brain.game.objects.TaskTiledSprite;
import com.velnenix.brain.game.scenes.MenuScene;
import com.velnenix.brain.game.scenes.ResultScene;
import com.velnenix.brain.game.vo.Constants;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.annotation.Config;

public class BraintestTest extends GameTestBase {

    private Stage stage() {
        return field(scene(), "stage");
    }

    private int topBarTile() {
        return this.<TaskTiledSprite>field(scene(), "topBar").getCurrentTileIndex();
    }

    private int shown(String digits) {
        return this.<BraintestScene.Digits>field(scene(), digits).number;
    }

    private void tapNode(Node node) {
        // Taps the centre of the node's sprite.
        tap(node.nodeSprite.getX() + node.nodeSprite.getWidth() / 2, node.nodeSprite.getY() + node.nodeSprite.getHeight() / 2);
    }

    private void openTest() {
        start();
        // (300, 400) is the menu's brain-test button.
        tap(300, 400);
        advance(0.3);
        assertTrue(scene() instanceof BraintestScene);
    }

    @Test
    public void theTestRunsToAnAgeThatTheResultAndTheMenuShow() {
        openTest();
        assertEquals(1, shown("level"));
        assertEquals(3, shown("tries"));

        for (int level = 1; level <= 5; level++) {
            Stage stage = stage();
            // Each stage has as many nodes as the first entry of its row in mainTestStages.
            assertEquals((int) Constants.mainTestStages[level - 1][0], stage.nodes.size());
            for (Node node : stage.nodes) assertTrue(node.isNumberVisible());
            List<PointF> before = new ArrayList<PointF>();
            for (Node node : stage.nodes) before.add(new PointF(node.nodeSprite.getX(), node.nodeSprite.getY()));

            // After 4 s the numbers are hidden and any swap has happened.
            advance(4);
            int moved = 0;
            for (int i = 0; i < stage.nodes.size(); i++) {
                assertFalse(stage.nodes.get(i).isNumberVisible());
                // PointF.equals(x, y) compares exactly, so any shift at all counts a node as
                // moved.
                if (!before.get(i).equals(stage.nodes.get(i).nodeSprite.getX(), stage.nodes.get(i).nodeSprite.getY())) moved++;
            }
            // only the fifth stage asks for a swap
            assertEquals(level == 5 ? 2 : 0, moved);

            // Tapping the nodes in list order passes the stage, as the next level number shows.
            for (Node node : stage.nodes) tapNode(node);
            assertEquals(level + 1, shown("level"));
            // Tile 0 shows after a pass. Tapping (240, 690) continues to the next stage, which
            // shows tile 3.
            assertEquals(0, topBarTile());
            tap(240, 690);
            assertEquals(3, topBarTile());
        }

        for (int tries = 2; tries >= 0; tries--) {
            advance(4);
            // Tapping node 1 first is wrong and reveals every number.
            tapNode(stage().nodes.get(1));
            for (Node node : stage().nodes) assertTrue(node.isNumberVisible());
            if (tries > 0) {
                // tries drops to 2 and then 1. The last failure ends the test, which shows tile 2
                // with no continue tap.
                assertEquals(tries, shown("tries"));
                assertEquals(1, topBarTile());
                tap(240, 690);
            }
        }
        assertEquals(3, shown("level"));
        // five stages passed of 20: quality 25, age 20 + 0.8 * 75
        assertEquals(80, Constants.age);
        assertEquals(2, topBarTile());

        tap(240, 690);
        assertTrue(scene() instanceof ResultScene);
        assertEquals(80, this.<DigitSprite>field(scene(), "age").number);
        // (420, 60) is the result scene's home button. The menu shows the same age 80.
        tap(420, 60);
        assertTrue(scene() instanceof MenuScene);
        assertEquals(80, this.<DigitSprite>field(scene(), "age").number);
    }

    /**
     * Runs on a 360 x 640 dp screen, set by the Config qualifiers.
     */
    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void aNodeMovedToADiagonalCellEndsOnThatCell() {
        openTest();
        advance(4);
        Node node = stage().nodes.get(0);
        // Picks a diagonal neighbour: one step back on each axis, or to 1 from 0. A node at (0, 0)
        // goes to (1, 1), and one at (2, 3) to (1, 2).
        int row = node.getPosition().x == 0 ? 1 : node.getPosition().x - 1;
        int col = node.getPosition().y == 0 ? 1 : node.getPosition().y - 1;
        // Moves the node directly instead of through the game's own swap.
        node.moveToPosition(row, col);
        // 3 s lets the move finish, so isStop holds.
        advance(3);
        PointF cell = stage().grid.getPositionCoords(row, col);
        assertTrue(node.isStop());
        assertEquals(cell.x, node.nodeSprite.getX(), 0.001f);
        assertEquals(cell.y, node.nodeSprite.getY(), 0.001f);
        // The number sprite follows the node and keeps its offset.
        assertEquals(cell.y + node.numberSpriteOffset.y, node.numberSprite.getY(), 0.001f);
    }

    @Test
    public void aFailedFirstStageKeepsLevelOneAndBackLeavesTestAndResult() {
        openTest();
        advance(3);
        // A wrong tap on node 1 costs a try, from 3 to 2, and keeps level 1.
        tapNode(stage().nodes.get(1));
        assertEquals(1, shown("level"));
        assertEquals(2, shown("tries"));
        assertEquals(1, topBarTile());

        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(scene() instanceof MenuScene);
        // Shows the result scene directly, so back is checked from there too.
        Constants.sceneManager.setResultScene();
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(scene() instanceof MenuScene);
    }
}

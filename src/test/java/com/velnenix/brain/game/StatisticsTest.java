/*
 * Opens the statistics scene from the menu with seeded histories and checks its two pages. One is
 * a bar diagram of the latest test and the other a line graph over the saved tests, and two
 * buttons switch between them. It also checks that the home button and the back key return to the
 * menu.
 */
package com.velnenix.brain.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;

import com.velnenix.brain.game.scenes.MenuScene;
import com.velnenix.brain.game.scenes.StatisticScene;

import java.util.List;

import org.anddev.andengine.entity.primitive.Line;
import org.anddev.andengine.entity.primitive.Rectangle;
import org.anddev.andengine.entity.scene.background.ColorBackground;
import org.junit.Test;

public class StatisticsTest extends GameTestBase {

    private void openStatistics() {
        StringBuilder stats = new StringBuilder();
        int[] latest = {80, 40, 20};
        for (int category = 0; category < 3; category++) {
            // Slot 1 of each 11-value history holds the latest result (80, 40 or 20) and every
            // other slot holds 10. With one completed test, slot 1 is the result the bars show.
            for (int i = 0; i < 11; i++) stats.append(i == 1 ? latest[category] : 10).append('.');
        }
        preferences().edit().putString("trainingStats", stats.toString()).putInt("completedDailyTestsNumber", 1).commit();
        start();
        tap(300, 620);
        assertTrue(scene() instanceof StatisticScene);
    }

    @Test
    public void thePageButtonsSwitchBetweenDiagramAndGraph() {
        openStatistics();
        ColorBackground diagramPage = scene().getBackground();
        List<Rectangle> bars = children(Rectangle.class);
        List<Line> lines = children(Line.class);
        assertEquals(3, bars.size());
        // math, concentration, memory of the latest test, on a 293-high chart of 0..100
        assertEquals(80 * 2.93f, bars.get(0).getHeight(), 0.01f);
        assertEquals(40 * 2.93f, bars.get(1).getHeight(), 0.01f);
        assertEquals(20 * 2.93f, bars.get(2).getHeight(), 0.01f);
        // Bars grow up from a base at y 560, so the 80 bar starts at 560 - 234.4 = 325.6.
        assertEquals(560 - 80 * 2.93f, bars.get(0).getY(), 0.01f);
        // one segment and its drop line for each category over the two tests
        assertEquals(6, lines.size());
        assertTrue(bars.get(0).isVisible());
        assertFalse(lines.get(0).isVisible());

        // (420, 677) is the graph button. It swaps in another background object and hides the
        // bars, and a second tap leaves the graph showing.
        tap(420, 677);
        assertNotSame(diagramPage, scene().getBackground());
        assertFalse(bars.get(0).isVisible());
        assertTrue(lines.get(0).isVisible());
        tap(420, 677);
        assertTrue(lines.get(0).isVisible());

        // (60, 677) is the diagram button. It brings back the very background object the diagram
        // page started with.
        tap(60, 677);
        assertSame(diagramPage, scene().getBackground());
        assertTrue(bars.get(0).isVisible());
        assertFalse(lines.get(0).isVisible());
    }

    @Test
    public void homeAndBackReturnToTheMenu() {
        openStatistics();
        // (420, 60) is the home button, and (300, 620) on the menu opens the statistics again.
        tap(420, 60);
        assertTrue(scene() instanceof MenuScene);

        tap(300, 620);
        assertTrue(scene() instanceof StatisticScene);
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(scene() instanceof MenuScene);
    }
}

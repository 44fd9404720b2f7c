/*
 * Checks the main menu after start. Saved preferences load into Constants and into the age
 * display, and an unrecorded age leaves the years label off the scene. Taps at fixed stage points
 * toggle mute and open a share chooser. Back is ignored while no scene exists; on the menu it
 * raises an exit dialog whose negative button keeps the menu.
 */
package com.velnenix.brain.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.KeyEvent;

import com.velnenix.brain.game.objects.DigitSprite;
import com.velnenix.brain.game.objects.TaskSprite;
import com.velnenix.brain.game.objects.TaskTiledSprite;
import com.velnenix.brain.game.scenes.MenuScene;
import com.velnenix.brain.game.vo.Constants;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

public class MenuTest extends GameTestBase {

    @Test
    public void startShowsTheMenuWithTheSavedProgress() {
        StringBuilder stats = new StringBuilder();
        // Writes the values 0 to 32 as one dot-separated string. By the asserts below, that is 11
        // per history: math 0..10, concentration 11..21 and memory 22..32. So concentration index
        // 1 is 12 and memory index 10 is 32.
        for (int i = 0; i < 33; i++) stats.append(i).append('.');
        preferences().edit().putString("trainingStats", stats.toString()).putInt("completedDailyTestsNumber", 2)
                .putInt("lastCompletedLevel", 1).putInt("currentAge", 45).commit();

        start();

        assertTrue(scene() instanceof MenuScene);
        assertEquals(45, Constants.age);
        assertEquals(1, Constants.currentTry);
        assertEquals(2, Constants.completedDailyTestsNumber);
        assertEquals(12, Constants.concentrationStatistics[1]);
        assertEquals(32, Constants.memoryStatistics[10]);
        DigitSprite age = field(scene(), "age");
        assertEquals(45, age.number);
        TaskSprite years = field(scene(), "years");
        // The years label shows only while it is one of the scene's children, which the next test
        // checks from the other side.
        assertTrue(children(TaskSprite.class).contains(years));
    }

    @Test
    public void withoutARecordedAgeTheMenuHidesIt() {
        start();

        assertTrue(scene() instanceof MenuScene);
        assertFalse(children(TaskSprite.class).contains(field(scene(), "years")));
    }

    @Test
    public void muteTogglesTheSoundAndTheButtonTile() {
        start();
        TaskTiledSprite button = field(scene(), "muteButtonTiledSprite");

        // (200, 75) is the mute button's stage point. Tile 1 is the muted look and tile 0 the
        // sounding one.
        tap(200, 75);
        assertTrue(Constants.isMute);
        assertEquals(1, button.getCurrentTileIndex());

        tap(200, 75);
        assertFalse(Constants.isMute);
        assertEquals(0, button.getCurrentTileIndex());
    }

    @Test
    public void shareOpensAChooserWithTheShareText() {
        start();

        // (400, 75) is the share button. Its press reaches the activity as a chooser that wraps an
        // ACTION_SEND intent.
        tap(400, 75);

        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains("I'm playing new Brain Challenge game!"));
    }

    @Test
    public void backOnTheMenuAsksToExitAndNoClosesTheDialog() {
        // back while the game still loads finds no scene yet, and asks nothing
        Constants.sceneManager = null;
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        // The activity is built but not set up, and its onKeyDown sees the null sceneManager. The
        // start() below sets sceneManager again for the rest of the test.
        Robolectric.buildActivity(MainActivity.class).get().onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        start();

        // onKeyDown returns true, consuming back, and the dialog is showing once the Looper has
        // run.
        assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        advance(0.1);

        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Are you sure you want to exit?", shadowOf(dialog).getMessage().toString());
        // The negative button is the dialog's "no".
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        advance(0.1);
        assertFalse(dialog.isShowing());
        assertTrue(scene() instanceof MenuScene);
    }
}

/*
 * Gives the Robolectric game tests a shared harness. Before each test the static Constants are
 * reset. start() builds and sets up MainActivity, then runs 0.1 s of main-Looper time, and later
 * calls act on whatever scene Constants.sceneManager shows. Game time moves through advance, which
 * idles the main Looper for the given span so that work due within it runs. Taps turn stage
 * coordinates into view pixels and dispatch them to the render surface view, and field reads
 * private state by reflection so tests can assert on it.
 */
package com.velnenix.brain.game;

import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.velnenix.brain.game.utils.Saver;
import com.velnenix.brain.game.vo.Constants;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.anddev.andengine.entity.scene.Scene;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Starts MainActivity in Robolectric; taps go through the render view, time through the main Looper. */
@RunWith(RobolectricTestRunner.class)
public abstract class GameTestBase {
    protected MainActivity activity;

    @Before
    public void resetGameState() {
        // Constants are static and outlive an activity, as they do in one process on a device.
        Constants.age = -1;
        Constants.isMute = false;
        Constants.currentTry = 0;
        Constants.currentStage = 0;
        Constants.CURRENT_LEVEL = 0;
        Constants.completedDailyTestsNumber = 0;
        Constants.isLevelComplete = false;
        Constants.isStageComplete = false;
        Constants.isStageFailed = false;
        // statistics gets a new three-slot array, while the three histories are zeroed in place
        // and so keep their lengths.
        Constants.statistics = new int[3];
        Arrays.fill(Constants.mathStatistics, 0);
        Arrays.fill(Constants.concentrationStatistics, 0);
        Arrays.fill(Constants.memoryStatistics, 0);
    }

    protected SharedPreferences preferences() {
        // Mode 0 is MODE_PRIVATE. Tests write this file before start() to seed the progress the
        // game loads, and read it afterwards to check what it saved.
        return RuntimeEnvironment.getApplication().getSharedPreferences(Saver.PREF_NAME, 0);
    }

    protected void start() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The 0.1 s lets work posted during setup run, so the first scene is showing when start
        // returns.
        advance(0.1);
    }

    protected void advance(double seconds) {
        // The product is truncated to whole milliseconds, so 0.05 becomes 50 ms and 4.5 becomes
        // 4500 ms.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis((long) (seconds * 1000)));
    }

    protected Scene scene() {
        // Reads the static scene manager, so it reflects whichever activity last set it, and it
        // needs start() to have run first.
        return Constants.sceneManager.getCurrScene();
    }

    /** The current scene's children of exactly the given class. */
    protected <T> List<T> children(Class<T> type) {
        List<T> found = new ArrayList<T>();
        for (int i = 0; i < scene().getChildCount(); i++) {
            // Uses an exact class match, so subclasses of type are left out. The list keeps the
            // scene's child order, which tests index into.
            if (scene().getChild(i).getClass() == type) found.add(type.cast(scene().getChild(i)));
        }
        return found;
    }

    private void touch(int action, long down, float stageX, float stageY) {
        View view = activity.findViewById(R.id.xmllayoutRenderSurfaceView);
        // A stage point is scaled by the stage scale, divided by the camera size and multiplied by
        // the view size, giving the pixel that the render view receives.
        float x = stageX * Constants.STAGE_SCALE_X * view.getWidth() / Constants.CAMERA_WIDTH;
        float y = stageY * Constants.STAGE_SCALE_Y * view.getHeight() / Constants.CAMERA_HEIGHT;
        // Every event of one tap carries the same down time and a meta state of 0.
        view.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, x, y, 0));
    }

    /** Presses and releases at a point of the 480 x 800 stage. */
    protected void tap(float stageX, float stageY) {
        long down = SystemClock.uptimeMillis();
        touch(MotionEvent.ACTION_DOWN, down, stageX, stageY);
        // The 50 ms between press and release spans several frame updates. The 20 ms after release
        // lets the scene react before the caller asserts.
        advance(0.05);
        touch(MotionEvent.ACTION_UP, down, stageX, stageY);
        advance(0.02);
    }

    /** Presses, moves and releases at a point of the stage within one frame. */
    protected void tapQuickly(float stageX, float stageY) {
        long down = SystemClock.uptimeMillis();
        // There is no advance between the three events, so all of them reach the scene before any
        // frame update runs.
        for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP})
            touch(action, down, stageX, stageY);
    }

    @SuppressWarnings("unchecked")
    protected static <T> T field(Object owner, String name) {
        // Walks up the class chain so that inherited private fields are found too. The declaration
        // nearest the runtime class wins if a name repeats.
        for (Class<?> c = owner.getClass(); c != null; c = c.getSuperclass()) {
            try {
                Field f = c.getDeclaredField(name);
                f.setAccessible(true);
                // The cast is unchecked, so a wrong T surfaces as a ClassCastException at the
                // caller, not here.
                return (T) f.get(owner);
            } catch (NoSuchFieldException e) {
                // look in the superclass
            } catch (IllegalAccessException e) {
                throw new AssertionError(e);
            }
        }
        // Reached only when no class up to Object declares the name.
        throw new AssertionError("no field " + name);
    }
}

package com.velnenix.brain.game;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.velnenix.brain.game.vo.Constants;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Starts the game in Robolectric, runs it for -Dseconds of game time and prints the scene that shows. */
@RunWith(RobolectricTestRunner.class)
public class Launcher {
    @Test
    public void run() {
        Robolectric.buildActivity(MainActivity.class).setup();
        // Reads the system property "seconds", with a default of 3 when it is unset or not a
        // number.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(Long.getLong("seconds", 3)));
        System.out.println("Showing: " + Constants.sceneManager.getCurrScene().getClass().getSimpleName()
                + (Constants.age == -1 ? ", no brain age recorded yet" : ", brain age " + Constants.age));
    }
}

package com.velnenix.brain.game;

public final class BuildConfig {
    public static final boolean DEBUG = false;
}

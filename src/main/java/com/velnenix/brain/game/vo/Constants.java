/*
 * Holds the program's shared mutable state as public static fields: screen scale, engine and
 * activity handles, stage settings, test progress and statistics. Nothing here is final, so any
 * class may change a value and every reader sees the change. mainTestStages gives one row per
 * brain-test round, which Stage.setStage reads as node count, swap count and seconds before the
 * numbers are hidden. Saver copies the counters and statistics to and from preferences.
 */
package com.velnenix.brain.game.vo;

import android.content.SharedPreferences;
import android.content.res.Resources;

import com.velnenix.brain.game.MainActivity;
import com.velnenix.brain.game.scenes.SceneManager;

import java.util.ArrayList;

import org.anddev.andengine.engine.Engine;
import org.anddev.andengine.opengl.texture.TextureManager;
import org.anddev.andengine.ui.activity.BaseGameActivity;

public class Constants {

	public static float STAGE_WIDTH = 480;
	public static float STAGE_HEIGHT = 800;

	public static float CAMERA_WIDTH = 0f;
	public static float CAMERA_HEIGHT = 0f;

	/**
	 * Used as multipliers by StagePosition.applyH and applyV; a value of 1 leaves coordinates
	 * unchanged.
	 */
	public static float STAGE_SCALE_X = 1f;
	public static float STAGE_SCALE_Y = 1f;

	public static float ACC_X = 0f;
	public static float ACC_Y = 0f;
	public static float ACC_Z = 0f;

	public static boolean IS_SHAKE = false;
	public static boolean IS_MULTI_TOUCH = false;

	public static int CURRENT_PACK = 0;
	public static int CURRENT_LEVEL = 0;

	public static int CURRENT_LEVEL_STARS = 3;

	public static int COMPLETED_LEVELS = 0;
	public static int NUMBER_OF_LEVELS = 50;
	public static int NUMBER_OF_LEVELS_IN_PACK = 15;
	public static int NUMBER_OF_UNLOCKED_PACKS = 0;

	public static boolean isLevelComplete = false;

	public static boolean isNeedRefresh = false;
	public static int REFRESH_COUNT = 0;

	public static SceneManager sceneManager = null;

	/**
	 * These handles, together with defaultResources, must be set before ImageSheet or
	 * TextureFactory loads any texture, since both use them.
	 */
	public static BaseGameActivity defaultContext;
	public static Engine defaultEngine;
	
	public static MainActivity mainActivity;
	public static TextureManager textureManager;
	
	public static Resources defaultResources;
	
	public static SharedPreferences sharedPreferences;
	
	/**
	 * Prefix for asset paths in ImageSheet and TextureFactory.
	 */
	public static String ASSETS_PLACEMENT = "gfx/";
	
	//for main test screen

	
	//Test stage parameters: (number of nodes, number of swaps, delay)
	public static float[][] mainTestStages = 
			{{2, 0, 2}, {2, 0, 1.5f}, 
			{3, 0, 2}, {3, 0, 1.5f}, {3, 1, 1.5f}, 
			{4, 0, 2}, {4, 0, 1.5f}, {4, 1, 2}, {4, 0, 1}, 
			{5, 0, 2}, {5, 0, 1.5f}, {5, 0, 1}, 
			{6, 0, 2}, {6, 1, 1.75f}, {6, 0, 1.2f}, 
			{7, 0, 2}, {7, 0, 1.75f}, {7, 0, 1.5f}, 
			{8, 1, 2}, {8, 0, 1.75f}, {8, 1, 1.5f}};
	
	//Total sum of stars
	public static int totalSumOfStars = 0;
	
	//Value of exercises completed
	public static int exercisesCompleted = 0;
	
	public static ArrayList<Float> mainTestData = new ArrayList <Float>(){{add(10f); add(25f); add(50f);	add(60f);add(85f);}};
	/**
	 * Stage.processTap sets isStageComplete once every node is opened in order, and isStageFailed
	 * after a wrong tap; Stage only ever sets them to true.
	 */
	public static boolean isStageComplete = false;
	public static boolean isStageFailed = false;
		
	/**
	 * Saver replaces this value only when training statistics are stored.
	 */
	public static int age = -1;
  	
  	public static int[] statistics = new int[]{ 0, 0, 0 };
  	public static int[] testStatistics= new int[]{ 0, 0, 0, 0, 0, 0, 0, 0, 0, 0 };
  	/**
  	 * These three arrays must keep one length: Saver writes each of them using the length of
  	 * mathStatistics and reads them back as three equal thirds.
  	 */
  	public static int[] mathStatistics= new int[]{ 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0 };
  	public static int[] concentrationStatistics= new int[]{ 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0 };
  	public static int[] memoryStatistics= new int[]{ 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0 };
  	public static int numberOfCategories=3;
  	public static int currentStage = 0;
  	
  	/**
  	 * Saver persists this value under the lastCompletedLevel key.
  	 */
  	public static int currentTry = 0;
  	public static int completedDailyTestsNumber = 0;
  	
  	//sound settings
  	public static boolean isMute = false;
}

/*
 * Persists player progress in SharedPreferences and restores it into static fields of Constants.
 * setSharedPreferences must be called before loadLevelsData or saveLevelsData, because both use
 * the static sharedPreferences field. Counters are stored as ints, while the three statistics
 * arrays are joined into one dot-separated string.
 */
package com.velnenix.brain.game.utils;

import android.content.SharedPreferences;
import android.util.Log;

import com.velnenix.brain.game.vo.Constants;

public class Saver{
    
    private static SharedPreferences sharedPreferences;
    public static String PREF_NAME="100tasksDatafalkjcwaldkjwa";
    private static String LEVEL_DATA_LASTLVL="lastCompletedLevel";
    private static String DAILY_TEST_COMPLETED="completedDailyTestsNumber";
    private static String TRAINING_STATS = "trainingStats";
    private static String CURRENT_AGE = "currentAge";
    
    public static void setSharedPreferences(SharedPreferences pSharedPreferences){
        sharedPreferences = pSharedPreferences;
    }
    

    public static void loadLevelsData(){
        // Each value is read only when its key exists, so the defaults in Constants stay when
        // nothing has been saved.
        if (sharedPreferences.contains(LEVEL_DATA_LASTLVL))
        {
           Constants.currentTry = sharedPreferences.getInt(LEVEL_DATA_LASTLVL, 0);
           Log.i("Saver", "currentTry = " + Constants.currentTry);
        }
        
        if (sharedPreferences.contains(DAILY_TEST_COMPLETED))
        {
           Constants.completedDailyTestsNumber = sharedPreferences.getInt(DAILY_TEST_COMPLETED, 0);
        }
        if (sharedPreferences.contains(TRAINING_STATS))
        {
            // Splitting on any non-digit turns "1.0.4." into [1, 0, 4], since String.split drops
            // the trailing empty piece.
            String[] bufferStr = sharedPreferences.getString(TRAINING_STATS, "").split("\\D");
            int bufferInt[] = new int[bufferStr.length];
            for (int i = 0; i < bufferInt.length; i ++){
            	 bufferInt[i] = Integer.valueOf(bufferStr[i]);          
            }
            
            // stored as math, concentration and memory statistics one after another
            int statLength = bufferInt.length/3;
            System.arraycopy(bufferInt, 0, Constants.mathStatistics, 0, statLength);
            System.arraycopy(bufferInt, statLength, Constants.concentrationStatistics, 0, statLength);
            System.arraycopy(bufferInt, statLength*2, Constants.memoryStatistics, 0, statLength);
            
            // The age is restored only inside this branch, so it keeps its default when no
            // statistics were saved.
            Constants.age = sharedPreferences.getInt(CURRENT_AGE, 0);
            for(int i = 0; i < statLength; i++){
            	Log.i("Saver", ""+Constants.mathStatistics[i]);
            }
            Log.i("Saver", Constants.concentrationStatistics.toString());
            Log.i("Saver", Constants.memoryStatistics.toString());
        }
    }
    
     public static void saveLevelsData()
    {
        // Each value is followed by a dot, and the length of mathStatistics is used for all three
        // arrays; for example, two-element arrays {1, 2}, {0, 0}, {0, 0} would give
        // "1.2.0.0.0.0.".
        String trainingStatistics = "";
        int statLength = Constants.mathStatistics.length;
        for (int i = 0; i < statLength; i++){
        	trainingStatistics += Constants.mathStatistics[i] + ".";
        }
        for (int i = 0; i < statLength; i++){
        	trainingStatistics += Constants.concentrationStatistics[i] + ".";
        }
        for (int i = 0; i < statLength; i++){
        	trainingStatistics += Constants.memoryStatistics[i] + ".";
        }
         SharedPreferences.Editor editor = sharedPreferences.edit();
         editor.putString(TRAINING_STATS, trainingStatistics);
         editor.putInt(LEVEL_DATA_LASTLVL, Constants.currentTry);
         editor.putInt(DAILY_TEST_COMPLETED, Constants.completedDailyTestsNumber);
         editor.putInt(CURRENT_AGE, Constants.age);
         // commit writes the values before returning.
         editor.commit();      
    }
}

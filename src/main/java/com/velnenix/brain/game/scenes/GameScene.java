/*
 * Runs a sequence of task scenes inside one scene. createLevel picks a task class from the scenes
 * list by Constants.CURRENT_LEVEL and builds it by reflection, passing this scene. One update
 * handler, registered again after every clear, watches flags in Constants. When a level is
 * complete it moves on three levels and one stage until stage 2 is done, then shows the statistics
 * scene. When a refresh is requested it unloads textures and rebuilds the current level.
 */
package com.velnenix.brain.game.scenes;

import android.os.AsyncTask;

import com.velnenix.brain.game.scenes.tasks.Task1Scene;
import com.velnenix.brain.game.scenes.tasks.Task2Scene;
import com.velnenix.brain.game.scenes.tasks.Task3Scene;
import com.velnenix.brain.game.scenes.tasks.Task4Scene;
import com.velnenix.brain.game.scenes.tasks.Task5Scene;
import com.velnenix.brain.game.scenes.tasks.Task6Scene;
import com.velnenix.brain.game.scenes.tasks.Task7Scene;
import com.velnenix.brain.game.scenes.tasks.Task8Scene;
import com.velnenix.brain.game.scenes.tasks.Task9Scene;
import com.velnenix.brain.game.scenes.tasks.Tasks;
import com.velnenix.brain.game.vo.Constants;
import com.velnenix.brain.game.vo.TexturesUnloader;

import java.lang.reflect.Constructor;
import java.util.ArrayList;

import org.anddev.andengine.engine.handler.IUpdateHandler;
import org.anddev.andengine.entity.scene.Scene;

public class GameScene extends Scene {
	
	private static final String TAG = GameScene.class.getSimpleName();
	
	/**
	 * Indexed by Constants.CURRENT_LEVEL; each class needs a public constructor that takes a
	 * GameScene, because createLevel looks the constructor up that way.
	 */
	private ArrayList<Class> scenes = new ArrayList<Class>() {{
		add(Task1Scene.class);
		add(Task2Scene.class);
		add(Task3Scene.class);
		add(Task4Scene.class);
		add(Task5Scene.class);
		add(Task6Scene.class);
		add(Task7Scene.class);
		add(Task8Scene.class);
		add(Task9Scene.class);
	}};

	private Tasks currentTask;
 	

	public GameScene(){
		createLevel();
	}
	
	private void registerGlobalUpdateHandler(){
		
		registerUpdateHandler(new IUpdateHandler() {
			
			@Override
			public void reset() {
			}
			
			@Override
			public void onUpdate(float pSecondsElapsed) {
				if (Constants.isLevelComplete) {
					
					// Three stages per run, each 3 levels apart: a run starting at level 1 plays
					// 1, 4 and 7, and with nine entries any start from 0 to 2 stays in range.
					if(Constants.currentStage < 2){
						Constants.isLevelComplete = false;
						Constants.CURRENT_LEVEL+=3;
						Constants.currentStage ++;
						createLevel();
					}else{
						TexturesUnloader.clear();
						detachChildren();
						clearTouchAreas();
						clearUpdateHandlers();
						registerGlobalUpdateHandler();
						clearEntityModifiers();
						Constants.isLevelComplete = false;
						Constants.sceneManager.setStatisticScene();
					}
				}
				if(Constants.isNeedRefresh){
					// Textures are unloaded before createLevel, which calls
					// TexturesUnloader.clear(); CURRENT_LEVEL is unchanged, so the same task is
					// rebuilt.
					for(int i =0;i<TexturesUnloader.clearList.size();i++){
						Constants.defaultEngine.getTextureManager().unloadTexture(TexturesUnloader.clearList.get(i));
					}
					createLevel();
					Constants.isNeedRefresh = false;
				}
				
			}
		});
	}
	
	private void createLevel(){
		detachChildren();
		clearTouchAreas();
		clearUpdateHandlers();
		// Must come after clearUpdateHandlers, which would otherwise remove the handler that
		// drives level changes and refreshes.
		registerGlobalUpdateHandler();
		clearEntityModifiers();
		TexturesUnloader.clear();
		

		 try{
			 // A CURRENT_LEVEL outside the list makes scenes.get throw inside this try, so it is
			 // rethrown unchecked like any reflection failure.
			 Constructor c = scenes.get(Constants.CURRENT_LEVEL).getConstructor(GameScene.class);
			 currentTask = (Tasks) c.newInstance(this);
		 }catch (Exception e) {
			throw new RuntimeException(e);
		}
	}
	
	private void writeStatistic(){
		
	}
	
	class setPackegessScene extends AsyncTask<Void, Void, Boolean> {
		@Override
		protected Boolean doInBackground(Void... pVoid) {
			publishProgress();
			// Runs on a background thread and raises the shared pack counter by one.
			Constants.CURRENT_PACK++;
			return true;
		}
		
		@Override
		protected void onPostExecute(Boolean pSuccess) {
			super.onPostExecute(pSuccess);
		}
		
		@Override
		protected void onProgressUpdate(Void... values) {
			super.onProgressUpdate(values);
		}
	}
}

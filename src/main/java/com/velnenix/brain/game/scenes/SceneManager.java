/*
 * Holds the single scene manager and switches the engine between screens. init must store the
 * activity before getManager is called, or getManager throws. Each switch method clears
 * TexturesUnloader, builds a new scene, keeps it in mScene and sets it on the engine.
 */
package com.velnenix.brain.game.scenes;

import com.velnenix.brain.game.MainActivity;
import com.velnenix.brain.game.scenes.tasks.braintest.BraintestScene;
import com.velnenix.brain.game.vo.TexturesUnloader;

import org.anddev.andengine.entity.scene.Scene;

public class SceneManager {
	
	private static MainActivity game;
	private static SceneManager sm;
	private Scene mScene;
	private SceneManager() {	}
	
	public static void init(MainActivity pGame) {
		game = pGame;
	}
	
	public static SceneManager getManager() {
		if (game == null) 
			throw new IllegalStateException("You must first initialize scenemanager class");
		// Created on the first request after init.
		if (sm==null) sm = new SceneManager();
		return sm;
	}
	
	public void setMainMenuScreen() {
		// The clear comes before construction, so textures the new scene registers in its
		// constructor stay listed.
		TexturesUnloader.clear();
		mScene = new MenuScene();
		game.getEngine().setScene(mScene);
		
		
	}
	
	public void setBraintestScreen(){
		TexturesUnloader.clear();
		mScene = new BraintestScene();
		game.getEngine().setScene(mScene);
	}

	public void setGameScreen() {
		TexturesUnloader.clear();
		mScene = new GameScene();
		game.getEngine().setScene(mScene);
	}
	
	public void setStatisticScene() {
		TexturesUnloader.clear();
		mScene = new StatisticScene();
		game.getEngine().setScene(mScene);
	}
	
	public void setResultScene(){
		TexturesUnloader.clear();
		mScene = new ResultScene();
		game.getEngine().setScene(mScene);
	}
	 
	
	public Scene getCurrScene() {
		return mScene;
	}
}

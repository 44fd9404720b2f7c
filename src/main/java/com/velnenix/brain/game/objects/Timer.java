/*
 * Shows a number from 0 to 999 with three digit sprites cut from one tiled digit sheet in a timer
 * atlas. The constructor builds the sprites hidden, attaches them at z-index 100 and sorts the
 * scene. reset then shows a single zero, and update sets each digit's tile to that digit's value.
 */
package com.velnenix.brain.game.objects;

import android.graphics.PointF;

import com.velnenix.brain.game.vo.ImageSheet;
import com.velnenix.brain.game.vo.TexturesUnloader;

import java.util.ArrayList;

import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.opengl.texture.region.TiledTextureRegion;

public class Timer {
	private ArrayList<TaskTiledSprite> digits;
	private PointF timerCounterPos;
	private int zIndex = 100;
	private Scene scene;
	private ImageSheet imageSheet;
	
	public int startTime = 60;

	public Timer(Scene scene) {
		this.scene = scene;
		
		imageSheet = new ImageSheet("menu/timer.atlas", 512, 512);
		TexturesUnloader.add(imageSheet.getAtlas());
		
		// The digit sheet is split into 4 columns and 3 rows of tiles.
		TiledTextureRegion digitTexture = imageSheet.getTiledTexture("digits.png", 4, 3);
		timerCounterPos = new PointF(58f, 20f);
		
		digits = new ArrayList<TaskTiledSprite>(3);
		for (int i = 0; i < 3; i++) {
			// Each sprite gets its own deep copy of the region, so setting one digit's tile leaves
			// the others unchanged; digits sit 0.9 tile widths apart.
			final TaskTiledSprite digit = new TaskTiledSprite(timerCounterPos.x
					+ digitTexture.getTileWidth() * i * 0.9f, timerCounterPos.y + 7f, digitTexture.deepCopy(), 0,
					zIndex);
			digits.add(digit);
		}
		for (TaskTiledSprite digit : digits) {
			digit.setVisible(false);
			scene.attachChild(digit);
		}
		
		// Sorting after attaching applies the z-index to drawing order.
		scene.sortChildren();
	}

	public void reset() {
		for (TaskTiledSprite digit : digits) {
			digit.setCurrentTileIndex(0);
			digit.setVisible(false);
		}
		digits.get(0).setVisible(true);
	}

	public void update(int time) {
		// Values above 999 show as 999.
		if (time >= 999)
			time = 999;
		digits.get(0).setVisible(true);
		// Below 10 the number shows with a leading zero, so 7 reads 07, 42 reads 4 and 2, and 128
		// reads 1, 2 and 8.
		if (time < 10) {
			digits.get(1).setCurrentTileIndex(time);
			digits.get(0).setCurrentTileIndex(0);
			digits.get(1).setVisible(true);
		} else if (time < 100) {
			digits.get(0).setCurrentTileIndex(time / 10);
			digits.get(1).setCurrentTileIndex(time % 10);
			digits.get(1).setVisible(true);
		} else {
			digits.get(0).setCurrentTileIndex(time / 100);
			digits.get(1).setCurrentTileIndex(time / 10 % 10);
			digits.get(1).setVisible(true);
			digits.get(2).setCurrentTileIndex(time % 10);
			digits.get(2).setVisible(true);
		}

	}
}

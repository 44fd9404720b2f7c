/*
 * Runs a tracking task in which three ninjas jump around a 4x5 grid and the player must tap where
 * one chosen ninja ended up. The constructor polls every 0.1 s until the start countdown ends,
 * then runTask starts moveNinjas. moveNinjas chains timers: numberOfJumps jumps spaced speed
 * seconds apart, then a pause, then the ninjas hide, the wanted one's picture shows, and
 * isReadyToPlay opens input. A tap scores against the hidden ninja's last position, shortens
 * speed, and after one second starts the next round.
 */
package com.velnenix.brain.game.scenes.tasks;

import android.graphics.Point;

import com.velnenix.brain.game.objects.TaskAnimatedSprite;
import com.velnenix.brain.game.objects.TaskSprite;
import com.velnenix.brain.game.objects.TaskTiledSprite;
import com.velnenix.brain.game.scenes.GameScene;
import com.velnenix.brain.game.utils.StagePosition;
import com.velnenix.brain.game.vo.Constants;
import com.velnenix.brain.game.vo.FieldGenerator;
import com.velnenix.brain.game.vo.enums.SoundsEnum;

import java.util.ArrayList;
import java.util.Random;

import org.anddev.andengine.engine.handler.timer.ITimerCallback;
import org.anddev.andengine.engine.handler.timer.TimerHandler;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.entity.scene.background.SpriteBackground;
import org.anddev.andengine.input.touch.TouchEvent;

public class Task1Scene extends TopTask implements Scene.IOnAreaTouchListener, Tasks {
	private static final String TAG = Task1Scene.class.getSimpleName();
	private int zIndex = 1;
	private TaskTiledSprite neededNinjaSprite;
	/**
	 * Indexes both the ninjas list and the tile of needed.png, so the list order blue, green, red
	 * must match the tile order.
	 */
	private int neededNinja = 0;
	private ArrayList<TaskAnimatedSprite> ninjas;
	private int horizontalPadding = 40;
	private int verticalPadding = 150;
	private int sizeOfTile = 100;
	private Random random;
	private int height = 5;
	private int width = 4;
	private int count = 0;
	private int numberOfJumps = 5;
	private boolean isReadyToPlay = false;
	private ArrayList<Point> positionsOfNinjas;
	private TaskSprite play;
	private FieldGenerator fieldGenerator;
	private float speed = 1.5f;
	/**
	 * Each ninja animates with these per-frame times in milliseconds.
	 */
	private long[] frameDurations = {100L, 100L, 0L, 0L, 0L};

	public Task1Scene(GameScene scene) {
		super(scene, 512, 512);
		initTask();
		pointsMax = 12;
		scene.registerUpdateHandler(new TimerHandler(0.1f, new ITimerCallback() {
			@Override
			public void onTimePassed(TimerHandler pTimerHandler) {
				if (isStartCounterFinished()) {
					runTask();
				} else {
					pTimerHandler.reset();
				}
			}
		}));
	}

	@Override
	protected void runTask() {
		super.runTask();
		moveNinjas();
	}

	@Override
	protected void initTask() {
		super.initTask();
		scene.setBackground(new SpriteBackground(new TaskSprite(0, 0, getBackgroundTexture("background.jpg"), 0)));
		random = new Random();

		ninjas = new ArrayList<TaskAnimatedSprite>();
		ninjas.add(new TaskAnimatedSprite(90, 150, getTiledTexture("blue.png", 5, 1), 0, 1));
		ninjas.add(new TaskAnimatedSprite(90, 150, getTiledTexture("green.png", 5, 1), 0, 1));
		ninjas.add(new TaskAnimatedSprite(90, 150, getTiledTexture("red.png", 5, 1), 0, 1));
		ninjas.get(0).animate(frameDurations);
		ninjas.get(1).animate(frameDurations);
		ninjas.get(2).animate(frameDurations);


		neededNinjaSprite = new TaskTiledSprite(33, 93, getTiledTexture("needed.png", 1, 3), neededNinja, 1);
		neededNinjaSprite.setVisible(false);
		scene.attachChild(neededNinjaSprite);


		fieldGenerator = new FieldGenerator();
		positionsOfNinjas = new ArrayList<Point>();
		positionsOfNinjas = fieldGenerator.generateField(width, height, ninjas.size());

		for (int i = 0; i < ninjas.size(); i++) {
			// Grid cell to pixels: column 2, row 3 gives 40 + 200 = 240 and 150 + 300 = 450 before
			// StagePosition adjusts them.
			ninjas.get(i).setPosition(StagePosition.applyH(horizontalPadding + (positionsOfNinjas.get(i).x * sizeOfTile)), StagePosition.applyV(verticalPadding + (positionsOfNinjas.get(i).y * sizeOfTile)));


		}

		for (TaskAnimatedSprite obj : ninjas) {
			scene.attachChild(obj);
		}
		scene.sortChildren();

	}


	@Override
	public boolean onSceneTouchEvent(Scene pScene, final TouchEvent touchEvent) {
		if (super.onSceneTouchEvent(pScene, touchEvent)) {
			return true;
		} else {
			// Taps count only after the jumps finish and the ninjas are hidden.
			if (touchEvent.isActionDown() && isReadyToPlay) {
				answers++;
				// The ninja is invisible here, but contains still tests the position it landed on
				// in its last jump.
				if (ninjas.get(neededNinja).contains(touchEvent.getX(), touchEvent.getY())) {
					if (!Constants.isMute) {
						SoundsEnum.TRUE.play();
					}
					check.show(true);
					points++;

				} else {
					if (!Constants.isMute) {
						SoundsEnum.FALSE.play();
					}
					check.show(false);

				}
				// Each answered round shortens the jump interval: 1.5 s, then 1.125 s, then about
				// 0.84 s.
				speed = speed * 0.75f;
				for (TaskAnimatedSprite obj : ninjas) {
					obj.setVisible(true);
				}

				// Cleared at once so a second tap during the one-second pause is not counted
				// again.
				isReadyToPlay = false;
				scene.registerUpdateHandler(new TimerHandler(1, new ITimerCallback() {
					@Override
					public void onTimePassed(TimerHandler pTimerHandler) {
						count = 0;

						neededNinjaSprite.setVisible(false);
						neededNinja = random.nextInt(ninjas.size());
						neededNinjaSprite.setCurrentTileIndex(neededNinja);
						moveNinjas();


					}
				}));
			}
		}
		return false;
	}

	private void moveNinjas() {
		scene.registerUpdateHandler(new TimerHandler(speed, new ITimerCallback() {
			// This count shadows the field; it counts jumps only for this round, starting anew
			// each time moveNinjas() is called.
			int count = 0;

			@Override
			public void onTimePassed(final TimerHandler pTimerHandler) {
				// New cells are computed now but applied 0.1 s later, while the ninjas hold tile
				// 2.
				positionsOfNinjas = fieldGenerator.generateField(width, height, ninjas.size());
				for (int j = 0; j < ninjas.size(); j++) {
					ninjas.get(j).stopAnimation();
					ninjas.get(j).setCurrentTileIndex(2);


				}

				scene.registerUpdateHandler(new TimerHandler(0.1f, new ITimerCallback() {
					@Override
					public void onTimePassed(TimerHandler pLandingTimerHandler) {
						for (int j = 0; j < ninjas.size(); j++) {
							ninjas.get(j).animate(frameDurations);
							ninjas.get(j).setPosition(StagePosition.applyH(horizontalPadding + (positionsOfNinjas.get(j).x * sizeOfTile)), StagePosition.applyV(verticalPadding + (positionsOfNinjas.get(j).y * sizeOfTile)));

						}
						count++;

						// With numberOfJumps at 5, the outer timer fires five times before the
						// final reveal.
						if (count < numberOfJumps) {
							// restart the outer jump timer for the next jump
							pTimerHandler.reset();
						} else {
							scene.registerUpdateHandler(new TimerHandler(speed, new ITimerCallback() {
								@Override
								public void onTimePassed(TimerHandler pTimerHandler) {
									// Waits one more interval after the last landing, so the final
									// positions can be seen before they hide.
									isReadyToPlay = true;
									neededNinjaSprite.setVisible(true);
									for (TaskAnimatedSprite obj : ninjas) {
										obj.setVisible(false);
									}
								}
							}));
						}
					}
				}));

			}
		}));
	}


}

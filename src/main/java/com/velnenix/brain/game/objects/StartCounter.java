/*
 * Shows a two-part start dialog with a button and a five-tile countdown, and starts the countdown
 * when the button is tapped while tile 0 is showing. startCounter steps the tiles on a one-second
 * timer, then hides the button and titles and slides both sides off-screen; from then on finished
 * returns true. moveDialog slides the sides back to x 0 and sets Constants.isLevelComplete once
 * both sides report isStop.
 */
package com.velnenix.brain.game.objects;

import com.velnenix.brain.game.utils.StagePosition;
import com.velnenix.brain.game.vo.Constants;
import com.velnenix.brain.game.vo.ImageSheet;
import com.velnenix.brain.game.vo.TexturesUnloader;
import com.velnenix.brain.game.vo.enums.SoundsEnum;

import org.anddev.andengine.engine.handler.timer.ITimerCallback;
import org.anddev.andengine.engine.handler.timer.TimerHandler;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.input.touch.TouchEvent;

public class StartCounter {
	
	private Scene scene;
	
	
	private TaskSprite leftSide, rightSide;
	private TaskSprite button;
	private TaskTiledSprite titles;

	private int zIndex = 310;


		
	public StartCounter(Scene scene){	
		this.scene = scene;

		ImageSheet dialogTextures = new ImageSheet("menu/start_end.atlas", 1024, 1024);
		TexturesUnloader.add(dialogTextures.getAtlas());		

		leftSide = new TaskSprite(0f, 0f, dialogTextures.getTexture("left_side.png"), zIndex);	
		rightSide = new TaskSprite(0f, 0f, dialogTextures.getTexture("right_side.png"), zIndex + 1);		

		
		button = new TaskSprite(163f, 259f, dialogTextures.getTexture("button.png"), zIndex + 2);
		// The sprite starts at tile 0, which processTap requires before it starts the countdown.
		titles = new TaskTiledSprite(163f, 259f, dialogTextures.getTiledTexture("countdown.png", 5, 1), 0, zIndex + 3);

		
	        scene.attachChild(leftSide);
	        scene.attachChild(rightSide);
	        scene.attachChild(button);
	        scene.attachChild(titles);		        
	}
	

	private void startCounter() {		

		if ( !Constants.isMute )
			SoundsEnum.COUNTDOWN.play();
		
		// The tap shows tile 1 at once. Ticks at 1, 2 and 3 s advance to tiles 2, 3 and 4. The
		// tick at 4 s finds index 4, hides the controls and does not reset, so the timer ends.
		titles.nextTile();
		
		scene.registerUpdateHandler(new TimerHandler(1f, new ITimerCallback() {
			
			@Override
			public void onTimePassed(final TimerHandler pTimerHandler) {
				if (titles.getCurrentTileIndex() <= 4){
					if (titles.getCurrentTileIndex() == 4){
						button.setVisible( false );		
						titles.setVisible( false );	
					
						leftSide.moveXTaskSprite(scene, StagePosition.applyH(-500), 2f, 1f);
						rightSide.moveXTaskSprite(scene, StagePosition.applyH(980), 2f, 1f);					
					}					
					else{
						titles.nextTile();	
						pTimerHandler.reset();
					}					
				}
			}			
		})
		);
	}
	

	
	public boolean finished(){
		return !button.isVisible();
	}
	

	public void processTap(TouchEvent touchEvent){
			// Only tile 0 accepts the tap, so later taps never start a second timer.
			if(button.contains(touchEvent.getX(), touchEvent.getY()) && titles.getCurrentTileIndex() == 0) {	
				if ( !Constants.isMute )
					SoundsEnum.TAP.play();   
				startCounter();     		    	
			}		
	}
	
	public void moveDialog(){
		leftSide.moveXTaskSprite(scene, 0f, 2f, 1f);
		rightSide.moveXTaskSprite(scene, 0f, 2f, 1f);
		
		scene.registerUpdateHandler(new TimerHandler(0.001f, new ITimerCallback(){
			@Override
			public void onTimePassed(final TimerHandler pTimerHandler) {				
				// The handler re-arms until both sides report isStop; it then sets isLevelComplete
				// once and ends.
				if ( leftSide.isStop() && rightSide.isStop() ){
					Constants.isLevelComplete = true;				
				}						
				else
					pTimerHandler.reset();				
			}
		})
		);	
	}

}

/*
 * Wraps an AndEngine Sprite whose coordinates and sizes arrive in stage units and are scaled per
 * axis through StagePosition, and attaches game records (ObjectData, ItemData, RequiredItem, an
 * index) for other code to read. Each animation registers a TimerHandler on the given Scene whose
 * callback re-arms itself with reset() while the shared stop flag is false. Moves snap to their
 * target and then set stop, which also ends rotate, shake, spin, polarSpin and setAlpha, since
 * those stop re-arming once stop is true; moves instead keep polling and resume when stop turns
 * false again.
 */
package com.velnenix.brain.game.objects;

import javax.microedition.khronos.opengles.GL11;

import android.util.Log;

import com.velnenix.brain.game.utils.StagePosition;
import com.velnenix.brain.game.vo.ItemData;
import com.velnenix.brain.game.vo.ObjectData;
import com.velnenix.brain.game.vo.RequiredItem;

import org.anddev.andengine.engine.handler.timer.ITimerCallback;
import org.anddev.andengine.engine.handler.timer.TimerHandler;
import org.anddev.andengine.entity.modifier.AlphaModifier;
import org.anddev.andengine.entity.modifier.IEntityModifier;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.opengl.texture.region.TextureRegion;

/**
 * Sprite whose position and size are given in stage units and scaled by StagePosition. All
 * animations share one stop flag, so setStop affects whichever animation is running.
 */
public class TaskSprite extends Sprite {

	private ObjectData data;
	private ObjectData extraData;
	private ItemData itemData;
	private RequiredItem requiredItem;
	private int index;
	/**
	 * Starts true, is set false by every animation start and is shared by all of them, so running
	 * two animations at once ties their lifetimes together.
	 */
	private boolean stop = true;
	
	public TaskSprite(final float pX, final float pY, final float pWidth, final float pHeight, final TextureRegion pTextureRegion, int z) {
		// Horizontal values go through applyH and vertical ones through applyV, so a non-uniform
		// stage scale stretches position and size consistently.
		super(StagePosition.applyH(pX), StagePosition.applyV(pY), StagePosition.applyH(pWidth), StagePosition.applyV(pHeight), pTextureRegion);
		this.setZIndex(z);
	}

	public TaskSprite(final float pX, final float pY, final float pWidth, final float pHeight, final TextureRegion pTextureRegion, int z, float rotate) {
		super(StagePosition.applyH(pX), StagePosition.applyV(pY), StagePosition.applyH(pWidth), StagePosition.applyV(pHeight), pTextureRegion);
		this.setZIndex(z);
		this.setRotation(rotate);
	}
	
	public TaskSprite(float pX, float pY, TextureRegion pTextureRegion, int z) {
		super(StagePosition.applyH(pX), StagePosition.applyV(pY), pTextureRegion);
		this.setZIndex(z);
		// The size comes from the texture region's own pixel size, scaled like the coordinates.
		this.setSize(StagePosition.applyH(pTextureRegion.getWidth()), StagePosition.applyV(pTextureRegion.getHeight()));
	}

	public ObjectData getData() {
		return data;
	}

	/**
	 * Returns this so the setters can be chained when building a sprite.
	 */
	public TaskSprite setData(ObjectData data) {
		this.data = data;
		return this;
	}
	
	public void hide() {
    	// Standard alpha blending is needed for the alpha change below to show as transparency.
    	this.setBlendFunction(GL11.GL_SRC_ALPHA, GL11.GL_ONE_MINUS_SRC_ALPHA);
        // Fades from opaque to invisible over one second; this modifier ignores the stop flag and
        // is removed when finished.
        IEntityModifier iem = new AlphaModifier(1, 1.0f, 0.0f);
        iem.setRemoveWhenFinished(true);
        registerEntityModifier(iem);
		
	}
	
	public void setAlpha(final Scene scene, final float duration, final float fromAlpha, final float toAlpha){
		 stop = false;
		// The timer ticks every 0.1 s, so the fade takes 10*duration ticks; for example duration
		// 2, from 0 to 1 gives a step of 0.05 over 20 ticks.
		final float alphaStep = (toAlpha-fromAlpha)/(10*duration);
		setAlpha(fromAlpha);
		
		ITimerCallback callback = new ITimerCallback() {
			public void onTimePassed(final TimerHandler pTimerHandler) {
				if (!stop){
					setAlpha(getAlpha()+alphaStep);
					pTimerHandler.reset();
				}
				// For a rising fade, stop is set once alpha reaches toAlpha; for a falling fade
				// the sign flips both sides, so this compares -alpha against -toAlpha. Alpha is then
				// set to toAlpha. The timer is not reset after stop, so it fires once more and then
				// stays idle.
				if (Math.signum(toAlpha-fromAlpha)*getAlpha()>=Math.signum(toAlpha-fromAlpha)*toAlpha) {
					setAlpha(toAlpha);
					stop = true;
				}
			}
		};			
		// The handler lives on the scene, not on the sprite, so it keeps running even if the
		// sprite is detached.
		scene.registerUpdateHandler(new TimerHandler(0.1f, callback));
	}
	
	public RequiredItem getRequiredItem() {
		return requiredItem;
	}


	public TaskSprite setRequiredItem(RequiredItem requiredItem) {
		this.requiredItem = requiredItem;
		return this;
	}


	public ItemData getItemData() {
		return itemData;
	}

	public TaskSprite setItemData(ItemData itemData) {
		this.itemData = itemData;
		return this;
	}
	
	public boolean isAccessible(ItemData data){
		// Requires setRequiredItem to have been called; with no required item this throws
		// NullPointerException.
		return getRequiredItem().getRequiredKey() == data.key;
	}

	public ObjectData getExtraData() {
		return extraData;
	}

	public void setExtraData(ObjectData extraData) {
		this.extraData = extraData;
	}

	public int getIndex() {
		return index;
	}

	public void setIndex(int index) {
		this.index = index;
	}
	
	public void rotate(final Scene scene, final float pSpeed, final float rotationCenterX, final float rotationCenterY) {
        stop = false;
        // The center is in the sprite's local coordinates; speed is the rotation in degrees added
        // each 0.01 s tick until stop is set.
        this.setRotationCenter(rotationCenterX, rotationCenterY);
		scene.registerUpdateHandler(new TimerHandler(0.01f, new ITimerCallback() {
	    	float speed = pSpeed;
			@Override
			public void onTimePassed(TimerHandler pTimerHandler) {
				if (!stop){
					setRotation(getRotation()+speed);
					pTimerHandler.reset();				
				}
			}
		}));
	}
	
	public void shake(final Scene scene, final float pSpeed) {
		stop = false;
		scene.registerUpdateHandler(new TimerHandler(0.1f, new ITimerCallback() {
			// check toggles each tick, so rotation alternates between the starting angle minus
			// speed and the starting angle, a back-and-forth wobble.
			boolean check = false;
			float speed = pSpeed;
			
			@Override
			public void onTimePassed(TimerHandler pTimerHandler) {
				if (!stop){
					// Recomputed each tick so the wobble stays about the middle even if the size
					// changes.
					setRotationCenter(getWidth()/2, getHeight()/2);
					if (check) {
						setRotation(getRotation()+speed);
					} else {
						setRotation(getRotation()-speed);
					}
					check = !check;
					
					
					pTimerHandler.reset();				
				}
			}
			
		}));
		
		
	}	
	
	public void moveYTaskSprite(Scene scene, final float y, final float pSpeed, final float pAcceleration) {
        stop = false;
        scene.registerUpdateHandler(new TimerHandler(0.01f, new ITimerCallback() {
	    	// Speed and acceleration are scaled from stage units, but the target y is compared
	    	// directly with getY(), so it is in scene coordinates.
	    	float speed = StagePosition.applyV(pSpeed);
	    	float acceleration = StagePosition.applyV(pAcceleration);
			boolean stopMove = false;
			// Fixed when the callback is built; if the sprite is already at y, direction is 0 and
			// the first tick snaps to y and finishes for any positive speed.
			final float direction = Math.signum(y-getY());
			
			@Override
			public void onTimePassed(TimerHandler pTimerHandler) {	
				if (!stop){
					// Snaps when the next step would pass the target; e.g. from 90 toward 100 with
					// speed 4 and no acceleration: 94, 98, then 102 > 100 so it lands on 100.
					if (getY()*direction+speed>y*direction){
						setPosition(getX(), y);
						stopMove = true;
					}
					else {
						setPosition(getX(),getY()+speed*direction);
				    	speed+=acceleration;
					}			
				}
				// Re-arming also happens while stop is true but the move is unfinished, so
				// setStop(true) only pauses the move and setStop(false) resumes it.
				if (!stopMove) {
					pTimerHandler.reset();
				}
				else {
					// Setting the shared flag here also ends any endless animation running on this
					// sprite.
					stop = true;
				}
			}
		}));
	}    
	
	public void moveXTaskSpriteWithRotation(Scene scene, final float x, final float pSpeed, final float pAcceleration) {
		 stop = false;
		scene.registerUpdateHandler(new TimerHandler(0.01f, new ITimerCallback() {
	    	float speed = StagePosition.applyH(pSpeed);
	    	float acceleration = StagePosition.applyH(pAcceleration);
			boolean stopMove = false;
			final float direction = Math.signum(x-getX());
			float position;
			@Override
			public void onTimePassed(TimerHandler pTimerHandler) {	
				if (!stop){
					position = getX();
					if (getX()*direction+speed>x*direction){
						setPosition(x, getY());
						stopMove = true;
					}
					else {
						setPosition(getX()+speed*direction,getY());
				    	speed+=acceleration;
					}
					
			    	// Adds degrees equal to the distance moved over the circumference of a circle
			    	// of radius applyH(80), times 360, so moving right by one full circumference
			    	// adds 360 degrees, as a rolling wheel would.
			    	setRotation(getRotation()+(float)(-360*(position-getX())/(2f*3.14*StagePosition.applyH(80))));
				}
				if (!stopMove) {
					pTimerHandler.reset();
				}
				else {
					stop = true;
				}
			}
		}));
	}
	
	public void moveXTaskSprite(Scene scene, final float x, final float pSpeed, final float pAcceleration) {
        stop = false;
        scene.registerUpdateHandler(new TimerHandler(0.01f, new ITimerCallback() {
	    	float speed = StagePosition.applyH(pSpeed);
	    	float acceleration = StagePosition.applyH(pAcceleration);
			boolean stopMove = false;
			final float direction = Math.signum(x-getX());
			
			@Override
			public void onTimePassed(TimerHandler pTimerHandler) {	
				if (!stop){
					if (getX()*direction+speed>x*direction){
						setPosition(x, getY());
						stopMove = true;
					}
					else {
						setPosition(getX()+speed*direction,getY());
				    	speed+=acceleration;
					}
										
				}
				if (!stopMove) {
					pTimerHandler.reset();
				}
				else {
					stop = true;
				}
			}
		}));
	}	
	
	public void moveTaskSprite(Scene scene, final float x, final float y, final float speed, final float acceleration) {
		// When already at the target nothing is registered and stop keeps its current value.
		if (getX()==x && getY()==y) ; else {
		stop = false;
		 scene.registerUpdateHandler(new TimerHandler(0.01f, new ITimerCallback() {
		   	// steps is the tick count for covering the straight-line distance at speed; splitting
		   	// it per axis makes both axes arrive together, e.g. dx 30, dy 40, speed 5 gives
		   	// distance 50, 10 steps, per-tick speeds applyH(3) and applyV(4).
		   	float steps = (float) ( Math.sqrt((x-getX())*(x-getX())+(y-getY())*(y-getY()))/speed);
		   	float speedX=StagePosition.applyH(Math.abs(x-getX())/steps);
		   	float speedY=StagePosition.applyV(Math.abs(y-getY())/steps);
			boolean stopMove = false;
			
			final float directionX = Math.signum(x-getX());
			final float directionY = Math.signum(y-getY());
			
			@Override
			public void onTimePassed(TimerHandler pTimerHandler) {	
				if (!stop){
					// An axis with no distance to cover has direction and speed 0, so it never
					// snaps and only the other axis can finish the move.
					if (getX()*directionX+speedX>x*directionX){
						setPosition(x, getY());
						// The move ends once both axes have reached their targets.
						stopMove = getY() == y;
					}
					
					else {
						setPosition(getX()+speedX*directionX,getY());						
					}
					
					if (getY()*directionY+speedY>y*directionY){
						setPosition(getX(), y);
						stopMove = getX() == x;
					}
					else {
						setPosition(getX(),getY()+speedY*directionY);
						
					}				
				}
				if (!stopMove) {
					pTimerHandler.reset();
				}
				else {
					stop = true;
				}
			}
		}));
		}
	}	
	
	public void moveWithScaleTaskSprite(Scene scene, final float x, final float y, final float speed, final float acceleration, final float scale) {
		// In place there are no steps to spread the scale over, so it is set at once.
		if (getX()==x && getY()==y) { setScale(scale); return; }
        stop = false;
		scene.registerUpdateHandler(new TimerHandler(0.01f, new ITimerCallback() {
		   	float steps = (float) ( Math.sqrt((x-getX())*(x-getX())+(y-getY())*(y-getY()))/speed);
		   	float speedX=StagePosition.applyH(Math.abs(x-getX())/steps);
		   	float speedY=StagePosition.applyV(Math.abs(y-getY())/steps);
		   	// The scale change is spread over the same number of steps as the movement, starting
		   	// from the current X scale; setScale applies it to both axes.
		   	float scaleFactor = (scale-getScaleX())/steps;
			boolean stopMove = false;
			
			final float directionX = Math.signum(x-getX());
			final float directionY = Math.signum(y-getY());
			
			@Override
			public void onTimePassed(TimerHandler pTimerHandler) {	
				if (!stop){
					setScale(getScaleX()+scaleFactor);
					
					if (getX()*directionX+speedX>x*directionX){
						setPosition(x, getY());
						stopMove = getY() == y;
					}
					
					else {
						setPosition(getX()+speedX*directionX,getY());						
					}
					
					if (getY()*directionY+speedY>y*directionY){
						setPosition(getX(), y);
						stopMove = getX() == x;
					}
					else {
						setPosition(getX(),getY()+speedY*directionY);
						
					}	
					
					
				}
				if (!stopMove) {
					pTimerHandler.reset();
				}
				else {
					stop = true;
				}
			}
		}));
	}	
	
	public void setVisibleWithDelay(Scene scene, final boolean visible, final float delayInSeconds){
		 // Fires once after the delay because it is never reset, and it ignores the stop flag.
		 scene.registerUpdateHandler(new TimerHandler(delayInSeconds, new ITimerCallback() {
			@Override
			public void onTimePassed(TimerHandler pTimerHandler) {
				setVisible(visible);
			}
		}));
	}

	public void spin(Scene scene, final float pRotationCenterX, final float pRotationCenterY, final float pRadius, final float pSpeed) {
		stop = false;
		scene.registerUpdateHandler(new TimerHandler(0.01f, new ITimerCallback() {
			float y;
			float rotationCenterX = pRotationCenterX;
			float rotationCenterY = pRotationCenterY;
			float radius = pRadius;
			float step = pSpeed;
			// x sweeps between rotationCenterX-radius and rotationCenterX+radius; at each end step
			// and right flip, so the sprite goes along one half of the circle and back along the
			// other.
			float x = -radius+rotationCenterX;
			boolean right = true;
			
			@Override
			public void onTimePassed(TimerHandler pTimerHandler) {	
				if (!stop){
					if (x>radius+rotationCenterX){
						x = radius+rotationCenterX;
						step = -step;
						right = !right;
					}
					
					if (x<-radius+rotationCenterX) {
						x = -radius+rotationCenterX;
						step = -step;
						right = !right;
					}
					// y comes from the circle equation, using the root above rotationCenterY in
					// value while right is true and the one below otherwise.
					if (right) y = (float) (Math.sqrt(radius*radius-(x-rotationCenterX)*(x-rotationCenterX))+rotationCenterY); else y = (float) (-Math.sqrt(radius*radius-(x-rotationCenterX)*(x-rotationCenterX))+rotationCenterY);
					// Logs every 0.01 s tick while spinning.
					Log.i("TaskSprite", "x = "+x+"y = "+y);
					// Offsets by half the size so the sprite's center, not its corner, follows the
					// circle.
					setPosition(x-getWidth()/2,y-getHeight()/2);
					x+=step;
					
				
					pTimerHandler.reset();
				}
			}			
		}));
	}

	public void polarSpin(Scene scene, final float pRotationCenterX, final float pRotationCenterY, final float pRadius, final float pSpeed) {
		stop = false;
		scene.registerUpdateHandler(new TimerHandler(0.01f, new ITimerCallback() {
			float y;
			float rotationCenterX = pRotationCenterX;
			float rotationCenterY = pRotationCenterY;
			float radius = pRadius;
			float step = pSpeed;
			float phi=0;
			float x = -radius+rotationCenterX;
			boolean right = true;
			
			@Override
			public void onTimePassed(TimerHandler pTimerHandler) {	
				if (!stop){
					// Math.cos and Math.sin take radians, so step is an angle in radians per tick;
					// the modulo below keeps phi within one full turn.
					x = (float) (radius*Math.cos(phi));
					y = (float) (radius*Math.sin(phi));
					
					setPosition(x-getWidth()/2+rotationCenterX,y-getHeight()/2+rotationCenterY);
					// For example a step of PI/50 gives 100 ticks per turn, about one second at
					// 0.01 s per tick.
					phi = (float) ((phi+step)%(2*Math.PI));
					
				
					pTimerHandler.reset();
				}
			}			
		}));
	}
	
	public boolean isStop() {
		return stop;
	}

	public void setStop(boolean stop) {
		// true pauses moves and ends rotations, shakes, spins and fades; false resumes only the
		// paused moves, since the others have stopped re-arming.
		this.stop = stop;
	}
	
	public void switchStop() {
		stop=!stop;
	}
	

}

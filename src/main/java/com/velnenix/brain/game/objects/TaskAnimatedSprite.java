/*
 * Extends AnimatedSprite with a StagePosition-scaled constructor and rotation centre, two
 * ObjectData/index payload pairs with chaining setters, and timed effects: fade, spin, shake and
 * accelerating moves. Each effect registers a TimerHandler on the given scene and calls reset()
 * every tick until it is done. setAlpha, rotate, shake and moveYTaskSprite end for good on a tick
 * that sees stop set, because they then skip reset. moveXTaskSprite and moveTaskSprite keep
 * re-arming without moving and carry on once stop is cleared.
 */
package com.velnenix.brain.game.objects;

import android.opengl.GLES10;

import com.velnenix.brain.game.utils.StagePosition;
import com.velnenix.brain.game.vo.ObjectData;

import org.anddev.andengine.engine.handler.timer.ITimerCallback;
import org.anddev.andengine.engine.handler.timer.TimerHandler;
import org.anddev.andengine.entity.modifier.AlphaModifier;
import org.anddev.andengine.entity.modifier.IEntityModifier;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.entity.sprite.AnimatedSprite;
import org.anddev.andengine.opengl.texture.region.TiledTextureRegion;

/**
 * Animated sprite whose coordinates go through StagePosition. All timed effects share the stop
 * flag, which pauses every effect.
 */
public class TaskAnimatedSprite extends AnimatedSprite {

    /**
     * Payload slots for callers; this class only stores them and hands them back.
     */
    private ObjectData data;
    private ObjectData extraData;
    private int index, extraIndex;
    /**
     * Shared by every effect. setAlpha clears it on start and sets it when its fade completes,
     * which also ends any spin, shake or vertical move at its next tick.
     */
    private boolean stop = false;

	
	public TaskAnimatedSprite(float pX, float pY, float pTileWidth, float pTileHeight, TiledTextureRegion pTiledTextureRegion, int frame, int zIndex) {
    	// Position and tile size pass through StagePosition per axis before reaching
    	// AnimatedSprite.
    	super(StagePosition.applyH(pX), StagePosition.applyV(pY), StagePosition.applyH(pTileWidth), StagePosition.applyV(pTileHeight), pTiledTextureRegion);
    	setCurrentTileIndex(frame);
    	setZIndex(zIndex);
    }

	public TaskAnimatedSprite(float pX, float pY, float pTileWidth, float pTileHeight, TiledTextureRegion pTiledTextureRegion, int frame, int zIndex, float rotate) {
    	super(StagePosition.applyH(pX), StagePosition.applyV(pY), StagePosition.applyH(pTileWidth), StagePosition.applyV(pTileHeight), pTiledTextureRegion);
    	setCurrentTileIndex(frame);
    	setZIndex(zIndex);
    	
    	setRotation(rotate);
    }

	public TaskAnimatedSprite(float pX, float pY, TiledTextureRegion pTiledTextureRegion, int frame, int zIndex) {
    	super(StagePosition.applyH(pX), StagePosition.applyV(pY), pTiledTextureRegion);
	    	setCurrentTileIndex(frame);
	    	setZIndex(zIndex);
	    	// The size here comes from the texture region, so it is scaled after construction, as
	    	// the other constructors scale the size they are given.
	    	setSize(StagePosition.applyH(getWidth()), StagePosition.applyV(getHeight()));
    }
	
	@Override
	public void setRotationCenter(float pRotationCenterX, float pRotationCenterY){
		// Callers pass unscaled values. The timer effects call super directly with getWidth()/2,
		// which is already scaled, so it is not scaled twice.
		super.setRotationCenter(StagePosition.applyH(pRotationCenterX), StagePosition.applyV(pRotationCenterY));
	}
	
    public ObjectData getData() {
    	return data;
    }

    /**
     * Returns this so setters can be chained.
     */
    public TaskAnimatedSprite setData(ObjectData data) {
    	this.data = data;
    	return this;
    }

    public void hide() {
        // Alpha blending makes the fading alpha visible. The one-second fade from 1 to 0 is
        // removed from the sprite when it finishes.
        setBlendFunction(GLES10.GL_SRC_ALPHA, GLES10.GL_ONE_MINUS_SRC_ALPHA);
        IEntityModifier alphaModifier = new AlphaModifier(1, 1.0f, 0.0f);
        alphaModifier.setRemoveWhenFinished(true);
        registerEntityModifier(alphaModifier);
    }

	public int getIndex() {
		return index;
	}

	public TaskAnimatedSprite setIndex(int index) {
		this.index = index;
		return this;
	}

	public ObjectData getExtraData() {
	    return extraData;
	}

	public TaskAnimatedSprite setExtraData(ObjectData extraData) {
	    this.extraData = extraData;
	    return this;
	}

    public int getExtraIndex() {
        return extraIndex;
    }

    public TaskAnimatedSprite setExtraIndex(int extraIndex) {
        this.extraIndex = extraIndex;
        return this;
    }
	
	// changes alpha step by step until it reaches toAlpha
	public void setAlpha(Scene scene, float pPeriod, final float fromAlpha, final float toAlpha){
		// Clearing the shared flag also resumes a paused moveXTaskSprite or moveTaskSprite.
		stop = false;
	    float timeGap = 0.1f;
	    float stepCount = pPeriod / timeGap;
	    // Example: pPeriod 1, fromAlpha 0, toAlpha 1 gives 10 steps of 0.1, one every 0.1 s.
	    // fromAlpha only sets the step size; the fade starts from the current alpha. If both ends
	    // are equal, step is 0 and the first tick sets toAlpha and stops.
	    final float step = (toAlpha - fromAlpha) / stepCount;
	    
	    ITimerCallback callback = new ITimerCallback(){
	        @Override
	        public void onTimePassed(final TimerHandler pTimerHandler) {
	        	// The fade ends once alpha reaches or passes toAlpha, and alpha is then set to toAlpha.
	        	if ((getAlpha() - toAlpha) * step >= 0) {
	        		setAlpha(toAlpha);
	        		stop = true;
	        	}
	        	
	        	if (!stop){ 	            
		            setAlpha(getAlpha() + step);
		            
		            pTimerHandler.reset();
	        	}
	        }
	    };
	    
	    scene.registerUpdateHandler(new TimerHandler(timeGap, callback));
	}
	
	public void rotate(Scene scene, float pSpeed){
	    // Every 0.01 s adds speed degrees to the rotation around the sprite centre, until a tick
	    // sees stop.
	    class RotateSceneFrameCallback implements ITimerCallback {
	        float speed;

	    	public RotateSceneFrameCallback( float pSpeed ){
	    		speed = pSpeed;
	    	}
	        
	        @Override
	        public void onTimePassed(final TimerHandler pTimerHandler) {
	        	if (!stop){ 
		            TaskAnimatedSprite.super.setRotationCenter(getWidth() / 2, getHeight() / 2);
		            setRotation(getRotation() + speed);
		            
		            pTimerHandler.reset();
	        	}
	        }
	    }

		float timeGap = 0.01f;		 
		scene.registerUpdateHandler(new TimerHandler(timeGap, new RotateSceneFrameCallback( pSpeed )));
	}
	
	public void shake(Scene scene, float pSpeed){
	    class ShakeSceneFrameCallback implements ITimerCallback {
	        float speed;
	        boolean check;

	    	public ShakeSceneFrameCallback( float pSpeed ){
	    		speed = pSpeed;
	    		check = false;
	    	}
	        
	        @Override
	        public void onTimePassed(final TimerHandler pTimerHandler) {
	        	if (!stop){ 
		            TaskAnimatedSprite.super.setRotationCenter(getWidth() / 2, getHeight() / 2);
		            // Alternates -speed and +speed, starting with -speed, so the rotation swings
		            // between its start value and speed degrees below it.
		            if (check)
		            	setRotation(getRotation() + speed);
		            else
		            	setRotation(getRotation() - speed);
		            	
		            check = !check;
		            
		            pTimerHandler.reset();
	        	}
	        }
	    }

		float timeGap = 0.01f;		 
		scene.registerUpdateHandler(new TimerHandler(timeGap, new ShakeSceneFrameCallback( pSpeed )));
	}
	
	public void moveYTaskSprite(Scene scene, final float y, final float pSpeed, final float pAcceleration){
	    class MoveYSceneFrameCallback implements ITimerCallback {
	        float speed;
	        float acceleration;
	        boolean stopMove;
	        final float direction;
	        
	    	public MoveYSceneFrameCallback( final float pDirection ){
	        	stopMove = false;
	    	    direction = pDirection;
	    		speed = pSpeed;
	    		acceleration = pAcceleration;
	    	}	        
	        
	        @Override
	        public void onTimePassed(final TimerHandler pTimerHandler) {
	        	// If stop is set on a tick, no reset happens and the move is abandoned.
	        	if (!stop){ 
		            	// Snaps to y when the next step would pass it; multiplying by direction
		            	// lets one test cover both directions. Example: from 0 to 10 with speed 2
		            	// and acceleration 1 gives 2, 5, 9, then 9 + 5 > 10 snaps to 10.
		            	if ( getY() * direction + speed > y * direction ){
		            		setPosition(getX(), y);
		            		stopMove = true;
		            	}
		            	else {
			            	setPosition(getX(), getY() + speed * direction);
			            	speed += acceleration;		            		
		            	}	            			            
		            
		            if ( !stopMove )
		            	pTimerHandler.reset();
	        	}
	        }
	    }

		float timeGap = 0.01f;	 
		
		// A target equal to the current y gives direction 0, and the test becomes speed > 0, so a
		// positive speed snaps in place and ends on the first tick.
		final float direction = Math.signum( y - this.getY() );
		
		scene.registerUpdateHandler(new TimerHandler(timeGap, new MoveYSceneFrameCallback( direction )));
	}	
	
	public void moveXTaskSprite(Scene scene, final float x, final float pSpeed, final float pAcceleration){
	    class MoveXSceneFrameCallback implements ITimerCallback {
	        float speed;
	        float acceleration;
	        boolean stopMove;
	        final float direction;
	        
	    	public MoveXSceneFrameCallback( final float pDirection ){
	        	stopMove = false;
	    	    direction = pDirection;
	    		speed = pSpeed;
	    		acceleration = pAcceleration;
	    	}	        
	        
	        @Override
	        public void onTimePassed(final TimerHandler pTimerHandler) {
	        	if (!stop){ 
		            	if ( getX() * direction + speed > x * direction ){
		            		setPosition(x, getY());
		            		stopMove = true;
		            	}
		            	else {
			            	setPosition(getX() + speed * direction, getY());
			            	speed += acceleration;		            		
		            	}	            			            
	        	}
	            
	            // This check also runs while stop is set, so a paused move keeps re-arming without
	            // moving and resumes when stop is cleared.
	            if ( !stopMove )
	            	pTimerHandler.reset();
	        }
	    }

		float timeGap = 0.01f;	 
		
		final float direction = Math.signum( x - this.getX() );
		
		scene.registerUpdateHandler(new TimerHandler(timeGap, new MoveXSceneFrameCallback( direction )));
	}	
	
	/**
	 * The move ends once both axes have reached their targets.
	 */
	public void moveTaskSprite(Scene scene, final float x, final float y, final float pSpeedX, final float pAccelerationX, final float pSpeedY, final float pAccelerationY){
	    class MoveSceneFrameCallback implements ITimerCallback {
	        float xspeed, yspeed;
	        float xacceleration, yacceleration;
	        boolean stopMove;
	        final float xdirection, ydirection;
	        
	    	public MoveSceneFrameCallback( ){
	        	stopMove = false;
	    	    // Directions are fixed when the move is registered, from the position at that
	    	    // moment.
	    	    xdirection = Math.signum( x - getX() );
	    	    ydirection = Math.signum( y - getY() );
	    		xspeed = pSpeedX;
	    		yspeed = pSpeedY;
	    		xacceleration = pAccelerationX;
	    		yacceleration = pAccelerationY;
	    	}	        
	        
	        @Override
	        public void onTimePassed(final TimerHandler pTimerHandler) {
	        	if (!stop){ 
		            	// With a positive speed, an axis that has reached its target snaps again
		            	// every tick while the other axis is still moving. stopMove turns true
		            	// only when the snapping axis finds the other axis already at its target.
		            	if ( getX() * xdirection + xspeed > x * xdirection ){
		            		setPosition(x, getY());
		            		stopMove = getY() == y;
		            	}
		            	else {
			            	setPosition(getX() + xspeed * xdirection, getY());
			            	xspeed += xacceleration;		            		
		            	}	            			            
		            
		            	if ( getY() * ydirection + yspeed > y * ydirection ){
		            		setPosition(getX(), y);
		            		stopMove = getX() == x;
		            	}
		            	else {
			            	setPosition(getX(), getY() + yspeed * ydirection);
			            	yspeed += yacceleration;		            		
		            	}	            			            
	        	}
	            
	            if ( !stopMove )
	            	pTimerHandler.reset();
	        }
	    }

		float timeGap = 0.01f;		 
		scene.registerUpdateHandler(new TimerHandler(timeGap, new MoveSceneFrameCallback( )));
	}
	
	public boolean isStop(){
		// True after a completed setAlpha fade, setStop(true) or a switchStop that turned it on.
		return stop;
	}
	
	public void setStop(boolean pstop){
		stop = pstop;
	}
	
	/**
	 * Turning the flag on ends fades, spins, shakes and vertical moves at their next tick, and
	 * pauses moveXTaskSprite and moveTaskSprite.
	 */
	public void switchStop(){
		stop = !stop;
	}
	
}

/*
 * A tiled sprite that takes positions and sizes in stage units, converts them with StagePosition,
 * and animates itself by registering TimerHandler callbacks on a scene. The animations are fades,
 * a spin, a shake, straight-line moves with or without scaling, and delayed visibility. Spin,
 * shake and every move except the scaling one act only while the one shared stop flag is false. A
 * move that clears the flag at its start and sets it on arrival therefore also starts and halts
 * any spin or shake on the same sprite. Two ObjectData payloads and two indices ride along through
 * setters that return this for chaining.
 */
package com.velnenix.brain.game.objects;

import com.velnenix.brain.game.utils.StagePosition;
import com.velnenix.brain.game.vo.ObjectData;

import javax.microedition.khronos.opengles.GL10;

import org.anddev.andengine.engine.handler.timer.ITimerCallback;
import org.anddev.andengine.engine.handler.timer.TimerHandler;
import org.anddev.andengine.entity.modifier.AlphaModifier;
import org.anddev.andengine.entity.modifier.IEntityModifier;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.entity.sprite.TiledSprite;
import org.anddev.andengine.opengl.texture.region.TiledTextureRegion;

public class TaskTiledSprite extends TiledSprite {
    /**
     * Nothing in this class reads these payloads or indices; callers attach them and read them
     * back.
     */
    private ObjectData data;
    private int index;
    private ObjectData extraData;
    private int extraIndex;

    /**
     * Position and tile size are scaled horizontally and vertically by StagePosition before they
     * reach TiledSprite, and frame picks the starting tile.
     */
    public TaskTiledSprite(float pX, float pY, float pTileWidth, float pTileHeight, TiledTextureRegion pTiledTextureRegion, int frame, int zIndex) {
        super(StagePosition.applyH(pX), StagePosition.applyV(pY), StagePosition.applyH(pTileWidth),
                StagePosition.applyV(pTileHeight), pTiledTextureRegion);
        setCurrentTileIndex(frame);
        setZIndex(zIndex);
    }

    public TaskTiledSprite(float pX, float pY, float pTileWidth, float pTileHeight,
                           TiledTextureRegion pTiledTextureRegion, int frame, int zIndex, float rotate) {
        super(StagePosition.applyH(pX), StagePosition.applyV(pY), StagePosition.applyH(pTileWidth),
                StagePosition.applyV(pTileHeight), pTiledTextureRegion);
        setCurrentTileIndex(frame);
        setZIndex(zIndex);
        // The rotation is in degrees and is passed on unscaled.
        setRotation(rotate);
    }

    public TaskTiledSprite(float pX, float pY, TiledTextureRegion pTiledTextureRegion, int frame, int zIndex) {
        // The size comes from the region's tile size and is then rescaled like the position, so
        // the texture's pixel size counts as stage units.
        super(StagePosition.applyH(pX), StagePosition.applyV(pY), pTiledTextureRegion);
        setCurrentTileIndex(frame);
        setZIndex(zIndex);
        setSize(StagePosition.applyH(getWidth()), StagePosition.applyV(getHeight()));
    }


    /**
     * Centres are also taken in stage units; rotate and shake pass the already scaled half size
     * straight to the superclass.
     */
    @Override
    public void setRotationCenter(float pRotationCenterX, float pRotationCenterY) {
        super.setRotationCenter(StagePosition.applyH(pRotationCenterX), StagePosition.applyV(pRotationCenterY));
    }

    public ObjectData getData() {
        return data;
    }

    public TaskTiledSprite setData(ObjectData data) {
        this.data = data;
        return this;
    }

    public void hide() {
        // Standard alpha blending is set first so that the alpha the modifier changes shows as
        // transparency.
        setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
        // A one-second fade from opaque to transparent; the modifier is dropped once finished, and
        // the sprite stays visible and attached.
        IEntityModifier iem = new AlphaModifier(1f, 1f, 0f);
        iem.setRemoveWhenFinished(true);
        registerEntityModifier(iem);
    }

    public void hide(float duration) {
        setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
        IEntityModifier iem = new AlphaModifier(duration, 1f, 0f);
        iem.setRemoveWhenFinished(true);
        registerEntityModifier(iem);
    }

    public void show(float duration) {
        setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
        // The fade always starts from alpha 0, whatever the current alpha is.
        IEntityModifier iem = new AlphaModifier(duration, 0f, 1f);
        iem.setRemoveWhenFinished(true);
        registerEntityModifier(iem);
    }

    public void setAlpha(Scene scene, float duration, final float fromAlpha, final float toAlpha) {
        // The timer fires every 0.1 s, ten times a second, so the change is split into 10·duration
        // steps; for example, 0 to 1 over 2 s gives steps of 0.05 over 20 ticks. Steps are added
        // to the current alpha, so fromAlpha only fixes the step size and direction.
        final float alphaStep = (toAlpha - fromAlpha) / (10 * duration);
        ITimerCallback c = new ITimerCallback() {
            boolean stop;

            @Override
            public void onTimePassed(TimerHandler pTimerHandler) {
                if (!stop) {
                    setAlpha(getAlpha() + alphaStep);
                    // Resetting re-arms the timer for the next tick; without it the handler would
                    // fire only once.
                    pTimerHandler.reset();
                }
                // A rising or falling fade stops once alpha reaches toAlpha and clamps it exactly;
                // the callback keeps the handler registered but stops resetting it after that.
                if (Math.signum(toAlpha - fromAlpha) * getAlpha() >= Math.signum(toAlpha - fromAlpha) * toAlpha) {
                    setAlpha(toAlpha);
                    stop = true;
                }
            }
        };
        scene.registerUpdateHandler(new TimerHandler(0.1f, c));
    }

    public int getIndex() {
        return index;
    }

    public TaskTiledSprite setIndex(int index) {
        this.index = index;
        return this;
    }

    public ObjectData getExtraData() {
        return extraData;
    }

    public TaskTiledSprite setExtraData(ObjectData extraData) {
        this.extraData = extraData;
        return this;
    }

    public int getExtraIndex() {
        return extraIndex;
    }

    public TaskTiledSprite setExtraIndex(int extraIndex) {
        this.extraIndex = extraIndex;
        return this;
    }


    /**
     * Turns the sprite by speed degrees every 0.01 s while stop is false. The handler resets
     * itself on each tick and is never removed, so the spin resumes whenever stop is cleared.
     * Because stop starts true, nothing turns until setStop(false), switchStop or a move clears
     * it.
     */
    public void rotate(Scene scene, final float _speed) {
        ITimerCallback tc = new ITimerCallback() {
            float speed = _speed;

            @Override
            public void onTimePassed(TimerHandler pTimerHandler) {
                if (!stop) {
                    // This calls the superclass directly because getWidth and getHeight are
                    // already in screen units, and the override would scale them a second time.
                    TaskTiledSprite.super.setRotationCenter(getWidth() / 2, getHeight() / 2);
                    setRotation(getRotation() + speed);
                }
                pTimerHandler.reset();
            }
        };
        scene.registerUpdateHandler(new TimerHandler(0.01f, tc));
    }

    public void shake(Scene scene, final float _speed) {
        ITimerCallback tc = new ITimerCallback() {
            float speed = _speed;
            boolean check = false;

            @Override
            public void onTimePassed(TimerHandler pTimerHandler) {
                if (!stop) {
                    TaskTiledSprite.super.setRotationCenter(getWidth() / 2, getHeight() / 2);
                    // check starts false, so the first tick turns back by speed and the next turns
                    // forward again; the sprite swings between its start angle and an angle speed
                    // degrees less.
                    if (check)
                        setRotation(getRotation() + speed);
                    else setRotation(getRotation() - speed);
                    check = !check;
                }
                pTimerHandler.reset();
            }
        };
        scene.registerUpdateHandler(new TimerHandler(0.1f, tc));
    }

    /**
     * Shared by every animation on this sprite and true by default.
     */
    private boolean stop = true;

    public boolean isStop() {
        return stop;
    }

    public void setStop(boolean stop) {
        this.stop = stop;
    }

    public void switchStop() {
        this.stop = !stop;
    }

    public void moveYTaskSprite(Scene scene, final float y, final float pSpeed, final float pAcceleration) {
        // Clearing stop starts this move and also lets any registered spin or shake run.
        stop = false;

        ITimerCallback tc = new ITimerCallback() {
            float speed = pSpeed;
            float acceleration = pAcceleration;
            boolean stopMove = false;
            // The direction is fixed from the position when the callback is built, and it is 0 if
            // the sprite is already on the target.
            final float direction = Math.signum(y - getY());

            @Override
            public void onTimePassed(TimerHandler pTimerHandler) {
                if (!stop) {
                    // When the next step would pass the target, the sprite snaps to it. For
                    // example, at y 60 moving to 50 with speed 20, -60 + 20 = -40 > -50, so y
                    // becomes 50 rather than 40. With direction 0 and a positive speed the test
                    // holds at once.
                    if (getY() * direction + speed > y * direction) {
                        setPosition(getX(), y);
                        stopMove = true;
                    } else {
                        setPosition(getX(), getY() + speed * direction);
                        // The speed grows by acceleration after each full step, so the sprite
                        // speeds up over the 100 ticks per second.
                        speed += acceleration;
                    }
                }
                // After arrival the handler is not reset, so it fires no more; setting stop then
                // also halts any spin or shake.
                if (!stopMove) {
                    pTimerHandler.reset();
                } else stop = true;
            }
        };
        scene.registerUpdateHandler(new TimerHandler(0.01f, tc));
    }

    /**
     * Moves along x like moveXTaskSprite while rolling. It neither clears nor sets stop, so it
     * advances only while something else has left stop false, and stop keeps its value after
     * arrival.
     */
    public void moveXTaskSpriteWithRotation(Scene scene, final float x, final float pSpeed, final float pAcceleration) {
        ITimerCallback tc = new ITimerCallback() {
            float speed = pSpeed;
            float acceleration = pAcceleration;
            boolean stopMove = false;
            final float direction = Math.signum(x - getX());
            float position;

            @Override
            public void onTimePassed(TimerHandler pTimerHandler) {
                if (!stop) {
                    // The x before the step is kept so the rotation matches the distance actually
                    // moved, including a shorter snapping step.
                    position = getX();
                    if (getX() * direction + speed > x * direction) {
                        setPosition(x, getY());
                        stopMove = true;
                    } else {
                        setPosition(getX() + speed * direction, getY());
                        speed += acceleration;
                    }
                    // roll like a wheel of radius 80: degrees = distance / circumference * 360
                    setRotation(getRotation() + (float) (-360 * (position - getX()) / (6.28 * StagePosition.applyH(80))));
                }
                if (!stopMove) {
                    pTimerHandler.reset();
                }
            }
        };
        scene.registerUpdateHandler(new TimerHandler(0.01f, tc));
    }


    public void moveXTaskSprite(Scene scene, final float x, final float pSpeed, final float pAcceleration) {
        stop = false;
        scene.registerUpdateHandler(new TimerHandler(0.01f, new ITimerCallback() {

            float speed = pSpeed;
            float acceleration = pAcceleration;
            boolean stopMove = false;
            final float direction = Math.signum(x - getX());

            @Override
            public void onTimePassed(TimerHandler pTimerHandler) {
                if (!stop) {
                    if (getX() * direction + speed > x * direction) {
                        setPosition(x, getY());
                        stopMove = true;
                    } else {
                        setPosition(getX() + speed * direction, getY());
                        speed += acceleration;
                    }
                }
                if (!stopMove) {
                    pTimerHandler.reset();
                } else stop = true;
            }
        }));
    }

    public void moveTaskSprite(Scene scene, final float x, final float y, final float speed, final float acceleration) {
        // Already at the target: returns without touching stop or registering a handler, which
        // also avoids a step count of zero and a division by it.
        if (getX() == x && getY() == y) return;
        stop = false;

        ITimerCallback tc = new ITimerCallback() {
            // Both axes share one step count, so they arrive together; e.g. a 30 by 40 move at
            // speed 5 takes 10 steps of 3 and 4 units. Targets are screen positions, so the steps
            // are not scaled again.
            float steps = (float) Math.sqrt((x - getX()) * (x - getX()) + (y - getY()) * (y - getY())) / speed;
            float speedX = Math.abs(x - getX()) / steps;
            float speedY = Math.abs(y - getY()) / steps;
            boolean stopMove = false;
            // An axis with no distance gets direction 0 and step 0, stays put, and the other axis
            // alone ends the move.
            final float directionX = Math.signum(x - getX());
            final float directionY = Math.signum(y - getY());

            @Override
            public void onTimePassed(TimerHandler pTimerHandler) {
                if (!stop) {
                    // The move ends once both axes have reached their targets, so rounding
                    // leaves neither short. acceleration is not used.
                    if (getX() * directionX + speedX > x * directionX) {
                        setPosition(x, getY());
                        stopMove = getY() == y;
                    } else {
                        setPosition(getX() + speedX * directionX, getY());
                    }

                    if (getY() * directionY + speedY > y * directionY) {
                        setPosition(getX(), y);
                        stopMove = getX() == x;
                    } else {
                        setPosition(getX(), getY() + speedY * directionY);
                    }
                }
                if (!stopMove) {
                    pTimerHandler.reset();
                } else stop = true;
            }
        };

        scene.registerUpdateHandler(new TimerHandler(0.01f, tc));
    }

    /**
     * Like moveTaskSprite, but it also scales linearly to scale over the same steps; in place it
     * only sets the scale.
     */
    public void moveWithScaleTaskSprite(Scene scene, final float x, final float y, final float speed,
                                        final float acceleration, final float scale) {
        // At the target the scale is applied at once and no handler is registered.
        if (getX() == x && getY() == y) { setScale(scale); return; }
        stop = false;

        ITimerCallback tc = new ITimerCallback() {
            float steps = (float) Math.sqrt((x - getX()) * (x - getX()) + (y - getY()) * (y - getY())) / speed;
            float speedX = Math.abs(x - getX()) / steps;
            float speedY = Math.abs(y - getY()) / steps;
            // The scale changes by an even share per step; for example, going from 1 to 2 in 10
            // steps adds 0.1 each tick. Only the x scale is read, and setScale sets both axes.
            float scaleFactor = (scale - getScaleX()) / steps;
            boolean stopMove = false;
            final float directionX = Math.signum(x - getX());
            final float directionY = Math.signum(y - getY());

            @Override
            public void onTimePassed(TimerHandler pTimerHandler) {
                // This tests stopMove rather than stop, so the move runs even while stop is true.
                // After arrival one more tick sets stop and leaves the handler unreset.
                if (!stopMove) {
                    setScale(getScaleX() + scaleFactor);
                    if (getX() * directionX + speedX > x * directionX) {
                        setPosition(x, getY());
                        stopMove = getY() == y;
                    } else {
                        setPosition(getX() + speedX * directionX, getY());
                    }
                    if (getY() * directionY + speedY > y * directionY) {
                        setPosition(getX(), y);
                        stopMove = getX() == x;
                    } else {
                        setPosition(getX(), getY() + speedY * directionY);
                    }

                    pTimerHandler.reset();
                } else stop = true;
            }


        };
        scene.registerUpdateHandler(new TimerHandler(0.01f, tc));
    }

    /**
     * The handler is not reset, so it fires once after delayInSeconds and then stays registered
     * but idle.
     */
    public void setVisibleWithDelay(Scene scene, final boolean visible, float delayInSeconds) {
        ITimerCallback tc = new ITimerCallback() {
            @Override
            public void onTimePassed(TimerHandler pTimerHandler) {
                setVisible(visible);
            }
        };
        scene.registerUpdateHandler(new TimerHandler(delayInSeconds, tc));
    }
}

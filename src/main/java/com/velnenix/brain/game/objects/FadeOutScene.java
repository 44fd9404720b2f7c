/*
 * A full-screen black rectangle at z 10000 that starts opaque and fades to transparent over one
 * second, revealing what lies beneath. Nothing is done when the fade finishes.
 */
package com.velnenix.brain.game.objects;

import com.velnenix.brain.game.vo.Constants;

import org.anddev.andengine.entity.IEntity;
import org.anddev.andengine.entity.modifier.AlphaModifier;
import org.anddev.andengine.entity.modifier.IEntityModifier;
import org.anddev.andengine.entity.primitive.Rectangle;
import org.anddev.andengine.util.modifier.IModifier;

public class FadeOutScene extends Rectangle {

    public FadeOutScene() {
        super(0f, 0f, Constants.CAMERA_WIDTH, Constants.CAMERA_HEIGHT);
        // 10000 is above FadeInScene's 9999, so when both are attached this one draws on top.
        setZIndex(10000);
        this.setColor(0f, 0f, 0f);
        this.setAlpha(1f);
        // Duration of one second, alpha falling from 1 to 0; both listener callbacks are empty.
        registerEntityModifier(new AlphaModifier(1f, 1f, 0f, new IEntityModifier.IEntityModifierListener() {
            @Override
            public void onModifierStarted(IModifier<IEntity> iEntityIModifier, IEntity iEntity) {

            }

            @Override
            public void onModifierFinished(IModifier<IEntity> iEntityIModifier, IEntity iEntity) {
            }
        }));
    }
}

/*
 * A full-screen black rectangle drawn above other content at z 9999. It fades from transparent to
 * opaque over one second. When the fade finishes, it marks the level complete and unloads
 * registered textures through TexturesUnloader.clear.
 */
package com.velnenix.brain.game.objects;

import com.velnenix.brain.game.vo.Constants;
import com.velnenix.brain.game.vo.TexturesUnloader;

import org.anddev.andengine.entity.IEntity;
import org.anddev.andengine.entity.modifier.AlphaModifier;
import org.anddev.andengine.entity.modifier.IEntityModifier;
import org.anddev.andengine.entity.primitive.Rectangle;
import org.anddev.andengine.util.modifier.IModifier;

public class FadeInScene extends Rectangle {

    public FadeInScene() {
        // Covers the camera area in pixels from the origin.
        super(0f, 0f, Constants.CAMERA_WIDTH, Constants.CAMERA_HEIGHT);
        setZIndex(9999);
        this.setColor(0f, 0f, 0f);
        this.setAlpha(0f);
        // Duration of one second, alpha rising from 0 to 1.
        registerEntityModifier(new AlphaModifier(1f, 0f, 1f, new IEntityModifier.IEntityModifierListener() {
            @Override
            public void onModifierStarted(IModifier<IEntity> iEntityIModifier, IEntity iEntity) {

            }

            @Override
            public void onModifierFinished(IModifier<IEntity> iEntityIModifier, IEntity iEntity) {
                Constants.isLevelComplete = true;
                // отгрузка текстур по окончанию теста
                TexturesUnloader.clear();
            }
        }));
    }
}

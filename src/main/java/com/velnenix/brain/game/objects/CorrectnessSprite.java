/*
 * Briefly shows a centered feedback image from a two-tile sheet: tile 1 for correct, tile 0 for
 * incorrect. It is hidden again half a second after each show call.
 */
package com.velnenix.brain.game.objects;

import com.velnenix.brain.game.vo.Constants;
import com.velnenix.brain.game.vo.ImageSheet;
import com.velnenix.brain.game.vo.TexturesUnloader;

import org.anddev.andengine.engine.handler.timer.ITimerCallback;
import org.anddev.andengine.engine.handler.timer.TimerHandler;
import org.anddev.andengine.entity.scene.Scene;

public class CorrectnessSprite {
    private Scene scene;
    private TaskTiledSprite sprite;

    public CorrectnessSprite(Scene scene) {
        this.scene = scene;
        ImageSheet imageSheet = new ImageSheet("menu/correctness.atlas", 256, 128);
        TexturesUnloader.add(imageSheet);
        sprite = new TaskTiledSprite(0f, 0f, imageSheet.getTiledTexture("correctness_img.png", 2, 1), 0, 300);
        // Centered on the camera in pixels.
        sprite.setPosition((Constants.CAMERA_WIDTH - sprite.getWidth()) / 2, (Constants.CAMERA_HEIGHT - sprite.getHeight()) / 2);
        sprite.setVisible(false);
        scene.attachChild(sprite);
    }

    public void show(boolean isCorrect) {
        // Detaching and reattaching moves the sprite to the end of the child list, so it draws
        // over children added after it.
        scene.detachChild(sprite);
        scene.attachChild(sprite);
        sprite.setCurrentTileIndex(isCorrect ? 1 : 0);
        sprite.setVisible(true);
        // Each call registers its own 0.5 s timer, which hides the sprite when it fires.
        scene.registerUpdateHandler(new TimerHandler(0.5f, new ITimerCallback() {
            @Override
            public void onTimePassed(TimerHandler timerHandler) {
                sprite.setVisible(false);
            }
        }));
    }
}

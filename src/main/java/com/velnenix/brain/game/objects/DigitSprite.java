/*
 * Displays an integer from 0 to 999 with up to three sprites cut from a four-by-three tiled digit
 * sheet. Each sprite gets its own copy of the region, so each can show a different tile. update
 * splits the number into digits and shows only as many sprites as it has digits. The width is
 * measured once, at construction, across the digits shown then.
 */
package com.velnenix.brain.game.objects;

import android.graphics.PointF;

import com.velnenix.brain.game.vo.ImageSheet;

import java.util.ArrayList;

import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.opengl.texture.region.TiledTextureRegion;

public class DigitSprite {

    public int number = -1;
    public int currentDigitRank = 0;

    private ImageSheet imageSheet;
    private float width;
    private float height;
    private TiledTextureRegion digitTexture;
    private ArrayList<TaskTiledSprite> digits;

    private int zIndex = 100;


    public DigitSprite(Scene scene, int number, int x, int y) {
        imageSheet = new ImageSheet("menu/timer.atlas", 512, 512);
        digits = new ArrayList<TaskTiledSprite>();
        digitTexture = imageSheet.getTiledTexture("digits.png", 4, 3);

        for (int i = 0; i < 3; i++) {
            // Sprites are spaced at three quarters of a tile width, so neighbouring digits overlap
            // slightly; all are shifted down by 7.
            digits.add(new TaskTiledSprite(x + digitTexture.getTileWidth() * i * 0.75f, y + 7, digitTexture.deepCopy(), 0, zIndex));
            digits.get(i).setVisible(false);
        }

        update(number);
        // Relies on update having set currentDigitRank. For example, 42 gives rank 2, so width is
        // 0.75 tile widths plus one tile width. Later updates and moves do not change it.
        width = digits.get(currentDigitRank - 1).getX() + digits.get(currentDigitRank - 1).getWidth() - digits.get(0).getX();
        height = digitTexture.getHeight();

        for (TaskTiledSprite digit : digits) {
            scene.attachChild(digit);
        }
    }

    public float getWidth() {
        return width;
    }

    public void setWidth(float width) {
        this.width = width;
    }

    public float getHeight() {
        return height;
    }

    public void setHeight(float height) {
        this.height = height;
    }

    public void update(int number) {
        this.number = number;
        // One branch per digit count; 305, for example, sets the tiles 3, 0 and 5. Values must be
        // 0 to 999 for each tile index to be a single digit.
        if (this.number < 10) {
            currentDigitRank = 1;
            digits.get(0).setCurrentTileIndex(this.number);
        } else if (this.number < 100) {
            currentDigitRank = 2;
            digits.get(0).setCurrentTileIndex(this.number / 10);
            digits.get(1).setCurrentTileIndex(this.number % 10);
        } else {
            currentDigitRank = 3;
            digits.get(0).setCurrentTileIndex(this.number / 100);
            digits.get(1).setCurrentTileIndex((this.number % 100) / 10);
            digits.get(2).setCurrentTileIndex(this.number % 10);
        }
        setVisible(true);
    }


    /**
     * true shows the first currentDigitRank sprites and hides the rest. false hides all three,
     * because fromIndex equals the list size and the second loop does not run.
     */
    public void setVisible(boolean val) {
        int fromIndex;
        if (val) {
            fromIndex = currentDigitRank;
        } else {
            fromIndex = digits.size();
        }

        for (int i = 0; i < fromIndex; i++) {
            digits.get(i).setVisible(val);
        }

        for (int j = fromIndex; j < digits.size(); j++) {
            digits.get(j).setVisible(!val);
        }
    }

    public void setPosition(int xPos, int yPos) {
        for (int i = 0; i < digits.size(); i++) {
            // Uses the same spacing and offset as the constructor.
            digits.get(i).setPosition(xPos + digitTexture.getTileWidth() * i * 0.75f, yPos + 7);
        }
    }

    public PointF getPosition() {
        // Uses the first two sprites, so the list must hold at least two; it always holds three.
        return new PointF(Math.min(digits.get(0).getX(), digits.get(1).getX()), digits.get(0).getY());
    }
}

/*
 * Draws a bar chart of percentages. Each value gets one colored rectangle, placed side by side and
 * growing upward from a baseline at the given point. A DigitSprite label sits above each bar.
 * Positions and sizes come in design-stage units and are converted with StagePosition.
 */
package com.velnenix.brain.game.objects;

import android.graphics.PointF;

import com.velnenix.brain.game.utils.StagePosition;

import java.util.ArrayList;

import org.anddev.andengine.entity.primitive.Rectangle;
import org.anddev.andengine.entity.scene.Scene;

public class Diagram {
    private PointF startPoint;
    private Scene scene;
    private float scaleX;
    private float scaleY;
    private int zIndex;
    private ArrayList<Rectangle> categories;
    private ArrayList<DigitSprite> numbers;


    public Diagram(Scene scene, float xPos, float yPos, float pSizeX, float pSizeY, int[] val, int z_index) {
        xPos = StagePosition.applyH(xPos);
        yPos = StagePosition.applyV(yPos);
        pSizeX = StagePosition.applyH(pSizeX);
        pSizeY = StagePosition.applyV(pSizeY);
        startPoint = new PointF(xPos, yPos);

        this.scene = scene;
        zIndex = z_index;
        // three categories, values in percent
        scaleX = pSizeX / 3.0f;
        scaleY = pSizeY / 100.0f;
        categories = new ArrayList<Rectangle>();
        numbers = new ArrayList<DigitSprite>();
        for (int i = 0; i < val.length; i++) {
            // Screen y grows downward, so a bar's top is the baseline minus its height. For
            // example, with scaleY 2 and a value of 40, the bar is 80 tall and its top is at
            // baseline minus 80.
            Rectangle category = new Rectangle(startPoint.x + (i * scaleX), startPoint.y - (val[i] * scaleY), scaleX, val[i] * scaleY);
            category.setZIndex(z_index);
            scene.attachChild(category);
            categories.add(category);
            //add categories numbers:
            DigitSprite number = new DigitSprite(scene, val[i], 0, 0);
            float positionX = startPoint.x + (i * scaleX) + (scaleX - number.getWidth()) / 2;
            float positionY = startPoint.y - (val[i] * scaleY) - number.getHeight() - StagePosition.applyV(10);
            // If the label would rise above the 100% line, it is moved to the bar's top instead.
            // For example, with scaleY 2, a value of 95 and a label 30 tall, the label would sit
            // at baseline minus 230, past the 100% line at minus 200. It is placed at minus 190,
            // overlapping the bar.
            if (positionY < startPoint.y - (100.0f * scaleY)) {
                positionY = startPoint.y - (val[i] * scaleY);
            }
            number.setPosition((int) positionX, (int) positionY);
            numbers.add(number);
        }
        //draw categories in color
        categories.get(0).setColor(1.0f, 0.0f, 0.0f);
        categories.get(1).setColor(0.0f, 0.0f, 1.0f);
        categories.get(2).setColor(0.0f, 1.0f, 0.0f);
    }

    /**
     * Shows or hides bars and labels together.
     */
    public void setVisible(boolean val) {
        for (Rectangle category : categories) {
            category.setVisible(val);
        }
        for (DigitSprite number : numbers) {
            number.setVisible(val);
        }
    }

}

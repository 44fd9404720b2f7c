/*
 * One numbered piece on the grid, made of a node sprite and a number sprite that are positioned,
 * attached and moved together. Only the node sprite takes touches. The node tile follows the
 * number's visibility: tile 1 while shown, tile 0 while hidden. Moving hides the number, and it
 * stays hidden until `setNumberVisible(true)` is called.
 */
package com.velnenix.brain.game.scenes.tasks.braintest;

import android.graphics.Point;
import android.graphics.PointF;

import com.velnenix.brain.game.objects.TaskTiledSprite;

import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.opengl.texture.region.TiledTextureRegion;

class Node {
    int number;

    Scene scene;
    Grid grid;

    TaskTiledSprite nodeSprite;
    TaskTiledSprite numberSprite;

    Point position; // Current position on the field
    PointF numberSpriteOffset;

    Node(Scene scene, Grid grid, int rowPos, int colPos, int number, TiledTextureRegion texture1, TiledTextureRegion texture2, int zIndex)
    {
        this.number = number;

        this.scene = scene;

        this.grid = grid;

        // Starts on tile 1, matching a visible number; the number sprite's tile index is the
        // number itself.
        nodeSprite = new TaskTiledSprite(0, 0, texture1, 1, zIndex);
        numberSprite = new TaskTiledSprite(0, 0, texture2, number, zIndex);

        // The row is stored in x and the column in y.
        position = new Point(rowPos, colPos);
        PointF pos = grid.getPositionCoords(rowPos, colPos);

        // Offset of the number sprite from the node's corner; it is reused after every move.
        numberSpriteOffset = new PointF((nodeSprite.getWidth()-numberSprite.getWidth())/2, (nodeSprite.getWidth()-numberSprite.getHeight())/2);

        nodeSprite.setPosition(pos.x, pos.y);
        numberSprite.setPosition(pos.x+numberSpriteOffset.x, pos.y+numberSpriteOffset.y);
    }

    void attachToScene()
    {
        scene.attachChild(nodeSprite);
        scene.attachChild(numberSprite);
        // Only the node sprite is a touch area; hits are matched through `equals` and `contains`.
        scene.registerTouchArea(nodeSprite);
    }

    void detachFromScene()
    {
        scene.detachChild(nodeSprite);
        scene.detachChild(numberSprite);
        scene.unregisterTouchArea(nodeSprite);
    }

    void moveToPosition(int rowPos, int colPos) //Движение в ячейку [RowPos, ColPos] на поле
    {
        setNumberVisible(false);
        // The logical cell changes at once while the sprites are still animating; `isStop` reports
        // when the node sprite has stopped.
        position.set(rowPos, colPos);
        PointF pos = grid.getPositionCoords(rowPos, colPos);
        nodeSprite.moveTaskSprite(scene, pos.x, pos.y, 5, 0);
        numberSprite.moveTaskSprite(scene, pos.x+numberSpriteOffset.x, pos.y+numberSpriteOffset.y, 5, 0);
    }

    int getNumber(){
        return number;
    }

    protected Point getPosition(){
        return position;
    }

    protected boolean isStop(){
        return nodeSprite.isStop();
    }

    protected boolean isNumberVisible(){
        return numberSprite.isVisible();
    }

    void setNumberVisible(boolean b){
        numberSprite.setVisible(b);
        nodeSprite.setCurrentTileIndex(b?1:0);
    }

    /**
     * An overload, not Object.equals: it is true when the given area is this node's sprite.
     */
    boolean equals(Scene.ITouchArea touchArea){
        return nodeSprite.equals(touchArea);
    }

    boolean contains(float x, float y){
        return nodeSprite.contains(x, y);
    }

}

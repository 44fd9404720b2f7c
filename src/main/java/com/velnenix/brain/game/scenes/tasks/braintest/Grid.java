/*
 * Turns row and column cells into top-left pixel corners: the tile width is the given width
 * divided by the columns, and the tile height is the given height divided by the rows.
 */
package com.velnenix.brain.game.scenes.tasks.braintest;

import android.graphics.PointF;

class Grid{
    int rows;
    int cols;

    float tileWidth;
    float tileHeight;

    Grid(float scenePortWidth, float scenePortHeight, int rows, int cols){
        this.rows = rows;
        this.cols = cols;

        tileWidth = scenePortWidth/cols;
        tileHeight = scenePortHeight/rows;
    }

    PointF getPositionCoords(int rowPos, int colPos){
        return new PointF(colPos*tileWidth, rowPos*tileHeight);
    }
}

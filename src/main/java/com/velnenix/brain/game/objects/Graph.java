/*
 * Draws integer series as line charts on an AndEngine scene, inside a rectangle scaled through
 * StagePosition. The constructor fixes the baseline start point and the per-unit scales. Each
 * addData call adds one coloured polyline with grey drop lines down to the baseline, and
 * setVisible shows or hides every line added so far.
 */
package com.velnenix.brain.game.objects;

import android.graphics.PointF;

import com.velnenix.brain.game.utils.StagePosition;
import com.velnenix.brain.game.vo.Constants;

import java.util.ArrayList;

import org.anddev.andengine.entity.primitive.Line;
import org.anddev.andengine.entity.scene.Scene;

public class Graph {
	
	private Scene scene;
	/**
	 * Points per series across the full width; 11 points give 10 horizontal gaps.
	 */
	private int timeLineLength = 11;  
	
	private float scaleX;
	private float scaleY;
	private int zIndex, lineWidth = 3;
	
	private PointF startPoint;
	private ArrayList<Line> allLines;

	
	public Graph(Scene scene, float posX, float posY, float width, float height, int zIndex){
		
		posX = StagePosition.applyH(posX);
    	posY = StagePosition.applyV(posY);
		width = StagePosition.applyH(width);
		height = StagePosition.applyV(height);
		
		this.scene = scene;		
		this.zIndex = zIndex;
		
		// Values are treated as 0 to 100 and y decreases upward. For example, a scaled height of
		// 200 gives scaleY 2, so value 50 is plotted 100 pixels above the baseline.
		this.scaleX = width/(timeLineLength - 1);
		this.scaleY = height/100;
		
		this.startPoint = new PointF(posX, posY);
		
		allLines = new ArrayList<Line>();		
		
	}
	
	public void addData(int[] data, float[] color){
		
		PointF prevPoint = new PointF(startPoint.x, startPoint.y - data[0] * scaleY);
		// Draws at most completedDailyTestsNumber + 1 points. data[0] is always read, so an empty
		// array throws.
		int length = Math.min(Constants.completedDailyTestsNumber + 1, data.length);
		
    	for (int i = 1; i < length; i++) {
    		int value = data[i];
    		
    		Line tmpLine = new Line(prevPoint.x, prevPoint.y, prevPoint.x + scaleX, startPoint.y - value * scaleY, zIndex);
    		allLines.add(tmpLine);
    		
    		prevPoint.set(tmpLine.getX2(), tmpLine.getY2());
    		
    		tmpLine.setLineWidth(lineWidth);
    		tmpLine.setZIndex(zIndex);
    		tmpLine.setColor(color[0], color[1], color[2]);    		
    		scene.attachChild(tmpLine);
    		
    		
    		// now add the second line
    		Line tmpLine2 = new Line(tmpLine.getX2(), tmpLine.getY2(), tmpLine.getX2(), startPoint.y, zIndex);   
    		allLines.add(tmpLine2);
    		
    		tmpLine2.setLineWidth(1);
    		tmpLine2.setZIndex(zIndex);
    		tmpLine2.setColor(0.7f, 0.7f, 0.7f, 0.5f);
    		scene.attachChild(tmpLine2);
    		
    	}
		
	}
	
	public void setVisible(boolean state){
		for (Line line : allLines)
			line.setVisible(state);
	}

}

/*
 * Chooses distinct random cells of a rows-by-cols grid, returned either as a 0/1 matrix or as a
 * list of points.
 */
package com.velnenix.brain.game.vo;

import android.graphics.Point;

import java.util.ArrayList;
import java.util.Random;

public class FieldGenerator {
	
	/**
	 * Marks numberOfTrue distinct cells by redrawing any cell that is already marked; a
	 * numberOfTrue above rows*cols would make the redraw loop endless.
	 */
	public int[][] generateFieldInt(int rows, int cols, int numberOfTrue){
		int[][] field = new int[rows][cols];
		Random rand = new Random();
		int x = 0, y = 0;
		//set zeros
		for (int i = 0; i < rows; i++)
		  for (int j = 0; j < cols; j++)
			  field[i][j] = 0;
		//mark random free cells with ones
		if(numberOfTrue > 0) {
			// The grid is still empty here, so the first cell needs no check.
			field[rand.nextInt(rows)][rand.nextInt(cols)] = 1;
			numberOfTrue--;
		}
		for	(int j = 0; j < numberOfTrue; j++){
				x = rand.nextInt(rows);
				y = rand.nextInt(cols); 
				while(field[x][y] == 1){
					x = rand.nextInt(rows);
					y = rand.nextInt(cols); 
				}
				field[x][y] = 1;
				}			
		
		return field;
	}
	
	/**
	 * Draws cells without replacement by removing each one picked, so the results are distinct and
	 * in random order; for example, a 2 by 2 grid with 3 picks returns three of the four points.
	 * Each Point holds the row in x and the column in y. Asking for more cells than the grid holds
	 * makes nextInt(0) throw.
	 */
	public ArrayList <Point> generateField(int rows, int cols, int numberOfTrue){
		ArrayList <Point> field = new ArrayList<Point>();
		ArrayList <Point> resultField = new ArrayList<Point>();
		Random rand = new Random();
		//collect all cells
		for (int i = 0; i < rows; i++)
		  for (int j = 0; j < cols; j++)
			  field.add(new Point(i, j));
		//pick random distinct cells
		for	(int j = 0; j < numberOfTrue; j++){
				int x = rand.nextInt(field.size());		
				resultField.add(field.get(x));
				field.remove(x);				
				}			
		
		return resultField;
	}
}

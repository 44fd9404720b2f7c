/*
 * Holds an item key and a selection flag; isInventoryItem always starts false.
 */
package com.velnenix.brain.game.vo;

public class ItemData {
	public  int key;
	public boolean isSelected;
	public boolean isInventoryItem;
	
	public ItemData(int _key, boolean _isSelected){
		key = _key;
		isSelected = _isSelected;
		isInventoryItem = false;
	}
}

package com.velnenix.brain.game.vo;

/**
 * This class may hold a key of required item to use.
 */

public class RequiredItem {
	
	/**
	 * Holds a key of required item.
	 */
	private int requiredKey;
	
	/**
	 * Save key of required item.
	 * @param _neededKey
	 */
	public RequiredItem (int _neededKey){
		// The key an item requires before it can be used.
		requiredKey = _neededKey;
	}
	
	public int getRequiredKey(){
		return requiredKey;
	}
}

package com.velnenix.brain.game.vo;

/**
 * This class has some keys for items, which have animated appear.
 */
public class ItemKeys {
	
	/**
	 * Holds the key for removable box.
	 */
	public static int BOX = 0;
}

/*
 * Converts stage coordinates to screen coordinates by multiplying them by the scale factors stored
 * in Constants.
 */
package com.velnenix.brain.game.utils;

import com.velnenix.brain.game.vo.Constants;

public class StagePosition {
	
	 public static float applyH(float valueX) {
         return valueX * Constants.STAGE_SCALE_X;
     }

    public static float applyV(float valueY) {
        return valueY * Constants.STAGE_SCALE_Y;
    }


}

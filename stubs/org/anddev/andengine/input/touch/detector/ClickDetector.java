// Stand-in for the AndEngine engine (org.anddev.andengine): renders nothing, runs the game logic.
package org.anddev.andengine.input.touch.detector;

import android.os.SystemClock;

import org.anddev.andengine.input.touch.TouchEvent;

/** Reports a press followed by a release within 200 ms as a click. */
public class ClickDetector {
	public interface IClickDetectorListener {
		void onClick(ClickDetector pClickDetector, TouchEvent pTouchEvent);
	}

	private static final long CLICK_MAXIMUM_MILLISECONDS = 200;

	private final IClickDetectorListener mListener;
	private long mDownTime = -1;

	public ClickDetector(final IClickDetectorListener pListener) {
		this.mListener = pListener;
	}

	public boolean onTouchEvent(final TouchEvent pTouchEvent) {
		if (pTouchEvent.isActionDown()) {
			this.mDownTime = SystemClock.uptimeMillis();
			return true;
		}
		if (pTouchEvent.isActionUp() && this.mDownTime >= 0) {
			final boolean click = SystemClock.uptimeMillis() - this.mDownTime <= CLICK_MAXIMUM_MILLISECONDS;
			this.mDownTime = -1;
			if (click) {
				this.mListener.onClick(this, pTouchEvent);
			}
			return click;
		}
		return false;
	}
}

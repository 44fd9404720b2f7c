/*
 * A rectangle that is always created hidden, with position and size in stage units scaled by
 * StagePosition. It carries a string tag and two side indices that callers read and change.
 */
package com.velnenix.brain.game.objects;

import com.velnenix.brain.game.utils.StagePosition;

import org.anddev.andengine.entity.primitive.Rectangle;

public class UnseenButton extends Rectangle {
	private String data;
	private int mySideIndex;
	private int viewSideIndex;

	public UnseenButton(float pX, float pY, float pWidth, float pHeight, int zIndex) {
		super(StagePosition.applyH(pX), StagePosition.applyV(pY), StagePosition.applyH(pWidth),
				StagePosition.applyV(pHeight));
		setZIndex(zIndex);
		// Hidden from the start, so the rectangle itself is drawn only if a caller makes it
		// visible.
		setVisible(false);
	}

	public UnseenButton(float pX, float pY, float pWidth, float pHeight, int zIndex, String data) {
		super(StagePosition.applyH(pX), StagePosition.applyV(pY), StagePosition.applyH(pWidth),
				StagePosition.applyV(pHeight));
		setZIndex(zIndex);
		setVisible(false);
		this.data = data;
	}

	public UnseenButton(float pX, float pY, float pWidth, float pHeight, int zIndex, int mySideIndex, String data) {
		super(StagePosition.applyH(pX), StagePosition.applyV(pY), StagePosition.applyH(pWidth),
				StagePosition.applyV(pHeight));
		setZIndex(zIndex);
		setVisible(false);
		this.mySideIndex = mySideIndex;
		this.data = data;
	}

	/**
	 * This sets both side indices and an empty data string. The first constructor leaves data
	 * null, and any side index not passed stays 0.
	 */
	public UnseenButton(float pX, float pY, float pWidth, float pHeight, int zIndex, int mySideIndex, int viewSideIndex) {
		super(StagePosition.applyH(pX), StagePosition.applyV(pY), StagePosition.applyH(pWidth),
				StagePosition.applyV(pHeight));
		setZIndex(zIndex);
		setVisible(false);
		this.mySideIndex = mySideIndex;
		this.viewSideIndex = viewSideIndex;
		this.data = "";
	}

	public String getData() {
		return data;
	}

	public void setMySideIndex(int value) {
		mySideIndex = value;
	}

	public void setViewSideIndex(int value) {
		viewSideIndex = value;
	}

	public int getMySideIndex() {
		return mySideIndex;
	}

	public int getViewSideIndex() {
		return viewSideIndex;
	}
}

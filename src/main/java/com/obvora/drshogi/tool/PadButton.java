package com.obvora.drshogi.tool;

/**
 * One touch area of the screen. x, y is its centre and w, h its half width and half height, in
 * the screen units GameScreen.onTouch hands to TouchPad. cx, cy is the touch relative to the
 * centre (where it is now, or where it was let go), sy where it went down.
 */
public class PadButton {
	public float x, y;
	public float w, h;
	public float cx, cy, sy;
	public boolean isActive;	// only active pads take touches
	public boolean isOn;		// held down now
	public boolean isClicked;	// let go inside; read once by TouchPad.GetClicked

	boolean contains(float px, float py) {
		return Math.abs(px - x) <= w && Math.abs(py - y) <= h;
	}
}

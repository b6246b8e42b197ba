package com.obvora.drshogi.tool;

/**
 * The pulsing warning while my clock runs short: started below 7 s, stopped at the turn's end or
 * the game's. fAlpha breathes from 0 to 1 and back once a second for GameScreen to draw with.
 */
public class BreatheAlert {
	public boolean bBreathe;
	public float fAlpha;
	private float fTime;

	public void vStartBreathe() {
		bBreathe = true;
		fTime = 0;
		fAlpha = 0;
	}

	public void vStopBreathe() {
		bBreathe = false;
		fAlpha = 0;
	}

	public void Breathe(float dt) {
		if (!bBreathe) return;
		fTime += dt;
		fAlpha = 0.5f - 0.5f * (float) Math.cos(fTime * 2.0 * Math.PI);
	}
}

package com.obvora.drshogi.tool;

/**
 * One player's emoticon bubble. generate shows emoticon 1..9 (m_iValue 0..8 indexes its sprite
 * and text); it pops up to full size (fsize) and hides after a few seconds. GameScreen draws it.
 */
public class EmoticonPanel {
	static final float POP_TIME = 0.2f;
	static final float SHOW_TIME = 3.0f;

	public boolean bVisible;
	public int m_iValue;
	public float fsize;
	private float fTime;

	public void generate(byte value) {
		if (value < 1 || value > 9) return;	// the opponent's value comes off the network
		m_iValue = value - 1;
		fTime = 0;
		fsize = 0;
		bVisible = true;
	}

	public void update(float dt) {
		if (!bVisible) return;
		fTime += dt;
		fsize = (fTime < POP_TIME) ? fTime / POP_TIME : 1.0f;
		if (fTime > SHOW_TIME) bVisible = false;
	}
}

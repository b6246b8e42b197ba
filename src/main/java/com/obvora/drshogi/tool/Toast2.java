package com.obvora.drshogi.tool;

/**
 * The rank toast on the GL screen: after a better rank comes in, iRankDisp counts from the old
 * rank to the new one, then stays a while before the toast hides. GameScreen draws it.
 */
public class Toast2 {
	static final float COUNT_TIME = 1.0f;
	static final float SHOW_TIME = 4.0f;

	public boolean bVisible;
	public int iRankDisp;
	private int iFrom, iTo;
	private float fTime;

	public void generate(int previousRank, int rank) {
		iFrom = previousRank;
		iTo = rank;
		iRankDisp = previousRank;
		fTime = 0;
		bVisible = true;
	}

	public void update(float dt) {
		if (!bVisible) return;
		fTime += dt;
		float f = (fTime < COUNT_TIME) ? fTime / COUNT_TIME : 1.0f;
		iRankDisp = Math.round(iFrom + (iTo - iFrom) * f);
		if (fTime > SHOW_TIME) bVisible = false;
	}
}

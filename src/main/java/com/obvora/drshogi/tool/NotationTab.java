package com.obvora.drshogi.tool;

import com.obvora.drshogi.GameActivity;
import com.obvora.drshogi.GameRecord;

/**
 * The notation tab's list of saved game records (GameActivity.mSaveGame.notations, which are
 * contiguous from 0). index is the selected row; scroll, scrollLast and scrollV are driven by
 * GameScreen.
 */
public class NotationTab {
	public int index;
	public int maxindex;
	public float scroll, scrollLast, scrollV;

	/** On entering the tab: counts the records and keeps the selection within them (-1: none). */
	public void init() {
		GameRecord[] notations = GameActivity.mSaveGame.notations;
		maxindex = 0;
		while (maxindex < notations.length && notations[maxindex] != null) maxindex++;
		if (index >= maxindex) index = maxindex - 1;
		scrollV = 0;
	}
}

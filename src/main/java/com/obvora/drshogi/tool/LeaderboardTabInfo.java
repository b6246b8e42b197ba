package com.obvora.drshogi.tool;

import com.obvora.drshogi.GameAssets;

/**
 * The leaderboard tab: rows are GameAssets.gpLeaderboards (slot rank-1); maxindex is one past the
 * last loaded slot. scroll, scrollLast and scrollV are driven by GameScreen.
 */
public class LeaderboardTabInfo {
	public int maxindex;
	public float scroll, scrollLast, scrollV;

	public void init() {
		refreshMaxIndex();
		scrollV = 0;
	}

	/** After a load: more rows can be shown, and "load more" asks for more while below 100. */
	public void refreshMaxIndex() {
		int i = GameAssets.gpLeaderboards.length;
		while (i > 0 && GameAssets.gpLeaderboards[i - 1] == null) i--;
		maxindex = i;
	}
}

package com.obvora.drshogi.tool;

/**
 * One leaderboard row. The score tag is what GameScreen submits with the score:
 * wins-losses-draws-country.
 */
public class LeaderboardEntry {
	public int rank;
	public long score;
	public int win;
	public int lose;
	public int country;
	private String name;

	public void setData(String name, String tag, long score, int rank) {
		this.name = name;
		this.score = score;
		this.rank = rank;
		win = lose = country = 0;
		try {
			String[] t = tag.split("-");
			win = Integer.parseInt(t[0]);
			lose = Integer.parseInt(t[1]);
			country = Integer.parseInt(t[3]);
		} catch (Exception e) {
			// no tag or another form: the counts stay 0
		}
		// country indexes the 237 flag sprites
		if (country < 0 || country > 236) country = 0;
	}

	public String getname() {
		return name;
	}
}

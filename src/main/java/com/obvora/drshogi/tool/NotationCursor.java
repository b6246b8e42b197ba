package com.obvora.drshogi.tool;

/**
 * Where the viewer stands in a game record: the record (a saved notation, or a room while
 * watching), moves played so far (cur, 0..max) and the record's length. bChanged is set when the
 * board was played on away from the record; the next step first restores the position at cur.
 */
public class NotationCursor {
	public int index;
	public int cur;
	public int max;
	public boolean bChanged;
}

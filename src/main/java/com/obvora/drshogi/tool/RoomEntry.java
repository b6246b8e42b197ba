package com.obvora.drshogi.tool;

import com.obvora.drshogi.GameRecord;

/**
 * One live game of the community tab, read by RoomTabInfo from a RoomList entry: its key, the
 * players as the row shows them (rating in tenths, short class label, flag) and the moves so far.
 */
public class RoomEntry {
	public String cRoomName;
	public String cWhiteName, cBlackName;
	public String cWhiteRating, cBlackRating;
	public String cWhiteLabel, cBlackLabel;
	public int iWhiteCountry, iBlackCountry;
	public String strNotationCount;
	public GameRecord n;
}

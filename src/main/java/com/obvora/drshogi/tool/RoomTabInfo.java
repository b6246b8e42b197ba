package com.obvora.drshogi.tool;

import com.obvora.drshogi.GameActivity;
import com.obvora.drshogi.GameRecord;
import com.obvora.framework.ShogiUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

/**
 * The community tab: the live games under RoomList, newest first. index is the selected row;
 * scroll, scrollLast and scrollV are driven by GameScreen. Rooms too old to hold a running game
 * are listed in needDeleteRoomList for GameActivity to remove.
 */
public class RoomTabInfo {
	/**
	 * A game ends as a draw at its 256th move (ShogiBoard), a turn's clock never holds more than
	 * 60 s (PlayerStats.increaseTime) and a side is timed out 13 s past zero, so no game started
	 * longer ago than this can still be running.
	 */
	static final long MAX_GAME_MS = 256L * (60 + 13) * 1000;

	public int index = -1;
	public int maxindex;
	public float scroll, scrollLast, scrollV;
	public List<RoomEntry> roomList = new ArrayList<RoomEntry>();
	public List<String> needDeleteRoomList = new ArrayList<String>();

	public void init() {
		maxindex = roomList.size();
		scrollV = 0;
	}

	/** RoomList is empty. */
	public void clear() {
		roomList = new ArrayList<RoomEntry>();
		needDeleteRoomList = new ArrayList<String>();
		maxindex = 0;
		index = -1;
	}

	/**
	 * Reads RoomList as GameActivity.updateRoomList hands it over: room name (a 14-digit
	 * yyyyMMddHHmmss time in GMT+9, then the creator's id) to { RoomInfo, Notation }. The
	 * selection stays on the same room if it is still listed.
	 */
	@SuppressWarnings("unchecked")
	public void setRoomsData(Map<String, Object> rooms) {
		String selected = (index >= 0 && index < roomList.size()) ? roomList.get(index).cRoomName : null;
		List<RoomEntry> list = new ArrayList<RoomEntry>();
		List<String> old = new ArrayList<String>();
		long now = System.currentTimeMillis() + GameActivity.iBiasedTime;

		List<String> keys = new ArrayList<String>(rooms.keySet());
		Collections.sort(keys, Collections.reverseOrder());
		for (String key : keys) {
			long start = startTime(key);
			if (start < 0) continue;	// not a room name
			if (now - start > MAX_GAME_MS) {
				old.add(key);
				continue;
			}
			Object room = rooms.get(key);
			if (!(room instanceof Map)) continue;
			Object info = ((Map<String, Object>) room).get("RoomInfo");
			if (!(info instanceof Map)) continue;	// nothing to show yet
			Map<String, Object> ri = (Map<String, Object>) info;

			RoomEntry e = new RoomEntry();
			e.cRoomName = key;
			e.cWhiteName = String.valueOf(ri.get("WhiteName"));
			e.cBlackName = String.valueOf(ri.get("BlackName"));
			int rating = toInt(ri.get("WhiteRating"));
			e.cWhiteRating = Integer.toString(rating / 10);
			e.cWhiteLabel = ShogiUtil.getShotClass(rating);
			rating = toInt(ri.get("BlackRating"));
			e.cBlackRating = Integer.toString(rating / 10);
			e.cBlackLabel = ShogiUtil.getShotClass(rating);
			e.iWhiteCountry = toCountry(ri.get("WhiteCountry"));
			e.iBlackCountry = toCountry(ri.get("BlackCountry"));
			e.n = new GameRecord();
			readNotation(((Map<String, Object>) room).get("Notation"), e.n);
			e.strNotationCount = Integer.toString(e.n.getLength());
			list.add(e);
		}

		index = -1;
		for (int i = 0; i < list.size(); i++)
			if (list.get(i).cRoomName.equals(selected)) index = i;
		roomList = list;
		needDeleteRoomList = old;
		maxindex = list.size();
	}

	/** The room's start in ms from its name, or -1 if the name does not start with a time. */
	static long startTime(String key) {
		if (key.length() < 14) return -1;
		SimpleDateFormat df = new SimpleDateFormat("yyyyMMddHHmmss", Locale.KOREA);
		df.setTimeZone(TimeZone.getTimeZone("GMT+9"));
		df.setLenient(false);
		try {
			return df.parse(key.substring(0, 14)).getTime();
		} catch (ParseException e) {
			return -1;
		}
	}

	/**
	 * Moves as GameActivity.pushMoveData writes them: key "k" (1-based) holds move k-1 as
	 * "soo,lsoo,promote,buseprison". The database may hand such keys over as a list, index k.
	 */
	private static void readNotation(Object notation, GameRecord n) {
		if (notation instanceof List) {
			List<?> l = (List<?>) notation;
			for (int k = 1; k < l.size(); k++) readMove(k, l.get(k), n);
		} else if (notation instanceof Map) {
			for (Map.Entry<?, ?> m : ((Map<?, ?>) notation).entrySet()) {
				try {
					readMove(Integer.parseInt(String.valueOf(m.getKey())), m.getValue(), n);
				} catch (NumberFormatException e) {
				}
			}
		}
	}

	private static void readMove(int k, Object value, GameRecord n) {
		if (k < 1 || k > GameRecord.MAXTURN || value == null) return;
		try {
			String[] v = value.toString().split(",");
			byte soo = Byte.parseByte(v[0]), lsoo = Byte.parseByte(v[1]);
			byte promote = Byte.parseByte(v[2]), prison = Byte.parseByte(v[3]);
			n.soo[k - 1] = soo;
			n.lsoo[k - 1] = lsoo;
			n.promote[k - 1] = promote;
			n.buseprison[k - 1] = prison;
		} catch (Exception e) {
			// a malformed move is left out; the record ends before it
		}
	}

	private static int toInt(Object v) {
		return (v instanceof Number) ? ((Number) v).intValue() : 0;
	}

	/** A flag index: 0 (unknown) unless within the 237 flag sprites. */
	private static int toCountry(Object v) {
		int c = toInt(v);
		return (c < 0 || c > 236) ? 0 : c;
	}
}

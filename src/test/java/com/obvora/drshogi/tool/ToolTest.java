/*
 * Unit checks on the tool classes that run without the activity. They cover TouchPad hit testing
 * and click reading, MoveQueue order, RoomTabInfo building its list from a RoomList map, and
 * NotationTab keeping its selection within the saved records. The notation test swaps the static
 * GameActivity.mSaveGame and restores it in finally, so that later tests see the original save.
 */
package com.obvora.drshogi.tool;

import static org.junit.Assert.*;

import com.obvora.drshogi.GameActivity;
import com.obvora.drshogi.GameRecord;
import com.obvora.drshogi.SaveData;
import com.obvora.drshogi.TabsTest;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.junit.Test;

public class ToolTest {

	@Test
	public void onlyActivePadsTakeTouchesAndAClickIsReadOnce() {
		TouchPad pad = new TouchPad();
		int active = pad.AddPad(1), inactive = pad.AddPad(1);
		pad.set(active, 25, 0, 165, 45);
		pad.set(inactive, 300, 0, 20, 20);
		pad.ActivatePad(active);

		pad.OnBegan(-85, 10);
		pad.OnEnded(-85, 10);
		pad.OnBegan(300, 0);
		pad.OnEnded(300, 0);
		// cx is the touch minus the pad's x: -85 - 25 = -110.
		assertEquals(-110, pad.m_ScreenPad[active].cx, 0);	// relative to the centre
		assertTrue(pad.GetClicked(active));
		// GetClicked consumes the click, so a second read is false.
		assertFalse(pad.GetClicked(active));
		// The touch on the inactive pad's position registered nothing, because only activated pads
		// take touches.
		assertFalse(pad.GetClicked(inactive));

		// let go outside: no click; a deactivated pad drops its pending click
		pad.OnBegan(0, 0);
		pad.OnMoved(0, 100);
		pad.OnEnded(0, 100);
		// The pad keeps both the start y and the current y, which differ here by the 100 moved.
		assertEquals(100, pad.m_ScreenPad[active].cy - pad.m_ScreenPad[active].sy, 0);
		assertFalse(pad.GetClicked(active));
		pad.OnBegan(0, 0);
		pad.OnEnded(0, 0);
		pad.ClearPad();
		// ClearPad drops the click that was still pending.
		assertFalse(pad.GetClicked(active));
	}

	@Test
	public void queueHandsMovesOverInOrder() {
		MoveQueue q = new MoveQueue();
		q.putMove((byte) 1, (byte) 2, (byte) 0, 30f);
		q.putMove((byte) 3, (byte) 4, (byte) 1, 25f);
		// Moves come out first in, first out, each with its from, to and time.
		Move m = q.getMove();
		assertEquals(1, m.f);
		assertEquals(2, m.t);
		assertEquals(30f, m.time, 0);
		assertEquals(3, q.getMove().f);
		// An empty queue returns null rather than throwing.
		assertNull(q.getMove());
		q.putMove((byte) 5, (byte) 6, (byte) 0, 1f);
		q.clear();
		assertNull(q.getMove());
	}

	private static Map<String, Object> room(Object notation) {
		Map<String, Object> info = new HashMap<String, Object>();
		info.put("WhiteName", "W");
		info.put("BlackName", "B");
		// Numbers are given as Long, the type Firebase hands back.
		info.put("WhiteRating", 8123L);
		info.put("BlackRating", 7000L);
		info.put("WhiteCountry", 104L);
		info.put("BlackCountry", 999L);
		info.put("Time", "00000000000000");
		Map<String, Object> room = new HashMap<String, Object>();
		room.put("RoomInfo", info);
		room.put("Notation", notation);
		return room;
	}

	@Test
	public void roomListIsReadNewestFirstAndStaleRoomsAreMarked() {
		Map<String, Object> moves = new HashMap<String, Object>();
		moves.put("1", "40,76,0,0");
		moves.put("2", "31,38,1,0");
		String fresh = TabsTest.roomKey(10 * 60000L, "idA");
		String newer = TabsTest.roomKey(60000L, "idB");
		String stale = TabsTest.roomKey(6 * 3600000L, "idC");
		Map<String, Object> rooms = new HashMap<String, Object>();
		rooms.put(fresh, room(moves));
		// The same move format given as a list with index 0 empty, which is how Firebase reads
		// integer keys; the one entry gives the count "1".
		rooms.put(newer, room(Arrays.asList(null, "4,5,0,1")));
		rooms.put(stale, room(moves));
		rooms.put("Debug", room(moves));

		RoomTabInfo tab = new RoomTabInfo();
		tab.setRoomsData(rooms);
		// The six-hour-old room is marked for deletion and left out of the list, the Debug key is
		// skipped as well, and that leaves two rooms.
		assertEquals(Arrays.asList(stale), tab.needDeleteRoomList);
		assertEquals(2, tab.maxindex);
		// Rooms are ordered newest first.
		assertEquals(newer, tab.roomList.get(0).cRoomName);
		assertEquals("1", tab.roomList.get(0).strNotationCount);
		// The fourth field of "4,5,0,1" sets buseprison.
		assertEquals(1, tab.roomList.get(0).n.buseprison[0]);
		RoomEntry e = tab.roomList.get(1);
		assertEquals(fresh, e.cRoomName);
		assertEquals("W", e.cWhiteName);
		// A rating of 8123 is shown as 8123 / 10 = 812.
		assertEquals("812", e.cWhiteRating);
		assertEquals(104, e.iWhiteCountry);
		// Country 999 is read as 0.
		assertEquals(0, e.iBlackCountry);
		assertEquals("2", e.strNotationCount);
		// Key "2" fills index 1, and "31,38,1,0" gives soo 31, lsoo 38 and promote 1.
		assertEquals(31, e.n.soo[1]);
		assertEquals(38, e.n.lsoo[1]);
		assertEquals(1, e.n.promote[1]);

		// the selection follows its room when the list is read again
		tab.index = 1;
		rooms.remove(newer);
		tab.setRoomsData(rooms);
		// The fresh room was at index 1; once the newer room is removed it sits at 0, and the
		// selection moves with it.
		assertEquals(0, tab.index);
	}

	@Test
	public void notationTabKeepsTheSelectionWithinTheSavedRecords() {
		SaveData saved = GameActivity.mSaveGame;
		try {
			GameActivity.mSaveGame = new SaveData();
			for (int i = 0; i < 3; i++) GameActivity.mSaveGame.pushNotation(new GameRecord());
			NotationTab tab = new NotationTab();
			tab.index = 5;
			tab.init();
			assertEquals(3, tab.maxindex);
			// An index of 5 with only three records is clamped to the last record, 2.
			assertEquals(2, tab.index);
			GameActivity.mSaveGame.reset();
			tab.init();
			assertEquals(0, tab.maxindex);
			// With no records the count is 0 and the selection is -1.
			assertEquals(-1, tab.index);
		} finally {
			GameActivity.mSaveGame = saved;
		}
	}
}

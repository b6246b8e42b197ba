package com.obvora.drshogi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.google.android.gms.games.LeaderboardsClient;
import com.google.android.gms.games.Player;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.obvora.drshogi.tool.LeaderboardEntry;
import com.obvora.drshogi.tool.PadButton;
import com.obvora.drshogi.tool.RoomEntry;

import java.lang.reflect.Constructor;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/**
 * The notation tab and its viewer, the leaderboard tab, the community tab and
 * watching a live game; then the rules they rest on.
 */
public class TabsTest extends Host {

	/** Two phones with this much added to the starting rating, matched online: {black, white}; black moves first. */
	Phone[] match(String first, String second, int bonus) {
		Phone a = startPhone(first);
		passCheck();
		GameActivity.mSaveGame.iRating += bonus;
		pad("Online");
		Phone b = startPhone(second);
		passCheck();
		GameActivity.mSaveGame.iRating += bonus;
		pad("Online");
		waitSeconds(3);
		assertEquals(GameScreen.ONLINE, game().g_iGameMode);
		return game().board.me.bIsWhite ? new Phone[] {a, b} : new Phone[] {b, a};
	}

	void move(Phone p, int file, int row, int toFile, int toRow) {
		swap(p);
		square(file, row);
		square(toFile, toRow);
		waitSeconds(1);
	}

	/** This phone resigns through the menu; the game ends on both phones. */
	void resign(Phone p) {
		swap(p);
		pad("ToggleMenu");
		pad("ButtonLeft");
		waitSeconds(2.5);
	}

	/** Each phone leaves the ending page for the profile tab. */
	void exit(Phone... phones) {
		for (Phone p : phones) {
			swap(p);
			assertEquals(GameScreen.MULTI_ENDING, game().g_iGameMode);
			pad("Exit");
			waitSeconds(0.5);
		}
	}

	/** The current phone's board: its squares only. */
	String pieces() {
		String b = board(game().board);
		return b.substring(0, b.indexOf("  my hand"));
	}

	/** Taps row r of the list on the scroll pad (rows are 70 units, the list starts 220 above its centre). */
	void row(int r) {
		PadButton p = game().g_pad.m_ScreenPad[game().g_spScrollIdx];
		tap(toScreenX(p.x), toScreenY(p.y - 185 + 70 * r));
	}

	static DatabaseReference db(String path) {
		return FirebaseDatabase.getInstance().getReference(path);
	}

	/** A RoomList key as a creator names its room: start time (GMT+9) and id. */
	public static String roomKey(long agoMs, String id) {
		SimpleDateFormat df = new SimpleDateFormat("yyyyMMddHHmmss", Locale.KOREA);
		df.setTimeZone(TimeZone.getTimeZone("GMT+9"));
		return df.format(new Date(System.currentTimeMillis() - agoMs)) + id;
	}

	/** A room as GameActivity.pushMyRoomInfo leaves it, with no moves yet. */
	static void putRoom(String key) {
		Map<String, Object> info = new HashMap<>();
		info.put("WhiteName", "W");
		info.put("BlackName", "B");
		info.put("WhiteRating", 9000);
		info.put("BlackRating", 9000);
		info.put("WhiteCountry", 1);
		info.put("BlackCountry", 2);
		info.put("Time", key.substring(0, 14));
		db("RoomList/" + key + "/RoomInfo").updateChildren(info);
	}

	// ---- through the program ----

	@Test
	public void notationTabListsTheFinishedGamesAndTheViewerStepsThroughOne() {
		Phone[] p = match("Quinn", "Rafa", 0);
		swap(p[0]);
		String start = pieces();
		move(p[0], 2, 6, 2, 5);
		swap(p[0]);
		String first = pieces();
		move(p[1], 6, 6, 6, 5);
		move(p[0], 7, 7, 2, 7);
		swap(p[0]);
		String last = pieces();
		resign(p[1]);
		// a rematch, resigned at once: a second record
		for (Phone q : p) {
			swap(q);
			pad("Rematch");
		}
		waitSeconds(3);
		swap(p[0]);
		assertEquals(GameScreen.ONLINE, game().g_iGameMode);
		resign(p[0]);
		exit(p[0]);

		pad("NotationTab");
		assertEquals(GameScreen.TAB_NOTATION, game().g_iGameMode);
		assertEquals(2, game().tabinfoNotation.maxindex);
		assertEquals(p[1].name, GameActivity.mSaveGame.notations[1].oppName);
		row(1);
		assertEquals(1, game().tabinfoNotation.index);
		pad("NotationView");
		assertEquals(GameScreen.NOTATION, game().g_iGameMode);
		assertEquals(start, pieces());
		pad("NotationNext");
		assertEquals(first, pieces());
		pad("NotationLast");
		assertEquals(last, pieces());
		pad("NotationFirst");
		assertEquals(start, pieces());
		pad("NotationKeep");
		assertTrue(GameActivity.mSaveGame.notations[1].bKeep);
		pad("NotationExit");
		waitSeconds(0.5);
		assertEquals(GameScreen.TAB_NOTATION, game().g_iGameMode);
	}

	@Test
	public void leaderboardTabShowsThePlayersRankedByScore() {
		// rated well above the others in the stand-in, so both are in the first ten loaded
		Phone[] p = match("Sami", "Tara", 4000);
		move(p[0], 2, 6, 2, 5);
		resign(p[1]);
		exit(p);
		startPhone("Uma");
		passCheck();
		pad("LeaderboardTab");
		assertEquals(GameScreen.TAB_LEADERBOARD, game().g_iGameMode);
		assertRanked(game().tabinfoLeaderboard.maxindex);
		int winner = -1, loser = -1;
		for (int i = 0; i < game().tabinfoLeaderboard.maxindex; i++) {
			if (GameAssets.gpLeaderboards[i].getname().equals(p[0].name)) winner = i;
			if (GameAssets.gpLeaderboards[i].getname().equals(p[1].name)) loser = i;
		}
		assertTrue(winner >= 0 && winner < loser);
		// the score tag carries wins-losses-draws-country
		LeaderboardEntry w = GameAssets.gpLeaderboards[winner], l = GameAssets.gpLeaderboards[loser];
		assertEquals(1, w.win);
		assertEquals(0, w.lose);
		assertEquals(1, l.lose);
		assertTrue(w.score > 12000 && l.score < 12000);
		// the loser's own score came back after the submission
		swap(p[1]);
		assertEquals(p[1].name, GameAssets.gpMyRank.getname());
		assertEquals(l.score, GameAssets.gpMyRank.score);
	}

	@Test
	public void communityTabListsALiveGameWatchingFollowsItsMovesAndOldRoomsGo() {
		db("RoomList").removeValue();
		String old = roomKey(24 * 3600 * 1000L, "idGone00000");
		putRoom(old);
		Phone[] p = match("Nadia", "Omar", 100);
		move(p[0], 2, 6, 2, 5);

		Phone watcher = startPhone("Pia");
		passCheck();
		pad("CommunityTab");
		waitSeconds(0.5);
		assertEquals(GameScreen.TAB_COMMUNITY, game().g_iGameMode);
		assertNull(db("RoomList/" + old).get().getResult().getValue());
		List<RoomEntry> rooms = game().tabinfoRoom.roomList;
		assertEquals(1, rooms.size());
		RoomEntry room = rooms.get(0);
		assertEquals(p[1].name, room.cWhiteName);
		assertEquals(p[0].name, room.cBlackName);
		assertEquals("1", room.strNotationCount);

		row(0);
		pad("NotationAsk");
		waitSeconds(0.5);
		assertEquals(GameScreen.WATCH_GAME, game().g_iGameMode);
		swap(p[0]);
		String black = pieces();
		swap(watcher);
		assertEquals(black, pieces());
		// the watcher's board follows each move as the players make it
		move(p[1], 6, 6, 6, 5);
		move(p[0], 7, 7, 2, 7);
		swap(p[0]);
		black = pieces();
		swap(watcher);
		waitSeconds(0.5);
		assertEquals(black, pieces());
		assertEquals(3, game().nv.cur);

		resign(p[1]);
		swap(watcher);
		assertTrue(game().g_bWatchGameEnded);
		pad("NotationExit");
		waitSeconds(0.5);
		assertEquals(GameScreen.TAB_COMMUNITY, game().g_iGameMode);
	}

	// ---- the rules ----

	@Test
	public void viewerStopsAtBothEndsAndABoardTapIsUndoneByTheNextStep() {
		startPhone("Wes");
		passCheck();
		// a game record as the board writes it: from, to (file*9+row, my side at the bottom)
		GameRecord r = new GameRecord();
		byte[][] moves = {{24, 23}, {20, 21}, {70, 25}};
		for (int i = 0; i < moves.length; i++) {
			r.lsoo[i] = moves[i][0];
			r.soo[i] = moves[i][1];
		}
		r.oppName = "Kai";
		GameActivity.mSaveGame.pushNotation(r);
		pad("NotationTab");
		pad("NotationView");
		String start = pieces();
		pad("NotationPrev");
		assertEquals(0, game().nv.cur);
		assertEquals(start, pieces());
		pad("NotationNext");
		pad("NotationNext");
		String second = pieces();
		pad("NotationNext");
		String end = pieces();
		pad("NotationNext");
		assertEquals(3, game().nv.cur);
		assertEquals(end, pieces());
		pad("NotationPrev");
		assertEquals(second, pieces());
		pad("NotationLast");
		assertEquals(end, pieces());
		pad("NotationLast");
		assertEquals(3, game().nv.cur);

		// moving a piece off the record: the next step first puts the record's position back
		square(6, 2);
		square(6, 3);
		assertTrue(game().nv.bChanged);
		assertNotEquals(end, pieces());
		pad("NotationPrev");
		assertEquals(3, game().nv.cur);
		assertEquals(end, pieces());
		assertFalse(game().nv.bChanged);
		pad("NotationFirst");
		assertEquals(start, pieces());
	}

	@Test
	public void leaderboardLoadsAgainOnAPullAtTheTopAndMoreAtTheEnd() throws Exception {
		// 40 players below any real rating, so there are more than 35 to load
		for (int i = 0; i < 40; i++) submit("Low" + i, 100 + i, "0-0-0-0");
		startPhone("Lena");
		passCheck();
		pad("LeaderboardTab");
		assertEquals(10, game().tabinfoLeaderboard.maxindex);
		assertRanked(10);
		// a new best score shows once the list is pulled down past its top
		submit("Top", GameAssets.gpLeaderboards[0].score + 1, "5-0-0-7");
		float x = toScreenX(game().g_pad.m_ScreenPad[game().g_spScrollIdx].x);
		drag(x, toScreenY(0), 100 * H / 800f);
		assertEquals("Top", GameAssets.gpLeaderboards[0].getname());
		assertEquals(7, GameAssets.gpLeaderboards[0].country);
		assertEquals(10, game().tabinfoLeaderboard.maxindex);
		// dragging on past the end loads the next 25
		drag(x, toScreenY(270), -330 * H / 800f);
		assertEquals(35, game().tabinfoLeaderboard.maxindex);
		assertRanked(35);
	}

	/** The first n rows hold ranks 1..n, each score no higher than the one above it. */
	static void assertRanked(int n) {
		for (int i = 0; i < n; i++) {
			assertEquals(i + 1, GameAssets.gpLeaderboards[i].rank);
			if (i > 0) assertTrue(GameAssets.gpLeaderboards[i].score <= GameAssets.gpLeaderboards[i - 1].score);
		}
	}

	@Test
	public void roomListHoldsTheNewest20AndIsNotReadAgainWithin8Seconds() {
		db("RoomList").removeValue();
		String[] keys = new String[22];
		for (int i = 0; i <= 21; i++) keys[i] = roomKey(i * 60000L, "idRoom" + i);
		for (int i = 1; i <= 21; i++) putRoom(keys[i]);
		startPhone("Vera");
		passCheck();
		pad("CommunityTab");
		waitSeconds(0.5);
		List<RoomEntry> rooms = game().tabinfoRoom.roomList;
		assertEquals(20, rooms.size());
		assertEquals(keys[1], rooms.get(0).cRoomName);
		assertEquals(keys[20], rooms.get(19).cRoomName);
		// a room opened now is not seen when the tab is opened again at once
		putRoom(keys[0]);
		pad("ProfileTab");
		pad("CommunityTab");
		waitSeconds(0.5);
		assertEquals(keys[1], game().tabinfoRoom.roomList.get(0).cRoomName);
	}

	/** Submits a score to the Play Games stand-in as the named player would. */
	static void submit(String name, long score, String tag) throws Exception {
		Constructor<Player> player = Player.class.getDeclaredConstructor(String.class, String.class);
		Constructor<LeaderboardsClient> client = LeaderboardsClient.class.getDeclaredConstructor(Player.class);
		player.setAccessible(true);
		client.setAccessible(true);
		client.newInstance(player.newInstance(name, "id" + name + "00000"))
				.submitScore(RuntimeEnvironment.getApplication().getString(R.string.leaderboard), score, tag);
	}
}

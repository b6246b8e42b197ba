package com.obvora.drshogi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.google.android.gms.games.AchievementsClient;
import com.google.android.gms.games.PlayGames;
import com.google.android.gms.games.leaderboard.LeaderboardVariant;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;

import java.util.HashMap;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * The online quick match and the friendly channel, two phones over the shared
 * in-memory database; then the rules they rest on.
 */
public class OnlineMatchTest extends Host {
	/** Rooms that an earlier run left behind would be found by the search. */
	@Before
	public void emptyRooms() {
		ref("Waiting").removeValue();
		ref("Gaming").removeValue();
	}

	static DatabaseReference ref(String path) {
		return FirebaseDatabase.getInstance().getReference(path);
	}

	static Object db(String path) {
		return ref(path).get().getResult().getValue();
	}

	/** Both phones behind the check; the first taps the online pad first, so it makes the room. */
	Phone[] match(String first, String second, int rating) {
		Phone a = startPhone(first);
		passCheck();
		GameActivity.mSaveGame.iRating = rating + GameActivity.ratingOffset;
		Phone b = startPhone(second);
		passCheck();
		GameActivity.mSaveGame.iRating = rating + GameActivity.ratingOffset;
		online(a, b);
		return new Phone[] {a, b};
	}

	void online(Phone a, Phone b) {
		swap(a);
		pad("Online");
		waitSeconds(0.5);
		swap(b);
		pad("Online");
		waitSeconds(2);
	}

	/** Makes current the phone whose turn it is. */
	void toMove() {
		for (Phone p : phones) {
			swap(p);
			if (game().board.bTurnOnWhite == game().board.me.bIsWhite) return;
		}
	}

	void rematch(Phone a, Phone b) {
		waitSeconds(2.1);
		swap(a);
		pad("Rematch");
		swap(b);
		pad("Rematch");
		waitSeconds(1.5);
	}

	String text(int id) {
		return act().getString(id);
	}

	SaveData saved() {
		return new SaveData(prefs(), "game");
	}

	long leaderboardScore() {
		return PlayGames.getLeaderboardsClient(act()).loadCurrentPlayerLeaderboardScore(text(R.string.leaderboard),
				LeaderboardVariant.TIME_SPAN_ALL_TIME, LeaderboardVariant.COLLECTION_PUBLIC).getResult().get().getRawScore();
	}

	@Test
	public void quickMatchPlaysMovesAndEmoticonThenResignIsSavedAndRematchStarts() {
		// Players of 900.0 (kept in tenths): over 800.0 both, so the game is listed for watchers.
		Phone[] p = match("Ann", "Bo Li", 9000);
		swap(p[0]);
		assertEquals(GameScreen.ONLINE, game().g_iGameMode);
		assertEquals("Bo Li", game().board.opp.cName);
		boolean annWhite = game().board.me.bIsWhite;
		ShogiBoard annBoard = game().board;
		swap(p[1]);
		assertEquals(GameScreen.ONLINE, game().g_iGameMode);
		assertEquals("Ann", game().board.opp.cName);
		assertNotEquals(annWhite, game().board.me.bIsWhite);
		ShogiBoard boBoard = game().board;

		// Three moves each way: the side to move pushes the pawn of its own file 0, 2, then 4.
		for (int i = 0; i < 6; i++) {
			toMove();
			square(i / 2 * 2, 6);
			square(i / 2 * 2, 5);
			waitSeconds(0.3);
		}
		assertEquals(6, annBoard.iCurStone);
		assertEquals(6, boBoard.iCurStone);
		for (int x = 0; x < 9; x++) {
			for (int y = 0; y < 9; y++) {
				StoneSprite a = annBoard.tile[x][y], b = boBoard.tile[8 - x][8 - y];
				assertEquals(a.stone, b.stone);
				if (a.stone != StoneSprite.EMPTY) assertEquals(a.type, b.type);
			}
		}
		assertEquals(StoneSprite.EMPTY, annBoard.tile[4][6].stone);
		assertEquals(StoneSprite.EMPTY, boBoard.tile[4][6].stone);
		// The creator listed the game in RoomList; black uploads the moves, one each tick.
		waitSeconds(0.5);
		Map<?, ?> listed = (Map<?, ?>) db("RoomList");
		assertEquals(1, listed.size());
		Map<?, ?> room = (Map<?, ?>) listed.values().iterator().next();
		assertEquals("Bo Li", ((Map<?, ?>) room.get("RoomInfo")).get(annWhite ? "BlackName" : "WhiteName"));
		assertEquals(6, ((Map<?, ?>) room.get("Notation")).size());

		// Bo opens the menu and picks group 1, item 2: Ann sees emoticon 2.
		swap(p[1]);
		pad("ToggleMenu");
		pad("Emoticon1");
		pad("Emoticon2");
		waitSeconds(0.3);
		swap(p[0]);
		assertTrue(game().emoticonOpp.bVisible);
		assertEquals(1, game().emoticonOpp.m_iValue);

		// Ann resigns through the menu.
		pad("ToggleMenu");
		pad("ButtonLeft");
		waitSeconds(1);
		assertEquals(GameScreen.MULTI_ENDING, game().g_iGameMode);
		assertEquals(1, game().board.me.iResult);
		assertNull(db("RoomList"));
		SaveData s = saved();
		assertEquals(8910, s.iGetRating());
		assertEquals(1, s.iBLose + s.iWLose);
		assertEquals(0, s.iBWin + s.iWWin);
		assertEquals("Bo Li", s.notations[0].oppName);
		assertEquals(6, s.notations[0].getLength());
		assertEquals(8910, leaderboardScore());
		assertTrue(AchievementsClient.unlocked.get(current.id).contains(text(R.string.achievement_first_online_match)));
		swap(p[1]);
		assertEquals(GameScreen.MULTI_ENDING, game().g_iGameMode);
		assertEquals(0, game().board.me.iResult);
		s = saved();
		assertEquals(9090, s.iGetRating());
		assertEquals(1, s.iBWin + s.iWWin);
		assertEquals(0, s.iBLose + s.iWLose);
		assertEquals(9090, leaderboardScore());
		assertTrue(AchievementsClient.unlocked.get(current.id).contains(text(R.string.achievement_first_win)));

		rematch(p[0], p[1]);
		assertEquals(GameScreen.ONLINE, game().g_iGameMode);
		swap(p[0]);
		assertEquals(GameScreen.ONLINE, game().g_iGameMode);
		assertNotEquals(annWhite, game().board.me.bIsWhite);
	}

	@Test
	public void aWinThatPassesAnotherPlayerShowsTheRankToast() {
		// Earlier best scores: Pia leads, Quin is just above Mo, who starts third.
		String[] names = {"Pia", "Quin", "Mo"};
		long[] scores = {19500, 9501, 9500};
		for (int i = 0; i < 3; i++) {
			System.setProperty("drshogi.player.id", "id" + names[i] + "00000");
			PlayGames.getLeaderboardsClient(new Activity()).submitScoreImmediate(
					RuntimeEnvironment.getApplication().getString(R.string.leaderboard), scores[i], "");
		}
		Phone[] p = match("Mo", "Ned", 9500);
		swap(p[0]);
		assertEquals(3, GameAssets.gpMyRank.rank);
		// Ned resigns: Mo's new score climbs over Quin's, and the toast counts from 3 to 2.
		swap(p[1]);
		pad("ToggleMenu");
		pad("ButtonLeft");
		swap(p[0]);
		waitSeconds(1.2);
		assertTrue(page().contains("on-screen toast: rank 2"));
	}

	@Test
	public void friendlyChannelPairsTheTwoPhonesAndAWrongNumberShowsTheToast() {
		Phone cy = startPhone("Cy");
		passCheck();
		Phone di = startPhone("Di");
		passCheck();
		swap(cy);
		pad("CommunityTab");
		pad("Channel");
		waitSeconds(0.4);
		answer(true, "5");
		assertTrue(ShadowToast.showedToast(text(R.string.PleaseInputNumberBetween)));
		assertNull(db("Waiting"));
		pad("Channel");
		waitSeconds(0.4);
		answer(true, "123");
		waitSeconds(0.5);
		assertEquals("Cy", game().board.me.cName);
		assertEquals(123L, ((Map<?, ?>) ((Map<?, ?>) db("Waiting")).values().iterator().next()).get("channel"));
		swap(di);
		pad("CommunityTab");
		pad("Channel");
		waitSeconds(0.4);
		answer(true, "123");
		waitSeconds(2);
		assertEquals(GameScreen.ONLINE, game().g_iGameMode);
		assertTrue(game().board.bFriendlyMatch);
		boolean diWhite = game().board.me.bIsWhite;
		swap(cy);
		assertEquals(GameScreen.ONLINE, game().g_iGameMode);
		assertNotEquals(diWhite, game().board.me.bIsWhite);

		// A friendly game changes neither rating nor tally.
		pad("ToggleMenu");
		pad("ButtonLeft");
		waitSeconds(1);
		for (Phone p : phones) {
			swap(p);
			assertEquals(GameScreen.MULTI_ENDING, game().g_iGameMode);
			assertEquals(8000, saved().iGetRating());
			assertEquals(0, saved().getGameCount());
		}
	}

	@Test
	public void aNewerVersionInTheRemoteConfigBlocksMatchingWithItsToast() {
		Phone ed = startPhone("Ed");
		passCheck();
		// Read when the config's fetch completes, in the second phone's onCreate.
		System.setProperty("drshogi.config.iAppVersion", "40");
		try {
			startPhone("Flo");
			passCheck();
		} finally {
			System.clearProperty("drshogi.config.iAppVersion");
		}
		pad("Online");
		waitSeconds(0.5);
		assertTrue(ShadowToast.showedToast(text(R.string.YouHaveOldVersionPleaseUpdateToTheLatestVersion)));
		assertEquals("market://details?id=com.obvora.drshogi", shadowOf(act()).getNextStartedActivity().getDataString());
		assertFalse(game().g_bAutoMatching);
		assertNull(db("Waiting"));
		swap(ed);
		pad("Online");
		waitSeconds(0.5);
		assertTrue(game().g_bAutoMatching);
		assertEquals(1, ((Map<?, ?>) db("Waiting")).size());
	}

	// ---- the rules ----

	static Map<String, Object> entry(int channel, int status, int rating, String room) {
		Map<String, Object> m = new HashMap<>();
		m.put("channel", channel);
		m.put("status", status);
		m.put("rating", rating);
		m.put("room", room);
		ref("Gaming/" + room + "/Live").setValue("20260101000000");
		return m;
	}

	@Test
	public void theSearchJoinsTheFirstOpenRoomOfItsChannelWithinTheRatingGapExceptOnAFriendlyChannel() {
		startPhone("Gus");
		passCheck();
		int r = GameActivity.mSaveGame.iGetRating();
		ref("Waiting/a").setValue(entry(0, 0, r + 30000, "ra"));
		ref("Waiting/b").setValue(entry(123, 0, r + 50000, "rb"));
		ref("Waiting/c").setValue(entry(0, 1, r, "rc"));
		ref("Waiting/d").setValue(entry(0, 0, r - 29999, "rd"));
		pad("Online");
		waitSeconds(0.5);
		// d is taken: its entry goes and the joiner's S and version go to its room.
		assertEquals("[a, b, c]", ((Map<?, ?>) db("Waiting")).keySet().toString());
		assertEquals("S", db("Gaming/rd/ToCreator/0"));
		assertEquals("R " + act().verCode, db("Gaming/rd/ToCreator/1"));
		pad("CancelSearch");
		waitSeconds(0.5);
		assertNull(db("Gaming/rd"));

		// On channel 123 the gap of 50000 doesn't matter.
		pad("CommunityTab");
		pad("Channel");
		waitSeconds(0.4);
		answer(true, "123");
		waitSeconds(0.5);
		assertEquals("[a, c]", ((Map<?, ?>) db("Waiting")).keySet().toString());
		assertEquals("S", db("Gaming/rb/ToCreator/0"));
	}

	@Test
	public void eachGameOverPathGivesItsResultAndRatingChange() {
		Phone[] p = match("Hal", "Ivy", 8000);
		Phone hal = p[0], ivy = p[1];
		// Checkmate: after the mating move each board marks the side that moved, on the mover's
		// board as iNoBlack -1 (the mover is me), on the other as iNoWhite -1; reason 7 reads it.
		toMove();
		assertEquals(ivy, current);
		game().board.iNoBlack = -1;
		game().onMultiFinished(7);
		swap(hal);
		game().board.iNoWhite = -1;
		game().onMultiFinished(7);
		assertEquals(1, game().board.me.iResult);
		assertEquals(7910, GameActivity.mSaveGame.iGetRating());
		swap(ivy);
		assertEquals(0, game().board.me.iResult);
		assertEquals(8090, GameActivity.mSaveGame.iGetRating());

		// Timeout: Hal, now black, runs out of time; the rating step follows the gap (83, not 90).
		rematch(hal, ivy);
		toMove();
		assertEquals(hal, current);
		game().board.me.fTimeLeft = 0.05f;
		waitSeconds(0.5);
		assertEquals(1, game().board.me.iResult);
		assertEquals(7827, GameActivity.mSaveGame.iGetRating());
		swap(ivy);
		assertEquals(0, game().board.me.iResult);
		assertEquals(8173, GameActivity.mSaveGame.iGetRating());

		// Two early endings (under 12 moves) refuse a rematch; a new match is possible.
		waitSeconds(2.1);
		pad("Rematch");
		waitSeconds(0.4);
		assertEquals(6, game().gameState);
		pad("Exit");
		swap(hal);
		pad("Exit");
		waitSeconds(0.5);
		online(hal, ivy);

		// The opponent leaves: Ivy's app closes mid-game, Hal wins.
		swap(ivy);
		assertEquals(GameScreen.ONLINE, game().g_iGameMode);
		current.controller.pause().stop().destroy();
		swap(hal);
		waitSeconds(0.5);
		assertEquals(GameScreen.MULTI_ENDING, game().g_iGameMode);
		assertEquals(0, game().board.me.iResult);
		assertEquals(7928, GameActivity.mSaveGame.iGetRating());
		swap(ivy);
		assertEquals(1, game().board.me.iResult);
		assertEquals(8072, GameActivity.mSaveGame.iGetRating());
	}

	@Test
	public void profileAndInfoMessagesKeepANameWithSpaces() {
		startPhone("Kim");
		passCheck();
		act().onRealTimeMessageReceived("P 104 9500 1 Mary  Ann Lee");
		act().onRealTimeMessageReceived("I 9600 1 2 3 4 5 6 7 8 9 -2 15");
		PlayerStats o = game().board.opp;
		assertEquals("Mary  Ann Lee", o.cName);
		assertEquals(104, o.iCountry);
		assertTrue(o.bPreferLongMode);
		assertEquals(9600, o.iRating);
		assertEquals("1 2 3 4 5 6 7 8 9 -2 15", o.iBWin + " " + o.iWWin + " " + o.iBLose + " " + o.iWLose + " " + o.iBDraw
				+ " " + o.iWDraw + " " + o.iLastWin + " " + o.iLastLose + " " + o.iLastDraw + " " + o.iStreak + " " + o.iRank);
	}

	/** One online game in play, ended by a lost connection. */
	int disconnect(boolean ownConnectionDropped) {
		game().PrepareOnlineGame(false);
		frame();
		act().bDisconnectedOnGame = ownConnectionDropped;
		act().onDisconnected();
		return game().board.me.iResult;
	}

	@Test
	public void aLostConnectionWinsUnlessTooManyWinsCameFromOwnDrops() {
		startPhone("Jo");
		passCheck();
		SaveData s = GameActivity.mSaveGame;
		s.iDissWin = 4;
		assertEquals(0, disconnect(true));
		assertEquals(5, s.iDissWin);
		// Five such wins, at least one in twenty: no win, the game is left (a loss) in state 9.
		assertEquals(1, disconnect(true));
		assertEquals(9, game().gameState);
		assertEquals(5, s.iDissWin);
		// The opponent's silence alone still wins, and counts nothing.
		assertEquals(0, disconnect(false));
		assertEquals(5, s.iDissWin);
		s.iBWin = 101;
		assertEquals(0, disconnect(true));
		assertEquals(6, s.iDissWin);
	}
}

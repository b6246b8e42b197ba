/*
 * Drives the game activity from sign-in to exit and checks options, stats reset, local and cloud
 * saves, the rate and achievement pages, the back key in each mode, ads, and pause and resume. The
 * static helpers read the Firestore Users and Leaderboards documents and the Realtime Database
 * Waiting node. The instance helpers inspect the music player, the next started intent and the
 * latest showing dialog, and capture the sprites drawn in one frame. Most tests begin with match,
 * which pairs two freshly started players in an online game, and then use swap to choose which
 * phone later taps reach.
 */
package com.obvora.drshogi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.media.MediaPlayer;
import android.view.View;

import com.google.android.gms.ads.AdView;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.firestore.DocumentReference;
import com.google.firebase.firestore.FirebaseFirestore;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.util.ReflectionHelpers;

import gfx.Sprite;
import gfx.SpriteBatcher;

/**
 * Through the program: options, achievements and rate, back and exit, local and cloud
 * saves, ads, pause and resume. Each test has its own players, as the cloud stand-in lives on.
 */
public class OptionsAndSavesTest extends Host {
	static DocumentReference doc(String collection, String id) {
		return FirebaseFirestore.getInstance().collection(collection).document(id);
	}

	/**
	 * Parses the "game" field of the player's Users document into a SaveData. getResult is called
	 * at once, so the get task must already be complete, or it throws.
	 */
	static SaveData cloud(String id) {
		return new SaveData(doc("Users", id).get().getResult().getString("game"));
	}

	/** Puts a save with these black wins and losses and this streak in the player's cloud document. */
	static void putCloud(String id, int wins, int losses, int streak) {
		SaveData d = new SaveData("");
		d.iBWin = wins;
		d.iBLose = losses;
		d.iStreak = streak;
		d.myID = id;
		// The save goes in under "game" in its string form, which is the same field cloud parses
		// back; set replaces the whole document.
		Map<String, Object> m = new HashMap<>();
		m.put("game", d.toString());
		doc("Users", id).set(m);
	}

	/** Two players signed in and matched in a quick game; the second, black and to move, is current. */
	Phone match(String creator, String joiner) {
		// Each phone passes the check straight after starting, because StartTest shows that a
		// phone failing it finishes 0.3 s after the profile tab shows.
		Phone c = startPhone(creator);
		passCheck();
		Phone j = startPhone(joiner);
		passCheck();
		swap(c);
		// The creator goes online first and gets a second on its own before the joiner taps
		// Online; the three seconds after that let the pairing finish before the mode is checked.
		pad("Online");
		waitSeconds(1);
		swap(j);
		pad("Online");
		waitSeconds(3);
		assertEquals(GameScreen.ONLINE, game().g_iGameMode);
		// Returns the creator so that a caller can swap back to it after the joiner has acted.
		return c;
	}

	void resign() {
		// Back opens the in-game menu, as the back test asserts through g_bOnMenu, and ButtonLeft
		// there resigns, which leads to MULTI_ENDING.
		back();
		pad("ButtonLeft");
	}

	static boolean waiting() {
		return FirebaseDatabase.getInstance().getReference("Waiting").get().getResult().exists();
	}

	static boolean musicPlaying() {
		// Reads the private "player" field of the music object by reflection.
		return ((MediaPlayer) ReflectionHelpers.getField(GameAssets.music, "player")).isPlaying();
	}

	String nextIntent() {
		Intent i = shadowOf(act()).getNextStartedActivity();
		// getNextStartedActivity consumes the intent, so each started page is seen once and a
		// second call gives null; a null data string prints as "null", as in the achievements
		// assert.
		return i == null ? null : i.getAction() + " " + i.getDataString();
	}

	AlertDialog dialog() {
		AlertDialog d = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		// A dismissed dialog counts as none, so a test can assert null once the question has been
		// answered.
		return d != null && d.isShowing() ? d : null;
	}

	/** The sprites drawn through the screen's batcher in the next frame. */
	List<Sprite> drawn() {
		List<Sprite> list = new ArrayList<>();
		SpriteBatcher was = game().batcher;
		// A batcher subclass records each sprite before drawing it as usual, for both drawSprite
		// overloads, and it is used for a single frame.
		game().batcher = new SpriteBatcher(act().getGLGraphics(), 1000) {
			@Override
			public void drawSprite(float x, float y, Sprite sprite) {
				list.add(sprite);
				super.drawSprite(x, y, sprite);
			}

			@Override
			public void drawSprite(float x, float y, float scaleX, float scaleY, Sprite sprite) {
				list.add(sprite);
				super.drawSprite(x, y, scaleX, scaleY, sprite);
			}
		};
		frame();
		// Puts the screen's own batcher back so that later frames are not recorded.
		game().batcher = was;
		return list;
	}

	@Test
	public void optionsToggleTakeEffectAndStaySetAfterARestart() {
		startPhone("Olga");
		passCheck();
		pad("OptionsTab");
		SaveData s = GameActivity.mSaveGame;
		assertTrue(musicPlaying());
		pad("Music");
		assertTrue(s.musicDisabled);
		assertFalse(musicPlaying());
		pad("Music");
		assertFalse(s.musicDisabled);
		assertTrue(musicPlaying());
		pad("Sound");
		assertTrue(s.soundDisabled);
		pad("Sound");
		assertFalse(s.soundDisabled);
		// Dot style starts on, and in that style the direction sprite is drawn; one tap turns it
		// off and the sprite goes.
		assertTrue(drawn().contains(GameAssets.sprDirection[0]));
		pad("DotStyle");
		assertFalse(s.bDotStyle);
		assertFalse(drawn().contains(GameAssets.sprDirection[0]));
		pad("DotStyle");
		assertTrue(s.bDotStyle);
		// The stone style starts at 2, and each tap adds one and wraps from 3 back to 0.
		assertEquals(2, s.iStoneStyle);
		pad("StoneStyle");
		assertEquals(3, s.iStoneStyle);
		List<Sprite> sprites = drawn();
		// After the change the board draws stones from a different part of the stone sprites.
		assertTrue(sprites.contains(GameAssets.sprStone[8 + 45]));
		assertFalse(sprites.contains(GameAssets.sprStone[8 + 30]));
		pad("StoneStyle");
		assertEquals(0, s.iStoneStyle);

		// All three toggles are back on at this point, so one more tap each leaves them disabled,
		// and the restart then has to read them back from the save.
		pad("Music");
		pad("Sound");
		pad("DotStyle");
		waitSeconds(0.5);
		restart();
		passCheck();
		s = GameActivity.mSaveGame;
		assertTrue(s.musicDisabled && s.soundDisabled && !s.bDotStyle);
		assertEquals(0, s.iStoneStyle);
		assertFalse(musicPlaying());
	}

	@Test
	public void resetStatsAsksFirstAndOnlyOkResetsAndCountsIt() {
		// Three wins and two losses in the cloud give five games once the start has loaded them.
		putCloud("idRita00000", 3, 2, 1);
		startPhone("Rita");
		passCheck();
		assertEquals(5, GameActivity.mSaveGame.getGameCount());
		pad("OptionsTab");
		pad("Reset");
		waitSeconds(0.3);
		assertEquals("Reset Stats", shadowOf(dialog()).getTitle());
		// Declining leaves both the game count and the reset counter as they were.
		answer(false, null);
		assertEquals(5, GameActivity.mSaveGame.getGameCount());
		assertEquals(0, GameActivity.mSaveGame.iReset);
		pad("Reset");
		waitSeconds(0.3);
		answer(true, null);
		assertEquals(0, GameActivity.mSaveGame.getGameCount());
		assertEquals(1, GameActivity.mSaveGame.iReset);
		// The reset counter is written to the cloud document too, not only to the local save.
		assertEquals(1, cloud("idRita00000").iReset);
	}

	@Test
	public void statsAreSavedLocallyAndInTheCloudAndANewerCloudCopyWinsOnTheNextStart() {
		// Tom is the current phone, so Tom resigns and Sara wins.
		Phone sara = match("Sara", "Tom");
		resign();
		swap(sara);
		waitSeconds(2.5);
		assertEquals(1, GameActivity.mSaveGame.getGameCount());
		// The win may land in either colour's count, so the assert sums black and white wins.
		assertEquals(1, cloud("idSara00000").iBWin + cloud("idSara00000").iWWin);
		// The Leaderboards document stores the win count as a Long.
		assertEquals(1L, doc("Leaderboards", "idSara00000").get().getResult().getData().get("win"));
		pad("Exit");
		restart();
		passCheck();
		assertEquals(GameScreen.TAB_PROFILE, game().g_iGameMode);
		assertEquals(1, GameActivity.mSaveGame.getGameCount());
		assertNotNull(GameActivity.mSaveGame.notations[0]);

		// Another phone of Sara's played on: its cloud copy has more games than this phone's save.
		putCloud("idSara00000", 4, 3, -1);
		restart();
		passCheck();
		// The cloud copy has 4 + 3 = 7 games against the local 1, so it replaces the local save
		// and is also written to the local preferences.
		assertEquals(7, GameActivity.mSaveGame.getGameCount());
		assertEquals(7, new SaveData(prefs(), "game").getGameCount());
	}

	@Test
	public void achievementsAndRatePadsOpenTheirPagesAndTheFifthGameOnAStreakAsksOnce() {
		// With three wins and one loss already, the win here is the fifth game on a winning
		// streak, and that game brings up the rate question.
		putCloud("idUma00000", 3, 1, 1);
		Phone uma = match("Uma", "Vic");
		resign();
		swap(uma);
		waitSeconds(2.5);
		pad("Exit");
		waitSeconds(1);
		assertEquals(GameScreen.TAB_PROFILE, game().g_iGameMode);
		assertEquals("Rate Us", shadowOf(dialog()).getTitle());
		answer(true, null);
		assertEquals(Intent.ACTION_VIEW + " market://details?id=com.obvora.drshogi", nextIntent());
		// Leaving the profile tab and coming back does not ask again.
		pad("OptionsTab");
		pad("ProfileTab");
		waitSeconds(1);
		assertNull(dialog());

		pad("Achievement");
		waitSeconds(0.3);
		assertEquals("com.google.android.gms.games.VIEW_ACHIEVEMENTS null", nextIntent());
		pad("Rate");
		waitSeconds(0.3);
		assertEquals(Intent.ACTION_VIEW + " market://details?id=com.obvora.drshogi", nextIntent());
	}

	@Test
	public void backDoesWhatEachModeSaysAndTheExitQuestionAsks() {
		Phone wes = match("Wes", "Xia");
		// Back toggles the in-game menu: the first press opens it and the second closes it.
		back();
		assertTrue(game().g_bOnMenu);
		back();
		assertFalse(game().g_bOnMenu);
		resign();
		assertEquals(GameScreen.MULTI_ENDING, game().g_iGameMode);
		back();
		assertTrue(game().g_bOnMenu);
		// On a fresh start, back finishes the activity.
		restart();
		back();
		assertTrue(act().isFinishing());

		swap(wes);
		waitSeconds(2.5);
		pad("Exit");
		waitSeconds(0.3);
		pad("NotationTab");
		tap(W / 2f, 564);
		pad("NotationView");
		assertEquals(GameScreen.NOTATION, game().g_iGameMode);
		back();
		assertEquals(GameScreen.TAB_NOTATION, game().g_iGameMode);
		back();
		// Back on a tab asks the exit question instead of leaving at once.
		assertEquals(GameScreen.EXIT, game().g_iGameMode);
		pad("ExitNo");
		assertEquals(GameScreen.TAB_NOTATION, game().g_iGameMode);

		pad("ProfileTab");
		pad("Offline");
		back();
		assertTrue(game().g_bOnMenu);
		// TopLeft in the offline game's menu leads to the ending menu, and back from there returns
		// to the profile tab.
		pad("TopLeft");
		assertEquals(GameScreen.ENDING_MENU, game().g_iGameMode);
		back();
		assertEquals(GameScreen.TAB_PROFILE, game().g_iGameMode);

		// On a tab, back leaves the waiting room and asks; No returns to the tab.
		pad("Online");
		waitSeconds(1);
		assertTrue(waiting());
		back();
		assertFalse(waiting());
		assertEquals(GameScreen.EXIT, game().g_iGameMode);
		pad("ExitNo");
		assertEquals(GameScreen.TAB_PROFILE, game().g_iGameMode);
		// Each tab is remembered before back so that ExitNo can be checked to return to that same
		// tab.
		for (String tab : new String[] {"LeaderboardTab", "OptionsTab"}) {
			pad(tab);
			int mode = game().g_iGameMode;
			back();
			assertEquals(GameScreen.EXIT, game().g_iGameMode);
			pad("ExitNo");
			assertEquals(mode, game().g_iGameMode);
		}

		// A live game of two others, as the community tab lists it.
		TabsTest.putRoom(TabsTest.roomKey(0, "idYul00000"));
		pad("CommunityTab");
		waitSeconds(0.5);
		tap(W / 2f, 564);
		pad("NotationAsk");
		assertEquals(GameScreen.WATCH_GAME, game().g_iGameMode);
		back();
		assertEquals(GameScreen.TAB_COMMUNITY, game().g_iGameMode);
		back();
		assertEquals(GameScreen.EXIT, game().g_iGameMode);
		// ExitYes finishes the activity.
		pad("ExitYes");
		waitSeconds(0.3);
		assertTrue(act().isFinishing());
	}

	@Test
	public void bannerHidesInGamesInterstitialShowsOnLeavingOneAndNoAdsStartWithAi() {
		Phone ada = match("Ada", "Ben");
		AdView banner = find(act().getWindow().getDecorView(), AdView.class);
		// The banner is hidden while an online game is on.
		assertEquals(View.INVISIBLE, banner.getVisibility());
		resign();
		swap(ada);
		// The last interstitial was long ago (CheckAd's clock is the wall clock, not the host's).
		ReflectionHelpers.setField(act(), "lastshowInterstitialTime", 0L);
		waitSeconds(2.5);
		pad("Exit");
		waitSeconds(0.3);
		// A changed timestamp shows the interstitial was shown on leaving the ending page.
		assertNotEquals(0L, (long) ReflectionHelpers.getField(act(), "lastshowInterstitialTime"));
		banner = find(act().getWindow().getDecorView(), AdView.class);
		assertEquals(View.VISIBLE, banner.getVisibility());

		// a bot build shows no ads
		startPhone("Robo", true);
		waitSeconds(1);
		assertNull(find(act().getWindow().getDecorView(), AdView.class));
		assertNull(GameActivity.adlistener);
	}

	@Test
	public void aPausedGameKeepsItsBoardWhileItsClockDrainsAndResumeReloadsTexturesAndFonts() {
		match("Cid", "Dee");
		String board = board(game().board);
		float clock = game().board.me.fTimeLeft;
		pause();
		assertFalse(musicPlaying());
		waitSeconds(3);
		// The clock keeps running while the game is paused, so about three seconds drain, within
		// 0.4 s.
		assertEquals(clock - 3, game().board.me.fTimeLeft, 0.4f);
		// Resume's textures are counted by generating one name before it and one after; for
		// example, marks of 10 and 18 give 18 - 10 - 1 = 7 made by resume.
		int[] id = new int[1];
		gl.glGenTextures(1, id, 0);
		resume();
		int mark = id[0];
		gl.glGenTextures(1, id, 0);
		// board, ui, stone, world and logo, and the two fonts
		assertEquals(7, id[0] - mark - 1);
		assertTrue(musicPlaying());
		assertEquals(GameScreen.ONLINE, game().g_iGameMode);
		// Only the squares are compared, up to the "my hand" part.
		assertEquals(board.substring(0, board.indexOf("my hand")), board(game().board).substring(0, board.indexOf("my hand")));

		// Leaving while auto-matching removes the waiting entry.
		startPhone("Eve");
		passCheck();
		pad("Online");
		waitSeconds(1);
		assertTrue(waiting());
		// Pausing alone is enough to remove the waiting entry.
		pause();
		assertFalse(waiting());
	}
}

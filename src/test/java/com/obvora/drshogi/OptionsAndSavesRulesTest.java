package com.obvora.drshogi;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;

import com.google.firebase.firestore.FirebaseFirestore;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

/** The rules the options and saves rest on: the save's JSON, the cloud merge, reset and rate. */
public class OptionsAndSavesRulesTest extends Host {
	static SaveData save(String id, int reset, int wins, int losses) {
		SaveData d = new SaveData("");
		d.myID = id;
		d.iReset = reset;
		d.iWWin = wins;
		d.iBLose = losses;
		return d;
	}

	static String without(SaveData d, String key) throws Exception {
		JSONObject json = new JSONObject(d.toString());
		json.remove(key);
		return json.toString();
	}

	@Test
	public void theSaveReadsBackWhatItWroteAndAMissingFieldStopsOnlyItsOwnBlock() throws Exception {
		SaveData d = save("idAnn00000", 1, 7, 2);
		d.musicDisabled = true;
		d.bDotStyle = false;
		d.iStoneStyle = 3;
		d.iRating += 350;
		d.iStreak = -2;
		d.iDissWin = 4;
		d.pushLastResult(2);
		d.pushLastResult(3);
		d.notations[0] = new GameRecord();
		d.notations[0].oppName = "Bea";
		d.notations[0].soo[0] = 60;

		SaveData r = new SaveData(d.toString());
		assertEquals(d.toString(), r.toString());
		assertEquals(8350, r.iGetRating());
		assertArrayEquals(d.iLastStats, r.iLastStats);
		assertEquals("Bea", r.notations[0].oppName);
		assertNull(r.notations[1]);

		// A missing key ends the first block there: what came before it stays, the rest keep their
		// defaults; the second block (style, id) still loads.
		r = new SaveData(without(d, "iReset"));
		assertEquals(7, r.iWWin);
		assertEquals(0, r.iReset);
		assertEquals(0, r.iDissWin);
		assertEquals(0, r.iLastStats[9]);
		assertNull(r.notations[0]);
		assertEquals(3, r.iStoneStyle);
		assertEquals("idAnn00000", r.myID);

		r = new SaveData(without(d, "version"));
		assertFalse(r.musicDisabled);
		assertEquals(0, r.getGameCount());
		assertEquals(8000, r.iGetRating());
		assertEquals(3, r.iStoneStyle);

		// Without myID the rest of the second block keeps its defaults.
		r = new SaveData(without(d, "myID"));
		assertEquals("", r.myID);
		assertTrue(r.bDotStyle);
		assertEquals(2, r.iStoneStyle);

		// A rating deduction still pending (a game left unfinished) counts as a loss when read.
		d.iMinusRating = 30;
		r = new SaveData(d.toString());
		assertEquals(8320, r.iGetRating());
		assertEquals(1, r.iWLose);
		assertEquals(-3, r.iStreak);
		assertEquals(3, r.iLastStats[9]);
		assertEquals(0, r.iMinusRating);

		for (String s : new String[] {null, "", "not json"}) {
			r = new SaveData(s == null ? null : s.getBytes());
			assertEquals(0, r.getGameCount());
		}
		assertEquals(8000, new SaveData("{}").iGetRating());
	}

	/** Puts this save in the cloud, has the signed-in phone read it, and returns the save then in use. */
	SaveData merge(SaveData local, SaveData cloud) {
		GameActivity.mSaveGame = local;
		Map<String, Object> m = new HashMap<>();
		m.put("game", cloud.toString());
		FirebaseFirestore.getInstance().collection("Users").document(GameActivity.myID).set(m);
		act().loadFromCloud();
		runLooper(100);
		return GameActivity.mSaveGame;
	}

	@Test
	public void theCloudCopyWinsForAnotherIdMoreResetsOrMoreGamesAtEqualResets() {
		startPhone("Cleo");
		passCheck();
		String me = GameActivity.myID;
		SaveData local = save(me, 1, 5, 0);
		local.musicDisabled = true;
		local.soundDisabled = true;
		SaveData cloud = save(me, 1, 6, 0);
		SaveData won = merge(local, cloud);
		assertEquals(6, won.getGameCount());
		assertTrue(won.musicDisabled && won.soundDisabled);
		assertEquals(me, won.myID);

		assertEquals(5, merge(save(me, 1, 5, 0), save(me, 1, 0, 5)).iWWin);	// equal games: local
		assertEquals(5, merge(save(me, 1, 5, 0), save(me, 1, 4, 0)).getGameCount());
		assertEquals(1, merge(save(me, 1, 5, 0), save(me, 2, 1, 0)).getGameCount());	// more resets
		assertEquals(5, merge(save(me, 2, 5, 0), save(me, 1, 9, 0)).getGameCount());
		assertEquals(1, merge(save("idOther0000", 2, 5, 0), save(me, 0, 1, 0)).getGameCount());
		assertEquals(1, merge(save("", 2, 5, 0), save(me, 0, 1, 0)).getGameCount());

		// No cloud copy yet: the local save stays and becomes this player's.
		SaveData fresh = save("", 0, 2, 0);
		GameActivity.mSaveGame = fresh;
		GameActivity.myID = "idCleo00001";
		act().loadFromCloud();
		runLooper(100);
		assertEquals(fresh, GameActivity.mSaveGame);
		assertEquals("idCleo00001", fresh.myID);
	}

	@Test
	public void resetIsOfferedSignedInLoadedUnderTenThousandWithFewerThanThreeResets() {
		startPhone("Ivo");
		passCheck();
		pad("OptionsTab");
		GameScreen g = game();
		SaveData s = GameActivity.mSaveGame;
		Runnable[] breaks = {
				() -> GameActivity.bSignedIn = false,
				() -> GameActivity.mAlreadyLoadedState = false,
				() -> s.iRating = GameActivity.ratingOffset + 10000,
				() -> s.iReset = 3,
		};
		for (Runnable r : breaks) {
			GameActivity.bSignedIn = true;
			GameActivity.mAlreadyLoadedState = true;
			s.iRating = GameActivity.ratingOffset + 9999;
			s.iReset = 2;
			frame();
			assertTrue(g.g_pad.m_ScreenPad[g.g_spResetIdx].isActive);
			r.run();
			frame();
			assertFalse(g.g_pad.m_ScreenPad[g.g_spResetIdx].isActive);
		}

		// Asked with one reset left; the rules are read again on OK.
		s.iRating = GameActivity.ratingOffset + 9999;
		s.iReset = 2;
		s.iWWin = 4;
		frame();
		pad("Reset");
		waitSeconds(0.3);
		AlertDialog d = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		assertEquals("Are you sure to reset?\n1 times left", shadowOf(d).getMessage().toString());
		s.iRating = GameActivity.ratingOffset + 10000;
		answer(true, null);
		assertEquals(4, s.iWWin);
		assertEquals(2, s.iReset);
	}

	@Test
	public void theRateDialogComesOnceOnTheProfileTabAfterAGameWithFiveGamesOnAWinningStreak() {
		startPhone("Rex");
		passCheck();
		GameScreen g = game();
		SaveData s = GameActivity.mSaveGame;
		Object[][] cases = {	// played a game in this run, games, streak, shown
				{false, 5, 1, false}, {true, 4, 1, false}, {true, 6, 1, false}, {true, 5, 0, false},
				{true, 5, -1, false}, {true, 5, 2, true}, {true, 5, 2, false}};
		for (Object[] c : cases) {
			g.g_bPlayedOnce = (Boolean) c[0];
			s.iBWin = (Integer) c[1];
			s.iStreak = (Integer) c[2];
			pad("OptionsTab");
			pad("ProfileTab");
			waitSeconds(1);
			AlertDialog d = (AlertDialog) ShadowAlertDialog.getLatestDialog();
			assertEquals(Arrays.toString(c), c[3], d != null && d.isShowing());
			if ((Boolean) c[3]) answer(false, null);
		}
		assertNull(shadowOf(act()).getNextStartedActivity());
	}
}

package com.obvora.drshogi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;

import org.junit.Test;

/** The start, from the loading page to the profile tab, with the package-name check in force. */
public class StartTest extends Host {
	@Test
	public void loadingPageLeadsToTheProfileTabAndTheCheckFinishesIt() {
		startPhone("Alice");
		assertEquals(GameScreen.LOADING, game().g_iGameMode);
		waitSeconds(4);
		assertEquals(GameScreen.TAB_PROFILE, game().g_iGameMode);
		// This package fails the check, so the activity finishes 0.3 s after the tab shows.
		assertTrue(act().isFinishing());
	}

	@Test
	public void behindTheCheckTheTabStaysAndTheLoadingLinkOpensTheOtherApps() {
		startPhone("Alice");
		waitSeconds(0.5);
		tap(W / 2f, H / 2f);
		waitSeconds(0.5);
		Intent link = shadowOf(act()).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, link.getAction());
		passCheck();
		waitSeconds(1);
		assertEquals(GameScreen.TAB_PROFILE, game().g_iGameMode);
		assertFalse(act().isFinishing());
	}

	@Test
	public void anActivityDestroyedWithoutFinishingLeavesNoLoopOrListenerBehind() {
		startPhone("Alice");
		GameActivity old = act();
		// As when the system recreates it: destroyed, not finished.
		current.controller.pause().stop().destroy();
		assertFalse(old.handle.hasCallbacks(old.checkAdTask));
		DatabaseReference connected = FirebaseDatabase.getInstance().getReference(".info/connected");
		connected.setValue(false);
		runLooper(100);
		connected.setValue(true);
		assertFalse(old.bDisconnectedOnGame);
	}
}

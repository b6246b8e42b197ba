package com.obvora.drshogi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Random;

import org.junit.Test;

/**
 * The computer plays (AiTernimal): the opponent of the practice game while quick matching
 * waits, and my side of the online game in the bAI mode; then how it picks its move.
 */
public class AiGameTest extends Host {
	/** My move: the first pawn of mine that can step forward does. */
	void pushAPawn(ShogiBoard b) {
		int n = b.iCurStone;
		for (int x = 0; x < 9 && b.iCurStone == n; x++) {
			square(x, 6);
			square(x, 5);
		}
		assertEquals(n + 1, b.iCurStone);
	}

	void waitForTheComputer(ShogiBoard b) {
		int n = b.iCurStone;
		for (int i = 0; i < 300 && b.iCurStone == n; i++) frame();
		assertEquals(n + 1, b.iCurStone);
		assertEquals(b.me.bIsWhite, b.bTurnOnWhite);
	}

	@Test
	public void theComputerAnswersThePracticeGameWhileQuickMatchWaits() {
		startPhone("Alice");
		passCheck();
		// Signed in through the Play Games stand-in, the quick match starts and finds nobody.
		pad("Online");
		waitSeconds(0.5);
		GameScreen g = game();
		assertTrue(g.g_bAutoMatching);
		pad("Offline");
		square(2, 6);
		square(2, 5);
		pad("ToggleMenu");
		pad("BottomLeft");
		assertEquals(GameScreen.ENDING_MENU, g.g_iGameMode);
		// The ending menu's rematch now gives the practice game.
		pad("Rematch");
		ShogiBoard b = g.board;
		b.ai.rand = new Random(3);
		assertTrue(b.bAiMode);
		waitForTheComputer(b);
		for (int i = 0; i < 3; i++) {
			pushAPawn(b);
			waitForTheComputer(b);
		}
		assertTrue(g.g_bAutoMatching);
	}

	@Test
	public void withBAITheComputerPlaysMySideOfTheOnlineGame() {
		Phone bot = startPhone("Alice", true);
		passCheck();
		pad("Online");
		startPhone("Bob");
		passCheck();
		pad("Online");
		for (int i = 0; i < 100 && game().g_iGameMode != GameScreen.ONLINE; i++) frame();
		ShogiBoard b = game().board;
		assertEquals(GameScreen.ONLINE, game().g_iGameMode);
		// Bob moves by hand; the bot's answers come over the database.
		for (int k = 0; k < 2; k++) {
			if (b.bTurnOnWhite == b.me.bIsWhite) pushAPawn(b);
			waitForTheComputer(b);
		}
		swap(bot);
		assertEquals(b.iCurStone, game().board.iCurStone);
	}

	@Test
	public void theComputerTakesWhenItCanAndAnswersACheckTheOnlyWayOut() {
		startPhone("Alice");
		passCheck();
		pad("Offline");
		GameScreen g = game();
		ShogiBoard b = g.board;
		b.bAiMode = b.bAiTurn = true;
		// The computer has white: its silver can take my rook, and nothing else can take.
		OfflineGameTest.place(b, true, "....k.... ...s..... ..R...... ......... ......... ......... ......... ......... ....K....");
		g.AiTernimal(false);
		assertEquals(PieceRules.SILVER, b.tile[2][2].type);
		assertTrue(b.tile[2][2].bWhite);
		assertEquals(1, b.shogi.oppPrisoner[PieceRules.ROOK]);
		// My rook checks the white king on its file; my gold holds (1, 1): only (1, 0) is left.
		b.bAiTurn = true;
		OfflineGameTest.place(b, true, "k........ ......... ..G...... ......... ......... ......... ......... ......... R...K....");
		g.AiTernimal(false);
		assertEquals(PieceRules.KING, b.tile[1][0].type);
	}
}

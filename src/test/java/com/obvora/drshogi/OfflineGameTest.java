package com.obvora.drshogi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.obvora.drshogi.tool.PadButton;

import java.util.Arrays;

import org.junit.Test;

/**
 * The offline game for two on one phone, from the profile tab to checkmate, rematch, resign
 * and exit; then the rules it rests on, played through ShogiBoard on set positions.
 */
public class OfflineGameTest extends Host {
	void move(int fromFile, int fromRow, int toFile, int toRow) {
		square(fromFile, fromRow);
		square(toFile, toRow);
	}

	/** Taps promote in the promotion window, which turns to face the side that moves. */
	void promote() {
		GameScreen g = game();
		PadButton p = g.g_pad.m_ScreenPad[g.g_spTileIdx];
		float sign = g.board.tile[g.board.iLX][g.board.iLY].backBoard > 5 ? 1 : -1;
		tap(toScreenX(p.x + sign * 85 * g.g_fRatioWidth), toScreenY(p.y));
	}

	static String rows(ShogiBoard b) {
		String s = board(b);
		return s.substring(0, s.indexOf("  my hand"));
	}

	@Test
	public void twoPlayersPlayToCheckmateThenRematchResignAndExit() {
		startPhone("Alice");
		passCheck();
		pad("Offline");
		GameScreen g = game();
		ShogiBoard b = g.board;
		assertEquals(GameScreen.OFFLINE, g.g_iGameMode);
		assertFalse(b.me.bIsWhite);
		// My (black, bottom) opening move and the answer of the player across the table.
		move(2, 6, 2, 5);
		move(6, 2, 6, 3);
		assertEquals(2, b.iCurStone);
		// Bishop takes bishop in the far zone: the promotion is asked, and taken.
		move(1, 7, 7, 1);
		assertEquals(1, b.iPromote);
		promote();
		assertEquals(PieceRules.PROMOTEDBISHOP, b.tile[7][1].type);
		assertEquals(1, b.shogi.mePrisoner[PieceRules.BISHOP]);
		// A pawn two squares ahead is refused: nothing moves and white is still to play.
		String before = rows(b);
		move(0, 2, 0, 4);
		assertEquals(before, rows(b));
		assertTrue(b.bTurnOnWhite);
		move(1, 1, 4, 1);
		move(7, 1, 7, 0);
		move(2, 0, 3, 1);
		move(7, 0, 6, 0);
		move(0, 2, 0, 3);
		// The captured knight is dropped from my hand.
		hand(PieceRules.KNIGHT);
		square(6, 2);
		assertEquals(PieceRules.KNIGHT, b.tile[6][2].type);
		assertEquals(0, b.shogi.mePrisoner[PieceRules.KNIGHT]);
		move(0, 3, 0, 4);
		// The knight takes the gold on the last row: promotion is forced, and it is mate.
		move(6, 2, 5, 0);
		assertEquals(b.shogi.Promotion(PieceRules.KNIGHT), b.tile[5][0].type);
		assertEquals(GameScreen.ENDING_MENU, g.g_iGameMode);
		assertEquals(0, b.me.iResult);
		assertEquals(1, g.g_iOffWin);

		// Rematch: a new game with the colours changed; black, now across the table, starts.
		pad("Rematch");
		assertEquals(GameScreen.OFFLINE, g.g_iGameMode);
		assertTrue(b.me.bIsWhite);
		assertEquals(0, b.iCurStone);
		waitSeconds(1);
		assertTrue(b.opp.fTimeLeft < 30 && b.me.fTimeLeft == 30);
		float left = b.opp.fTimeLeft;
		move(6, 2, 6, 3);
		assertEquals(1, b.iCurStone);
		// The mover's clock gets 5 s back.
		assertEquals(left + 5, b.opp.fTimeLeft, 0.5);
		// I resign through the in-game menu.
		pad("ToggleMenu");
		pad("BottomLeft");
		assertEquals(GameScreen.ENDING_MENU, g.g_iGameMode);
		assertEquals(1, b.me.iResult);
		assertEquals(1, g.g_iOffLose);
		pad("Exit");
		waitSeconds(0.5);
		assertEquals(GameScreen.TAB_PROFILE, g.g_iGameMode);
	}

	/** A position from a diagram, row 0 first: upper case is black (me, moving up), lower case white. */
	static ShogiBoard place(ShogiBoard b, boolean whiteToMove, String diagram, int... myHand) {
		String rows = diagram.replace(" ", "");
		for (int y = 0; y < 9; y++)
			for (int x = 0; x < 9; x++) {
				char c = rows.charAt(y * 9 + x);
				b.tile[x][y].clear(0, x, y);
				if (c != '.')
					b.tile[x][y].putStone(Character.isLowerCase(c), x, y, "PLNSBRGK".indexOf(Character.toUpperCase(c)), false, false);
			}
		Arrays.fill(b.shogi.mePrisoner, 0);
		Arrays.fill(b.shogi.oppPrisoner, 0);
		for (int t : myHand) b.shogi.mePrisoner[t]++;
		b.bTurnOnWhite = whiteToMove;
		b.initAiBoard();
		return b;
	}

	static ShogiBoard position(String diagram, int... myHand) {
		GameActivity.mSaveGame = new SaveData();
		GameActivity.mSaveGame.soundDisabled = true;
		ShogiBoard b = new ShogiBoard();
		b.init(false, false);
		b.bAnimate = false;
		return place(b, false, diagram, myHand);
	}

	@Test
	public void movesThatLeaveTheLineOrExposeTheKingAreRefused() {
		ShogiBoard b = position("k........ ......... ....r.... ......... ......... ......... ..P...... ....G.... ....K....");
		String before = rows(b);
		b.touchBoard(2, 6, false);
		assertEquals(ShogiBoard.RET_NOTAVAILABLE, b.touchBoard(2, 4, false));
		// The gold is pinned by the rook: sideways is refused, along the file is allowed.
		b.touchBoard(4, 7, false);
		assertEquals(ShogiBoard.RET_NOTAVAILABLE, b.touchBoard(3, 7, false));
		assertEquals(before, rows(b));
		b.touchBoard(4, 7, false);
		assertEquals(ShogiBoard.RET_OK, b.touchBoard(4, 6, false));
	}

	@Test
	public void dropsKeepToTheirRows_noSecondPawnOnAFile_noPawnDropMate() {
		// The white king is boxed in by its lances and my gold: a pawn on (4, 1) would mate.
		String box = "...lkl... ......... ....G.... ......... ......... ......... ..P...... ......... ....K....";
		ShogiBoard b = position(box, PieceRules.PAWN, PieceRules.KNIGHT);
		b.touchBoard(PieceRules.PAWN, PieceRules.MEPRISON, true);
		assertTrue(b.tile[0][4].bStoneAvailable);
		assertFalse(b.tile[2][4].bStoneAvailable);
		assertFalse(b.tile[0][0].bStoneAvailable);
		assertFalse(b.tile[4][1].bStoneAvailable);
		b.touchBoard(PieceRules.KNIGHT, PieceRules.MEPRISON, true);
		assertTrue(b.tile[0][2].bStoneAvailable);
		assertFalse(b.tile[0][1].bStoneAvailable);
		// With my pawn on file 2 picked up, the knight in hand (slot 2) is taken, not a release.
		b.touchBoard(2, 6, false);
		b.touchBoard(PieceRules.KNIGHT, PieceRules.MEPRISON, true);
		assertTrue(b.tile[0][2].bStoneAvailable);
	}

	@Test
	public void promotionIsForcedWhereThePieceCouldNotMoveAgain() {
		ShogiBoard b = position("........k P........ ......... ..S...N.. ......... ......... ......... ......... ....K....");
		b.touchBoard(0, 1, false);
		assertEquals(ShogiBoard.RET_OK, b.touchBoard(0, 0, false));
		assertEquals(1, b.bPromote);
		b.touchBoard(6, 3, false);
		assertEquals(ShogiBoard.RET_OK, b.touchBoard(5, 1, false));
		assertEquals(1, b.bPromote);
		// A silver entering the zone is asked, and may stay as it is.
		b.touchBoard(2, 3, false);
		assertEquals(ShogiBoard.RET_NOTAVAILABLE, b.touchBoard(2, 2, false));
		assertEquals(1, b.iPromote);
		assertEquals(ShogiBoard.RET_PROMOTION, b.touchBoard(85, 0, -85, 0, 85, 0));
		b.iPutStone(b.iFX, b.iFY);
		assertEquals(PieceRules.SILVER, b.tile[2][2].type);
	}

	@Test
	public void aCheckIsMateOnlyWhenNothingAnswersIt() {
		String box = "...lkl... ......... ....G.... ......... ......... ......... ......... ......... ....K....";
		ShogiBoard b = position(box, PieceRules.GOLD);
		b.touchBoard(PieceRules.GOLD, PieceRules.MEPRISON, true);
		assertEquals(ShogiBoard.RET_OK, b.touchBoard(4, 1, false));
		assertEquals(ShogiBoard.RET_GAMECHECKMATE, b.iPutStone(4, 1));
		// Without my gold behind it, the king takes the dropped gold.
		b = position(box.replace("....G....", "........."), PieceRules.GOLD);
		b.touchBoard(PieceRules.GOLD, PieceRules.MEPRISON, true);
		b.touchBoard(4, 1, false);
		assertEquals(ShogiBoard.RET_USEPRISON, b.iPutStone(4, 1));
	}
}

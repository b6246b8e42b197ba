package com.obvora.drshogi;
import android.view.View;
import com.obvora.framework.impl.BaseScreen;

import graphics.BitmapFont;
import graphics.GLText;
import graphics.SpriteBatcher;

import javax.microedition.khronos.opengles.GL10;

public class GameScreen extends BaseScreen implements View.OnTouchListener {
	Board board;
	SpriteBatcher batcher;
	GLText glText;
	BitmapFont fontWhite;

	float g_fModeTime;
	private boolean g_bFlipping;

	private void renderNotationPrison() {
		GL10 gl = glGraphics.getGL();
		SaveData SD = GameActivity.mSaveGame;
		// Each stone style owns a block of 15 sprites, so style 2 kind 3 is sprStone[33]. Kinds 0
		// to 6 fill the prison slots, and 7 and 8 are the turn markers.
		int iStyle = SD.iStoneStyle;
		boolean bDotStyle = SD.bDotStyle;

		// 감옥 영역
		batcher.beginBatch(GameAssets.texStone);
		// A dim tint for the silhouettes of all seven slots, drawn whether or not any piece is
		// held. Real pieces are drawn over them after the colour is reset.
		gl.glColor4f(0.15f, 0.15f, 0.15f, 0.15f);
		for (int i = 0; i < 7; ++i) {
			board.shogi.g_spfP = board.shogi.whRatio(i);
			// Seven slots 45 apart, centred on 0: slot 0 is at -135 and slot 6 at 135.
			float x = i * 45 - 135;
			float w0 = board.shogi.g_spfP[0] * 0.65f;
			float h0 = board.shogi.g_spfP[1] * 0.65f;

			batcher.drawSprite(x, 322, w0, h0, GameAssets.sprBackBoard[0]);
			// The stone uses the height ratio for both sides so it stays square inside a board
			// that may not be.
			batcher.drawSprite(x, 322, board.shogi.g_spfP[1] * 0.65f,
					board.shogi.g_spfP[1] * 0.65f, GameAssets.sprStone[iStyle * 15 + i]);

			board.shogi.g_spfP = board.shogi.whRatio(i);
			w0 = board.shogi.g_spfP[0] * 0.65f;
			h0 = board.shogi.g_spfP[1] * 0.65f;
			batcher.drawRotatedSprite(x, -322, w0, h0,
					180, GameAssets.sprBackBoard[0]);
			batcher.drawRotatedSprite(x, -322, board.shogi.g_spfP[1] * 0.65f,
					board.shogi.g_spfP[1] * 0.65f, 180, GameAssets.sprStone[iStyle * 15 + i]);
		}
		batcher.endBatch();

		gl.glColor4f(1, 1, 1, 1);
		// The highlight behind the turn marker is dropped while flipping.
		if (!board.bTurnOnWhite && !g_bFlipping){
			batcher.drawRotatedSprite(-34, board.me.bIsWhite ? -376 : -378,
					0.5f, 0.5f, board.me.bIsWhite?180:0,GameAssets.sprPrisonBackBoard[0]);
		} else {
			batcher.drawRotatedSprite(-34, board.me.bIsWhite ? -376 : -378,
					0.5f, 0.5f, board.me.bIsWhite?180:0,
					GameAssets.sprBackBoard[0]);
		}
		if (!board.bTurnOnWhite){
			batcher.drawRotatedSprite(-34, board.me.bIsWhite ? -376 : -378,
					0.5f, 0.5f, board.me.bIsWhite?180:0,GameAssets.sprStone[iStyle * 15 + 8]);
		} else {
			batcher.drawRotatedSprite(-34, board.me.bIsWhite ? -376 : -378,
					0.5f, 0.5f, board.me.bIsWhite?180:0,
					GameAssets.sprStone[iStyle * 15 + 8]);
		}

		if (board.bTurnOnWhite && !g_bFlipping){
			batcher.drawRotatedSprite(37, board.me.bIsWhite ? -378 : -376,
					0.5f, 0.5f,  board.me.bIsWhite?0:180,GameAssets.sprPrisonBackBoard[0]);
		} else {
			batcher.drawRotatedSprite(37, board.me.bIsWhite ? -378 : -376,
					0.5f, 0.5f, board.me.bIsWhite?0:180, GameAssets.sprBackBoard[0]);
		}
		if (board.bTurnOnWhite){
			batcher.drawRotatedSprite(37, board.me.bIsWhite ? -378 : -376,
					0.5f, 0.5f,  board.me.bIsWhite?0:180,GameAssets.sprStone[iStyle * 15 + 7]);
		} else {
			batcher.drawRotatedSprite(37, board.me.bIsWhite ? -378 : -376,
					0.5f, 0.5f, board.me.bIsWhite?0:180, GameAssets.sprStone[iStyle * 15 + 7]);
		}

		for (int i = 0; i < 7; ++i) {
			// 나의 감옥 기물들
			if (board.shogi.mePrisoner[i] != 0) {
				board.shogi.g_spfP = board.shogi.whRatio(i);
				// The selected slot iLX is highlighted only when prisons are in use and it is my
				// turn.
				if (board.bUsePrison && i == board.iLX
						&& board.bTurnOnWhite == board.me.bIsWhite) {
					batcher.drawSprite(i * 45 - 135, 322,
							board.shogi.g_spfP[0] * 0.65f,
							board.shogi.g_spfP[0] * 0.65f,
							GameAssets.sprPrisonBackBoard[0]);
				} else {
					batcher.drawSprite(i * 45 - 135, 322,
							board.shogi.g_spfP[0] * 0.65f,
							board.shogi.g_spfP[1] * 0.65f,
							GameAssets.sprBackBoard[0]);
				}
				batcher.drawSprite(i * 45 - 135, 322,
						board.shogi.g_spfP[1] * 0.65f,
						board.shogi.g_spfP[1] * 0.65f,
						GameAssets.sprStone[iStyle * 15 + i]);

				if (i == board.iPrevPrison
						&& (board.bTurnOnWhite) != board.bWhite) {
					batcher.drawSprite(i * 45 - 135, 322 + 20, 0.5f, 0.5f,
							GameAssets.sprPrisonPointer);
				}
				if (bDotStyle) {
					for (int y = -1; y < 2; ++y) {
						for (int x = -1; x < 2; ++x) {
							// Each of the eight neighbours plus the centre is tested. A positive
							// iDir selects sprDirection[iDir - 1], and the opponent's row passes
							// the negated colour and a 180 degree turn.
							int iDir = board.shogi.moveDirection(
									i, y, x, board.bWhite, board.me.bIsWhite);
							if (iDir > 0) {
								board.shogi.g_sgP = board.shogi
										.moveDirectionDraw(y, x, 0);
								batcher.drawTransformedSprite(i * 45 - 135
												+ board.shogi.g_sgP[0]
												* 0.65f * board.shogi.g_spfP[0],
										322
												+ board.shogi.g_sgP[1]
												* 0.65f * board.shogi.g_spfP[1],
										0.65f, 0.65f,
										board.shogi.g_sgP[2], 0,
										GameAssets.sprDirection[iDir - 1]);
							}
						}
					}
				}
			}

			// 상대의 포로 기물들<시작>
			if (board.shogi.oppPrisoner[i] != 0) {
				board.shogi.g_spfP = board.shogi.whRatio(i);
				// The opponent's slot is highlighted only on the opponent's turn.
				if (board.bUsePrison && i == board.iLX
						&& (board.bTurnOnWhite != board.me.bIsWhite)) {
					batcher.drawRotatedSprite(i * 45 - 135, -322,
							board.shogi.g_spfP[0] * 0.65f,
							board.shogi.g_spfP[1] * 0.65f, 180,
							GameAssets.sprPrisonBackBoard[0]);
				} else {
					batcher.drawRotatedSprite(i * 45 - 135, -322,
							board.shogi.g_spfP[0] * 0.65f,
							board.shogi.g_spfP[1] * 0.65f, 180,
							GameAssets.sprBackBoard[0]);
				}
				batcher.drawRotatedSprite(i * 45 - 135, -322,
						board.shogi.g_spfP[1] * 0.65f,
						board.shogi.g_spfP[1] * 0.65f, 180,
						GameAssets.sprStone[iStyle * 15 + i]);

				if (i == board.iPrevPrison
						&& (board.bTurnOnWhite) == board.bWhite) {
					batcher.drawRotatedSprite(i * 45 - 135, -322 - 20, 0.5f, 0.5f, 180,
							GameAssets.sprPrisonPointer);
				}
				if (bDotStyle) {
					for (int y = -1; y < 2; ++y) {
						for (int x = -1; x < 2; ++x) {
							int iDir = board.shogi.moveDirection(
									i, y, x, !board.bWhite, board.me.bIsWhite);
							if (iDir > 0) {
								board.shogi.g_sgP = board.shogi
										.moveDirectionDraw(y, x, 180);
								batcher.drawTransformedSprite(i * 45 - 135
												+ board.shogi.g_sgP[0]
												* 0.65f * board.shogi.g_spfP[0],
										-322
												+ board.shogi.g_sgP[1]
												* 0.65f * board.shogi.g_spfP[1],
										0.65f, 0.65f,
										board.shogi.g_sgP[2], 0,
										GameAssets.sprDirection[iDir - 1]);
							}
						}
					}
				}
			}
			// 상대의 포로 기물들<끝>
		}

		if (board.pwindow.bPMoving) {
			int iWsImgIdx = board.pwindow.idx;
			int iRowOpp = 0;
			float fAngle = 0;
			// When idy is 10 the dragged piece is drawn turned 180 degrees on back board row 6.
			// Otherwise it is upright on row 0.
			if (board.pwindow.idy == 10) {
				iRowOpp = 6;
				fAngle = 180;
			}
			batcher.drawSprite(board.pwindow.rx,
					board.pwindow.ry, board.pwindow.sx
							* board.pwindow.wRatio, board.pwindow.sy
							* board.pwindow.hRatio,
					GameAssets.sprBackBoard[iRowOpp]);
			batcher.drawRotatedSprite(board.pwindow.rx,
					board.pwindow.ry, board.pwindow.sx
							* board.pwindow.hRatio, board.pwindow.sy
							* board.pwindow.hRatio, fAngle,
					GameAssets.sprStone[iWsImgIdx + iStyle * 15]);
		}
		batcher.endBatch();

		batcher.beginBatch(GameAssets.texUI);
		for (int i = 0; i < 7; ++i) {
			int num = board.shogi.mePrisoner[i];
			// A count appears only when two or more of a kind are held. The text sits 15 right of
			// the slot centre.
			if (num > 1) {
				fontWhite.drawText(i * 45 - 120, 340,
						Integer.toString(num), 0, .25f);
			}

			num = board.shogi.oppPrisoner[i];
			if (num > 1) {
				fontWhite.drawText(i * 45 - 120, -304,
						Integer.toString(num), 0, .25f);
			}
		}
		batcher.endBatch();
	}

	float g_fCW;
	private void renderOffline() {
		renderBoard();
		renderDashBoards();
		renderInfo();
	}

	private void renderOnline() {
		renderBoard();

		// The name banner is drawn only during the first two seconds of g_fModeTime. After that
		// only the board and dashboards remain.
		if (g_fModeTime < 2.0f) {
			GL10 gl = glGraphics.getGL();
			gl.glColor4f(1, 1, 1, 0.7f);
			float mt = g_fModeTime;
			float t = 0;
			if (mt < 1) {
				// The bars ease in over the first second: t runs from g_fCW at mt 0 to a quarter
				// of it at 0.5 and to 0 at 1. They hold still until 1.90, then leave at ten widths
				// per second, reaching g_fCW again at 2.0.
				t = g_fCW * (1 - mt) * (1 - mt);
			} else if (mt < 1.90f) {
				t = 0;
			} else {
				t = g_fCW * 10 * (mt - 1.90f);
			}
			batcher.beginBatch(GameAssets.texUI);
			// The black half sits left of centre and the white half right, each g_fCW/2 wide. Both
			// are pushed outward by the same t.
			batcher.drawSprite(-t - g_fCW / 2, 0, g_fCW / 2f, 28,
					GameAssets.sprBlack);
			batcher.drawSprite(t + g_fCW / 2, 0, g_fCW / 2f, 28,
					GameAssets.sprWhite);
			batcher.endBatch();

			gl.glColor4f(1.0f, 1.0f, 1.0f, 1.0f);
			batcher.beginBatch(GameAssets.world);
			batcher.drawSprite(t + 30, 0, 0.8f, 0.8f,
					GameAssets.g_sprWorld[board.me.bIsWhite ? board.me.iCountry
							: board.opp.iCountry]);
			batcher.drawSprite(-30 - t, 0, 0.8f, 0.8f,
					GameAssets.g_sprWorld[board.me.bIsWhite ? board.opp.iCountry
							: board.me.iCountry]);
			batcher.endBatch();
			// white
			glText.drawString(-t - 60, 0,
					board.me.bIsWhite ? board.opp.cName : board.me.cName, 2, 27);

			// White's name is drawn in black and the colour is then restored to white.
			gl.glColor4f(0.0f, 0.0f, 0.0f, 1.0f);
			glText.drawString(t + 60, 0,
					board.me.bIsWhite ? board.me.cName : board.opp.cName, 1, 27);
			gl.glColor4f(1.0f, 1.0f, 1.0f, 1.0f);
		}

		renderDashBoards();
		renderInfo();
		renderEmoticon();
	}
}

package com.obvora.drshogi;

import android.view.View;
import com.obvora.drshogi.tool.TouchPad;
import com.obvora.framework.impl.BaseScreen;
import gfx.BitmapFont;
import gfx.GLText;
import gfx.SpriteBatcher;

import javax.microedition.khronos.opengles.GL10;

public class GameScreen extends BaseScreen implements View.OnTouchListener {
	/** screen touch pad */
	public TouchPad g_pad = new TouchPad();

    /** My sprite batcher */
	SpriteBatcher batcher;

    /** board */
    ShogiBoard board;

    /** game mode */
    int g_iGameMode;

    float g_fCW;

    /** font for batcher */
    BitmapFont fontWhite;

	/** for various strings */
	StringBuffer strBuffer;

    /** game state */
    int gameState;

    int g_spToggleMenuIdx;

    GLText glText;

    /** offline win / lose / draw counts */
    int g_iOffDraw, g_iOffWin, g_iOffLose;
    String g_strW, g_strD, g_strL;
    String[] g_strRating;
    /**
     * Draws both player panels mirrored about y = 0: the local player at positive y, the opponent
     * at negative y. fD pushes both panels further out from the centre by the same amount.
     */
    private void renderDashBoard(float fD) {
        GL10 gl = glGraphics.getGL();
        batcher.beginBatch(GameAssets.texUI);
        batcher.drawSprite(0, 344.0f + fD, GameAssets.sprUI[9]);
        batcher.drawSpriteRotated(0, -344.0f - fD, 180, GameAssets.sprUI[9]);

        //display clock
        batcher.drawSprite(26, 382.0f + fD, GameAssets.sprUI[7]);
        batcher.drawSprite(26, -382.0f - fD, GameAssets.sprUI[7]);
        float xx;
        //shake the turn indicators during the last seconds
		int iX = 0, iY = 0;
        // Shake timing uses the fractional part of the remaining time, only while 0 <= time < 7 s.
        // For example, 5.28 s gives 0.28, so iX = -2. Outside that range fX is 1, so there is no
        // shake.
        float fX = (board.me.fTimeLeft < 7.0f && board.me.fTimeLeft >= 0) ? board.me.fTimeLeft - (int)board.me.fTimeLeft : 1.0f;
        if(fX < 0.3f) {
            if(fX > 0.26f) {
                iX = -2;
            } else if(fX > 0.15f) {
                iX = 6;
            } else if(fX > 0.1f) {
                iX = -1;
            } else if(fX > 0.0f) {
                iX = 3;
            }
        }
		// Only mode 1 shakes the opponent's indicator; in other modes iY stays 0.
		if(g_iGameMode==1)
		{
			fX = (board.opp.fTimeLeft < 7.0f && board.opp.fTimeLeft >=0) ? board.opp.fTimeLeft - (int)board.opp.fTimeLeft : 1.0f;
			if(fX < 0.3f) {
				if(fX > 0.26f) {
					iY = -2;
				} else if(fX > 0.15f) {
					iY = 6;
				} else if(fX > 0.1f) {
					iY = -1;
				} else if(fX > 0.0f) {
					iY = 3;
				}
			}
		}

		// Negative display times are clamped so the clock never prints below 0.
		int iTime = (int)board.me.fTimeDisp;
		if(iTime < 0) iTime = 0;
		int iOppTime = (int)board.opp.fTimeDisp;
		if(iOppTime < 0) iOppTime = 0;
		if(g_iGameMode == 2 || g_iGameMode == 1) {
			batcher.drawSprite(g_pad.m_ScreenPad[g_spToggleMenuIdx].x, 332.0f + fD, GameAssets.sprUI[46]);
			if(g_iGameMode == 1)
				batcher.drawSprite(g_pad.m_ScreenPad[g_spToggleMenuIdx].x, -332.0f - fD, GameAssets.sprUI[46]);
			// Clock text follows g_fCW but never goes past x = 190.
			xx = g_fCW-4;
			if(xx > 190) xx = 190;
			fontWhite.drawText(xx, 382.0f + fD, Integer.toString(iTime), 2, 0.33f);
			// In mode 1 the opponent's clock is flipped so it reads from the far side of the
			// device.
			if(g_iGameMode == 1)
				fontWhite.drawTextFlipped(xx, -382.0f - fD, Integer.toString(iOppTime), 2, 0.33f, true);
			else
				fontWhite.drawText(xx, -382.0f - fD, Integer.toString(iOppTime), 2, 0.33f);
		}
        // In modes 1 and 2 a full bar is 386 units for 60 s, so 30 s gives 193. Other modes always
        // draw a full bar. A width of zero or less is not drawn.
        xx = (g_iGameMode == 2 || g_iGameMode == 1) ? board.me.fTimeDisp * 386.0f / 60.0f : 386.0f;
		if(xx > 0)
			batcher.drawSpriteAligned(-166, 382.0f + fD, xx, 1, 1, GameAssets.sprUI[8]);
        xx = (g_iGameMode == 2 || g_iGameMode == 1) ? board.opp.fTimeDisp * 386.0f / 60.0f : 386.0f;
		if(xx > 0)
			batcher.drawSpriteAligned(-166, -382.0f - fD, xx, 1, 1, GameAssets.sprUI[8]);
        batcher.drawSprite(-180, 355.0f - iX + fD, GameAssets.sprUI[(board.me.bIsWhite) ? 10 : 11]);
        // Offline, the opponent's indicator is rotated 180 to face the second player; online it is
        // upright.
        batcher.drawSpriteRotated(-180, -355.0f + iY - fD, (board.bOnlineMode) ? 0 : 180, GameAssets.sprUI[(board.opp.bIsWhite) ? 10 : 11]);

        //display country flags
        batcher.endBatch();
        // A batch uses one texture, so each texture change needs endBatch and then beginBatch.
        batcher.beginBatch(GameAssets.world);
        batcher.drawSpriteScaled(-110, 310.0f + fD, 0.575f, 0.575f, GameAssets.g_sprWorld[board.me.iCountry]);
		if (board.bOnlineMode) {
            // Online, the opponent's flag, name and rating are hidden while gameState is 0 or 9.
            if(gameState != 0 && gameState != 9) {
                batcher.drawSpriteScaledRotated(-110, -310.0f - fD, 0.575f, 0.575f, 0, GameAssets.g_sprWorld[board.opp.iCountry]);
            }
		} else {
            // Offline, both sides show the local player's country.
            batcher.drawSpriteScaledRotated(-110, -310.0f - fD, 0.575f, 0.575f, 180, GameAssets.g_sprWorld[board.me.iCountry]);
		}
        batcher.endBatch();
        BeginFontColor();
        glText.drawString(20, 310 + fD, board.me.cName, 1, 20);
        if (board.bAiMode) {
            glText.drawStringRotated(20, -310 - fD, (board.bOnlineMode) ? board.opp.cName : "Stupid Com [Level 1]", 1, 20, (board.bOnlineMode) ? 0 : 180);
        } else {
            if (board.bOnlineMode) {
                if(gameState != 0 && gameState != 9)
                    glText.drawString(20, -310 - fD, board.opp.cName, 1, 20);
            } else
                glText.drawStringRotated(20, -310 - fD, "Player 2", 1, 20, 180);
        }
        // strBuffer is reused, so setLength(0) must clear the previous text first.
        strBuffer.setLength(0);
        if(board.bOnlineMode) {
            strBuffer.append(g_strRating[iGetLabel(board.me.iRating)]);
        } else {
            strBuffer.append(g_iOffWin);
            strBuffer.append(g_strW);
            strBuffer.append(" ");
            strBuffer.append(g_iOffLose);
            strBuffer.append(g_strL);
            strBuffer.append(" ");
            strBuffer.append(g_iOffDraw);
            strBuffer.append(g_strD);
        }
        glText.drawString(-91, 310 + fD, strBuffer.toString(), 1, 20);
        strBuffer.setLength(0);
        if(board.bOnlineMode) {
            if(gameState != 0 && gameState != 9)
                strBuffer.append(g_strRating[iGetLabel(board.opp.iRating)]);
        } else {
            // The opponent's line swaps wins and losses, because the opponent's wins are the local
            // player's losses; draws stay the same.
            strBuffer.append(g_iOffLose);
            strBuffer.append(g_strW);
            strBuffer.append(" ");
            strBuffer.append(g_iOffWin);
            strBuffer.append(g_strL);
            strBuffer.append(" ");
            strBuffer.append(g_iOffDraw);
            strBuffer.append(g_strD);
        }
        glText.drawStringRotated(-91, -310 - fD, strBuffer.toString(), 1, 20, (board.bOnlineMode) ? 0 : 180);
        EndFontColor();

        //draw prisons
        batcher.beginBatch(GameAssets.texStone);
        int iStyle, iColor;
        // Each stone style spans 15 sprites, and a piece kind i is found at iStyle + i.
        iStyle = GameActivity.mSaveGame.iStoneStyle*15;
        boolean bDotStyle = GameActivity.mSaveGame.bDotStyle;
        // There are seven prison slots, 45 units apart, starting at x = -110. A slot is drawn only
        // when its count is above 0.
        for(int i=0; i<7; i++) {
            if(board.shogi.mePrisoner[i] > 0) {
                board.shogi.g_spfP = board.shogi.whRatio(i);
                // The highlighted backing marks the selected slot (iLX) only on the side whose
                // turn it is.
                if(board.bUsePrison && i==board.iLX && board.bTurnOnWhite == board.me.bIsWhite) {
                    batcher.drawSpriteScaled(-110 + i*45, 343 + fD, board.shogi.g_spfP[0]*0.65f, board.shogi.g_spfP[1]*0.65f, GameAssets.sprPrisonBackBoard[0]);
                } else {
                    batcher.drawSpriteScaled(-110 + i*45, 343 + fD, board.shogi.g_spfP[0]*0.65f, board.shogi.g_spfP[1]*0.65f, GameAssets.sprBackBoard[0]);
                }
                batcher.drawSpriteScaled(-110 + i*45, 343 + fD, board.shogi.g_spfP[1]*0.65f, board.shogi.g_spfP[1]*0.65f, GameAssets.sprStone[iStyle+i]);
                if(i==board.iPrevPrison && board.bTurnOnWhite != board.bWhite) {
                    batcher.drawSpriteScaled(-110 + i*45, 363 + fD, 0.5f, 0.5f, GameAssets.sprPrisonPointer);
                }
                // Dot style checks the 3x3 neighbourhood. A positive result from moveDirection
                // picks sprDirection[iColor-1]; 0 or less draws nothing. Offsets use the same 0.65
                // scale and piece ratio as the stone.
                if(bDotStyle) {
                    for(int ix=-1; ix<2; ix++)
                        for(int iy=-1; iy<2; iy++) {
                            iColor = board.shogi.moveDirection(i, ix, iy, board.bWhite, board.me.bIsWhite);
                            if(iColor > 0) {
                                board.shogi.g_sgP = board.shogi.moveDirectionDraw(ix, iy, 0);
                                batcher.drawSpriteTransformed(-110 + i*45 + board.shogi.g_sgP[0]*0.65f*board.shogi.g_spfP[0], 343 + fD + board.shogi.g_sgP[1]*0.65f*board.shogi.g_spfP[1], 0.65f, 0.65f, board.shogi.g_sgP[2], 0, GameAssets.sprDirection[iColor-1]);
                            }
                        }
                }
            }

            if(board.shogi.oppPrisoner[i] > 0) {
                board.shogi.g_spfP = board.shogi.whRatio(i);
                if(board.bUsePrison && i==board.iLX && board.bTurnOnWhite != board.me.bIsWhite) {
                    batcher.drawSpriteScaled(-110 + i*45, -346 - fD, board.shogi.g_spfP[0]*0.65f, board.shogi.g_spfP[1]*0.65f, GameAssets.sprPrisonBackBoard[1]);
                } else {
                    batcher.drawSpriteScaled(-110 + i*45, -346 - fD, board.shogi.g_spfP[0]*0.65f, board.shogi.g_spfP[1]*0.65f, GameAssets.sprBackBoard[6]);
                }
                batcher.drawSpriteScaledRotated(-110 + i*45, -346 - fD, board.shogi.g_spfP[1]*0.65f, board.shogi.g_spfP[1]*0.65f, 180, GameAssets.sprStone[iStyle+i]);
                if(i==board.iPrevPrison && board.bTurnOnWhite == board.bWhite) {
                    batcher.drawSpriteScaledRotated(-110 + i*45, -366 - fD, 0.5f, 0.5f, 180, GameAssets.sprPrisonPointer);
                }
                if(bDotStyle) {
                    for(int ix=-1; ix<2; ix++)
                        for(int iy=-1; iy<2; iy++) {
                            // For the opponent's side, the colour flag is inverted and the
                            // direction dots are rotated 180.
                            iColor = board.shogi.moveDirection(i, ix, iy, board.bWhite, !board.me.bIsWhite);
                            if(iColor > 0) {
                                board.shogi.g_sgP = board.shogi.moveDirectionDraw(ix, iy, 180);
                                batcher.drawSpriteTransformed(-110 + i*45 + board.shogi.g_sgP[0]*0.65f*board.shogi.g_spfP[0], -346 - fD + board.shogi.g_sgP[1]*0.65f*board.shogi.g_spfP[1], 0.65f, 0.65f, board.shogi.g_sgP[2], 0, GameAssets.sprDirection[iColor-1]);
                            }
                        }
                }
            }
        }

        BoardAnimator pwindow = board.pwindow;
        // A piece in motion is drawn after the prisons so it lies on top of them. An idy of 10
        // uses the opponent's backing and a 180 rotation.
        if(pwindow.bPMoving) {
            int iPiece = pwindow.idx;
            float initx = pwindow.rx;
            float inity = pwindow.ry;
            float insx = pwindow.sx;
            float insy = pwindow.sy;

            int turn = 0;
            float fAngle = 0;
            board.shogi.g_spfP = board.shogi.whRatio(iPiece);
            if(board.pwindow.idy == 10) { turn = 6; fAngle = 180; }
            batcher.drawSpriteScaled(initx, inity, board.shogi.g_spfP[0]*insx, board.shogi.g_spfP[1]*insy, GameAssets.sprBackBoard[turn]);
            batcher.drawSpriteScaledRotated(initx, inity, board.shogi.g_spfP[1]*insx, board.shogi.g_spfP[1]*insy, fAngle, GameAssets.sprStone[iPiece+iStyle]);
        }

        batcher.endBatch();
        batcher.beginBatch(GameAssets.texUI);
        // A count is shown only for two or more pieces; a single piece has no number.
        for(int i=0; i<7; i++) {
            iColor = board.shogi.mePrisoner[i];
            if(iColor > 1)
                fontWhite.drawText(-93 + i*45, 360 + fD, Integer.toString(iColor), 0, 0.25f);
            iColor = board.shogi.oppPrisoner[i];
            if(iColor > 1) {
                // Offline, the opponent's counts are flipped and shifted to mirror the local side.
                if(!board.bOnlineMode)
                    fontWhite.drawTextFlipped(-125 + i*45, -363 - fD, Integer.toString(iColor), 0, 0.25f, true);
                else
                    fontWhite.drawText(-93 + i*45, -330 - fD, Integer.toString(iColor), 0, 0.25f);
            }
        }
        batcher.endBatch();

        batcher.beginBatch(GameAssets.texUI);
        // This overlay reuses the same shake offsets so it stays aligned with the turn indicators.
        batcher.drawSprite(-180, 355 - iX + fD, GameAssets.sprUI[12]);
        batcher.drawSprite(-180, -355 + iY - fD, GameAssets.sprUI[12]);
        batcher.endBatch();

        // A half-transparent black box dims the panel of the side not on move. Alpha is then
        // restored to 1 so later drawing is unaffected.
        if(g_iGameMode == 2 || g_iGameMode == 1) {
            gl.glColor4f(1.0f, 1.0f, 1.0f, 0.5f);
            if(board.bTurnOnWhite == board.me.bIsWhite) {
                batcher.drawSpriteScaled(0, -344-fD, 232, 56, GameAssets.sprBlack);
            } else {
                batcher.drawSpriteScaled(0, 344+fD, 232, 56, GameAssets.sprBlack);
            }
            batcher.endBatch();
            gl.glColor4f(1.0f, 1.0f, 1.0f, 1.0f);
        }

    }
}

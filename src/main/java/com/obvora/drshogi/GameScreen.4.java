package com.obvora.drshogi;

import android.view.View;
import com.obvora.framework.impl.BaseScreen;
import gfx.GLText;
import gfx.SpriteBatcher;

/**
 * Screen that draws the shogi board, pieces and overlays. Board positions use a 71-unit cell pitch
 * offset by -285, so cell 0 sits at -285, cell 4 at -1 and cell 8 at 283. Each is then scaled by
 * the width or height ratio.
 */
public class GameScreen extends BaseScreen implements View.OnTouchListener {

    // 가로 사이즈 비율 변수
    float g_fRatioWidth;
// 세로 사이즈 비율 변수
    float g_fRatioHeight;

    /**
     * While true, the last-move markers are not drawn.
     */
    private boolean g_bFlipping;

// 게임 보드의 비율을 지정하기 위한 변수 선언
    float g_fBoardRatio;

    /**
     * Indexed 0..8 by the notation loop, so it needs at least nine entries.
     */
    String[] strAlphabet;
    /**
     * Indexed 0..8 by the notation loop, so it needs at least nine entries.
     */
    String[] strNumber;

    ShogiBoard   board;

    // 게임보드를 표시하는 기본 객체인 batcher
    SpriteBatcher batcher;
    // 글자를 표현하는 기본 객체 glText
    GLText glText;

// 게임판, 말, 착수 표시와 기보 좌표를 그린다
    private void renderBoard()
	{
// 지금 돌의 형태를 결정하는 boolean 변수를 따로 정의.돌 형태에 따라 그리는 방법이 다름
	    boolean bDotStyle = GameActivity.mSaveGame.bDotStyle;

		// 게임보드 배경을 그리는 함수 호출
		batcher.beginBatch(GameAssets.texBoard);
		renderBackground();
		
		// 게임판 그림 그리기
        batcher.drawSprite(0, 0, g_fRatioWidth, g_fRatioHeight, GameAssets.sprBoard[0]);

// 판위의 4개의 화점을 그린다.
	    for (int i = 0; i < 4; i++)
	    {
		    // Only cells 3 and 6 are used. For x = 6, mx = 426 - 320.5 + 0.66 = 106.16. For x = 3,
		    // mx = 213 - 319.5 + 0.33 = -106.17. The points sit almost symmetrically about the
		    // centre, half a cell back from the cell position.
		    int x, y;
// 네 사분면에 해당하는 화점의 칸 좌표 설정
		    x = (i % 2 == 0) ? 6 : 3;
		    y = (i / 2 == 0) ? 6 : 3;
// 칸 좌표를 판 중심 기준의 위치로 바꾼다 (세로 위치의 보정값도 x 를 따른다)
		    float mx = x * 71 - (285.0f + ((x == 3) ? 34.5f : 35.5f)) + x * 0.11f;
		    float my = y * 71 - (285.0f + ((x == 3) ? 35.0f : 35.5f)) + x * 0.11f;
// 조정된 값에 실제 비율을 곱해준다.
		    batcher.drawSprite(mx * g_fRatioWidth, my * g_fRatioHeight, g_fBoardRatio, g_fBoardRatio, GameAssets.sprStellaPoint);

	    }

	    batcher.endBatch();

		//판위의 돌 그리기
        batcher.beginBatch(GameAssets.texStone);

// 작은 수부터 먼저 처리
        for (int x = 0; x < 9; x++)
            for (int y = 0; y < 9; y++)
            {
                // Pieces with zIndex 0 are drawn in this pass and moving pieces in the next, so
                // moving pieces always land on top of resting ones.
                StoneSprite s = board.tile[x][y];

// 이동 수순이 0인 돌들만 판위에 그려준다.
                if (s.zIndex == 0)
                {
                    int i;
//	판위에 있는지 판단한다.

	                i = s.stone;
	                // rStone indexes sprStone, so a negative value must be skipped before drawing.
	                int b = s.rStone;

                    // i <= 0 즉, 돌이 없을때 , b<0 는 돌의 상태가 변하는 중간중간 값을 제대로 표현하기위해 추가 된 소스
	                if (i <= 0 || b <0) continue;

	                float a, mx, my, mr, ms, rx;
                    float ratio;

	                mx = s.rx;
	                my = s.ry;
	                a  = s.sx;
	                mr = s.sy;
	                ratio = s.ratio;
	                ms = s.stoneX;
	                rx = s.stoneS;

	                // g_spfP is a shared field holding the width and height scale for one piece
	                // type. It is overwritten for every piece and must be set before each use.
	                board.shogi.g_spfP = board.shogi.whRatio(s.type);

                    // The piece is skipped only when both bPrisonDraw and bPMoving are true.
                    if(!board.tile[x][y].bPrisonDraw || !board.pwindow.bPMoving) {
// 말의 밑판을 그린다.
                        batcher.drawSprite((mx * 71.0f - 285.0f) * g_fRatioWidth, (my * 71.0f - 285.0f) * g_fRatioHeight, a * g_fBoardRatio * ratio * board.shogi.g_spfP[0], g_fBoardRatio * mr * ratio * board.shogi.g_spfP[1], GameAssets.sprBackBoard[board.tile[x][y].backBoard]);

// 밑판 번호가 5보다 큰 말은 180도 돌려 그린다.
	                    float tDegree;
	                    if (board.tile[x][y].backBoard > 5) tDegree = 180.0f;
	                    else tDegree = 0;
                        batcher.drawSpriteRotated((mx * 71.0f - 285.0f) * g_fRatioWidth, (my * 71.0f - 285.0f) * g_fRatioHeight, a * g_fBoardRatio * ms * ratio * board.shogi.g_spfP[1], g_fBoardRatio * mr * ratio * board.shogi.g_spfP[1], tDegree, rx, GameAssets.sprStone[b]);
	                    if (bDotStyle && board.tile[x][y].bFlipping==false) {
	                        // direction holds nine entries for the 3x3 neighbourhood, row by row
	                        // from y -1 to 1 and x -1 to 1. iNumDir advances even when d is 0, so
	                        // the index stays aligned with the offsets.
	                        int iNumDir = 0;
	                        for (int y_direct = -1; y_direct < 2; y_direct++) {
	                            for (int x_direct = -1; x_direct < 2; x_direct++) {
	                                int d = board.tile[x][y].direction[iNumDir];

	// 이동 가능한 방향마다 방향 표시를 그린다. d 는 1부터 시작하는 방향 그림 번호

	                                if (d > 0) {
										// moveDirectionDraw returns an x offset, a y offset and a
										// rotation in elements 0, 1 and 2.
										board.shogi.g_sgP = board.shogi.moveDirectionDraw(y_direct,x_direct,tDegree);
	// 기준이 되는 위치에서 방향값에 따라 옮겨 그린다
	                                    batcher.drawSpriteRotated(g_fRatioWidth * (mx * 71.0f - 285.0f) + board.shogi.g_sgP[0] * g_fBoardRatio * board.shogi.g_spfP[0] * a * ratio, g_fRatioHeight * (my * 71.0f - 285.0f) + board.shogi.g_sgP[1] * g_fBoardRatio * board.shogi.g_spfP[1] * mr * ratio, a * g_fBoardRatio * ms * ratio, g_fBoardRatio * mr * ratio, board.shogi.g_sgP[2], 0, GameAssets.sprDirection[d - 1]);
	                                }
	                                ++iNumDir;
	                            }
	                        }
	                    }
                    }
                }
            }


// 이후 수순이 0보다 큰 돌만 그린다.
	    for (int x = 0; x < 9; x++)
		    for (int y = 0; y < 9; y++)
		    {
			    StoneSprite s = board.tile[x][y];

			    if (s.zIndex > 0) //만약 그리고자하는 돌의 zIndex가 0위 이면..즉 이동할 돌이면
			    {
				    int i;

				    i = s.stone;
				    int b = s.rStone;

				    // i <= 0 즉, 돌이 없을때 , b<0 는 돌의 상태가 변하는 중간중간 값을 제대로 표현하기위해 추가 된 소스
				    if (i <= 0 || b < 0) continue;

				    float a, mx, my, mr, ms, rx;
				    float ratio;

				    mx = s.rx;
				    my = s.ry;
				    a = s.sx;
				    mr = s.sy;
				    ratio = s.ratio;
				    ms = s.stoneX;
				    rx = s.stoneS;

                        board.shogi.g_spfP = board.shogi.whRatio(s.rPrevType);

                        // rPrevStone indexes sprStone, so the earlier piece is redrawn only when
                        // it is non-negative. It is placed at grid cell x, y rather than at the
                        // animated position.
                        if (board.tile[x][y].rPrevStone >= 0) {

// 중첩을 방지하기 위해 이전 말을 원래 칸에 다시 그려준다.
                            batcher.drawSprite((x * 71 - 285.0f) * g_fRatioWidth, (y * 71 - 285.0f) * g_fRatioHeight, board.shogi.g_spfP[0] * g_fBoardRatio, g_fBoardRatio * board.shogi.g_spfP[1], GameAssets.sprBackBoard[board.tile[x][y].rPrevBoard]);

// 밑판 번호가 5보다 큰 말은 180도 돌려 그린다.
                            int tDegree;
                            if (board.tile[x][y].rPrevBoard > 5) tDegree = 180;
                            else tDegree = 0;

                            batcher.drawSpriteRotated((x * 71 - 285.0f) * g_fRatioWidth, (y * 71 - 285.0f) * g_fRatioHeight, g_fBoardRatio * board.shogi.g_spfP[0], g_fBoardRatio * board.shogi.g_spfP[1], tDegree, 0, GameAssets.sprStone[board.tile[x][y].rPrevStone]);
                            if (bDotStyle&& board.tile[x][y].bFlipping==false) {
                                int iNumDir = 0;
                                for (int y_direct = -1; y_direct < 2; y_direct++) {
                                    for (int x_direct = -1; x_direct < 2; x_direct++) {
                                        int d = board.tile[x][y].rPrevdirection[iNumDir];

                                        if (d > 0) {
											board.shogi.g_sgP = board.shogi.moveDirectionDraw(y_direct,x_direct,tDegree);
// 기준이 되는 위치에서 방향값에 따라 옮겨 그린다
                                            batcher.drawSpriteRotated(g_fRatioWidth * (x * 71 - 285.0f) + board.shogi.g_sgP[0] * g_fBoardRatio * board.shogi.g_spfP[0], g_fRatioHeight * (y * 71 - 285.0f) + board.shogi.g_sgP[1] * g_fBoardRatio * board.shogi.g_spfP[1], g_fBoardRatio, g_fBoardRatio, board.shogi.g_sgP[2], 0, GameAssets.sprDirection[d - 1]);
                                        }
                                        ++iNumDir;
                                    }
                                }
                            }
                        }
                        // The scale must be reset to this tile's own type here, because the block
                        // above left it set for rPrevType.
                        board.shogi.g_spfP = board.shogi.whRatio(board.tile[x][y].type);


					    if(!board.tile[x][y].bPrisonDraw || !board.pwindow.bPMoving) {
						    batcher.drawSprite((mx * 71.0f - 285.0f) * g_fRatioWidth, (my * 71.0f - 285.0f) * g_fRatioHeight, a * g_fBoardRatio * ratio * board.shogi.g_spfP[0], board.shogi.g_spfP[1] * (g_fBoardRatio * mr * ratio), GameAssets.sprBackBoard[board.tile[x][y].backBoard]);

// 밑판 번호가 5보다 큰 말은 180도 돌려 그린다.
						    float tDegree;
						    if (board.tile[x][y].backBoard > 5) tDegree = 180.0f;
						    else tDegree = 0;
						    batcher.drawSpriteRotated((mx * 71.0f - 285.0f) * g_fRatioWidth, (my * 71.0f - 285.0f) * g_fRatioHeight, a * g_fBoardRatio * ms * ratio * board.shogi.g_spfP[1], g_fBoardRatio * mr * ratio * board.shogi.g_spfP[1], tDegree, rx, GameAssets.sprStone[b]);
						    if (bDotStyle&& !board.tile[x][y].bFlipping) {
							    int iNumDir = 0;
							    for (int y_direct = -1; y_direct < 2; y_direct++) {
								    for (int x_direct = -1; x_direct < 2; x_direct++) {
									    int d = board.tile[x][y].direction[iNumDir];
									    if (d > 0) {
										    board.shogi.g_sgP = board.shogi.moveDirectionDraw(y_direct,x_direct,tDegree);
										    batcher.drawSpriteRotated(g_fRatioWidth * (mx * 71.0f - 285.0f) + board.shogi.g_sgP[0] * g_fBoardRatio * board.shogi.g_spfP[0] * a * ratio, g_fRatioHeight * (my * 71.0f - 285.0f) + board.shogi.g_sgP[1] * g_fBoardRatio * board.shogi.g_spfP[1] * mr * ratio, a * g_fBoardRatio * ms * ratio, mr * g_fBoardRatio * ratio, board.shogi.g_sgP[2], 0, GameAssets.sprDirection[d - 1]);
									    }
									    ++iNumDir;
								    }
							    }

						    }
					    }
                        
                    
                }
            }

		batcher.endBatch();

// 여기부터 착수할 위치 표시

		batcher.beginBatch(GameAssets.texBoard);

		// d selects the move-target sprite: 10 when the prison is in use, 9 otherwise. Each sprite
		// is drawn at a different size below.
		int d;
      	if (board.bUsePrison) {
		  d = 10;
	      }
	      else {
		  d = 9;
 	     }
// 착수할 돌 위치 표시용 이미지 그려주기
	    for (int x = 0; x < 9; x++)
		    for (int y = 0; y < 9; y++)
		    {
			    StoneSprite s = board.tile[x][y];

                if (s.bStoneAvailable) {
                    float mx = s.crx, my = s.cry;

// 백 차례: 오프라인이거나 내가 백일 때, 돌 2 가 아닌 칸에 표시한다
                    if (board.bTurnOnWhite) {
                        if (board.bOnlineMode == false || board.me.bIsWhite == true)
                            if (s.stone != 2)
                                if (d == 9) {
                                    batcher.drawSprite((x * 71 - 285.0f + 0.5f) * g_fRatioWidth, (y * 71 - 285.0f + 0.5f) * g_fRatioHeight, g_fBoardRatio, g_fBoardRatio, GameAssets.sprBoard[d]);
                                } else if (d == 10)
                                    batcher.drawSprite((x * 71 - 285.0f + 0.5f) * g_fRatioWidth, (y * 71 - 285.0f + 0.5f) * g_fRatioHeight, g_fRatioWidth, g_fRatioHeight, GameAssets.sprBoard[d]);

                    }
// 흑 차례: 오프라인이거나 내가 흑일 때, 돌 1 이 아닌 칸에 표시한다
                    else if (board.bTurnOnWhite == false) {
                        if (board.bOnlineMode == false || board.me.bIsWhite == false)
                            if (s.stone != 1) {
                                if (d == 9) {
                                    batcher.drawSprite((x * 71 - 285.0f + 0.5f) * g_fRatioWidth, (y * 71 - 285.0f + 0.5f) * g_fRatioHeight, g_fBoardRatio, g_fBoardRatio, GameAssets.sprBoard[d]);
                                } else if (d == 10) {
                                    batcher.drawSprite((x * 71 - 285.0f + 0.5f) * g_fRatioWidth, (y * 71 - 285.0f + 0.5f) * g_fRatioHeight, g_fRatioWidth, g_fRatioHeight, GameAssets.sprBoard[d]);
                                }
                            }
                    }
                }
		    }
// 최근에 놓은 돌을 판에 표시해주기

	    if (board.irfX >= 0 && board.irfY >= 0 && board.irtX >= 0 && board.irtY >= 0 && g_bFlipping == false) {
		    if (board.brUsePrison == false)
            	batcher.drawSprite((board.irfX * 71 - 285.0f + 0.5f) * g_fRatioWidth, (board.irfY * 71 - 285.0f + 0.5f) * g_fRatioHeight, g_fRatioWidth, g_fRatioHeight, GameAssets.sprBoard[11]);
	        batcher.drawSprite((board.irtX * 71 - 285.0f + 0.5f) * g_fRatioWidth, (board.irtY * 71 - 285.0f + 0.5f) * g_fRatioHeight, g_fRatioWidth, g_fRatioHeight, GameAssets.sprBoard[11]);
	    }


	    batcher.endBatch();

// 놓을 수 없는 칸을 어둡게 표시한다.
        glGraphics.getGL().glColor4f(0.2f, 0.2f, 0.2f, 0.2f);

	    for (int x = 0; x < 9; x++)
		    for (int y = 0; y < 9; y++) {
			    StoneSprite s = board.tile[x][y];
			    if (s.bStoneNotAvailable) {
				    float mx = s.crx, my = s.cry;

				    batcher.drawSprite((x * 71 - 285.0f + 1.0f) * g_fRatioWidth, (y * 71 - 285.0f + 1.0f) * g_fRatioHeight, g_fRatioWidth, g_fRatioWidth, GameAssets.sprBoard[9]);

			    }
		    }


	    batcher.endBatch();
        // The tint is reset after the flush, so the dimmed sprites keep the tint but later sprites
        // are drawn at full colour.
        glGraphics.getGL().glColor4f(1.0f, 1.0f, 1.0f, 1.0f);

		// The check sprite grows with fCheckRatio. It is hidden once checkmate is shown.
		if (board.pwindow.bCheckWindowAnimate && board.pwindow.bCheckMate == false)
			batcher.drawSprite(0, 0, g_fBoardRatio * 1.5f * board.pwindow.fCheckRatio, g_fBoardRatio * 1.5f * board.pwindow.fCheckRatio, GameAssets.sprBoard[17]);

// 체크메이트
		if(board.pwindow.bCheckMate) {
			batcher.drawSprite(0, 0, g_fBoardRatio * 1.2f, g_fBoardRatio * 1.2f, GameAssets.sprBoard[18]);

            batcher.drawSprite(0, 0, g_fRatioWidth * 5.6f, g_fRatioHeight * 5.6f, GameAssets.sprBoard[19]);

		}

		TimeBreatheWindow();
        selectPromoteWindow(285.0f, GameActivity.mSaveGame.iStoneStyle, bDotStyle);

        batcher.endBatch();

// 기보 좌표 표시
		if(board.bNotation) {
			glGraphics.getGL().glColor4f( 0.4f, 0.4f, 0.4f, 0.4f);

			for (int a = 0; a < 9; a++)
			{
				int rPlayturn;
				// Labels are reversed for the black side, so they follow the board as this player
				// sees it. For white, column a shows strNumber[a]; for black it shows strNumber[8
				// - a]. Rows use the opposite order.
				if (board.me.bIsWhite)
					rPlayturn = a;
				else 
					rPlayturn = 8 - a; 
				// The text size g_fBoardRatio * 25 is truncated to an int, so a ratio below 0.04
				// gives size 0.
				glText.draw((a * 71 - 285.0f - 25.0f) * g_fRatioWidth, -308.0f * g_fRatioHeight, strNumber[rPlayturn], 0, (int) (g_fBoardRatio * 25.0f));
			}
			for (int b = 0; b < 9; b++) {
				int rPlayturn;
				if (board.me.bIsWhite)
				 	rPlayturn = 8 - b;
				else
					rPlayturn = b;
				glText.draw(309.0f * g_fRatioWidth, (b * 71 - 262.0f) * g_fRatioHeight, strAlphabet[rPlayturn], 0, (int) (g_fBoardRatio * 25.0f));
			}

			// Restores full colour after the 0.4 tint, so later drawing is not dimmed.
			glGraphics.getGL().glColor4f( 1.0f, 1.0f, 1.0f, 1.0f);
		}
        
		togglePromotemenu();

    }

}

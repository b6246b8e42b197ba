package com.obvora.drshogi;

import android.content.res.Resources;
import android.view.View;
import com.obvora.drshogi.tool.LeaderboardEntry;
import com.obvora.drshogi.tool.NotationCursor;
import com.obvora.drshogi.tool.PadButton;
import com.obvora.drshogi.tool.RoomEntry;
import com.obvora.drshogi.tool.RoomTabInfo;
import com.obvora.drshogi.tool.TouchPad;
import com.obvora.framework.ShogiUtil;
import com.obvora.framework.impl.BaseScreen;
import gfx.BitmapFont;
import gfx.GLText;
import gfx.SpriteBatcher;

import javax.microedition.khronos.opengles.GL10;

public class GameScreen extends BaseScreen implements View.OnTouchListener {

	public TouchPad g_pad = new TouchPad();

	GLText glText, glTextThin;
	BitmapFont fontWhite, fontYellow;
	SpriteBatcher batcher;

	StringBuffer strBuffer;

	String g_strRating[];

    String g_strCountry;

    float g_fCW;

    NotationCursor nv;

	float g_fModeTime;

	float g_fBoardRatio;

	boolean g_bWatchGameEnded;

	int g_spAchievementIdx, g_spRateIdx, g_spOfflineIdx, g_spOnlineIdx;
	int g_spNotationFirstIdx, g_spNotationPrevIdx, g_spNotationNextIdx, g_spNotationLastIdx;
	int g_spNotationExitIdx;

    float g_fRatioWidth, g_fRatioHeight;

	ShogiBoard board;

	RoomTabInfo tabinfoRoom;

	/**
	 * Draws the profile tab: mode buttons, stats pane, flag, rating, name, streak and rank, then
	 * the bottom tabs.
	 */
	private void renderTabProfile() {
		SaveData mSaveGame = GameActivity.mSaveGame;
		GL10 gl = glGraphics.getGL();
		float fCW = g_fCW;
		// The text column is clamped so its left edge stays at most 190 from centre on wide
		// screens; the ranking column is clamped separately to 167.
		if(fCW > 190) fCW = 190;

		renderBackground();

        float fStatModeTimeBegin = 0.2f;
        float x, y, expand;
        
        batcher.beginBatch(GameAssets.texUI);

        // Calculate slide effect
        float startxSlide, xSlide;
        // Both side panes slide in while g_fModeTime is below 0.2. The left pane starts at -600
        // and the right at +600. Each moves 3000 per unit of time, so at 0.1 each is 300 from home
        // and at 0.2 each reaches 0 with no jump.
        if(g_fModeTime < fStatModeTimeBegin) startxSlide = (-600.0f + 3000.0f * g_fModeTime);
        else startxSlide = 0;

        // Offline
        int i = g_spOfflineIdx; expand = ((g_pad.m_ScreenPad[i].isOn)? 3: 0); xSlide = g_pad.m_ScreenPad[i].x + startxSlide + expand;
        batcher.drawSprite(xSlide, g_pad.m_ScreenPad[i].y + expand, GameAssets.sprUI[5]);

        // Online
        i = g_spOnlineIdx; expand = ((g_pad.m_ScreenPad[i].isOn)? 3: 0); xSlide = g_pad.m_ScreenPad[i].x + startxSlide + expand;
        batcher.drawSprite(xSlide, g_pad.m_ScreenPad[i].y + expand, GameAssets.sprUI[4]);
        
        //---------------- Right Side Pane Draw
		startxSlide = 0.0f;
		if(g_fModeTime < fStatModeTimeBegin)
			startxSlide = 600 - 3000 * g_fModeTime;
        
        // Big Background Draw
        i = 3;
        x = 0 + startxSlide; y = -51;
        batcher.drawSprite(x, y, GameAssets.sprUI[i]);
        i = 1;
        x = 0 + startxSlide; y = 291;
        batcher.drawSprite(x, y, GameAssets.sprUI[i]);
        i = 2;
        x = 0 + startxSlide; y = 120;
        batcher.drawSpriteScaled(x, y, 1, 150, GameAssets.sprUI[i]);
        // Name
        i = 53;
        x = 0 + startxSlide; y = 50;
        batcher.drawSprite(x, y, GameAssets.sprUI[i]);
        i = 0;
        x = 0 + startxSlide; y = 114;
        batcher.drawSprite(x, y, GameAssets.sprUI[i]);	// Stat BG
        i = 0;
        x = 0 + startxSlide; y = 230;
        batcher.drawSprite(x, y, GameAssets.sprUI[i]);	// Stat BG

        // Achievement and rate buttons
		i = g_spAchievementIdx; expand = ((g_pad.m_ScreenPad[i].isOn)? 3: 0); x = 0 + startxSlide + expand; y = 0 + expand;
		batcher.drawSprite(g_pad.m_ScreenPad[i].x + x, g_pad.m_ScreenPad[i].y + y, GameAssets.sprUI[19]);
		i = g_spRateIdx; expand = ((g_pad.m_ScreenPad[i].isOn)? 3: 0); x = 0 + startxSlide + expand; y = 0 + expand;
		batcher.drawSprite(g_pad.m_ScreenPad[i].x + x, g_pad.m_ScreenPad[i].y + y, GameAssets.sprUI[18]);

		// My Ranking
		float rankSlide = 0;
        // The ranking column slides on its own slower clock: 300 at time 0, 100 at 0.2, and 0 at
        // 0.3, where the branch stops.
        if(g_fModeTime < 0.3f)
            rankSlide = + 0 + 300 - 1000 * g_fModeTime;
        float rankx = g_fCW - 50;
        if(rankx > 167) rankx = 167;
        i = 17;
        x = rankx + rankSlide + 2; y = -294;
        batcher.drawSprite(x, y, GameAssets.sprUI[i]);
        i = 16;
        x = rankx + rankSlide + 1; y = -126;
        batcher.drawSprite(x, y, GameAssets.sprUI[i]);
        
        //// Big flag Pane Draw
        batcher.endBatch();
        // Flags live on a different texture, so the UI batch must end before this batch begins.
        batcher.beginBatch(GameAssets.world);

        i = board.me.iCountry;
        batcher.drawSpriteScaled(-fCW + 0 + startxSlide + 18, -32, 0.75f, 0.75f, GameAssets.g_sprWorld[i]);
        
        // Draw Text
        batcher.endBatch();
        Resources r = glGame.getResources();
        
        BeginFontColor();
        // Latest Stats
        glText.drawTextFit(-fCW + 0 + startxSlide, 97, board.me.strStatLast, 1, 24, 154);
        // Overall Stats
        glText.drawTextFit(-fCW + 0 + startxSlide, 146, board.me.strStatAll, 1, 24, 154);
        // As Black Stats
        glText.drawTextFit(-fCW + 0 + startxSlide, 213, board.me.strStatBlack, 1, 24, 154);
        // As White Stats
        glText.drawTextFit(-fCW + 0 + startxSlide, 262, board.me.strStatWhite, 1, 24, 154);
        
        // Rating
        int iStat = mSaveGame.iGetRating();
        glText.drawText(-fCW + 0 + startxSlide + 40, -32, g_strRating[iGetLabel(iStat)], 1, 24);
        // The rating is shown divided by 10 with integer division, so 15234 prints as 1523; the
        // label above uses the undivided value.
        strBuffer.setLength(0); strBuffer.append(r.getString(R.string.Rating)); strBuffer.append(" "); strBuffer.append(iStat / 10);
        glText.drawText(-fCW + 0 + startxSlide, -2, strBuffer.toString(), 1, 24);
        // Name
        glText.drawText(-fCW + 0 + startxSlide, 28, board.me.cName, 1, 24);
		EndFontColor();

        // Color Change
		gl.glColor4f(0.16f, 0.12f, 0.09f, 1f);
		glTextThin.drawText(-fCW + 30 + startxSlide, 75, r.getString(R.string.LatestStats), 1, 18);
		glTextThin.drawText(-fCW + 30 + startxSlide, 124, r.getString(R.string.OverallStats), 1, 18);
		glTextThin.drawText(-fCW + 30 + startxSlide, 191, r.getString(R.string.DarkStats), 1, 18);
		glTextThin.drawText(-fCW + 30 + startxSlide, 240, r.getString(R.string.LightStats), 1, 18);
		gl.glColor4f(1, 1, 1, 1);

        // Draw Rankings
		batcher.beginBatch(GameAssets.texUI);
		LeaderboardEntry pMyLeaderboard = GameAssets.gpMyRank;
		// With no leaderboard entry the rank is 0, which draws placeholder sprite 36 instead of a
		// number.
		int iRank = (pMyLeaderboard == null)? 0: pMyLeaderboard.rank;
        batcher.drawSpriteScaledMode(rankx + rankSlide, -256, 1, 1, 0, GameAssets.sprUI[33]);
        int iStreak = GameActivity.mSaveGame.iStreak;
        int iScore = iStreak;
        float fScale;
        // A negative streak prints as its magnitude; the sign is carried only by the choice
        // between sprites 44 and 43.
        if(iScore < 0){
        	iScore = -iScore;
        }
		// The font shrinks as the streak gains digits: 1 up to 99, 0.8 for three digits, 0.6 from
		// 1000 up.
		if(iScore < 100) fScale = 1;
		else if(iScore < 1000) fScale = 0.8f;
		else fScale = 0.6f;
        batcher.drawSprite(rankx + rankSlide, -134, GameAssets.sprUI[(iStreak < 0)? 44: 43]);
        fontYellow.drawString(rankx + rankSlide, -72, Integer.toString(iScore), 0, fScale);

        // Rank
		if(iRank > 0){
	        // The rank font shrinks by digit count, from 1.2 for a single digit down to 0.38 from
	        // 1000000 up.
	        float fRelativeLength = (iRank < 10)? 1.2f: (iRank < 100)? 1.0f: (iRank < 1000)? 0.8f: (iRank < 10000)? 0.6f: (iRank < 100000)? 0.48f: (iRank < 1000000)? 0.42f: 0.38f;
		    fontYellow.drawString(rankx + rankSlide, -204, Integer.toString(iRank), 0, fRelativeLength);
		}else{
	        batcher.drawSprite(rankx + rankSlide, -204, GameAssets.sprUI[36]);
		}
		
		batcher.endBatch();

		//---------------------------------------------------------------------------
		// Lower Tabs
		//---------------------------------------------------------------------------
		renderBottomTab();
	}

	/**
	 * Draws a watched game for the room at nv.index, with move-navigation buttons, the move
	 * counter, player names and an ended banner.
	 */
	private void renderWatchGame() {
		GL10 gl = glGraphics.getGL();

		// Nothing to draw without a valid room
		if(nv.index < 0 || nv.index >= tabinfoRoom.roomList.size()) return;
		RoomEntry re;
		try{
			re = tabinfoRoom.roomList.get(nv.index);
		}catch(Exception e){
			return;
		}
		
        float x,y,expand;

        // Draw Board
		renderBoard();

		batcher.beginBatch(GameAssets.texUI);

		batcher.drawSprite(0, 344, GameAssets.sprUI[9]);
		batcher.drawSpriteRotated(0, -344, 180, GameAssets.sprUI[9]);

		PadButton p;

		p = g_pad.GetPadInfo(g_spNotationFirstIdx); expand = (p.isOn)? 3: 0; x = p.x + expand; y = p.y + expand;
		batcher.drawSpriteScaled(x, y, 0.9f, 0.9f, GameAssets.sprUI[71]);

		p = g_pad.GetPadInfo(g_spNotationPrevIdx); expand = (p.isOn)? 3: 0; x = p.x + expand; y = p.y + expand;
		batcher.drawSpriteScaled(x, y, 0.9f, 0.9f, GameAssets.sprUI[70]);

		p = g_pad.GetPadInfo(g_spNotationNextIdx); expand = (p.isOn)? 3: 0; x = p.x + expand; y = p.y + expand;
		batcher.drawSpriteScaled(x, y, 0.9f, 0.9f, GameAssets.sprUI[69]);

		p = g_pad.GetPadInfo(g_spNotationLastIdx); expand = (p.isOn)? 3: 0; x = p.x + expand; y = p.y + expand;
		batcher.drawSpriteScaled(x, y, 0.9f, 0.9f, GameAssets.sprUI[68]);

		p = g_pad.GetPadInfo(g_spNotationExitIdx); expand = (p.isOn)? 3: 0; x = p.x + expand; y = p.y + expand;
		batcher.drawSpriteScaled(x, y, 0.9f, 0.9f, GameAssets.sprUI[67]);

		batcher.drawSprite(0, 379, GameAssets.sprUI[59]); // Count

		// The current move number turns yellow while nv.bChanged is set.
		if(nv.bChanged) fontYellow.drawString(-10, 378, Integer.toString(nv.cur), 2, 0.4f);
		else fontWhite.drawString(-10, 378, Integer.toString(nv.cur), 2, 0.4f);
		fontWhite.drawString(10, 378, Integer.toString(nv.max), 1, 0.4f);

		batcher.drawSprite(0, -378, GameAssets.sprUI[47]);

		batcher.endBatch();

		Resources r = glGame.getResources();

		gl.glColor4f(0.15f, 0.15f, 0.15f, 1);
		glText.drawTextFit(-54, -378, re.cBlackName, 2, 18, 56);

		gl.glColor4f(1, 1, 1, 1);
		glText.drawTextFit(54, -378, re.cWhiteName, 1, 18, 56);

	    renderNotationPrison();

	    // Game Ended
	    if(g_bWatchGameEnded && nv.cur == nv.max && nv.bChanged == false){
   			// The 0.7 alpha makes the band translucent; it is reset before the text so the message
   			// draws opaque.
   			gl.glColor4f(1, 1, 1, 0.70f);
	        batcher.beginBatch(GameAssets.texUI);
	        batcher.drawSpriteScaled(0, -204, g_fBoardRatio * 320, 40, GameAssets.sprBlack);
	        batcher.endBatch();
			gl.glColor4f(1, 1, 1, 1);
			// The ended banner blinks by the fractional part of g_fModeTime: shown for 0.7 of
			// every whole unit, so at 3.5 it is drawn and at 3.8 it is not.
			if(g_fModeTime - (int)g_fModeTime < 0.7f){
				glText.drawText(0, -204, r.getString(R.string.TheGameHasEnded), 0, 24);
			}
		}
	}
	
    /**
     * Draws the promotion choice for the selected tile, with the current stone on one side and its
     * promoted form on the other. When bMovement is set, arrows show each form's moves.
     */
    private void selectPromoteWindow(float fScale, int iOn, boolean bMovement){
    	// iOn selects the stone sprite set.
		GL10 gl = glGraphics.getGL();
        float startX, startY, angle, outerX, innerX;
        int iLevel;

        // Returns only when both coordinates are -1, before they are used to index board.tile.
        if(board.iLX == -1 && board.iLY == -1) return;

        // The window is drawn only while iPromote equals 1.
        if(board.iPromote != 1) return;
        
		StoneSprite	si = board.tile[board.iLX][board.iLY];
		float fRatio = board.pwindow.fRatio;
		// When backBoard is above 5 the whole window is mirrored: it is rotated 180, the outer and
		// inner slots swap sides and startY flips sign.
		if(si.backBoard > 5){
			angle = 180;
			outerX = -85;
			innerX = 85;
			// The inner slot shows the type returned by Promotion; the outer slot shows the tile's
			// current type.
			iLevel = board.shogi.Promotion(si.type);
			startX = 0; startY = 55;
		}else{
			angle = 0;
			outerX = 85;
			innerX = -85;
			iLevel = board.shogi.Promotion(board.tile[board.iLX][board.iLY].type);
			startX = 0; startY = -55;
		}

		// BackGround Shine
		batcher.endBatch();
		gl.glColor4f(0.5f,0.5f,0.5f,0.5f);
		batcher.drawSpriteScaled(0, 0, g_fRatioWidth * 67.5f, g_fRatioHeight * 67.5f, GameAssets.sprBoard[12]);

		batcher.endBatch();
		gl.glColor4f(1,1,1,1);

		// Board Draw
        batcher.drawSpriteScaledRotated(0, 0, g_fRatioWidth * 1.5f * fRatio, g_fRatioHeight * 1.5f * fRatio, angle, GameAssets.sprBoard[16]);
 
        // Only country id 104 selects board sprite 15; every other id uses 14.
        if(ShogiUtil.countryCodeToId(g_strCountry) == 104){
        	batcher.drawSpriteScaledRotated(innerX * g_fBoardRatio * fRatio, startY * g_fBoardRatio * fRatio, g_fBoardRatio * 1.65f * fRatio, g_fBoardRatio * 1.65f * fRatio, angle, GameAssets.sprBoard[15]);
        }else{
        	batcher.drawSpriteScaledRotated(innerX * g_fBoardRatio * fRatio, startY * g_fBoardRatio * fRatio, g_fBoardRatio * 1.65f * fRatio, g_fBoardRatio * 1.65f * fRatio, angle, GameAssets.sprBoard[14]);
        }

		batcher.endBatch();

        // Back Tiles Draw
        batcher.beginBatch(GameAssets.texStone);

        batcher.drawSpriteScaled(startX + outerX * g_fBoardRatio * fRatio, 0, g_fBoardRatio * 1.1f * fRatio, g_fBoardRatio * 1.1f * fRatio, GameAssets.sprBackBoard[si.backBoard]);
        // Each sprite set holds 15 stones, so iOn picks the set: type 3 with iOn 1 uses sprite 18.
        batcher.drawSpriteScaledRotated(startX + outerX * g_fBoardRatio * fRatio, 0, g_fBoardRatio * 1.1f * fRatio, g_fBoardRatio * 1.1f * fRatio, angle, GameAssets.sprStone[si.type + iOn * 15]);

        // Draw Directions
        if(bMovement){
        	int pp;
            // The 3x3 neighbourhood is scanned, centre included. Only cells where moveDirection
            // returns above 0 are drawn.
            for(int x1 = -1; x1 < 2; ++ x1) for(int y1 = -1; y1 < 2; ++ y1)
            {
				// The side flags passed to moveDirection depend on whose turn it is and which
				// colour the local player holds.
				if(board.bTurnOnWhite){
					if(board.me.bIsWhite) pp = board.shogi.moveDirection(si.type, x1, y1, board.bWhite, board.me.bIsWhite);
					else pp = board.shogi.moveDirection(si.type, x1, y1, board.bWhite, !board.me.bIsWhite);
				}else{
					if(board.me.bIsWhite) pp = board.shogi.moveDirection(si.type, x1, y1, !board.bWhite, board.me.bIsWhite);
					else pp = board.shogi.moveDirection(si.type, x1, y1, board.bWhite, board.me.bIsWhite);
				}
                if(pp > 0){
                	// g_sgP is overwritten for each direction. It holds an x offset, a y offset
                	// and a rotation, in that order.
                	board.shogi.g_sgP = board.shogi.moveDirectionDraw(x1, y1, angle);
                	// pp is 1-based, so direction sprite pp - 1 is used.
                	batcher.drawSpriteScaledRotatedEx(startX + outerX * g_fBoardRatio * fRatio + board.shogi.g_sgP[0] * g_fBoardRatio * 1.1f * fRatio * fRatio, board.shogi.g_sgP[1] * g_fBoardRatio * 1.1f * fRatio, g_fBoardRatio * 1.1f * fRatio, g_fBoardRatio * 1.1f * fRatio, board.shogi.g_sgP[2], 0, GameAssets.sprDirection[pp - 1]);
                }
            }
        }

        batcher.drawSpriteScaled(startX + innerX * g_fBoardRatio * fRatio, 0, g_fBoardRatio * 1.1f * fRatio, g_fBoardRatio * 1.1f * fRatio, GameAssets.sprBackBoard[si.backBoard]);
       	batcher.drawSpriteScaledRotated(startX + innerX * g_fBoardRatio * fRatio, 0, g_fBoardRatio * 1.1f * fRatio, g_fBoardRatio * 1.1f * fRatio, angle, GameAssets.sprStone[iLevel + iOn * 15]);

        // Draw Directions
        if(bMovement){
        	int pp;
            for(int x1 = -1; x1 < 2; ++ x1) for(int y1 = -1; y1 < 2; ++ y1)
            {
				if(board.bTurnOnWhite){
					if(board.me.bIsWhite) pp = board.shogi.moveDirection(iLevel, x1, y1, board.bWhite, board.me.bIsWhite);
					else pp = board.shogi.moveDirection(iLevel, x1, y1, board.bWhite, !board.me.bIsWhite);
				}else{
					if(board.me.bIsWhite) pp = board.shogi.moveDirection(iLevel, x1, y1, !board.bWhite, board.me.bIsWhite);
					else pp = board.shogi.moveDirection(iLevel, x1, y1, board.bWhite, board.me.bIsWhite);
				}
                if(pp > 0){
                	board.shogi.g_sgP = board.shogi.moveDirectionDraw(x1, y1, angle);
                	batcher.drawSpriteScaledRotatedEx(startX + innerX * g_fBoardRatio * fRatio + board.shogi.g_sgP[0] * g_fBoardRatio * 1.1f * fRatio * fRatio, board.shogi.g_sgP[1] * g_fBoardRatio * 1.1f * fRatio, g_fBoardRatio * 1.1f * fRatio, g_fBoardRatio * 1.1f * fRatio, board.shogi.g_sgP[2], 0, GameAssets.sprDirection[pp - 1]);
                }
            }
        }

        batcher.endBatch();
	}
}

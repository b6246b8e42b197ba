package com.obvora.drshogi;

import android.content.res.Resources;
import android.view.View;
import com.obvora.drshogi.tool.NotationTab;
import com.obvora.drshogi.tool.PadButton;
import com.obvora.drshogi.tool.TouchPad;
import com.obvora.framework.ShogiUtil;
import com.obvora.framework.impl.BaseScreen;
import graphics.GLText;
import graphics.SpriteBatcher;

import javax.microedition.khronos.opengles.GL10;

public class GameScreen extends BaseScreen implements View.OnTouchListener {
	
	ShogiBoard board;
	public TouchPad g_pad = new TouchPad();
	
	StringBuffer strBuffer;	
	
	float g_fSandWatchTime = 0.0f;
	
	SpriteBatcher batcher;	
	GLText glText;
	String[] g_strRating;
	
	float g_fModeTime = 0.0f;
	float g_fSW,g_fCW,g_fCH;
	
	int g_spResetIdx, g_spSoundIdx, g_spMusicIdx, g_spNotationViewIdx, g_spDotStyleIdx, g_spStoneStyleIdx, g_spCancelSearchIdx;
	NotationTab tabinfoNotation;	
	
	boolean g_bLeftToRight = false;
	
	private void renderOptions() {
		
		// Caps the credits column half-width at 190, so on wide screens the columns stay at x =
		// ±190.
		float fCW = ( g_fCW > 190.0f ) ? 190.0f : g_fCW;
		
		GL10 gl = glGraphics.getGL();		
		float fOffset = 0.0f;
		
		// slide the page in from the side while the mode changes
		if ( g_fModeTime < 0.2f ) {
			
			if ( g_bLeftToRight ) {
				// The slide lasts exactly 0.2 s at 3000 units per second. At 0 s the offset is
				// 600, at 0.1 s it is 300, and at 0.2 s it is 0, so there is no jump when this
				// branch stops applying.
				fOffset = 600.0f - g_fModeTime*3000.0f;
			} else {			
				fOffset = -600.0f + g_fModeTime*3000.0f;
			}
			
		}		
				
		renderBackground();		
		
		batcher.beginBatch(GameAssets.texUI);		
		
		batcher.drawSprite(0.0f+fOffset, -287.0f, GameAssets.sprUI[3]);		
		
		batcher.drawSprite(0.0f+fOffset, 291.0f, GameAssets.sprUI[1]);
		batcher.drawSpriteScaled(0.0f+fOffset, 2.0f, 1.0f, 268.0f, GameAssets.sprUI[2]);		
		
		PadButton padButton = g_pad.m_ScreenPad[g_spMusicIdx];
		// A pressed button and its labels shift by 3 units in x and y.
		float fPushed = ( padButton.isOn == true ) ? 3.0f : 0.0f;
		batcher.drawSprite(padButton.x-20.0f+fOffset+fPushed,padButton.y+fPushed, GameAssets.sprUI[60]);
		if ( GameActivity.mSaveGame.musicDisabled == true ) {
			batcher.drawSprite(padButton.x+30.0f+fOffset+fPushed,padButton.y+fPushed, GameAssets.sprUI[63]);
		} else {
			batcher.drawSprite(padButton.x+30.0f+fOffset+fPushed,padButton.y+fPushed, GameAssets.sprUI[62]);
		}				

		padButton = g_pad.m_ScreenPad[g_spSoundIdx];
		fPushed = ( padButton.isOn == true ) ? 3.0f : 0.0f;		
		batcher.drawSprite(padButton.x-20.0f+fOffset+fPushed,padButton.y+fPushed, GameAssets.sprUI[61]);
		if ( GameActivity.mSaveGame.soundDisabled == true ) {
			batcher.drawSprite(padButton.x+30.0f+fOffset+fPushed,padButton.y+fPushed, GameAssets.sprUI[63]);
		} else {
			batcher.drawSprite(padButton.x+30.0f+fOffset+fPushed,padButton.y+fPushed, GameAssets.sprUI[62]);
		}		
		
		padButton = g_pad.m_ScreenPad[g_spResetIdx];
		fPushed = ( padButton.isOn == true ) ? 3.0f : 0.0f;				
		if ( padButton.isActive ) batcher.drawSpriteStretched(padButton.x+fOffset+fPushed,padButton.y+fPushed,270.0f,GameAssets.sprUI[52]);
		
		batcher.endBatch();
		
		batcher.beginBatch(GameAssets.texStone);		

		boolean bDotStyle = GameActivity.mSaveGame.bDotStyle;
		int iStoneStyle = GameActivity.mSaveGame.iStoneStyle;
		
		padButton = g_pad.m_ScreenPad[g_spDotStyleIdx];		
		fPushed = ( padButton.isOn == true ) ? 3.0f : 0.0f;								
		batcher.drawSpriteScaled(padButton.x+fOffset+fPushed,padButton.y+fPushed, 1.15f,1.05f,GameAssets.sprBackBoard[0]);
		if ( bDotStyle == true ){
			
			for (int i = -1; i < 2; i++) {
				for (int j = -1; j < 2; j++) {
					if ( i == 0 && j == 0 ) continue;
					// This overwrites the shared g_sgP each time through, for the 8 neighbours of
					// the centre.
					board.shogi.g_sgP = board.shogi.moveDirectionDraw(i, j, 0.0f);					
					batcher.drawSprite(padButton.x+fOffset+fPushed + 1.15f * board.shogi.g_sgP[0]
							, padButton.y+fPushed + 1.05f * board.shogi.g_sgP[1],GameAssets.sprDirection[0]);
				}				
			}			
	
		}				
		
		padButton = g_pad.m_ScreenPad[g_spStoneStyleIdx];		
		fPushed = ( padButton.isOn == true ) ? 3.0f : 0.0f;						
		batcher.drawSpriteScaled(padButton.x+fOffset+fPushed,padButton.y+fPushed, 1.16f,1.08f,GameAssets.sprBackBoard[0]);
		// Each stone style spans 15 sprites. Style 2 uses sprite 38.
		batcher.drawSpriteScaled(padButton.x+fOffset+fPushed,padButton.y+fPushed, 1.08f,1.08f,GameAssets.sprStone[8+15*iStoneStyle]);		
		if ( bDotStyle == true ){
			
			for (int i = -1; i < 2; i++) {
				for (int j = -1; j < 2; j++) {
					if ( i == 0 && j == 0 ) continue;
					board.shogi.g_sgP = board.shogi.moveDirectionDraw(i, j, 0.0f);					
					batcher.drawSprite(padButton.x+fOffset+fPushed + 1.15f * board.shogi.g_sgP[0]
							, padButton.y+fPushed + 1.05f * board.shogi.g_sgP[1],GameAssets.sprDirection[0]);
				}				
			}					
			
		}		
		
		batcher.endBatch();
		
		Resources resource = glGame.getResources();		
		
		padButton = g_pad.m_ScreenPad[g_spResetIdx];
		fPushed = ( padButton.isOn == true ) ? 3.0f : 0.0f;						
		if ( padButton.isActive ) glText.drawText(padButton.x+30.0f+fOffset+fPushed,padButton.y+fPushed,
				resource.getString(R.string.ResetStats), 0, 27);
		
		gl.glColor4f(1.0f, 0.80f, 0.0f, 1.0f);					
		glText.drawText(-fCW+fOffset, 160.0f, "CREDITS", 1, 24);
		
		gl.glColor4f(0.96862745f, 0.95686275f, 0.93333333f, 1.0f);			
		glText.drawText(-fCW+fOffset, 187.0f, "Executive Producer", 1, 18);
		glText.drawText(-fCW+fOffset, 208.0f, "Programmer", 1, 18);
		glText.drawText(-fCW+fOffset, 229.0f, "Graphic Artist", 1, 18);				

		glText.drawText(fCW+fOffset, 187.0f, "Alex Doe", 2, 18);
		glText.drawText(fCW+fOffset, 208.0f, "Jamie Roe", 2, 18);
		glText.drawText(fCW+fOffset, 229.0f, "Sam Poe", 2, 18);
		
		glText.drawTextMaxWidth(2.0f+fCW+fOffset, 277.0f, "Copyright (c) 2015 Example Studio. All rights reserved.", 2, 15,fCW-40.0f);
		
		gl.glColor4f(1.0f, 1.0f, 1.0f, 1.0f);			
		batcher.beginBatch(GameAssets.texLogo);	
		batcher.drawSpriteAligned(-fCW+fOffset-4.0f, 264.0f + 3.0f, 0.3f, 0.3f,1, GameAssets.sprSmallSUD);
		batcher.endBatch();		
		
		renderBottomTab();	
		
	}	
	
	private void renderSandWatch ( ) {
		
		// Nothing is drawn during the first 0.7 s, so short waits show no overlay.
		if ( g_fSandWatchTime < 0.7f ) return;		
		
		// The hourglass turns 180 degrees per second.
		float fAngle = g_fSandWatchTime * 180.0f;
		
		batcher.beginBatch(GameAssets.texUI);		
		
		float x = 0.0f;
		float y = 0.0f;
		
		float scale = 1.0f;
		if ( g_fSandWatchTime < 5.5f ) {
			
			// Scale grows by 0.5 per second from 0.7 s and is capped at 1, so it is full at 2.7 s.
			// Alpha follows the scale but stops at 0.7.
			scale = ( g_fSandWatchTime - 0.7f ) * 0.5f;
			if ( scale > 1.0f ) scale = 1.0f;
			float alpha = ( scale > 0.7f ) ? 0.7f : scale;
			glGraphics.getGL().glColor4f(1.0f, 1.0f, 1.0f, alpha);
			batcher.drawSpriteScaled(x, y, g_fCW + 1.0f, g_fCH + 1.0f, GameAssets.sprBlack);	
			batcher.endBatch();
			
			glGraphics.getGL().glColor4f(1.0f, 1.0f, 1.0f, 1.0f);
			
		} else if ( g_fSandWatchTime < 6.0f ) {
			
			// difT runs from 0 to 0.5. At 0.5, y = -264 and scale = 0.5, the resting values used
			// from 6.0 s on, so the icon lands without a jump.
			float difT = g_fSandWatchTime - 5.5f;
			
			x = difT * ( g_fSW - 60.0f );
			y = -difT * ( 520.0f + 8.0f );
			scale = 1.0f - difT;
			
			// Fades from 1 to 0 over the half second and never goes above the 0.7 overlay used
			// earlier.
			float alpha = 1.0f - difT*2.0f;
			if ( alpha > 0.7f ) alpha = 0.7f;
			glGraphics.getGL().glColor4f(1.0f, 1.0f, 1.0f, alpha);
			batcher.drawSpriteScaled(0.0f, 0.0f, g_fCW + 1.0f, g_fCH + 1.0f, GameAssets.sprBlack);	
			batcher.endBatch();
			
			glGraphics.getGL().glColor4f(1.0f, 1.0f, 1.0f, 1.0f);			
		} else {
			x = g_fCW - 30.0f;
			y = -264.0f;
			scale = 0.50f;
		}
		
		batcher.drawSpriteScaled(x, y, scale, scale, GameAssets.sprUI[72]);
		batcher.drawSpriteScaled(x, y, scale, scale, GameAssets.sprUI[12]);			
		batcher.drawSpriteScaledRotated(x, y, scale, scale, fAngle, GameAssets.sprUI[73]);
		
		if ( g_fSandWatchTime > 6.0f ){

			// The cancel badge appears only once the icon has settled (after 6.0 s) and the button
			// is active.
			if ( g_pad.m_ScreenPad[g_spCancelSearchIdx].isActive ) batcher.drawSpriteScaled(x+20.0f, y-20.0f, 0.6f, 0.6f, GameAssets.sprUI[74]);			
			
		}
		
		batcher.endBatch();
		
		// Draw message 
		if ( g_fSandWatchTime > 1.5f ) {
			if ( g_fSandWatchTime < 5.5f ) {
				glText.drawText(0, 70.0f, glGame.getResources().getString(R.string.WaitingForPlayer), 0, 30);
			}			
		}
		
	}	
	
	private void renderTabNotation() {
		
		float fOffset = 0.0f;		
		
		// slide the page in from the side while the mode changes
		if ( g_fModeTime < 0.2f ) {
			
			if ( g_bLeftToRight ) {
				// Same slide as the options page: ±600 shrinking to 0 over 0.2 s. Keep both in
				// step so the page transitions match.
				fOffset = 600.0f - g_fModeTime*3000.0f;
			} else {			
				fOffset = -600.0f + g_fModeTime*3000.0f;
			}
			
		}

		renderBackground();
		
		batcher.beginBatch(GameAssets.texUI);

		batcher.drawSprite(0.0f+fOffset, 291.0f, GameAssets.sprUI[1]);

		batcher.drawSpriteScaled(0.0f+fOffset, 47.0f, 1.0f, 223.0f, GameAssets.sprUI[2]);	
		
		batcher.endBatch();
		
		Resources resource = glGame.getResources();
		float y = 0.0f;
		
		SaveData saveData = GameActivity.mSaveGame;
		GameRecord record;
		for ( int i = 0 ; i < 20 ; ++i ) {			
			
			record = saveData.notations[i];
			// The notation list ends at the first null slot and holds at most 20 entries.
			if ( record == null ) break;
			
			// Rows are 70 apart, and row 0 sits at -140 minus the scroll. Rows above -210 are
			// skipped. Once a row passes 330, every later row is further still, so the loop can
			// stop.
			y = i*( 70 ) - 140 - tabinfoNotation.scroll;
			if ( y < -210.0f ) continue;
			if ( y > 330.0f ) break;
			
			batcher.beginBatch(GameAssets.texUI);			
			// The selected row uses sprite 31, other rows use 30.
			batcher.drawSprite(0.0f+fOffset, y, GameAssets.sprUI[(i==tabinfoNotation.index)?31:30]);
			batcher.endBatch();
			
			batcher.beginBatch(GameAssets.world);
			
			batcher.drawSpriteScaled(-172.0f + fOffset, y + 14.0f, 0.75f, 0.75f,GameAssets.g_sprWorld[record.oppCountry]);			
			
			batcher.endBatch();
			
			BeginFontColor();
			
			glText.drawTextMaxWidth(-192.0f + fOffset, y - 14.0f,
				ShogiUtil.wrapText(record.oppName, 20), 1, 24, 120.0f);		
			
			glText.drawText(-152.0f + fOffset, y + 14.0f,
					g_strRating[iGetLabel(record.oppRating)], 1, 24);	
			
			EndFontColor();
			
			batcher.beginBatch(GameAssets.texUI);			
			// The result sprite is chosen by offsetting from 77 by iWin.
			batcher.drawSprite(120.0f + fOffset, y, GameAssets.sprUI[77+record.iWin]);
			if ( record.bKeep ) batcher.drawSprite(30.0f + fOffset, y, GameAssets.sprUI[49]);
			batcher.endBatch();				
				
		}		
		
		// These are drawn after the rows so they cover rows scrolled under them. They take no
		// fOffset, so they stay fixed during the slide.
		batcher.beginBatch(GameAssets.texBoard);		
		batcher.drawSprite(160.0f, 345.0f, GameAssets.sprBoard[2]);
		// A negative x scale mirrors the same sprite for the left side.
		batcher.drawSpriteScaled(-160.0f, 345.0f, -1.0f, 1.0f, GameAssets.sprBoard[2]);
		
		batcher.endBatch();
		
		batcher.beginBatch(GameAssets.texUI);
		
		batcher.drawSprite(0.0f+fOffset, 301.0f, GameAssets.sprCoverUI);
		
		batcher.drawSprite(0.0f+fOffset, -287.0f, GameAssets.sprUI[3]);	
		batcher.drawSpriteScaled(0.0f+fOffset, -221.0f, 1.0f, 45.0f, GameAssets.sprUI[2]);		
		batcher.drawSprite(0.0f + fOffset, -178.0f,GameAssets.sprUI[53]);

		PadButton padButton = g_pad.m_ScreenPad[g_spNotationViewIdx];
		float fPushed = ( padButton.isOn == true ) ? 3.0f : 0.0f;				
		batcher.drawSprite(padButton.x+fOffset+fPushed,padButton.y+fPushed, GameAssets.sprUI[50]);		
		
		batcher.endBatch();		
		
		// Range-check the selection before indexing, because the slot may still be null.
		if ( ( tabinfoNotation.index >= 0 ) && ( tabinfoNotation.index <= tabinfoNotation.maxindex ) ) {
			
			record = GameActivity.mSaveGame.notations[tabinfoNotation.index];
			if ( record != null ) {
					
				batcher.beginBatch(GameAssets.world);
		
				batcher.drawSpriteScaled(-172.0f + fOffset, -214.0f, 0.75f, 0.75f,GameAssets.g_sprWorld[record.oppCountry]);
				
				batcher.endBatch();
				
				BeginFontColor();
				
				glText.drawText(-192.0f + fOffset, -246.0f, record.oppName, 1, 24);		
				
				// The shared buffer is cleared and reused instead of building a new string each
				// frame.
				strBuffer.setLength( 0 );
				strBuffer.append( resource.getString(R.string.Rating) );
				strBuffer.append(" ");
				// Integer division. A stored 15234 shows as "1523".
				strBuffer.append( record.oppRating/10 );
				glText.drawText(-152.0f + fOffset, -214.0f, strBuffer.toString(), 1, 24);
				
				EndFontColor();
			}
					
		}
		
		BeginFontColor();
		
		padButton = g_pad.m_ScreenPad[g_spNotationViewIdx];
		fPushed = ( padButton.isOn == true ) ? 3.0f : 0.0f;
		glText.drawText(padButton.x+fOffset+fPushed,padButton.y+44.0f+fPushed,
				resource.getString(R.string.Watch), 0,21);		
		
		EndFontColor();
		
		renderBottomTab();
		
	}	
	
	
}

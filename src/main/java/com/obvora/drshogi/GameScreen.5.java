package com.obvora.drshogi;

import android.content.res.Resources;
import android.view.View;
import com.obvora.drshogi.tool.RoomEntry;
import com.obvora.drshogi.tool.PadButton;
import com.obvora.drshogi.tool.RoomTabInfo;
import com.obvora.drshogi.tool.TouchPad;
import com.obvora.framework.impl.BaseScreen;
import gfx.GLText;
import gfx.SpriteBatcher;

import javax.microedition.khronos.opengles.GL10;

/**
 * Screen that draws the online room list (community mode) and the bottom tab bar over a shared
 * sprite batcher and text renderer.
 */
public class GameScreen extends BaseScreen implements View.OnTouchListener {
	
	// SPRITE BATCH
	SpriteBatcher batcher;

	// SKIN
	float g_fCW;
	
	// TOUCHPAD 
	public TouchPad g_pad = new TouchPad();
	
	int g_spChannelIdx;
	int g_spOptionsTabIdx;
	int g_spLeaderboardTabIdx;
	int g_spCommunityTabIdx;
	int g_spProfileTabIdx;
	int g_spNotationTabIdx;
	int g_spNotationAskIdx;
	
	// modes 6 to 10 highlight the matching bottom tab
	int g_iGameMode;
	float g_fModeTime;
	
	// slide direction when a mode opens
	boolean g_bLeftToRight;

	RoomTabInfo tabinfoRoom;
	
	GLText glText;
	
	private void renderBottomTab() {
		// Tab scale grows with g_fCW: 200 gives 0.78. It caps at 0.9 once g_fCW reaches about 231.
		float fWidth = g_fCW * 0.0039f;
		if (fWidth > 0.9f) fWidth = 0.9f;
		
		int border = 3;
		float deep = 0f;
		
		PadButton pb;
		batcher.beginBatch(GameAssets.texUI);				
		
		// PROFILE TAB
		pb = g_pad.m_ScreenPad[g_spProfileTabIdx];
		deep = 0f;
		// A pressed button shifts 3 units on both axes, so it looks pushed in.
		if(pb.isOn) deep = border;
													
		// Plate sprite 39 marks the tab of the current mode, and 26 marks the rest. The icon is
		// drawn after it so it stays on top.
		batcher.drawSpriteScaled(deep+pb.x, deep+pb.y, fWidth, fWidth, GameAssets.sprUI[(g_iGameMode == 6)?39:26]); 
		batcher.drawSpriteScaled(deep+pb.x, deep+pb.y, fWidth, fWidth, GameAssets.sprUI[21]);

		// LEADERBOARD TAB
		pb = g_pad.m_ScreenPad[g_spLeaderboardTabIdx];
		deep = 0f;
		if(pb.isOn) deep = border;
		
		batcher.drawSpriteScaled(deep+pb.x, deep+pb.y, fWidth, fWidth, GameAssets.sprUI[(g_iGameMode == 7)?39:26]); 
		batcher.drawSpriteScaled(deep+pb.x, deep+pb.y, fWidth, fWidth, GameAssets.sprUI[25]);
		
		// COMMUNITY TAB
		pb = g_pad.m_ScreenPad[g_spCommunityTabIdx];
		deep = 0f;
		if(pb.isOn) deep = border;
		
		batcher.drawSpriteScaled(deep+pb.x, deep+pb.y, fWidth, fWidth, GameAssets.sprUI[(g_iGameMode == 8)?39:26]); 
		batcher.drawSpriteScaled(deep+pb.x, deep+pb.y, fWidth, fWidth, GameAssets.sprUI[37]);		
		
		// NOTATION TAB
		pb = g_pad.m_ScreenPad[g_spNotationTabIdx];
		deep = 0f;
		if(pb.isOn) deep = border;
		
		batcher.drawSpriteScaled(deep+pb.x, deep+pb.y, fWidth, fWidth, GameAssets.sprUI[(g_iGameMode == 9)?39:26]); 
		batcher.drawSpriteScaled(deep+pb.x, deep+pb.y, fWidth, fWidth, GameAssets.sprUI[20]);		
										
		// OPTIONS TAB
		pb = g_pad.m_ScreenPad[g_spOptionsTabIdx];
		deep = 0f;
		if(pb.isOn) deep = border;		
				
		batcher.drawSpriteScaled(deep+pb.x, deep+pb.y, fWidth, fWidth, GameAssets.sprUI[(g_iGameMode == 10)?39:26]); 		
		batcher.drawSpriteScaled(deep+pb.x, deep+pb.y, fWidth, fWidth, GameAssets.sprUI[23]);
		
		batcher.endBatch();
	}

	private void renderCommunity() {
		GL10 gl = glGraphics.getGL();
		// RESOURCES
		Resources resources = glGame.getResources();		

		float fW = g_fCW;
		if( fW > 190f ) fW = 190f;
		
		
		float fSlideX = 0f;
		// The panel slides in over 0.2 s: 0.2 × 3000 = 600. With g_bLeftToRight it starts at +600,
		// otherwise at -600, and it ends at 0.
		if( g_fModeTime < 0.2f ) {
			if(g_bLeftToRight)
				fSlideX = 600f-(g_fModeTime * 3000f);
			else
				fSlideX = ( g_fModeTime * 3000f )-600f;
		}
				
		PadButton pb;				
		float deep = 0f;
		int border = 3;
		
		// BACKGROUND
		renderBackground();
		
		// LIST BACKGROUND
		float fPanelWidth = 600f;
		batcher.beginBatch(GameAssets.texUI);
		batcher.drawSprite(fSlideX+(fPanelWidth*0f), 160f+131f, GameAssets.sprUI[1]);
		batcher.drawSpriteScaled(fSlideX+(fPanelWidth*0f), 160f-113f, 1f, 223f, GameAssets.sprUI[2]);		
		batcher.endBatch();
			
		// maxindex may exceed the list size. A failed get stops the loop, and a null entry only
		// skips its row.
		for(int i=0 ; i<tabinfoRoom.maxindex ; i++) {
			// GET ROOM INFO
			RoomEntry roomEntry = null;
			try {
				roomEntry = tabinfoRoom.roomList.get(i);
			} catch(Exception e) {
				break;
			}
			if(roomEntry == null) continue;
			
			// Rows are 70 units apart, shifted by scroll. Row 0 with scroll 0 sits at -140.
			float y = i*70 - 140 - tabinfoRoom.scroll;
			if(y < -210f) continue;
			// y only grows with i, so once a row passes 330 no later row can be visible.
			if(y > 330f) break;
			
			// BACK
			batcher.beginBatch(GameAssets.texUI);
			batcher.drawSprite(fSlideX+0f, y, GameAssets.sprUI[(i==tabinfoRoom.index)?31:30]);
			batcher.endBatch();
						
			// COUNTRY FLAG
			batcher.beginBatch(GameAssets.world);
			batcher.drawSpriteScaled(fSlideX+-fW+15f, y-15f, 0.65f, 0.65f, GameAssets.g_sprWorld[roomEntry.iWhiteCountry]); 
			batcher.drawSpriteScaled(fSlideX+-fW+15f, y+15f, 0.65f, 0.65f, GameAssets.g_sprWorld[roomEntry.iBlackCountry]);			
			batcher.endBatch();		
			
			// PRINT RATING					
			glText.draw(fSlideX+-fW+60f, y-15f, roomEntry.cWhiteRating, 0, 20); 
			glText.draw(fSlideX+-fW+60f, y+15f, roomEntry.cBlackRating, 0, 20);			
			
			// PRINT LABEL					
			gl.glColor4f(1.0f, 0.8f, 0, 1.0f);
			glText.setBold(true);
			glText.draw(fSlideX+-fW+105f, y-15f, roomEntry.cWhiteLabel, 0, 20); 
			glText.draw(fSlideX+-fW+105f, y+15f, roomEntry.cBlackLabel, 0, 20);
			glText.setBold(false);
			// Restore white so later text is not tinted by the label color.
			gl.glColor4f(1.0f, 1.0f, 1.0f, 1.0f);			
			
			// PRINT NAME
			glText.drawFit(fSlideX+-fW+125f, y-15f, roomEntry.cWhiteName, 1, 20, fW-90f); 
			glText.drawFit(fSlideX+-fW+125f, y+15f, roomEntry.cBlackName, 1, 20, fW-90f);
			
			// PRINT MOVE COUNT
			glText.setBold(true);
			glText.draw(fSlideX+fW-25f, y-15f, "Move", 0, 20); 
			glText.draw(fSlideX+fW-25f, y+15f, roomEntry.strNotationCount, 0, 20);
			glText.setBold(false);
		}
	
		batcher.beginBatch(GameAssets.texBoard);				
		// The board edge sprites are not offset by fSlideX. The left copy is mirrored with an x
		// scale of -1.
		batcher.drawSprite(160f, 345f, GameAssets.sprBoard[2]);
	    batcher.drawSpriteScaled(-160f, 345f, -1f, 1f, GameAssets.sprBoard[2]);
		batcher.endBatch();		 
		 
		 // FOOTER
		batcher.beginBatch(GameAssets.texUI);	
		batcher.drawSprite(fSlideX+(fPanelWidth*0f), 301f, GameAssets.sprCoverUI); // covering part of top tab ui 	
		batcher.drawSprite(fSlideX+(fPanelWidth*0f), -287f, GameAssets.sprUI[3]);
		batcher.drawSpriteScaled(fSlideX+(fPanelWidth*0f), -221f, 1f, 45f, GameAssets.sprUI[2]);
		
		// NOTATION ASK
		batcher.drawSprite(fSlideX+(fPanelWidth*0f), -178f, GameAssets.sprUI[53]);		
		pb = g_pad.m_ScreenPad[g_spNotationAskIdx];
		deep = 0f;
		if(pb.isOn) deep = border;
		// Only the x position follows the slide. The y position comes straight from the pad
		// button.
		batcher.drawSprite(fSlideX+ deep+pb.x, deep+pb.y, GameAssets.sprUI[50]);
		
		// CHANNEL
		pb = g_pad.m_ScreenPad[g_spChannelIdx];
		deep = 0f;
		if(pb.isOn) deep = border;
		batcher.drawSprite(fSlideX+ deep+pb.x, deep+pb.y, GameAssets.sprUI[40]);
			
		batcher.endBatch();
		
		//PROCESS WITH SELECTED ONLINE INDEX
		try {
			// The selection must be inside both maxindex and the list. Any exception in this block
			// is ignored, and the selection footer is then left out.
			if( tabinfoRoom.index >= 0 && tabinfoRoom.index < tabinfoRoom.maxindex && tabinfoRoom.index < tabinfoRoom.roomList.size() ) {
				RoomEntry roomEntry = tabinfoRoom.roomList.get(tabinfoRoom.index);
								
				// RENDER COUNTERS	
				batcher.beginBatch(GameAssets.texStone);
				batcher.drawSpriteScaled(fSlideX+-175f, -238f-16f, 0.5f, 0.5f, GameAssets.sprStone[7]); 
				batcher.drawSpriteScaled(fSlideX+-175f, -238f+24f, 0.5f, 0.5f, GameAssets.sprStone[8]);
				batcher.endBatch();	
				glText.setBold(true);                                           
				glText.drawFit(fSlideX+-155f, -238f-14f, roomEntry.cWhiteName, 1, 20, 90f); 
				glText.drawFit(fSlideX+-155f, -238f+26f, roomEntry.cBlackName, 1, 20, 90f);	
				glText.setBold(false);				
			}
		} catch(Exception ne){}
				
		// TAB BUTTON TEXT
		BeginFontColor();		
		pb = g_pad.m_ScreenPad[g_spNotationAskIdx];
		deep = 0f;
		if(pb.isOn) deep = border;
		// The label sits 44 units above its button and takes the same press offset.
		glText.drawFit(fSlideX+ deep+pb.x, deep+pb.y+44f, resources.getString(R.string.WatchGame), 0, 20, 40f);			
		
		pb = g_pad.m_ScreenPad[g_spChannelIdx];
		deep = 0f;
		if(pb.isOn) deep = border;
		glText.draw(fSlideX+ deep+pb.x, deep+pb.y+44f, resources.getString(R.string.Channel), 0, 21);	
		EndFontColor();	

		// Drawn last so the bottom tabs stay above the panel and do not slide.
		renderBottomTab();
	}
	
}

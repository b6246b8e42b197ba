package com.obvora.drshogi;

import android.view.View;
import com.obvora.drshogi.tool.NotationCursor;
import com.obvora.drshogi.tool.RoomTabInfo;
import com.obvora.drshogi.tool.TouchPad;
import com.obvora.framework.impl.BaseScreen;

public class GameScreen extends BaseScreen implements View.OnTouchListener
{
	int g_iGameMode;
	ShogiBoard board;
	public TouchPad g_pad = new TouchPad();
	NotationCursor nv;
	int g_spMyInfoIdx,g_spOppInfoIdx,g_spmePrisonerIdx,g_spoppPrisonerIdx;
	int g_spBottomLeftIdx,g_spBottomRightIdx,g_spTopLeftIdx,g_spTopRightIdx;
	int g_spEmoticon1Idx,g_spEmoticon2Idx,g_spEmoticon3Idx;
	int g_spBackToMenuIdx,g_spButtonLeftIdx,g_spButtonRightIdx;
	
	float g_fMenuToggleTime;
	int g_iEmoticonDepth;
	boolean g_bOnMenu;
	
	RoomTabInfo tabinfoRoom;
	boolean g_bWatchGameEnded;
	
	private boolean g_bFlipping;
	
	void toggleMenu()
	{
		// Toggling is refused while board.iPromote is 1; opening sets it to -1 and closing resets
		// it to 0, overwriting whatever it held.
		if(board.iPromote==1)return;
		g_bOnMenu=!g_bOnMenu;
		g_fMenuToggleTime = 0f;
		g_iEmoticonDepth = 0;
		
		if (g_bOnMenu == true)
		{
			board.iPromote=-1;
			
			g_pad.DeActivatePad(g_spMyInfoIdx);
			g_pad.DeActivatePad(g_spOppInfoIdx);
			g_pad.DeActivatePad(g_spmePrisonerIdx);
			
			g_pad.ActivatePad(g_spBackToMenuIdx);
			
			if ( g_iGameMode==2)
			{
				g_pad.ActivatePad(g_spButtonLeftIdx);
				g_pad.ActivatePad(g_spButtonRightIdx);
				g_pad.ActivatePad(g_spEmoticon1Idx);
				g_pad.ActivatePad(g_spEmoticon2Idx);
				g_pad.ActivatePad(g_spEmoticon3Idx);
			}
			else if ( g_iGameMode==4)
			{
				g_pad.ActivatePad(g_spEmoticon1Idx);
				g_pad.ActivatePad(g_spEmoticon2Idx);
				g_pad.ActivatePad(g_spEmoticon3Idx);
			}
			else if ( g_iGameMode==1)
			{
				g_pad.DeActivatePad(g_spoppPrisonerIdx);
				g_pad.ActivatePad(g_spTopLeftIdx);
				g_pad.ActivatePad(g_spTopRightIdx);
				g_pad.ActivatePad(g_spBottomLeftIdx);
				g_pad.ActivatePad(g_spBottomRightIdx);
			}
			
			
		}
		else
		{
			board.iPromote=0;
			
			// Every menu pad is switched off here whatever the mode, so closing also clears pads
			// that only another mode turned on.
			g_pad.DeActivatePad(g_spButtonLeftIdx);
			g_pad.DeActivatePad(g_spButtonRightIdx);
			g_pad.DeActivatePad(g_spBackToMenuIdx);
			
			g_pad.DeActivatePad(g_spEmoticon1Idx);
			g_pad.DeActivatePad(g_spEmoticon2Idx);
			g_pad.DeActivatePad(g_spEmoticon3Idx);
			g_pad.DeActivatePad(g_spTopLeftIdx);
			g_pad.DeActivatePad(g_spTopRightIdx);
			g_pad.DeActivatePad(g_spBottomLeftIdx);
			g_pad.DeActivatePad(g_spBottomRightIdx);
			
			g_pad.ActivatePad(g_spMyInfoIdx);
			g_pad.ActivatePad(g_spOppInfoIdx);
			g_pad.ActivatePad(g_spmePrisonerIdx);
			
			// The opponent prisoner pad is only touchable outside the menu in mode 1, matching its
			// removal when the menu opens.
			if ( g_iGameMode==1)
				g_pad.ActivatePad(g_spoppPrisonerIdx);
		}
		
	}
	
	/**
	 * Advances at most one move per call, and only in mode 12 when the cursor sits at the end (cur
	 * == max) with no pending change.
	 */
	synchronized void watchGameNext(boolean bInstantForward)
	{
		if (g_iGameMode != 12) return;
		if (g_bWatchGameEnded == true) return;
		
		
		GameRecord gr = tabinfoRoom.roomList.get(nv.index).n;
		if(	nv.bChanged==false && nv.cur==nv.max	)
		{
			BoardAnimator ba = board.pwindow;
			if( ba.bCheckWindowAnimate == true )
			{
				ba.vStopCheckWindow();
			}
			
			if (gr.buseprison[nv.cur] == 1)	board.bUsePrison = true;
			else board.bUsePrison = false;
			
			byte tmpPromo = gr.promote[nv.cur];
			byte prevLastByte = gr.lsoo[nv.cur];
			byte curByte = gr.soo[nv.cur];
			
			board.bPromote = tmpPromo;
			// the last-move square is encoded on an 11-wide grid when prisons are used
			if(board.bUsePrison)
			{
				board.iLX = prevLastByte / 11;
				board.iLY = prevLastByte % 11;
			}
			else
			{
				board.iLX = prevLastByte / 9;
				board.iLY = prevLastByte % 9;
			}
			
			
			// The new move is always split on a 9-wide grid, even with prisons; e.g. curByte 40
			// gives 4 and 4.
			board.iPutStone(curByte / 9, curByte % 9);
			nv.cur++;
			g_bFlipping=true;
		}
		
		// Refreshed on every call, so a record that has grown lets the next call advance again.
		nv.max = gr.getLength();
		
	}
	
	private void goBackToStateOnNotation(int iLength,GameRecord gr)
	{
		// reset the board, then replay the first iLength moves
		initGameNotation(gr.bIamWhite);		
		
		nv.cur = 0;
		board.bNotationp = true;
		// bNotationp stays true for every replayed move except the last; with iLength 0 the loop
		// is skipped and it remains true.
		while( nv.cur < iLength )
		{				
			if (nv.cur == iLength - 1)
				board.bNotationp = false;
			
						
			if (gr.buseprison[nv.cur] == 1)
				board.bUsePrison = true;
			else
				board.bUsePrison = false;
			
			byte tmpPromo = gr.promote[nv.cur];
			byte prevLastByte = gr.lsoo[nv.cur];
			byte curByte = gr.soo[nv.cur];
			
			board.bPromote = tmpPromo;
			if(board.bUsePrison)
			{
				board.iLX = prevLastByte / 11;
				board.iLY = prevLastByte % 11;
			}
			else
			{
				board.iLX = prevLastByte / 9;
				board.iLY = prevLastByte % 9;
			}
			
			board.iPutStone(curByte / 9, curByte % 9);
			nv.cur++;
		}
		
		g_bFlipping=true;		
	}
	
	
	@Override
	public void update(float deltaTime)
	{
	}

	@Override
	public void dispose() {
	}
}

package com.obvora.drshogi;

import android.view.View;

import com.obvora.drshogi.tool.EmoticonPanel;
import com.obvora.drshogi.tool.LeaderboardTabInfo;
import com.obvora.drshogi.tool.NotationCursor;
import com.obvora.drshogi.tool.PadButton;
import com.obvora.drshogi.tool.RoomEntry;
import com.obvora.drshogi.tool.RoomTabInfo;
import com.obvora.drshogi.tool.TouchPad;
import com.obvora.framework.impl.BaseScreen;

public class GameScreen extends BaseScreen implements View.OnTouchListener
{



	// status variables
	
	int						gameState;
			
	int 						g_iGameMode;
	
	// previous game mode
	int 						g_iLastGameMode;
								
	// counts game frame
	int 						g_iFrameCount				= 0;

	boolean						g_bWantToRematch;
	int						g_iEarlyGiveUp;


	// checks if it was requested to exit page
	boolean						g_bWantToExit;
	boolean 					g_bWantToExitNotation;
	boolean						g_bNeedBackUp;
	boolean						g_bUpdateRoomList;
	boolean 					g_bLoadMoreLeaderboard;
	boolean						g_bWantToChannel;
	boolean						g_bWantToRefreshHighScore;
	
	boolean						g_bAutoMatching;
	
	private boolean				g_bFlipping;
	boolean 					g_bNeedToSignInAfterInitApp;
	
	int 						g_iLoadingState;
	
	// requested to exit whole game
	boolean						g_bWantToFinish;

	
	// times and counters
	float 						g_fDT;
	float 						g_fModeTime;
	float						g_fLastEmoticonTime;
	int							g_iEmoticonCount;
	
	// screen pad IDs
	int 						g_spToggleMenuIdx;
	int							g_spBackToMenuIdx;
	int 						g_spMyInfoIdx;
	int 						g_spOppInfoIdx;
	int 						g_spCloseInfoIdx;
	int 						g_spRematchIdx;
	int							g_spExitIdx;
	int 						g_spExitNoIdx;
	int 						g_spExitYesIdx;
	int 						g_spNotationKeepIdx;
	int 						g_spNotationAskIdx;
	int 						g_spNotationNextIdx;
	int 						g_spNotationPrevIdx;
	int 						g_spNotationFirstIdx;
	int 						g_spNotationLastIdx;
	int 						g_spNotationExitIdx;
	int 						g_spScrollIdx;
	int 						g_spChannelIdx;
	int 						g_spEmoticon1Idx, g_spEmoticon2Idx, g_spEmoticon3Idx;
	
	// this game's board
	ShogiBoard 					board;
	EmoticonPanel				emoticonMe, emoticonOpp;
	
	boolean						g_bOnMenu;
	int							g_iEmoticonDepth;
	byte						g_iEmoticonToSend;

	int 						g_iShowingInfo;
	NotationCursor 				nv;

	
	RoomTabInfo 				tabinfoRoom;
	LeaderboardTabInfo			tabinfoLeaderboard;

	float						g_fAppTime;
	
	// handles touch input
	public TouchPad 			g_pad						= new TouchPad();

	boolean g_bWatchGame, g_bWatchGameEnded;


	private void processCommunity() {
		if (g_pad.GetClicked(g_spChannelIdx))
		{
			g_bWantToChannel = true;

			return;
		}

		if (g_pad.GetClicked(g_spNotationAskIdx))
		{
			// Only a valid room entry can be watched: index within [0, maxindex), a list present
			// and a non-null entry.
			if (tabinfoRoom.index < 0)
				return;

			if (tabinfoRoom.index >= tabinfoRoom.maxindex)
				return;

			if (tabinfoRoom.roomList == null)
				return;

			if (tabinfoRoom.roomList.get(tabinfoRoom.index) == null)
				return;

			RoomEntry entry = tabinfoRoom.roomList.get(tabinfoRoom.index);


			nv.bChanged = false;

			nv.index = tabinfoRoom.index;

			nv.cur = 0;

			nv.max = entry.n.getLength();

			// The watched game is always shown from this fixed side.
			entry.n.bIamWhite = false;
			initGameNotation(false);

			board.bAnimate = false;
			board.bNotationp = true;

			if (nv.cur < nv.max)
			{
				if (nv.bChanged)
				{
					board.bAnimate = false;
					goBackToStateOnNotation(nv.cur);
					board.bAnimate = true;

					nv.bChanged = false;

					return;
				}

				// Replays every remaining move with animation off, so the board jumps straight to
				// the latest position.
				while (nv.cur < nv.max)
				{
					// bNotationp is cleared just before the final move is placed.
					if (nv.cur == nv.max - 1)
						board.bNotationp = false;

					if (entry.n.buseprison[nv.cur] == 1)
						board.bUsePrison = true;
					else
						board.bUsePrison = false;

					board.bPromote = entry.n.promote[nv.cur];

					byte b;

					b = entry.n.lsoo[nv.cur];
					if (board.bUsePrison)
					{
						// lsoo is read in base 11 when the move uses the prison, otherwise in base
						// 9; soo is always base 9. Example: 40 gives (3,7) in base 11 and (4,4) in
						// base 9.
						board.iLX = b / 11;
						board.iLY = b % 11;
					}
					else
					{
						board.iLX = b / 9;
						board.iLY = b % 9;
					}

					b = entry.n.soo[nv.cur];

					board.iPutStone(b / 9, b % 9);

					nv.cur++;
				}

				board.bAnimate = true;
				g_bFlipping = true;

			}

			board.bAnimate = true;
			board.bAiMode = false;
			changeGameMode(12);
			g_bWatchGameEnded = false;
			g_bWatchGame = true;


			return;
		}

		// process scroll bar.
		PadButton b = g_pad.m_ScreenPad[g_spScrollIdx];
		if (b.isClicked)
		{
			// in case just click and get out
			if ((b.sy - b.cy < 10) && (b.cy - b.sy < 10)){
				// Rows are 70 px high and the list starts 220 px above the touch origin. Example:
				// scrollLast 0 and cy 100 give (0+100+220)/70 = row 4.
				int index = (int) (tabinfoRoom.scrollLast + b.cy + 220) / 70;

				if (index >= 0 && index <= tabinfoRoom.maxindex)
					tabinfoRoom.index = index;

				if (tabinfoRoom.index < tabinfoRoom.maxindex) {
					g_pad.GetClicked(g_spScrollIdx);
				}
			}
			else
			{
				if (tabinfoRoom.maxindex > 6) {
					tabinfoRoom.scroll = tabinfoRoom.scrollLast + b.sy - b.cy;
					// 464 px of list is visible, so the largest offset is maxindex*70-464.
					// Example: 10 rooms allow at most 236 px. Lists of 6 or fewer rooms never
					// scroll.
					if (tabinfoRoom.scroll > tabinfoRoom.maxindex*70 - 464){
						tabinfoRoom.scroll = tabinfoRoom.maxindex*70 - 464;
					}

					if (tabinfoRoom.scroll < 0){
						// Pulling more than one row past the top asks for a fresh room list.
						if (tabinfoRoom.scroll < -70)
						{
							g_bUpdateRoomList = true;
						}


						tabinfoRoom.scroll = 0;
					}
					tabinfoRoom.scrollLast = tabinfoRoom.scroll;
				}
			}
			b.isClicked = false;
		}
		if (b.isOn)
		{
			// scroll is moved to scrollLast+b.sy-b.cy

			if (tabinfoRoom.maxindex > 6) {
				// Velocity is half the previous velocity plus half this frame's drag step, which
				// smooths jitter for the coast after release.
				tabinfoRoom.scrollV = 0.5f*(tabinfoRoom.scrollV + (tabinfoRoom.scrollLast + b.sy - b.cy - tabinfoRoom.scroll));
				tabinfoRoom.scroll = tabinfoRoom.scrollLast + b.sy - b.cy;
			}
		}
		else
		{
			tabinfoRoom.scroll+=tabinfoRoom.scrollV;

			// After release the list coasts, slowing by 5% per frame, and stops once under 1 px
			// per frame.
			if ((tabinfoRoom.scrollV > 1.0f) || (tabinfoRoom.scrollV < -1.0f)){
				tabinfoRoom.scrollV*=0.95f;
			}else{
				tabinfoRoom.scrollV = 0f;
			}
			if (tabinfoRoom.scroll > tabinfoRoom.maxindex*70 - 464){
				tabinfoRoom.scroll = tabinfoRoom.maxindex*70 - 464;
			}

			if (tabinfoRoom.scroll < 0){
				tabinfoRoom.scroll = 0;
			}
			tabinfoRoom.scrollLast = tabinfoRoom.scroll;
		}

	}

	private void processEmoticon()
	{
		emoticonMe.update(g_fDT);
		emoticonOpp.update(g_fDT);

		byte b = 0;
		// All three pads are polled so every click is consumed. If several fire, the highest
		// number wins.
		if (g_pad.GetClicked(g_spEmoticon1Idx))
			b = 1;
		if (g_pad.GetClicked(g_spEmoticon2Idx))
			b = 2;
		if (g_pad.GetClicked(g_spEmoticon3Idx))
			b = 3;


		if (b < 1)
			return;

		// First click picks a group (1-3) and second picks an item in it.
		if (g_iEmoticonDepth < 1)
		{
			g_iEmoticonDepth = b;
		}
		else
		{
			// && binds tighter than ||, so mode 4 skips both the 5-second gap and the limit of 3
			// sends.
			if (g_iGameMode == 4 || g_fAppTime > g_fLastEmoticonTime + 5.0f && g_iEmoticonCount < 3)
			{
				g_fLastEmoticonTime = g_fAppTime;
				// Group and item map to codes 1..9. Example: group 2, item 3 gives (2-1)*3+3 = 6.
				b = (byte) ((g_iEmoticonDepth - 1) * 3 + b);
				if (b > 0 && b < 10) {
					g_iEmoticonToSend = b;
					emoticonMe.generate(g_iEmoticonToSend);
					g_iEmoticonCount++;
				}
			}
			// The menu closes after the second click even when the send was refused.
			toggleMenu();

		}



	}

	private void processEndingMenu() {
		gameFrameMove();

		if (g_pad.GetClicked(g_spMyInfoIdx))
		{
			if (g_iShowingInfo == 1)
				g_iShowingInfo = 0;
			else
				g_iShowingInfo = 1;
		}


		if (g_pad.GetClicked(g_spRematchIdx))
		{
			initGame();

			if (g_bAutoMatching)
			{
				board.bAiMode = true;

				// In auto-match the AI moves first when the side to move is the opponent's colour.
				if (board.bTurnOnWhite == board.opp.bIsWhite)
					board.bAiTurn = true;
				else
					board.bAiTurn = false;
			}

			changeGameMode(1);
		}

		if (g_pad.GetClicked(g_spExitIdx))
		{
			g_bWantToExit = true;

		}
	}

	private void processExit() {
		if (g_pad.GetClicked(g_spExitYesIdx))
		{
			g_bWantToFinish = true;
			return;
		}
		if (g_pad.GetClicked(g_spExitNoIdx))
		{
			changeGameMode(g_iLastGameMode);
			g_fModeTime = 1;

		}
	}

	private void processLeaderboard() {
		// process scroll bar.
		PadButton b = g_pad.m_ScreenPad[g_spScrollIdx];
		if (b.isClicked)
		{
			if (tabinfoLeaderboard.maxindex > 6) {
				tabinfoLeaderboard.scroll = tabinfoLeaderboard.scrollLast + b.sy - b.cy;
				if (tabinfoLeaderboard.scroll > tabinfoLeaderboard.maxindex*70 - 464){
					// Dragging more than 84 px past the end asks for more entries, but only while
					// fewer than 100 are loaded.
					if (tabinfoLeaderboard.scroll > tabinfoLeaderboard.maxindex*70 - 380 && tabinfoLeaderboard.maxindex < 100)
					{
						g_bLoadMoreLeaderboard = true;
					}
					tabinfoLeaderboard.scroll = tabinfoLeaderboard.maxindex*70 - 464;
				}

				if (tabinfoLeaderboard.scroll < 0){
					// Pulling more than one row past the top asks for a score refresh.
					if (tabinfoLeaderboard.scroll < -70)
					{
						g_bWantToRefreshHighScore = true;
					}


					tabinfoLeaderboard.scroll = 0;
				}
				tabinfoLeaderboard.scrollLast = tabinfoLeaderboard.scroll;
			}
			b.isClicked = false;
		}
		if (b.isOn)
		{
			// scroll is moved to scrollLast+b.sy-b.cy

			if (tabinfoLeaderboard.maxindex > 6) {
				tabinfoLeaderboard.scrollV = 0.5f*(tabinfoLeaderboard.scrollV + (tabinfoLeaderboard.scrollLast + b.sy - b.cy - tabinfoLeaderboard.scroll));
				tabinfoLeaderboard.scroll = tabinfoLeaderboard.scrollLast + b.sy - b.cy;
			}
		}
		else
		{
			tabinfoLeaderboard.scroll+=tabinfoLeaderboard.scrollV;

			if ((tabinfoLeaderboard.scrollV > 1.0f) || (tabinfoLeaderboard.scrollV < -1.0f)){
				tabinfoLeaderboard.scrollV*=0.95f;
			}else{
				tabinfoLeaderboard.scrollV = 0f;
			}
			if (tabinfoLeaderboard.scroll > tabinfoLeaderboard.maxindex*70 - 464){
				tabinfoLeaderboard.scroll = tabinfoLeaderboard.maxindex*70 - 464;
			}

			if (tabinfoLeaderboard.scroll < 0){
				tabinfoLeaderboard.scroll = 0;
			}
			tabinfoLeaderboard.scrollLast = tabinfoLeaderboard.scroll;
		}

	}

	private void processLoading() {
		g_iFrameCount++;

		// Assets load on frame 3 and the app starts on frame 4, each on its own frame.
		if (g_iFrameCount == 3) {

			GameAssets.load(this.glGame);
		}
		else if (g_iFrameCount == 4) {
			// with loading atlas, load app
			initApp();

		}
		else if (g_iFrameCount > 4) {
			// The loading screen lasts at least 2.5 s, and at most 5 s unless saved state is
			// already loaded.
			if (g_fModeTime > 2.5f && (g_fModeTime > 5.0f || GameActivity.mAlreadyLoadedState))
			{
				changeGameMode(6);
				g_iLoadingState = 100;
				g_bNeedToSignInAfterInitApp = true;
			}
		}

	}

	private void processMultiEnding() {
		gameFrameMove();

		processEmoticon();

		// Rematch and exit become active only 2 s after the game ends.
		if (g_fModeTime > 2)
		{
			if (!g_pad.GetPadInfo(g_spRematchIdx).isActive)
			{
				g_pad.ActivatePad(g_spRematchIdx);
			}
			if (!g_pad.GetPadInfo(g_spExitIdx).isActive)
			{
				g_pad.ActivatePad(g_spExitIdx);
			}
		}
		if (gameState == 9 || gameState == 0)
		{
			g_pad.DeActivatePad(g_spOppInfoIdx);
			g_pad.DeActivatePad(g_spRematchIdx);
		}


		// The rematch click is consumed even when the request is refused. It is refused in states
		// 7, 0 and 9, or after two early give-ups outside debug.
		if (g_pad.GetClicked(g_spRematchIdx))
		{

			if (gameState != 7 && gameState != 0 && gameState != 9) {

				if (g_iEarlyGiveUp < 2 || GameActivity.bDebug)
					g_bWantToRematch = true;

			}


			return;
		}

		// With the AI flag set, the screen leaves on its own after 3 s.
		if (GameActivity.bAI && g_fModeTime > 3)
		{
			g_bWantToExit = true;

			return;
		}
		if (g_pad.GetClicked(g_spExitIdx))
		{
			g_bWantToExit = true;

			return;
		}

		if (g_pad.GetClicked(g_spMyInfoIdx))
		{
			if (g_iShowingInfo == 1)
				g_iShowingInfo = 0;
			else
				g_iShowingInfo = 1;
		}

		if (g_pad.GetClicked(g_spOppInfoIdx))
		{
			if (g_iShowingInfo == 2)
				g_iShowingInfo = 0;
			else
				g_iShowingInfo = 2;
		}
		if (g_pad.GetClicked(g_spCloseInfoIdx))
		{
			g_iShowingInfo = 0;
			return;
		}

		if (g_pad.GetClicked(g_spToggleMenuIdx))
		{
			toggleMenu();
			return;
		}

		if (g_pad.GetClicked(g_spBackToMenuIdx))
		{
			// Back first closes an open emoticon group, and only then toggles the menu.
			if (g_bOnMenu && g_iEmoticonDepth > 0)
				g_iEmoticonDepth = 0;
			else
				toggleMenu();
		}

	}

	private void processNotation() {

		gameFrameMove();

		if (g_pad.GetClicked(g_spNotationKeepIdx))
		{
			// Flipping the keep flag needs a backup, so the change is saved.
			GameActivity.mSaveGame.notations[nv.index].bKeep = !GameActivity.mSaveGame.notations[nv.index].bKeep;
			g_bNeedBackUp = true;
			return;
		}
		else if (g_pad.GetClicked(g_spNotationNextIdx))
		{
			board.bAnimate = true;

			// If the board was changed off the record, any navigation first restores the position
			// at nv.cur and does nothing else.
			if (nv.bChanged)
			{
				board.bAnimate = false;
				goBackToStateOnNotation(nv.cur);
				board.bAnimate = true;

				nv.bChanged = false;

				return;
			}

			if (nv.cur < nv.max)
			{
				if (board.pwindow.bCheckWindowAnimate)
					board.pwindow.vStopCheckWindow();

				if (GameActivity.mSaveGame.notations[nv.index].buseprison[nv.cur] == 1)
					board.bUsePrison = true;
				else
					board.bUsePrison = false;

				board.bPromote = GameActivity.mSaveGame.notations[nv.index].promote[nv.cur];

				byte b;

				b = GameActivity.mSaveGame.notations[nv.index].lsoo[nv.cur];
				if (board.bUsePrison)
				{
					board.iLX = b / 11;
					board.iLY = b % 11;
				}
				else
				{
					board.iLX = b / 9;
					board.iLY = b % 9;
				}

				b = GameActivity.mSaveGame.notations[nv.index].soo[nv.cur];

				board.iPutStone(b/9, b%9);

				nv.cur++;
				g_bFlipping = true;
			}

			return;
		}
		else if (g_pad.GetClicked(g_spNotationLastIdx))
		{
			board.bAnimate = false;
			board.bNotationp = true;

			if (nv.cur < nv.max)
			{
				if (nv.bChanged)
				{
					board.bAnimate = false;
					goBackToStateOnNotation(nv.cur);
					board.bAnimate = true;

					nv.bChanged = false;

					return;
				}

				while (nv.cur < nv.max)
				{
					if (nv.cur == nv.max - 1)
						board.bNotationp = false;

					if (GameActivity.mSaveGame.notations[nv.index].buseprison[nv.cur] == 1)
						board.bUsePrison = true;
					else
						board.bUsePrison = false;

					board.bPromote = GameActivity.mSaveGame.notations[nv.index].promote[nv.cur];

					byte b;

					b = GameActivity.mSaveGame.notations[nv.index].lsoo[nv.cur];
					if (board.bUsePrison)
					{
						board.iLX = b / 11;
						board.iLY = b % 11;
					}
					else
					{
						board.iLX = b / 9;
						board.iLY = b % 9;
					}

					b = GameActivity.mSaveGame.notations[nv.index].soo[nv.cur];

					board.iPutStone(b/9, b%9);

					nv.cur++;
				}

				board.bAnimate = true;
				g_bFlipping = true;

			}

			board.bAnimate = true;
			return;
		}
		else if (g_pad.GetClicked(g_spNotationFirstIdx))
		{
			if (nv.bChanged)
			{
				board.bAnimate = false;
				goBackToStateOnNotation(nv.cur);
				board.bAnimate = true;

				nv.bChanged = false;

				return;
			}



			initGameNotation(GameActivity.mSaveGame.notations[nv.index].bIamWhite);

			nv.cur = 0;
			board.bAnimate = true;

			return;
		}
		else if (g_pad.GetClicked(g_spNotationPrevIdx))
		{
			board.bAnimate = false;

			if (nv.bChanged)
			{
				goBackToStateOnNotation(nv.cur);
				nv.bChanged = false;
				board.bAnimate = true;

				return;
			}
			if (nv.cur < 1)
				return;
			// Going back rebuilds the position at cur-1 with animation off.
			goBackToStateOnNotation(nv.cur-1);
			board.bAnimate = true;
			return;
		}
		else if (g_pad.GetClicked(g_spNotationExitIdx))
		{
			g_bWantToExitNotation = true;
			return;
		}

	}





}

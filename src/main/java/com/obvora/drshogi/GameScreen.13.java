package com.obvora.drshogi;

import android.util.Pair;
import android.view.View;

import com.obvora.drshogi.tool.EmoticonPanel;
import com.obvora.drshogi.tool.LeaderboardTabInfo;
import com.obvora.drshogi.tool.MoveQueue;
import com.obvora.drshogi.tool.NotationTab;
import com.obvora.drshogi.tool.RoomTabInfo;
import com.obvora.drshogi.tool.TouchPad;
import com.obvora.framework.ShogiUtil;
import com.obvora.framework.impl.BaseScreen;

import java.util.ArrayList;
import java.util.Collections;

public class GameScreen extends BaseScreen implements View.OnTouchListener{
	String g_strCurApps;
	int g_iCurApps;
	float[] g_fExitShift;
	boolean g_bAutoMatching;

	ShogiBoard board;

	public TouchPad g_pad	= new TouchPad();

	LeaderboardTabInfo tabinfoLeaderboard;
	RoomTabInfo tabinfoRoom;
	ArrayList<Pair<Integer, String>> sudAppList;

	NotationTab tabinfoNotation;
	float g_fSW, g_fRatioHeight, g_fCW, g_fRatioWidth;
	int g_iGameMode, g_iLastGameMode, g_iShowingInfo;
	float g_fModeTime;
	boolean  g_bOnMenu, g_bNeedBackUpNow;

	boolean g_bLeftToRight;

	EmoticonPanel emoticonMe;
	EmoticonPanel emoticonOpp;

	int g_spTileIdx, g_spmePrisonerIdx, g_spoppPrisonerIdx,
	g_spToggleMenuIdx, g_spToggleMenuTopIdx,
	g_spMyInfoIdx, g_spOppInfoIdx, g_spCloseInfoIdx, g_spRematchIdx, g_spExitIdx,
	g_spProfileTabIdx, g_spLeaderboardTabIdx, g_spCommunityTabIdx, g_spNotationTabIdx, g_spOptionsTabIdx,
	g_spOfflineIdx, g_spOnlineIdx, g_spAchievementIdx, g_spRateIdx,
	g_spScrollIdx, g_spNotationAskIdx, g_spNotationViewIdx, g_spChannelIdx,
	g_spNotationKeepIdx, g_spNotationExitIdx,
	g_spNotationFirstIdx, g_spNotationPrevIdx, g_spNotationNextIdx, g_spNotationLastIdx,
	g_spButtonLeftIdx, g_spButtonRightIdx, g_spTopLeftIdx, g_spTopRightIdx,
	g_spBottomLeftIdx, g_spBottomRightIdx, g_spBackToMenuIdx,
	g_spEmoticon1Idx, g_spEmoticon2Idx, g_spEmoticon3Idx,
	g_spSoundIdx, g_spMusicIdx, g_spDotStyleIdx, g_spStoneStyleIdx,
	g_spResetIdx, g_spCancelSearchIdx,
	g_spExitYesIdx, g_spExitNoIdx,
	g_spmePrisonerNotationIdx, g_spoppPrisonerNotationIdx;

	final MoveQueue queue;

	/**
	 * Pad positions are fixed numbers, except where clamped below to the screen extents g_fSW and
	 * g_fCW. This must run again whenever those values or the ratios change.
	 */
	private void setPads() {
		// Tab spacing is 20% of g_fSW, capped at 98. g_fSW = 400 places the five tabs at -160,
		// -80, 0, 80, 160. Any g_fSW from 490 up pins the spacing at 98.
		float temp = g_fSW*0.2F;
		if (temp > 98.0F) temp = 98.0F;

		// Only the board pad scales with the width and height ratios.
		g_pad.set(g_spTileIdx, 0.0F, 0.0F, 320.0F*g_fRatioWidth, 320.0F*g_fRatioHeight);
		g_pad.set(g_spmePrisonerIdx, 25.0F, 340.0F, 165.0F, 45.5F);
		g_pad.set(g_spoppPrisonerIdx, 25.0F, -340.0F, 165.0F, 45.5F);
		g_pad.set(g_spmePrisonerNotationIdx, 0.0F, 316.0F, 158.0F, 28.0F);
		g_pad.set(g_spoppPrisonerNotationIdx, 0.0F, -348.0F, 158.0F, 36.0F);
		// Capped at 210. For example, g_fCW = 180 gives 168.
		float fl = g_fCW-12;
		if (fl > 210) fl = 210;
		g_pad.set(g_spToggleMenuIdx, fl, 348.0F, 10.0F, 52.0F);
		g_pad.set(g_spToggleMenuTopIdx, fl, -348, 10.0F, 52.0F);
		g_pad.set(g_spMyInfoIdx, -200.0F, 355.0F, 54.0F, 60.0F);
		g_pad.set(g_spOppInfoIdx, -200.0F, -355.0F, 54.0F, 60.0F);
		g_pad.set(g_spCloseInfoIdx, 0.0F, -60.0F, 190.0F, 180.0F);
		g_pad.set(g_spRematchIdx, -100.0F, 208.0F, 70.0F, 70.0F);
		g_pad.set(g_spExitIdx, 100.0F, 208.0F, 70.0F, 70.0F);
		g_pad.set(g_spProfileTabIdx, -temp*2.0F, 352.0F, 38.0F, 48.0F);
		g_pad.set(g_spLeaderboardTabIdx, -temp, 352.0F, 38.0F, 48.0F);
		g_pad.set(g_spCommunityTabIdx, 0.0F, 352.0F, 38.0F, 48.0F);
		g_pad.set(g_spNotationTabIdx, temp, 352.0F, 38.0F, 48.0F);
		g_pad.set(g_spOptionsTabIdx, temp*2.0F, 352.0F, 38.0F, 48.0F);
		// Floored at -77. For example, g_fCW = 240 gives -92, which is clamped to -77.
		fl = -g_fCW+148;
		if (fl < -77) fl = -77;
		g_pad.set(g_spOfflineIdx, fl, -238.0F, 160.0F, 48.0F);
		g_pad.set(g_spOnlineIdx, fl, -129.0F, 160.0F, 50.0F);
		// Capped at 170, reached once g_fCW is 212 or more.
		fl = g_fCW*0.5F+64;
		if (fl > 170) fl = 170;
		g_pad.set(g_spAchievementIdx, fl, 114.0F, 50.0F, 50.0F);
		g_pad.set(g_spRateIdx, fl, 230.0F, 50.0F, 50.0F);
		g_pad.set(g_spScrollIdx, 0.0F, 56.0F, 230.0F, 230.0F);
		// Capped at 160. The ask pad sits 86 units to the left of this position.
		fl = g_fCW - 38;
		if (fl > 160) fl = 160;
		g_pad.set(g_spNotationViewIdx, fl, -240.0F, 40.0F, 50.0F);
		// Shares its rectangle with the notation view pad. Mode 8 activates only the channel pad
		// and mode 9 only the view pad, so they never compete for a touch.
		g_pad.set(g_spChannelIdx, fl, -240.0F, 40.0F, 50.0F);
		g_pad.set(g_spNotationAskIdx, fl-86, -240.0F, 40.0F, 50.0F);
		g_pad.set(g_spNotationKeepIdx, -172.0F, -368.0F, 38.0F, 38.0F);
		g_pad.set(g_spNotationExitIdx, 172.0F, -368.0F, 38.0F, 38.0F);
		g_pad.set(g_spNotationFirstIdx, -168.0F, 378.0F, 34.0F, 34.0F);
		g_pad.set(g_spNotationPrevIdx, -98.0F, 378.0F, 34.0F, 34.0F);
		g_pad.set(g_spNotationNextIdx, 98.0F, 378.0F, 34.0F, 34.0F);
		g_pad.set(g_spNotationLastIdx, 168.0F, 378.0F, 34.0F, 34.0F);
		g_pad.set(g_spButtonLeftIdx, -108.0F, -350.0F, 70.0F, 46.0F);
		g_pad.set(g_spButtonRightIdx, 108.0F, -350.0F, 70.0F, 46.0F);
		g_pad.set(g_spTopLeftIdx, -116.0F, -350.0F, 70.0F, 46.0F);
		g_pad.set(g_spTopRightIdx, 84.0F, -350.0F, 70.0F, 46.0F);
		g_pad.set(g_spBottomLeftIdx, -116.0F, 350.0F, 70.0F, 46.0F);
		g_pad.set(g_spBottomRightIdx, 84.0F, 350.0F, 70.0F, 46.0F);
		g_pad.set(g_spBackToMenuIdx, 195.0F, 350.0F, 30.0F, 46.0F);
		g_pad.set(g_spEmoticon1Idx, -160.0F, 347.0F, 56.0F, 54.0F);
		g_pad.set(g_spEmoticon2Idx, -40.0F, 347.0F, 56.0F, 54.0F);
		g_pad.set(g_spEmoticon3Idx, 80.0F, 347.0F, 56.0F, 54.0F);
		g_pad.set(g_spSoundIdx, 80.0F, -210.0F, 50.0F, 50.0F);
		g_pad.set(g_spMusicIdx, -80.0F, -210.0F, 50.0F, 50.0F);
		g_pad.set(g_spDotStyleIdx, -50.0F, -110.0F, 50.0F, 50.0F);
		g_pad.set(g_spStoneStyleIdx, 50.0F, -110.0F, 50.0F, 50.0F);
		g_pad.set(g_spResetIdx, 0.0F, 40.0F, 130.0F, 30.0F);
		g_pad.set(g_spCancelSearchIdx, g_fCW - 20.0F, -290.0F, 20.0F, 20.0F);
		// Yes and no are mirrored at ±fl, capped at 100.
		fl = g_fCW - 78;
		if (fl > 100) fl = 100;
		g_pad.set(g_spExitYesIdx, -fl, 150.0F, 70.0F, 46.0F);
		g_pad.set(g_spExitNoIdx, fl, 150.0F, 70.0F, 46.0F);
	}

	/**
	 * When iPromote is 1 or -1, both prisoner pads stop accepting touches. Any other value,
	 * including 0, turns them back on.
	 */
	private void togglePromotemenu() {
		if (board.iPromote == 1 || board.iPromote == -1) {
			g_pad.DeActivatePad(g_spmePrisonerIdx);
			g_pad.DeActivatePad(g_spoppPrisonerIdx);
		}
		else {
			g_pad.ActivatePad(g_spmePrisonerIdx);
			g_pad.ActivatePad(g_spoppPrisonerIdx);
		}
	}

	void SetTouchListener(View view) {
		view.setOnTouchListener(this);
	}

	void changeGameMode(int val){
		g_iLastGameMode = g_iGameMode;
		g_iGameMode = val;
		// True only when the new mode number is strictly greater than the previous one.
		// Re-entering the same mode gives false.
		if (g_iGameMode > g_iLastGameMode) g_bLeftToRight = true;
		else g_bLeftToRight = false;

		// Every mode restarts its timer at 0, except mode 11, which overrides it to 1.0 below. Its
		// assignment must stay after this line.
		g_fModeTime = 0.0F;

		// Every case except 0 calls ClearPad first, so only the pads listed in that case accept
		// touches. Mode 0 leaves the current pads as they are.
		switch(g_iGameMode) {
		case 0:
			// nextInt(24) yields 0..23. Value 8 is remapped to 23, so 23 comes up with probability
			// 2/24 and every other value with 1/24. A roll of 0 falls through to the default
			// branch.
			g_iCurApps = GameActivity.rand.nextInt(24);
			if (g_iCurApps == 8) g_iCurApps = 23; //not Shogi
			switch(g_iCurApps) {
			case 1 : g_strCurApps = glGame.getResources().getString(R.string.DrDriving); break;
			case 2 : g_strCurApps = glGame.getResources().getString(R.string.DrJanggi); break;
			case 3 : g_strCurApps = glGame.getResources().getString(R.string.DrReversi); break;
			case 4 : g_strCurApps = glGame.getResources().getString(R.string.DrGomoku); break;
			case 5 : g_strCurApps = glGame.getResources().getString(R.string.DrChess); break;
			case 6 : g_strCurApps = glGame.getResources().getString(R.string.DrComputer); break;
			case 7 : g_strCurApps = glGame.getResources().getString(R.string.DrCheckers); break;
			case 8 : g_strCurApps = glGame.getResources().getString(R.string.DrShogi); break;
			case 9 : g_strCurApps = glGame.getResources().getString(R.string.DrRocket); break;
			case 10 : g_strCurApps = glGame.getResources().getString(R.string.DrPair); break;
			case 11 : g_strCurApps = glGame.getResources().getString(R.string.DrXiangqi); break;
			case 12 : g_strCurApps = glGame.getResources().getString(R.string.DrParking4); break;
			case 13 : g_strCurApps = glGame.getResources().getString(R.string.DrSudoku); break;
			case 14 : g_strCurApps = glGame.getResources().getString(R.string.Dr1010); break;
			case 15 : g_strCurApps = glGame.getResources().getString(R.string.DrUnblock); break;
			case 16 : g_strCurApps = glGame.getResources().getString(R.string.DrLink); break;
			case 17 : g_strCurApps = glGame.getResources().getString(R.string.DrBlock); break;
			case 18 : g_strCurApps = glGame.getResources().getString(R.string.DrSolitaire); break;
			case 19 : g_strCurApps = glGame.getResources().getString(R.string.DrFreeCell); break;
			case 20 : g_strCurApps = glGame.getResources().getString(R.string.DrSpider); break;
			case 21 : g_strCurApps = glGame.getResources().getString(R.string.Dr2048); break;
			case 22 : g_strCurApps = glGame.getResources().getString(R.string.DrDominoes); break;
			case 23 : g_strCurApps = glGame.getResources().getString(R.string.DrDriving2); break;
			default : g_strCurApps = glGame.getResources().getString(R.string.DrPipe2); break;
			}
			break;
		case 1:
			g_pad.ClearPad();
			emoticonMe.bVisible = false;
			emoticonOpp.bVisible = false;
			g_bOnMenu = false;
			g_pad.ActivatePad(g_spTileIdx);
			g_pad.ActivatePad(g_spmePrisonerIdx);
			g_pad.ActivatePad(g_spoppPrisonerIdx);
			g_pad.ActivatePad(g_spToggleMenuIdx);
			g_pad.ActivatePad(g_spToggleMenuTopIdx);
			// The info pad is offered only to signed-in players.
			if (GameActivity.bSignedIn) g_pad.ActivatePad(g_spMyInfoIdx);
			break;
		case 2:
			g_pad.ClearPad();
			// No alarm when arriving from mode 4, so returning from mode 4 to mode 2 stays silent.
			if (g_iLastGameMode != 4 && !GameActivity.mSaveGame.soundDisabled) GameAssets.soundAlarm.play(0.6F);
			// Only online games that are not friendly matches compute this deduction and request a
			// backup.
			if (!board.bFriendlyMatch && board.bOnlineMode) {
				int myrating = GameActivity.mSaveGame.iGetRating();
				float myp = ShogiUtil.winProbability(board.opp.iRating, myrating);
				// The int cast truncates, then the result is floored at 1. For example, a turn
				// time of 20 and myp 0.3 give 6, while 20 and 0.04 give 0.8, which becomes 0 and
				// is raised to 1.
				int delta = (int)(ShogiUtil.getTurnTime(myrating) * myp);
				if (delta < 1) delta = 1;
				if (board.me.bIsWhite) GameActivity.mSaveGame.iMinusRating = delta;
				else GameActivity.mSaveGame.iMinusRating = -delta;
				g_bNeedBackUpNow = true;
			}
			g_bAutoMatching = false;
			emoticonMe.bVisible = false;
			emoticonOpp.bVisible = false;
			g_pad.ActivatePad(g_spTileIdx);
			g_pad.ActivatePad(g_spmePrisonerIdx);
			g_pad.ActivatePad(g_spMyInfoIdx);
			g_pad.ActivatePad(g_spOppInfoIdx);
			g_pad.ActivatePad(g_spToggleMenuIdx);
			break;
		case 3:
			g_pad.ClearPad();
			g_iShowingInfo = 0;
			g_bOnMenu = false;
			emoticonMe.bVisible = false;
			emoticonOpp.bVisible = false;
			if (GameActivity.bSignedIn) g_pad.ActivatePad(g_spMyInfoIdx);
			g_pad.ActivatePad(g_spRematchIdx);
			g_pad.ActivatePad(g_spExitIdx);
			break;
		case 4:
			g_pad.ClearPad();
			// Entering mode 4 discards any queued moves.
			queue.clear();
			g_iShowingInfo = 0;
			g_bOnMenu = false;
			g_pad.ActivatePad(g_spMyInfoIdx);
			g_pad.ActivatePad(g_spOppInfoIdx);
			g_pad.ActivatePad(g_spCloseInfoIdx);
			g_pad.ActivatePad(g_spToggleMenuIdx);
			break;
		case 5:
			g_pad.ClearPad();
			g_pad.ActivatePad(g_spTileIdx);
			g_pad.ActivatePad(g_spmePrisonerNotationIdx);
			g_pad.ActivatePad(g_spoppPrisonerNotationIdx);
			g_pad.ActivatePad(g_spNotationKeepIdx);
			g_pad.ActivatePad(g_spNotationFirstIdx);
			g_pad.ActivatePad(g_spNotationPrevIdx);
			g_pad.ActivatePad(g_spNotationNextIdx);
			g_pad.ActivatePad(g_spNotationLastIdx);
			g_pad.ActivatePad(g_spNotationExitIdx);
			break;
		case 6:
			g_pad.ClearPad();
			g_pad.ActivatePad(g_spLeaderboardTabIdx);
			g_pad.ActivatePad(g_spCommunityTabIdx);
			g_pad.ActivatePad(g_spNotationTabIdx);
			g_pad.ActivatePad(g_spOptionsTabIdx);
			g_pad.ActivatePad(g_spOfflineIdx);
			g_pad.ActivatePad(g_spOnlineIdx);
			g_pad.ActivatePad(g_spAchievementIdx);
			g_pad.ActivatePad(g_spRateIdx);
			g_pad.ActivatePad(g_spCancelSearchIdx);
			break;
		case 7:
			g_pad.ClearPad();
			tabinfoLeaderboard.init();
			g_pad.ActivatePad(g_spScrollIdx);
			g_pad.ActivatePad(g_spProfileTabIdx);
			g_pad.ActivatePad(g_spCommunityTabIdx);
			g_pad.ActivatePad(g_spNotationTabIdx);
			g_pad.ActivatePad(g_spOptionsTabIdx);
			g_pad.ActivatePad(g_spCancelSearchIdx);
			break;
		case 8:
			g_pad.ClearPad();
			tabinfoRoom.init();
			g_pad.ActivatePad(g_spScrollIdx);
			g_pad.ActivatePad(g_spNotationAskIdx);
			g_pad.ActivatePad(g_spChannelIdx);
			g_pad.ActivatePad(g_spProfileTabIdx);
			g_pad.ActivatePad(g_spLeaderboardTabIdx);
			g_pad.ActivatePad(g_spNotationTabIdx);
			g_pad.ActivatePad(g_spOptionsTabIdx);
			g_pad.ActivatePad(g_spCancelSearchIdx);
			break;
		case 9:
			g_pad.ClearPad();
			tabinfoNotation.init();
			g_pad.ActivatePad(g_spScrollIdx);
			g_pad.ActivatePad(g_spNotationViewIdx);
			g_pad.ActivatePad(g_spProfileTabIdx);
			g_pad.ActivatePad(g_spLeaderboardTabIdx);
			g_pad.ActivatePad(g_spCommunityTabIdx);
			g_pad.ActivatePad(g_spOptionsTabIdx);
			g_pad.ActivatePad(g_spCancelSearchIdx);
			break;
		case 10:
			g_pad.ClearPad();
			g_pad.ActivatePad(g_spProfileTabIdx);
			g_pad.ActivatePad(g_spLeaderboardTabIdx);
			g_pad.ActivatePad(g_spCommunityTabIdx);
			g_pad.ActivatePad(g_spNotationTabIdx);
			g_pad.ActivatePad(g_spMusicIdx);
			g_pad.ActivatePad(g_spSoundIdx);
			g_pad.ActivatePad(g_spDotStyleIdx);
			g_pad.ActivatePad(g_spStoneStyleIdx);
			g_pad.ActivatePad(g_spCancelSearchIdx);
			break;
		case 11:
			g_fModeTime = 1.0F;
			// The list is reshuffled each time mode 11 is entered.
			Collections.shuffle(sudAppList);

			// g_fExitShift must hold at least three elements.
			g_fExitShift[2] = g_fExitShift[1] = g_fExitShift[0] = 0.0F;
			g_pad.ClearPad();
			g_pad.ActivatePad(g_spExitYesIdx);
			g_pad.ActivatePad(g_spExitNoIdx);
			break;
		// Same pads as mode 5, except the keep pad.
		case 12:
			g_pad.ClearPad();
			g_pad.ActivatePad(g_spTileIdx);
			g_pad.ActivatePad(g_spmePrisonerNotationIdx);
			g_pad.ActivatePad(g_spoppPrisonerNotationIdx);
			g_pad.ActivatePad(g_spNotationFirstIdx);
			g_pad.ActivatePad(g_spNotationPrevIdx);
			g_pad.ActivatePad(g_spNotationNextIdx);
			g_pad.ActivatePad(g_spNotationLastIdx);
			g_pad.ActivatePad(g_spNotationExitIdx);
			break;
		}
	}
}

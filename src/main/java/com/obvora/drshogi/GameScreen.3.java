package com.obvora.drshogi;

import android.view.View;

import com.obvora.drshogi.tool.Move;
import com.obvora.drshogi.tool.MoveQueue;
import com.obvora.drshogi.tool.NotationCursor;
import com.obvora.drshogi.tool.NotationTab;
import com.obvora.drshogi.tool.PadButton;
import com.obvora.drshogi.tool.RoomTabInfo;
import com.obvora.drshogi.tool.TouchPad;
import com.obvora.framework.impl.BaseScreen;

import gfx.SpriteBatcher;

public class GameScreen extends BaseScreen implements View.OnTouchListener {
	public static final int GAMESTATE_OFFLINE = 1;
	public static final int GAMESTATE_OFFLINE_SETTING = 4;
	public static final int GAMESTATE_ONLINE_SETTING = 5;

	public static final byte REASON_SURRENDER = 5;

	public static final byte SHOWING_INFO_NONE = 0;
	public static final byte SHOWING_INFO_ME = 1;
	public static final byte SHOWING_INFO_OPPONENT = 2;

	int g_iEmoticonDepth;

	float g_fModeTime;
	float g_fSW;
	int g_iShowingInfo;
	int g_iOffWin;
	int g_iOffLose;
	int g_iOffDraw;
	int g_iGameOverReason;
	private boolean g_bFlipping;

	boolean g_bUpdateRoomList;
	boolean g_bOnMenu;
	boolean g_bSendGameOver;
	boolean g_bPlayedOnce;
	boolean g_bNeedBackUp;
	boolean g_bWantToRate;
	boolean g_bShownRateIcon;
	boolean g_bWantToReset;
	boolean g_bWantToExitWatch;
	boolean g_bGoToRate;
	boolean g_bAutoMatching;
	boolean g_bStartOnlineMatch;
	boolean g_bShowAchievements;


	// touch vars
	public TouchPad g_pad = new TouchPad();
	int g_spTopLeftIdx;
	int g_spTopRightIdx;
	int g_spBottomLeftIdx;
	int g_spBottomRightIdx;
	int g_spOnlineIdx;
	int g_spOfflineIdx;
	int g_spToggleMenuIdx;
	int g_spToggleMenuTopIdx;
	int g_spMyInfoIdx;
	int g_spOppInfoIdx;
	int g_spBackToMenuIdx;
	int g_spButtonLeftIdx;
	int g_spButtonRightIdx;
	int g_spSoundIdx;
	int g_spDotStyleIdx;
	int g_spMusicIdx;
	int g_spStoneStyleIdx;
	int g_spResetIdx;
	int g_spNotationViewIdx;
	int g_spNotationFirstIdx;
	int g_spNotationLastIdx;
	int g_spNotationPrevIdx;
	int g_spNotationNextIdx;
	int g_spNotationExitIdx;
	int g_spScrollIdx;
	int g_spRateIdx;
	int g_spAchievementIdx;

	RoomTabInfo tabinfoRoom;
	NotationTab tabinfoNotation;

	// game vars
	ShogiBoard board;
	SpriteBatcher batcher;
	int gameState;


	final MoveQueue queue;
	NotationCursor nv;

	private void processOffline() {

		gameFrameMove();

		if (g_pad.GetClicked(g_spMyInfoIdx)) {
			if (g_iShowingInfo == SHOWING_INFO_ME)
				g_iShowingInfo = SHOWING_INFO_NONE;
			else
				g_iShowingInfo = SHOWING_INFO_ME;
		}

		if (g_pad.GetClicked(g_spTopLeftIdx)) {
			onOffFinished(5);
		} else if (g_pad.GetClicked(g_spTopRightIdx)) {
			toggleMenu();
		} else if (g_pad.GetClicked(g_spBottomLeftIdx)) {
			onOffFinished(4);
		} else if (g_pad.GetClicked(g_spBottomRightIdx)) {
			toggleMenu();
		} else if (g_pad.GetClicked(g_spToggleMenuIdx)) {
			toggleMenu();
		} else if (g_pad.GetClicked(g_spToggleMenuTopIdx)) {
			toggleMenu();
		}
	}

	private void processOnline() {

		// process opponent's move
		if (!g_bFlipping) {
			// The queue is read under its own lock. At most one opponent move is applied per
			// frame, and none while a flip animation runs.
			synchronized(queue) {
				Move m=queue.getMove();
				if (m!=null) {
					onOpponentPutStone(m.f, m.t, m.p, m.time);
				}
			}
		}

		gameFrameMove();
		processEmoticon();

		// timeout check
		if (board.me.fTimeLeft < 0) {
			g_iGameOverReason = 3;
			g_bSendGameOver = true;
			onMultiFinished(2);
		}

		// The opponent only runs out after passing 13 s below zero, and nothing else is processed
		// that frame.
		if (board.opp.fTimeLeft < -13.0f) {
			onMultiFinished(5);
			return;
		}

		if (g_pad.GetClicked(g_spMyInfoIdx)) {
			if (g_iShowingInfo == SHOWING_INFO_ME)
				g_iShowingInfo = SHOWING_INFO_NONE;
			else
				g_iShowingInfo = SHOWING_INFO_ME;
		}

		if (g_pad.GetClicked(g_spOppInfoIdx)) {
			if (g_iShowingInfo == SHOWING_INFO_OPPONENT)
				g_iShowingInfo = SHOWING_INFO_NONE;
			else
				g_iShowingInfo = SHOWING_INFO_OPPONENT;
		}

		if (g_pad.GetClicked(g_spButtonLeftIdx)) {
			g_iGameOverReason = REASON_SURRENDER;
			g_bSendGameOver = true;
			onMultiFinished(4);
		} else if (g_pad.GetClicked(g_spButtonRightIdx)) {
			toggleMenu();
		} else if (g_pad.GetClicked(g_spToggleMenuIdx)) {
			toggleMenu();
		} else if (g_pad.GetClicked(g_spBackToMenuIdx)) {
			// With the menu open, back first clears the emoticon depth and only then closes the
			// menu.
			if (g_bOnMenu && g_iEmoticonDepth > 0)
				g_iEmoticonDepth = 0;
			else
				toggleMenu();
		}
	}

	// =================== tab processing
	private void processOptions() {

		if (GameActivity.bSignedIn) {
			// Reset is offered only when signed in, the saved state is loaded, the rating is under
			// 10000 and fewer than 3 resets were used.
			if (GameActivity.mAlreadyLoadedState && GameActivity.mSaveGame.iGetRating() < 10000 && GameActivity.mSaveGame.iReset < 3) {
				if (!g_pad.m_ScreenPad[g_spResetIdx].isActive) {
					g_pad.ActivatePad(g_spResetIdx);
				}
			} else {
				if (g_pad.m_ScreenPad[g_spResetIdx].isActive) {
					g_pad.DeActivatePad(g_spResetIdx);
				}
			}
		} else {
			if (g_pad.m_ScreenPad[g_spResetIdx].isActive) {
				g_pad.DeActivatePad(g_spResetIdx);
			}
		}

		if (g_pad.GetClicked(g_spMusicIdx)) {
			boolean bMusic = GameActivity.mSaveGame.musicDisabled;
			GameActivity.mSaveGame.musicDisabled = !bMusic;

			// bMusic holds the old "disabled" value, so true means music was just turned on.
			if (bMusic) {
				GameAssets.music.play();
			} else {
				GameAssets.music.pause();
			}

			g_bNeedBackUp = true;
		} else if (g_pad.GetClicked(g_spSoundIdx)) {
			GameActivity.mSaveGame.soundDisabled = !GameActivity.mSaveGame.soundDisabled;
			g_bNeedBackUp = true;
		} else if (g_pad.GetClicked(g_spDotStyleIdx)) {
			GameActivity.mSaveGame.bDotStyle = !GameActivity.mSaveGame.bDotStyle;
			g_bNeedBackUp = true;
		} else if (g_pad.GetClicked(g_spStoneStyleIdx)) {
			// Stone style cycles through 0 to 3.
			if (GameActivity.mSaveGame.iStoneStyle >= 3) {
				GameActivity.mSaveGame.iStoneStyle = 0;
			}
			else {
				GameActivity.mSaveGame.iStoneStyle++;
			}
			g_bNeedBackUp = true;
		} else if ((g_pad.m_ScreenPad[g_spResetIdx].isActive) && g_pad.GetClicked(g_spResetIdx)) {
			// Deactivated at once so one tap raises only one reset request.
			g_pad.DeActivatePad(g_spResetIdx);
			g_bWantToReset = true;
		}
	}

	private void processTabNotation() {
		if (g_pad.GetClicked(g_spNotationViewIdx)) {
			int tmpi = tabinfoNotation.index;
			if (tmpi < 0) {
				return;
			}
			// Index must lie in [0, maxindex) and the record must exist before the viewer opens.
			if (tmpi >= tabinfoNotation.maxindex) {
				return;
			}
			GameRecord n = GameActivity.mSaveGame.notations[tmpi];
			if (n == null) {
				return;
			}

			nv.bChanged = false;
			nv.index = tmpi;
			nv.cur = 0;
			nv.max = n.getLength();

			initGameNotation(GameActivity.mSaveGame.notations[nv.index].bIamWhite);
			board.bAiMode = false;
			changeGameMode(5);
			return;
		} else if (g_pad.m_ScreenPad[g_spScrollIdx].isClicked) {
			PadButton pb = g_pad.m_ScreenPad[g_spScrollIdx];
			float diff = pb.sy - pb.cy;
			// A press that moved less than 10 units either way counts as a tap that selects a row;
			// anything longer is a drag that scrolls.
			if ((diff < 10) && (diff > -10)) {
				// find out which one they pressed
				g_pad.GetClicked(g_spScrollIdx);
				// Rows are 70 units tall and the list top sits 220 below the touch origin, so cy =
				// -150 with scrollLast = 0 gives (70) / 70 = row 1. Integer division truncates
				// toward zero, so sums from -69 to 69 all select row 0.
				int tmpi = (int) (pb.cy + tabinfoNotation.scrollLast + 220.0f) / 70;
				if ((tmpi >= 0) && (tmpi < tabinfoNotation.maxindex)) {
					tabinfoNotation.index = tmpi;
				}
			} else {
				if (tabinfoNotation.maxindex > 6) {
					tabinfoNotation.scroll = tabinfoNotation.scrollLast + pb.sy - pb.cy;

					// Highest scroll is maxindex * 70 - 464; for 10 records that is 236.
					if (tabinfoNotation.scroll > (tabinfoNotation.maxindex * 70 - 464)) {
						tabinfoNotation.scroll = tabinfoNotation.maxindex * 70 - 464;
					}
					if (tabinfoNotation.scroll < 0) {
						tabinfoNotation.scroll = 0;
					}

					tabinfoNotation.scrollLast = tabinfoNotation.scroll;
				}
			}

			// Cleared here so the same release is not handled again next frame.
			pb.isClicked = false;
		}

		if (g_pad.m_ScreenPad[g_spScrollIdx].isOn) {
			if (tabinfoNotation.maxindex > 6) {
				PadButton pb = g_pad.m_ScreenPad[g_spScrollIdx];
				// Velocity averages the previous velocity with this frame's drag step, which
				// smooths the coast after release.
				tabinfoNotation.scrollV = (tabinfoNotation.scrollV + (tabinfoNotation.scrollLast + pb.sy - pb.cy - tabinfoNotation.scroll)) * 0.5f;
				tabinfoNotation.scroll = tabinfoNotation.scrollLast + pb.sy - pb.cy;
			}
		} else {
			tabinfoNotation.scroll += tabinfoNotation.scrollV;

			if ((tabinfoNotation.scrollV) > 1.0f || (tabinfoNotation.scrollV) < -1.0f) {
				// After release the list coasts, losing 5% of its speed per frame, and stops once
				// the speed is within 1.
				tabinfoNotation.scrollV *= 0.95f;
			} else {
				tabinfoNotation.scrollV = 0;
			}

			// The upper clamp runs before the lower one, so a list of 6 or fewer records, whose
			// limit is negative, settles at 0.
			if (tabinfoNotation.scroll > (tabinfoNotation.maxindex * 70 - 464)) {
				tabinfoNotation.scroll = tabinfoNotation.maxindex * 70 - 464;
			}
			if (tabinfoNotation.scroll < 0) {
				tabinfoNotation.scroll = 0;
			}

			tabinfoNotation.scrollLast = tabinfoNotation.scroll;
		}
	}

	private void processTabProfile() {


		// The rate prompt fires once, 0.5 s into the mode, only on exactly the 5th game and with a
		// positive streak.
		if (g_fModeTime > 0.5f && g_bPlayedOnce && !g_bShownRateIcon && GameActivity.mSaveGame.getGameCount() == 5
				&& GameActivity.mSaveGame.iStreak > 0) {
			g_bShownRateIcon = true;
			g_bGoToRate = true;
		}

		if (g_pad.GetClicked(g_spOfflineIdx)) {
			// Starting an offline game is ignored while either settings state is up.
			if (gameState == GAMESTATE_OFFLINE_SETTING || gameState == GAMESTATE_ONLINE_SETTING)
				return;

			// Offline play always puts us on white and clears the offline win, lose and draw
			// counts.
			board.me.bIsWhite = true;

			// fool-proof, reset win,lose,draw
			g_iOffWin = 0;
			g_iOffLose = 0;
			g_iOffDraw = 0;

			initGame();
			board.bAiMode = false;

			// change state
			changeGameMode(GAMESTATE_OFFLINE);
		}

		if (g_pad.GetClicked(g_spOnlineIdx)) {
			if (!g_bAutoMatching) {
				g_bStartOnlineMatch = true;
			}
		}

		if (g_pad.GetClicked(g_spAchievementIdx)) {
			g_bShowAchievements = true;
		}

		if (g_pad.GetClicked(g_spRateIdx)) {
			g_bWantToRate = true;
		}
	}

	// ==============================
	private void processWatchGame() {
		GameRecord n;
		final int size = tabinfoRoom.roomList.size();
		int tmpi = nv.index;
		if (tmpi >= size)
			return;
		// If the watched room can no longer be fetched, the room list is refreshed and the mode
		// changes.
		try {
			n = tabinfoRoom.roomList.get(tmpi).n;
		}
		catch (Exception e) {

			g_bUpdateRoomList = true;
			changeGameMode(8);
			return;
		}
		if (n == null) {
			return;
		}

		gameFrameMove();

		if (g_pad.GetClicked(g_spNotationNextIdx)) {
			board.bAnimate = true;
			// After the board was altered, the first press only restores the position at nv.cur
			// and does not advance.
			if (nv.bChanged) {
				board.bAnimate = false;
				goBackToStateOnNotation(nv.cur, n);
				board.bAnimate = true;
				nv.bChanged = false;
				return;
			} else if (nv.cur < nv.max) {
				if (board.pwindow.bCheckWindowAnimate) {
					board.pwindow.vStopCheckWindow();
				}

				if (n.buseprison[nv.cur] == 1) {
					board.bUsePrison = true;
				} else {
					board.bUsePrison = false;
				}

				byte btmpp = n.promote[nv.cur];
				board.bPromote = btmpp;

				// The origin square is split by 11 columns when a prison is used and by 9
				// otherwise; 40 gives (4,4) or (3,7). The target square always uses 9.
				byte t = n.lsoo[nv.cur];
				if (board.bUsePrison) {
					board.iLX = t / 11;
					board.iLY = t % 11;
				} else {
					board.iLX = t / 9;
					board.iLY = t % 9;
				}

				t = n.soo[nv.cur];
				board.iPutStone(t / 9, t % 9);

				nv.cur++;

				g_bFlipping = true;
			}
		} else if (g_pad.GetClicked(g_spNotationLastIdx)) {
			board.bAnimate = false;
			board.bNotationp = true;
			if (nv.cur < nv.max) {
				if (nv.bChanged) {
					board.bAnimate = false;
					goBackToStateOnNotation(nv.cur, n);
					board.bAnimate = true;
					nv.bChanged = false;
					return;
				} else {
					// Replays every remaining move without animation; bNotationp is cleared only
					// before the last one.
					while (nv.cur < nv.max) {
						int t = nv.cur;
						int t2 = nv.max - 1;

						if (t == t2) {
							board.bNotationp = false;
						}

						if (n.buseprison[t] == 1) {
							board.bUsePrison = true;
						} else {
							board.bUsePrison = false;
						}

						byte btmpp = n.promote[t];
						board.bPromote = btmpp;

						byte tt = n.lsoo[t];
						if (board.bUsePrison) {
							board.iLX = tt / 11;
							board.iLY = tt % 11;
						} else {
							board.iLX = tt / 9;
							board.iLY = tt % 9;
						}

						tt = n.soo[t];
						board.iPutStone(tt / 9, tt % 9);

						nv.cur++;
					}

					board.bAnimate = true;
					g_bFlipping = true;
				}
			}
			board.bAnimate = true;
		} else if (g_pad.GetClicked(g_spNotationFirstIdx)) {
			if (!nv.bChanged) {
				initGameNotation(n.bIamWhite);
				nv.cur = 0;
				board.bAnimate = true;
				return;
			} else {
				board.bAnimate = false;
				goBackToStateOnNotation(nv.cur, n);
				board.bAnimate = true;
				nv.bChanged = false;
				return;
			}
		} else if (g_pad.GetClicked(g_spNotationPrevIdx)) {
			board.bAnimate = false;
			if (nv.bChanged) {
				goBackToStateOnNotation(nv.cur, n);
				nv.bChanged = false;
				board.bAnimate = true;
				return;
			}
			// Already at the first move, so there is nothing to step back.
			if (nv.cur < 1) {
				return;
			}

			goBackToStateOnNotation(nv.cur-1, n);
			board.bAnimate = true;

		} else if (g_pad.GetClicked(g_spNotationExitIdx)) {
			g_bWantToExitWatch = true;
		}
	}

	private void renderBackground() {
		batcher.beginBatch(GameAssets.texBoard);
		// wide screens get extra board tiles on both sides
		if (g_fSW > 630.0f) {
			// Negative scales mirror one tile into the other quadrants.
			batcher.drawSpriteScaled(480.0f, 200.0f, -1.0f, 1.0f, GameAssets.sprBoard[1]);
			batcher.drawSprite(-480.0f, 200.0f, GameAssets.sprBoard[1]);
			batcher.drawSpriteScaled(480.0f, -200.0f, -1.0f, -1.0f, GameAssets.sprBoard[1]);
			batcher.drawSpriteScaled(-480.0f, -200.0f, 1.0f, -1.0f, GameAssets.sprBoard[1]);
		}
		batcher.drawSprite(160.0f, 200.0f, GameAssets.sprBoard[1]);
		batcher.drawSpriteScaled(-160.0f, 200.0f, -1.0f, 1.0f, GameAssets.sprBoard[1]);
		batcher.drawSpriteScaled(160.0f, -200.0f, 1.0f, -1.0f, GameAssets.sprBoard[1]);
		batcher.drawSpriteScaled(-160.0f, -200.0f, -1.0f, -1.0f, GameAssets.sprBoard[1]);

		batcher.endBatch();
	}


}

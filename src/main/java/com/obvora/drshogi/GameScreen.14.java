package com.obvora.drshogi;

import android.view.MotionEvent;
import android.view.View;

import com.obvora.drshogi.tool.Move;
import com.obvora.drshogi.tool.MoveQueue;
import com.obvora.drshogi.tool.NotationCursor;
import com.obvora.drshogi.tool.PadButton;
import com.obvora.drshogi.tool.RoomTabInfo;
import com.obvora.drshogi.tool.Toast2;
import com.obvora.drshogi.tool.TouchPad;
import com.obvora.framework.ShogiUtil;
import gfx.BitmapFont;
import gfx.GLText;
import gfx.OrthoCamera;
import gfx.SpriteBatcher;
import com.obvora.framework.impl.BaseScreen;
import java.util.Map;

import javax.microedition.khronos.opengles.GL10;

public class GameScreen extends BaseScreen implements View.OnTouchListener {
    static final int LOADING = 0,
            OFFLINE = 1, ONLINE = 2, ENDING_MENU = 3, MULTI_ENDING = 4,
            NOTATION = 5, TAB_PROFILE = 6, TAB_LEADERBOARD = 7, TAB_COMMUNITY = 8, TAB_NOTATION = 9, OPTIONS = 10, EXIT = 11,
            WATCH_GAME = 12;

    public TouchPad g_pad = new TouchPad();
    ShogiBoard board;
    NotationCursor nv;
    RoomTabInfo tabinfoRoom;

    OrthoCamera guiCam;
    SpriteBatcher batcher;
    BitmapFont fontWhite;
    Toast2 toast = null;

    int g_iGameMode = LOADING;
    float g_fAppTime = 0.0f;
    float g_fModeTime = 0.0f;
    float g_fDT = 0.0f;
    float g_fBoardRatio, g_fRatioHeight, g_fRatioWidth;
    float g_fSW, g_fSH, g_fCW, g_fCH;
    boolean g_bUpdateRoomList, g_bCancelAutomatch;
    boolean g_bAutoMatching, g_bOnMenu, g_bShowMoreApps;
    int g_iShowingInfo, g_iStartOnlineSignal;
    int g_iEarlyGiveUp, g_iLoadingState;
    int g_spProfileTabIdx, g_spLeaderboardTabIdx, g_spCommunityTabIdx, g_spNotationTabIdx, g_spOptionsTabIdx;
    int g_spCancelSearchIdx;
    GLText glText, glTextThin;
    float g_fSandWatchTime;

    boolean g_bNeedBackUpNow, g_bClearFirebaseRoom;
    boolean g_bSendMyInfo, g_bUnlockAchievement;
    long g_lSubmitHighScore;
    String g_strSubmitHighScore;
    Map<String, Object> dataSnapshot;
    boolean g_bDataChange;

    int g_iInfoToSend, g_iInfoToSend2, g_iInfoToSend3, g_iInfoToSend4;
    final MoveQueue queue;

    void convertFromSaveGameToMe() {
        if (board == null) return;
        if (board.me == null) return;
        if (GameActivity.mSaveGame == null) return;
        board.me.cName = GameActivity.myName;
        board.me.iRating = GameActivity.mSaveGame.iGetRating();
        board.me.iStreak = GameActivity.mSaveGame.iStreak;
        board.me.iBWin = GameActivity.mSaveGame.iBWin;
        board.me.iWWin = GameActivity.mSaveGame.iWWin;
        board.me.iBLose = GameActivity.mSaveGame.iBLose;
        board.me.iWLose = GameActivity.mSaveGame.iWLose;
        board.me.iBDraw = GameActivity.mSaveGame.iBDraw;
        board.me.iWDraw = GameActivity.mSaveGame.iWDraw;

        int iWin = 0, iDraw = 0, iLose = 0;
        for (int i = 0; i < 10; i++) {
            switch (GameActivity.mSaveGame.iLastStats[i]) {
                case 1:
                    iDraw++;
                    break;
                case 2:
                    iWin++;
                    break;
                case 3:
                    iLose++;
                    break;
                default:
                    break;
            }
        }
        board.me.iLastDraw = iDraw;
        board.me.iLastWin = iWin;
        board.me.iLastLose = iLose;
        board.me.setDisplayString(glGame.getResources());

        if (GameAssets.gpMyRank != null) {
            if (GameAssets.gpMyRank.rank > 0)
                board.me.iRank = GameAssets.gpMyRank.rank;
        }
    }

    int iPutStone(boolean bActionMine, int nx, int ny) {
        int iRet = board.iPutStone(nx, ny);
        if (iRet != 0) {
            if (board.bOnlineMode && bActionMine) {
                if (board.oLY == 9 || board.oLY == 10) {
                    g_iInfoToSend2 = board.oLX * 11 + board.oLY; // 공격 출발
                    g_iInfoToSend3 = nx * 9 + ny; // 공격 목적지
                    g_iInfoToSend4 = 2;
                } else {
                    g_iInfoToSend2 = board.oLX * 9 + board.oLY; // 공격 출발
                    g_iInfoToSend3 = nx * 9 + ny; // 공격 목적지
                    g_iInfoToSend4 = board.bOPromote;
                }
                g_iInfoToSend = 1;
            }
        }
        switch (iRet) {
            case 4:
                if (board.bOnlineMode) onMultiFinished(1);
                else if (g_iGameMode == OFFLINE) onOffFinished(1);
                break;
            case 5:
                if (board.bOnlineMode) onMultiFinished(6);
                else if (g_iGameMode == OFFLINE) onOffFinished(6);
                break;
            case 6:
                if (board.bOnlineMode) onMultiFinished(7);
                else if (g_iGameMode == OFFLINE) onOffFinished(7);
                break;
            default:
                if (g_iGameMode == NOTATION || g_iGameMode == WATCH_GAME) {
                    if (iRet != 0) nv.bChanged = true;
                } else if (g_bOnMenu) toggleMenu();
                break;
        }
        return iRet;
    }

    void onMultiFinished(int iStatus) {
        if (g_iGameMode != ONLINE) return;

        boolean bMeWin = false, bDraw = false;
        switch (iStatus) {
            case 1:
                if (board.iNoBlack == board.iNoWhite) bDraw = true;
                else if (board.iNoBlack > board.iNoWhite) {
                    if (!board.me.bIsWhite) bMeWin = true;
                } else {
                    if (board.me.bIsWhite) bMeWin = true;
                }
                break;
            case 3:
            case 5:
                bMeWin = true;
                break;
            case 6:
                bDraw = true;
                break;
            case 7:
                if (board.iNoBlack == -1) bMeWin = true;
                break;
        }

        board.initStable();
        board.alertbreathe.vStopBreathe();

        GameActivity.mSaveGame.iMinusRating = 0;

        if (board.iCurStone < 0) {
            board.me.iResult = 3;
            board.opp.iResult = 3;
        } else {
            if (!board.bFriendlyMatch) if (board.iCurStone < 12) g_iEarlyGiveUp++;

            int iOurRating = GameActivity.mSaveGame.iGetRating();
            float fWinProb = ShogiUtil.winProbability(board.opp.iRating, iOurRating);
            float fTurnTime = ShogiUtil.getTurnTime(iOurRating);

            if (bDraw) {
                if (!board.bFriendlyMatch) {
                    if (board.me.bIsWhite) GameActivity.mSaveGame.iWDraw++;
                    else GameActivity.mSaveGame.iBDraw++;
                }
                GameActivity.mSaveGame.pushLastResult(1);
                board.me.iResult = 2;
                board.opp.iResult = 2;
            } else if (bMeWin) {
                if (!board.bFriendlyMatch) {
                    if (board.me.bIsWhite) GameActivity.mSaveGame.iWWin++;
                    else GameActivity.mSaveGame.iBWin++;
                }
                GameActivity.mSaveGame.pushLastResult(2);
                board.me.iResult = 0;
                board.opp.iResult = 1;
                int iVar = (int) (fTurnTime * (1.0f - fWinProb));
                // 10000넘어가면서부터 점수 확 줄이게..
                if (iOurRating >= 12000) iVar /= 2;
                if (iOurRating >= 11000) iVar -= 10;
                if (iOurRating >= 10000) iVar -= 8;
                if (iVar < 1) iVar = 1;
                if (board.bFriendlyMatch) iVar = 0;
                board.me.setRatingAcquired(iVar);
                GameActivity.mSaveGame.iRating += iVar;
                if (GameActivity.mSaveGame.iStreak < 0) GameActivity.mSaveGame.iStreak = 1;
                else GameActivity.mSaveGame.iStreak++;
                if (!GameActivity.mSaveGame.soundDisabled) GameAssets.soundFanfare.play(0.7f);
            } else {
                if (!board.bFriendlyMatch) {
                    if (board.me.bIsWhite) GameActivity.mSaveGame.iWLose++;
                    else GameActivity.mSaveGame.iBLose++;
                }
                GameActivity.mSaveGame.pushLastResult(3);
                board.me.iResult = 1;
                board.opp.iResult = 0;
                int iVar = (int) (fTurnTime * fWinProb);
                if (iVar < 1) iVar = 1;
                if (board.bFriendlyMatch) iVar = 0;
                board.me.setRatingAcquired(-iVar);
                GameActivity.mSaveGame.iRating -= iVar;
                if (GameActivity.mSaveGame.iStreak > 0) GameActivity.mSaveGame.iStreak = -1;
                else GameActivity.mSaveGame.iStreak--;
                if (!GameActivity.mSaveGame.soundDisabled) {
                    if (!GameActivity.bPauseOrStop) GameAssets.soundLose.play(1.0f);
                }
            }

            GameRecord newRecord = board.notation;
            newRecord.bIamWhite = board.me.bIsWhite;
            newRecord.oppCountry = board.opp.iCountry;
            newRecord.oppName = board.opp.cName;
            newRecord.oppRating = board.opp.iRating;
            newRecord.iWin = board.me.iResult;
            GameActivity.mSaveGame.pushNotation(newRecord);

            convertFromSaveGameToMe();
            g_bUnlockAchievement = true;
            g_bSendMyInfo = true;

            long lScore = GameActivity.mSaveGame.iGetRating();
            int iWins = GameActivity.mSaveGame.iBWin + GameActivity.mSaveGame.iWWin;
            int iLoses = GameActivity.mSaveGame.iBLose + GameActivity.mSaveGame.iWLose;
            int iDraws = GameActivity.mSaveGame.iBDraw + GameActivity.mSaveGame.iWDraw;
            g_strSubmitHighScore = String.valueOf(iWins) + '-' + iLoses + '-' + iDraws + '-' + board.me.iCountry;
            g_lSubmitHighScore = lScore;
        }
        g_bNeedBackUpNow = true; // 강제로 바로 백업되게
        g_bClearFirebaseRoom = true;
        changeGameMode(MULTI_ENDING);
    }

    void onOpponentPutStone(byte num1, byte num2, byte bPromote, float fTimeLeft) {
        if (g_iGameMode != ONLINE) return;
        if (num2 < 0 || num2 >= 9 * 9) return;
        if (bPromote == 2) {
            if (num1 < 0 || num1 % 11 < 9) return;
        } else if (num1 < 0 || num1 >= 9 * 9) return;
        g_iShowingInfo = 0;

        if (bPromote == 2) {
            board.iLX = num1 / 11;
            board.iLY = num1 - board.iLX * 11;
            board.bUsePrison = true;
            board.bPromote = 0;
        } else {
            // mirror the opponent's coordinates
            board.iLX = 8 - (num1 / 9);
            board.iLY = 8 - (num1 % 9);
            board.bPromote = bPromote;
        }
        iPutStone(false, 8 - num2 / 9, 8 - num2 % 9);

        float fSec = fTimeLeft - board.opp.fTimeLeft;
        board.opp.fTimeLeft = fTimeLeft;
        if (fSec > 0.0f) {
            if (fSec > 3.0f) fSec = 3.0f;
            board.opp.fTimeLeft += fSec;
        }
    }

    void onSurfaceChanged() {
        if (guiCam != null) guiCam.update();
        int touchWidth = glGraphics.getWidth();
        int touchHeight = glGraphics.getHeight();
        g_fSH = 800.0f;
        g_fSW = touchWidth * 800.0f / touchHeight;
        g_fCW = g_fSW / 2.0f;
        g_fCH = 400.0f;

        if (g_iLoadingState != 100) return;

        if (g_fSW > 576.0f) g_fBoardRatio = 0.9f;
        else g_fBoardRatio = g_fSW / 640.0f;
        g_fRatioWidth = g_fBoardRatio;
        g_fRatioHeight = g_fBoardRatio * 1.3f;
        if (g_fRatioHeight > 0.9f) g_fRatioHeight = 0.9f;

        if (board != null) {
            board.g_fBoardRatio = g_fBoardRatio;
            board.g_fRatioWidth = g_fRatioWidth;
            board.g_fRatioHeight = g_fRatioHeight;
        }

        if (glText != null && glTextThin != null) {
            float fScale = 1.3f / (float) Math.sqrt(Math.sqrt(glGraphics.getHeight() / glGame.getResources().getDisplayMetrics().ydpi / 1.28f));
            if (fScale > 1.0f) fScale = 1.0f;
            if (fScale < 0.8f) fScale = 0.8f;
            glText.scale = fScale;
            glTextThin.scale = fScale;
        }

        setPads();
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        int touchWidth = glGraphics.getWidth();
        int touchHeight = glGraphics.getHeight();

        int iAction = event.getActionMasked();
        if (g_iGameMode == LOADING) {
            switch (iAction) {
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_POINTER_UP:
                case MotionEvent.ACTION_CANCEL:
                case MotionEvent.ACTION_OUTSIDE:
                    g_bShowMoreApps = true;
                    break;
            }
            return true;
        }

        if (g_pad == null) return false;

        int pointerCount, i;
        switch (iAction) {
            case MotionEvent.ACTION_POINTER_DOWN:
            case MotionEvent.ACTION_DOWN:
                i = event.getActionIndex();
                g_pad.OnBegan((event.getX(i) * 800.0f / touchHeight) - (touchWidth * 400.0f / touchHeight), event.getY(i) * 800.0f / touchHeight - 400.0f);
                break;

            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_POINTER_UP:
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_OUTSIDE:
                i = event.getActionIndex();
                g_pad.OnEnded((event.getX(i) * 800.0f / touchHeight) - (touchWidth * 400.0f / touchHeight), event.getY(i) * 800.0f / touchHeight - 400.0f);
                break;

            case MotionEvent.ACTION_MOVE:
                pointerCount = event.getPointerCount();
                for (i = 0; i < pointerCount; ++i) {
                    g_pad.OnMoved((event.getX(i) * 800.0f / touchHeight) - (touchWidth * 400.0f / touchHeight), event.getY(i) * 800.0f / touchHeight - 400.0f);
                }
                break;
            default:
                break;
        }
        return true;
    }

    @Override
    public void pause() {
        if (glText != null) glText.reload();
        if (glTextThin != null) glTextThin.reload();
        if (batcher != null) batcher.boundTexture = null;

    }

    @Override
    public void resume() {
        guiCam.update();
        glGraphics.getGL().glEnable(GL10.GL_TEXTURE_2D);
        glGraphics.getGL().glEnable(GL10.GL_BLEND);
        glGraphics.getGL().glBlendFunc(GL10.GL_ONE, GL10.GL_ONE_MINUS_SRC_ALPHA);

        if (glText != null) glText.reload();
        if (glTextThin != null) glTextThin.reload();
        if (batcher != null) batcher.boundTexture = null;
    }

    void startOnlineGame(boolean bIamWhite) {
        if (bIamWhite) g_iStartOnlineSignal = 1;
        else g_iStartOnlineSignal = 2;
    }

    @Override
    public void present(float deltaTime) {
        g_fDT = deltaTime;
        if (g_fDT > 0.1f) g_fDT = 0.1f;
        g_fAppTime += g_fDT;
        g_fModeTime += g_fDT;

        GL10 gl = glGraphics.getGL();
        gl.glClear(GL10.GL_COLOR_BUFFER_BIT | GL10.GL_DEPTH_BUFFER_BIT);
        gl.glClearColor(0, 0, 0, 1.0f);

        switch (g_iGameMode) {
            case LOADING:
                processLoading();
                renderLoading();
                break;
            case NOTATION:
                processNotation();
                renderNotation();
                break;
            case OFFLINE:
                processOffline();
                renderOffline();
                break;
            case ONLINE:
                processOnline();
                renderOnline();
                break;
            case ENDING_MENU:
                processEndingMenu();
                renderEndingMenu();
                break;
            case MULTI_ENDING:
                processMultiEnding();
                renderMultiEnding();
                break;
            case TAB_PROFILE:
                processTabProfile();
                renderTabProfile();
                break;
            case TAB_LEADERBOARD:
                processLeaderboard();
                renderLeaderboard();
                break;
            case TAB_COMMUNITY:
                processCommunity();
                renderCommunity();
                break;
            case TAB_NOTATION:
                processTabNotation();
                renderTabNotation();
                break;
            case OPTIONS:
                processOptions();
                renderOptions();
                break;
            case EXIT:
                processExit();
                renderExit();
                break;
            case WATCH_GAME:
                processWatchGame();
                renderWatchGame();
                break;
        }
        if (g_bAutoMatching) {
            g_fSandWatchTime += g_fDT;
            renderSandWatch();
        }
        if (toast != null) {
            toast.update(g_fDT);
            if (g_iGameMode != MULTI_ENDING) toast.bVisible = false;
            if (toast.bVisible) {
                batcher.beginBatch(GameAssets.texUI);
                gl.glColor4f(1.0f, 1.0f, 1.0f, 0.6f);
                batcher.drawSprite(0.0f, -10.0f, 180.0f, 110.0f, GameAssets.sprBlack);
                batcher.endBatch();

                gl.glColor4f(1.0f, 1.0f, 1.0f, 1.0f);
                batcher.drawSprite(0.0f, -50.0f, GameAssets.sprUI[55]);

                fontWhite.drawText(0.0f, 10.0f, Integer.toString(toast.iRankDisp), 0, 1.0f);
                batcher.endBatch();
            }
        }
        if (g_pad != null && g_iLoadingState >= 100) {
            PadButton ppPad = g_pad.m_ScreenPad[g_spCancelSearchIdx];
            if (ppPad.isClicked) {
                ppPad.isClicked = false;
                if (g_bAutoMatching) {
                    g_bAutoMatching = false;
                    g_bCancelAutomatch = true;
                }
            }
            if (g_pad.GetClicked(g_spProfileTabIdx)) changeGameMode(TAB_PROFILE);
            if (g_pad.GetClicked(g_spLeaderboardTabIdx)) changeGameMode(TAB_LEADERBOARD);
            if (g_pad.GetClicked(g_spCommunityTabIdx)) {
                g_bUpdateRoomList = true;
                changeGameMode(TAB_COMMUNITY);
            }
            if (g_pad.GetClicked(g_spNotationTabIdx)) changeGameMode(TAB_NOTATION);
            if (g_pad.GetClicked(g_spOptionsTabIdx)) changeGameMode(OPTIONS);
        }
        if (g_iGameMode == WATCH_GAME) g_bDataChange = false;
        else {
            if (g_bDataChange) {
                if (dataSnapshot != null) tabinfoRoom.setRoomsData(dataSnapshot);
                else tabinfoRoom.clear();
                g_bDataChange = false;
            }
        }
        if (g_iStartOnlineSignal > 0) {
            boolean bIamWhite = (g_iStartOnlineSignal == 1);
            g_iStartOnlineSignal = 0;
            PrepareOnlineGame(bIamWhite);
        }
    }

    void processQueue() {
        if (queue == null) return;
        int i;
        for (i = 0; i < 10; i++) {
            Move move = queue.getMove();
            if (move == null) break;
            onOpponentPutStone(move.f, move.t, move.p, move.time);
        }
    }
}

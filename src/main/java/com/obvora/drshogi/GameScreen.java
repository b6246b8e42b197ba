package com.obvora.drshogi;

import android.content.res.Resources;
import android.util.Pair;
import android.view.View;
import com.obvora.drshogi.tool.EmoticonPanel;
import com.obvora.drshogi.tool.LeaderboardTabInfo;
import com.obvora.drshogi.tool.NotationCursor;
import com.obvora.drshogi.tool.NotationTab;
import com.obvora.drshogi.tool.PadButton;
import com.obvora.drshogi.tool.RoomTabInfo;
import com.obvora.drshogi.tool.Toast2;
import com.obvora.drshogi.tool.TouchPad;
import com.obvora.framework.ShogiUtil;
import com.obvora.framework.impl.BaseScreen;

import java.util.ArrayList;

public class GameScreen extends BaseScreen implements View.OnTouchListener {

    int	g_iGameMode;
    private boolean g_bFlipping;
    int g_iOffWin;
    int g_iOffLose;
    int g_iOffDraw;

    // for notation mode
    NotationCursor nv;
    NotationTab tabinfoNotation;

    LeaderboardTabInfo tabinfoLeaderboard;
    RoomTabInfo tabinfoRoom;
    EmoticonPanel emoticonMe;
    EmoticonPanel emoticonOpp;

    boolean g_bNeedToSignInAfterInitApp;

    float g_fSW,g_fSH; //Screen size
    float g_fCW,g_fCH; //Center
    StringBuffer strBuffer;

    String g_strCountry;
    int	g_iShowingInfo; // 0:none

    gfx.GLText glText;

    float	g_fDT;
    float	g_fModeTime;
    float	g_fLastEmoticonTime;
    float	g_fMenuToggleTime;
    int		g_iStartOnlineSignal;
    float	g_fBoardRatio;
    float	g_fRatioWidth;
    float	g_fRatioHeight;
    float	g_fExitShift[];

    ArrayList<Pair<Integer,String>> sudAppList;

    String	g_strL,g_strG,g_strW,g_strD,g_strRating[],g_strEmoticon[];
    String	strAlphabet[],strNumber[];

    boolean g_bAutoMatching;

    float g_fAIwaittime = 0.0f;
    Toast2 toast = null;
    public TouchPad g_pad = new TouchPad();

    int g_spTileIdx;
    int g_spmePrisonerIdx;
    int g_spoppPrisonerIdx;
    int g_spmePrisonerNotationIdx;
    int g_spoppPrisonerNotationIdx;
    int g_spToggleMenuIdx;
    int g_spToggleMenuTopIdx;
    int g_spMyInfoIdx;
    int g_spOppInfoIdx;
    int g_spCloseInfoIdx;
    int g_spRematchIdx;
    int g_spExitIdx;
    int g_spProfileTabIdx;
    int g_spLeaderboardTabIdx;
    int g_spCommunityTabIdx;
    int g_spNotationTabIdx;
    int g_spOptionsTabIdx;
    int g_spOfflineIdx;
    int g_spOnlineIdx;
    int g_spAchievementIdx;
    int g_spRateIdx;
    int g_spScrollIdx;
    int g_spNotationViewIdx;
    int g_spChannelIdx;
    int g_spNotationAskIdx;
    int g_spNotationKeepIdx;
    int g_spNotationExitIdx;
    int g_spNotationFirstIdx;
    int g_spNotationPrevIdx;
    int g_spNotationNextIdx;
    int g_spNotationLastIdx;
    int g_spButtonLeftIdx;
    int g_spButtonRightIdx;
    int g_spTopLeftIdx;
    int g_spTopRightIdx;
    int g_spBottomLeftIdx;
    int g_spBottomRightIdx;
    int g_spBackToMenuIdx;
    int g_spEmoticon1Idx;
    int g_spEmoticon2Idx;
    int g_spEmoticon3Idx;
    int g_spSoundIdx;
    int g_spMusicIdx;
    int g_spDotStyleIdx;
    int g_spStoneStyleIdx;
    int g_spResetIdx;
    int g_spCancelSearchIdx;
    int g_spExitYesIdx;
    int g_spExitNoIdx;

    ShogiBoard board;

    private void initApp()
    {
        g_bNeedToSignInAfterInitApp = false;

        g_fModeTime = 0.0f;
        g_fLastEmoticonTime = 0.f;
        g_iStartOnlineSignal = 0;

        g_fSH = 800.f;
        // Virtual height is fixed at 800 and width follows the aspect ratio. For example, a
        // 1080x1920 portrait screen gives 1080*800/1920 = 450.
        g_fSW = glGraphics.getWidth()*g_fSH/glGraphics.getHeight();
        g_fCH = g_fSH/2.0f;
        g_fCW = g_fSW/2.0f;

        // load board ratio
        if(g_fSW > 576) g_fBoardRatio = 0.9f;
        else g_fBoardRatio = g_fSW / 640.f;

        // g_fBoardRatio is g_fSW/640 capped at 0.9. The cap starts exactly at 576 because 576/640
        // = 0.9, so the ratio is continuous. For example, g_fSW=450 gives 0.703.
        g_fRatioWidth = g_fBoardRatio;
        // The height ratio is 1.3 times the width ratio, capped at 0.9. Any width ratio from about
        // 0.692 up (g_fSW of 443 or more) hits the cap. For example, 0.703*1.3 = 0.914, which is
        // capped to 0.9.
        g_fRatioHeight = g_fRatioWidth * 1.3f;
        if(g_fRatioHeight>0.9f) g_fRatioHeight=0.9f;

        board = new ShogiBoard();
        board.g_fBoardRatio = g_fBoardRatio;
        board.g_fRatioWidth = g_fRatioWidth;
        board.g_fRatioHeight = g_fRatioHeight;

        toast = new Toast2();
        nv = new NotationCursor();
        tabinfoNotation = new NotationTab();
        tabinfoLeaderboard = new LeaderboardTabInfo();
        tabinfoRoom = new RoomTabInfo();
        emoticonMe = new EmoticonPanel();
        emoticonOpp = new EmoticonPanel();
        strBuffer = new StringBuffer("");

        // The country id must be set on board.me, which only exists after the board is created
        // above.
        board.me.iCountry = ShogiUtil.countryCodeToId(g_strCountry);

        Resources res = glGame.getResources();
        ShogiUtil.loadLabels(res);
        setCountryName();

        // Three values, indexed 0 to 2.
        g_fExitShift = new float[3];

        sudAppList = new ArrayList<Pair<Integer, String>>();
        sudAppList.add(new Pair<Integer, String>(1,res.getString(R.string.DrPipe2)));
        sudAppList.add(new Pair<Integer, String>(2,res.getString(R.string.DrDriving)));
        sudAppList.add(new Pair<Integer, String>(3,res.getString(R.string.DrJanggi)));
        sudAppList.add(new Pair<Integer, String>(4,res.getString(R.string.DrReversi)));
        sudAppList.add(new Pair<Integer, String>(5,res.getString(R.string.DrGomoku)));
        sudAppList.add(new Pair<Integer, String>(6,res.getString(R.string.DrChess)));
        sudAppList.add(new Pair<Integer, String>(7,res.getString(R.string.DrComputer)));
        sudAppList.add(new Pair<Integer, String>(8,res.getString(R.string.DrCheckers)));
        sudAppList.add(new Pair<Integer, String>(10,res.getString(R.string.DrRocket)));
        sudAppList.add(new Pair<Integer, String>(11,res.getString(R.string.DrPair)));
        sudAppList.add(new Pair<Integer, String>(12,res.getString(R.string.DrXiangqi)));
        sudAppList.add(new Pair<Integer, String>(13,res.getString(R.string.DrParking4)));
        sudAppList.add(new Pair<Integer, String>(14,res.getString(R.string.DrSudoku)));
        sudAppList.add(new Pair<Integer, String>(15,res.getString(R.string.Dr1010)));
        sudAppList.add(new Pair<Integer, String>(16,res.getString(R.string.DrUnblock)));
        sudAppList.add(new Pair<Integer, String>(17,res.getString(R.string.DrLink)));
        sudAppList.add(new Pair<Integer, String>(18,res.getString(R.string.DrBlock)));
        sudAppList.add(new Pair<Integer, String>(19,res.getString(R.string.DrSolitaire)));
        sudAppList.add(new Pair<Integer, String>(20,res.getString(R.string.DrFreeCell)));
        sudAppList.add(new Pair<Integer, String>(21,res.getString(R.string.DrSpider)));
        sudAppList.add(new Pair<Integer, String>(22,res.getString(R.string.Dr2048)));
        sudAppList.add(new Pair<Integer, String>(23,res.getString(R.string.DrDominoes)));
        sudAppList.add(new Pair<Integer, String>(24,res.getString(R.string.DrDriving2)));

        strAlphabet = new String[9];
        strAlphabet[0] = res.getString(R.string.alphabet1);
        strAlphabet[1] = res.getString(R.string.alphabet2);
        strAlphabet[2] = res.getString(R.string.alphabet3);
        strAlphabet[3] = res.getString(R.string.alphabet4);
        strAlphabet[4] = res.getString(R.string.alphabet5);
        strAlphabet[5] = res.getString(R.string.alphabet6);
        strAlphabet[6] = res.getString(R.string.alphabet7);
        strAlphabet[7] = res.getString(R.string.alphabet8);
        strAlphabet[8] = res.getString(R.string.alphabet9);
        strNumber = new String[9];
        strNumber[0] = "1";
        strNumber[1] = "2";
        strNumber[2] = "3";
        strNumber[3] = "4";
        strNumber[4] = "5";
        strNumber[5] = "6";
        strNumber[6] = "7";
        strNumber[7] = "8";
        strNumber[8] = "9";
        g_strG = res.getString(R.string.G);
        g_strW = res.getString(R.string.W);
        g_strL = res.getString(R.string.L);
        g_strD = res.getString(R.string.D);
        g_strRating = new String[13];
        g_strRating[0] = "Class J";
        g_strRating[1] = "Class I";
        g_strRating[2] = "Class H";
        g_strRating[3] = "Class G";
        g_strRating[4] = "Class F";
        g_strRating[5] = "Class E";
        g_strRating[6] = "Class D";
        g_strRating[7] = "Class C";
        g_strRating[8] = "Class B";
        g_strRating[9] = "Class A";
        g_strRating[10] = "Expert";
        g_strRating[11] = "National Master";
        g_strRating[12] = "Senior Master";
        g_strEmoticon = new String[9];
        g_strEmoticon[0] = res.getString(R.string.Hello);
        g_strEmoticon[1] = res.getString(R.string.NiceToMeetYou);
        g_strEmoticon[2] = res.getString(R.string.GoodBye);
        g_strEmoticon[3] = res.getString(R.string.GoodMove);
        g_strEmoticon[4] = res.getString(R.string.OhMyGod);
        g_strEmoticon[5] = res.getString(R.string.OneMoreGame);
        g_strEmoticon[6] = res.getString(R.string.Congratulations);
        g_strEmoticon[7] = res.getString(R.string.ThankYou);
        g_strEmoticon[8] = res.getString(R.string.ILoveYou);

        convertFromSaveGameToMe();

        // Each index returned by AddPad is later used to read g_pad.m_ScreenPad, so every pad must
        // be registered before setPads runs.
        g_spTileIdx = g_pad.AddPad(1);
        g_spmePrisonerIdx = g_pad.AddPad(1);
        g_spoppPrisonerIdx = g_pad.AddPad(1);
        g_spmePrisonerNotationIdx = g_pad.AddPad(1);
        g_spoppPrisonerNotationIdx = g_pad.AddPad(1);
        g_spToggleMenuIdx = g_pad.AddPad(1);
        g_spToggleMenuTopIdx = g_pad.AddPad(1);
        g_spMyInfoIdx = g_pad.AddPad(1);
        g_spOppInfoIdx = g_pad.AddPad(1);
        g_spCloseInfoIdx = g_pad.AddPad(1);
        g_spRematchIdx = g_pad.AddPad(1);
        g_spExitIdx = g_pad.AddPad(1);

        g_spProfileTabIdx = g_pad.AddPad(1);
        g_spLeaderboardTabIdx = g_pad.AddPad(1);
        g_spCommunityTabIdx = g_pad.AddPad(1);
        g_spNotationTabIdx = g_pad.AddPad(1);
        g_spOptionsTabIdx = g_pad.AddPad(1);

        g_spOfflineIdx = g_pad.AddPad(1);
        g_spOnlineIdx = g_pad.AddPad(1);
        g_spAchievementIdx = g_pad.AddPad(1);
        g_spRateIdx = g_pad.AddPad(1);
        g_spScrollIdx = g_pad.AddPad(1);

        g_spNotationViewIdx = g_pad.AddPad(1);
        g_spChannelIdx = g_pad.AddPad(1);
        g_spNotationAskIdx = g_pad.AddPad(1);
        g_spNotationKeepIdx = g_pad.AddPad(1);
        g_spNotationExitIdx = g_pad.AddPad(1);

        g_spNotationFirstIdx = g_pad.AddPad(1);
        g_spNotationPrevIdx = g_pad.AddPad(1);
        g_spNotationNextIdx = g_pad.AddPad(1);
        g_spNotationLastIdx = g_pad.AddPad(1);

        g_spButtonLeftIdx = g_pad.AddPad(1);
        g_spButtonRightIdx = g_pad.AddPad(1);
        g_spTopLeftIdx = g_pad.AddPad(1);
        g_spTopRightIdx = g_pad.AddPad(1);
        g_spBottomLeftIdx = g_pad.AddPad(1);
        g_spBottomRightIdx = g_pad.AddPad(1);
        g_spBackToMenuIdx = g_pad.AddPad(1);
        g_spEmoticon1Idx = g_pad.AddPad(1);
        g_spEmoticon2Idx = g_pad.AddPad(1);
        g_spEmoticon3Idx = g_pad.AddPad(1);
        g_spSoundIdx = g_pad.AddPad(1);
        g_spMusicIdx = g_pad.AddPad(1);
        g_spDotStyleIdx = g_pad.AddPad(1);
        g_spStoneStyleIdx = g_pad.AddPad(1);
        g_spResetIdx = g_pad.AddPad(1);
        g_spCancelSearchIdx = g_pad.AddPad(1);
        g_spExitYesIdx = g_pad.AddPad(1);
        g_spExitNoIdx = g_pad.AddPad(1);

        setPads();

        glText.drawText(0.f, -500.f, res.getString(R.string.WaitingForPlayer), 0, 30);
    }

    private void gameFrameMove() {
        if(!board.bNotation) {
            PadButton pad = g_pad.m_ScreenPad[g_spmePrisonerIdx];
            if(pad.isClicked) {
                pad.isClicked = false;
                // Mode 3 is entered when an offline game finishes, so taps on the hand are ignored
                // there and in mode 4.
                if(g_iGameMode == 4 || g_iGameMode == 3) {
                } else {
                    // Maps a tap to one of 7 hand slots, each 45 units wide and centred on x=0.
                    // cx=0 gives slot 3 and cx=-157.5 gives slot 0. Row 9 tells touchBoard this is
                    // my hand, and row 10 is the opponent's hand.
                    int iStone = (int) ( pad.cx / (45.f) + 3.5f );
                    if(iStone<0) iStone = 0;
                    if(iStone>6) iStone = 6;
                    if(board.shogi.mePrisoner[iStone] > 0) {
                        board.touchBoard(iStone, 9,true);
                    }
                }
            }
            pad = g_pad.m_ScreenPad[g_spoppPrisonerIdx];
            // The opponent's hand can only be picked when not playing online.
            if(pad.isClicked && !board.bOnlineMode) {
                pad.isClicked = false;
                if(g_iGameMode == 4 || g_iGameMode == 3) {
                } else {
                    int iCol = (int) ( pad.cx / (45.f) + 3.5f );
                    if(iCol<0) iCol = 0;
                    if(iCol>6) iCol = 6;
                    if(board.shogi.oppPrisoner[iCol] > 0) {
                        board.touchBoard(iCol, 10,true);
                    }
                }
            }
        } else {
            PadButton pad = g_pad.m_ScreenPad[g_spmePrisonerNotationIdx];
            if(pad.isClicked) {
                pad.isClicked = false;
                int iStone = (int) ( pad.cx / (45.f) + 3.5f );
                // Unlike the play branch above, notation mode ignores out-of-range taps instead of
                // clamping them to slot 0 or 6.
                if(iStone>=0 && iStone<7 && board.shogi.mePrisoner[iStone] > 0) {
                    board.touchBoard(iStone, 9,true);
                }
            }
            pad = g_pad.m_ScreenPad[g_spoppPrisonerNotationIdx];
            if(pad.isClicked) {
                pad.isClicked = false;
                int iStone = (int) ( pad.cx / (45.f) + 3.5f );
                if(iStone>=0 && iStone<7 && board.shogi.oppPrisoner[iStone] > 0) {
                    board.touchBoard(iStone, 10,true);
                }
            }
        }

        PadButton pad = g_pad.m_ScreenPad[g_spTileIdx];
        if(pad.isClicked) {
            pad.isClicked = false;

            // A tap while an info panel is open only closes the panel and never reaches the board.
            if(g_iShowingInfo > 0) {
                g_iShowingInfo = 0;
            } else if(g_iGameMode == 4 || g_iGameMode == 3) {
            } else if((board.bOnlineMode || board.bAiMode) && board.bTurnOnWhite != board.me.bIsWhite) {
                // not my turn
            } else {
                // While iPromote is 1, the tap is tested against spots offset 85 scaled units from
                // the tile at iLX,iLY. The offsets mirror when that tile's backBoard is above 5. A
                // result of 3 commits the move to iFX,iFY.
                if(board.iPromote != 1) {
                    // Maps a tap to a board cell: the board is 9 cells of 70*g_fRatioWidth units
                    // centred on x=0. With a ratio of 0.9, cells are 63 units wide, so cx=0 gives
                    // 4 and cx=-283.5 gives 0. Taps beyond the edge are clamped onto the outer row
                    // or column.
                    int iLine = (int)(pad.cx /70.f/g_fRatioWidth + 4.5f);
                    int iLine2 = (int)(pad.cy /70.f/g_fRatioHeight + 4.5f);
                    if(iLine<0) iLine = 0;
                    if(iLine>8) iLine = 8;
                    if(iLine2<0) iLine2 = 0;
                    if(iLine2>8) iLine2 = 8;
                    int iState = board.touchBoard(iLine, iLine2, false);
                    // Only state 2 from touchBoard commits a move; other states just change the
                    // selection.
                    if(iState == 2) {
                        iPutStone(true, iLine, iLine2);
                    }
                } else {
                    float sign = -1.f;
                    if (board.tile[board.iLX][board.iLY].backBoard > 5) {
                        sign = 1.f;
                    }
                    float dist = 85.f;
                    int iState = board.touchBoard(pad.cx, pad.cy, sign * dist * g_fRatioWidth, 0,
                            -sign * dist * g_fRatioHeight, 0);
                    if(iState == 3) {
                        iPutStone(true, board.iFX, board.iFY);
                    }
                }
            }
        }

        if(g_iGameMode == 1 && g_bAutoMatching && board.bAiTurn) {
            if(board.ai.bPutTheGO(g_fDT, g_bFlipping)) {
                AiTernimal(false);
            }
        } else if (GameActivity.bAI && g_iGameMode == 2 && board.bOnlineMode && board.bAiTurn && !g_bFlipping) {
            // auto AI mode
            if (g_fAIwaittime < (board.iCurStone + 1) % 4 + 2.5f && board.me.fTimeLeft > 5.f) {
                g_fAIwaittime += g_fDT;
            } else {
                g_fAIwaittime = 0.f;
                AiTernimal(true);
            }
        }

        // Game clocks run only in modes 1 and 2.
        if(g_iGameMode == 2 || g_iGameMode == 1) {
            board.consumeTime(g_fDT);
        }

        // g_bFlipping is refreshed after the AI checks above, so those checks use the previous
        // frame's value.
        g_bFlipping = board.bUpdate(g_fDT);
        board.bAnimate(g_fDT);

        g_fMenuToggleTime += g_fDT;
    }

    private void goBackToStateOnNotation(int iIndex) {
        // The record always comes from nv.index, so nv.index must be a valid index into
        // mSaveGame.notations. iIndex is passed through unchanged.
        goBackToStateOnNotation(iIndex, GameActivity.mSaveGame.notations[nv.index]);
    }

    /**
     * Maps a score to an index into g_strRating in steps of 2000. 2000 to 3999 gives 1, 13999
     * gives 6, and 24000 and above give 12.
     */
    private int iGetLabel(int iScore)
    {
        // 0 - 12
        if(iScore < 2000) return 0;
        if(iScore > 24000) return 12;
        return iScore/2000;
    }

    private void initGame() {
        g_bFlipping = false;
        g_iShowingInfo = 0;

        board.bAnimate = true;

        boolean bFirstPlay = board.me.bIsWhite;

        board.bNotation = false;
        // initGame passes the negation of me.bIsWhite, while initGameNotation passes its argument
        // unchanged.
        board.init(false, !bFirstPlay);
    }

    private void initGameNotation(boolean bFirstPlay) {
        g_bFlipping = false;
        g_iShowingInfo = 0;
        board.bNotation = true;
        board.init(false, bFirstPlay);
    }

    /**
     * Reason 1 decides the winner from the piece counts; if iNoBlack is 0, that overrides the
     * white check. Reasons 3 and 5 always win, 6 is a draw, and 7 wins only when iNoBlack is -1.
     * Any other reason counts as a loss.
     */
    private void onOffFinished(int nReason) {
        boolean bWin = true;
        boolean bDraw = false;
        switch (nReason) {
            case 1:
                bWin = board.iNoWhite == 0 && !board.me.bIsWhite;
                if (board.iNoBlack == 0)
                    bWin = board.me.bIsWhite;
                break;
            case 3:
            case 5:
                bWin = true;
                break;
            case 6:
                bWin = false;
                bDraw = true;
                break;
            case 7:
                bWin = board.iNoBlack == -1;
                break;
            default:
                bWin = false;
                break;
        }

        // The board is settled and the alert animation stopped before the result is recorded and
        // the mode switches.
        board.initStable();
        board.alertbreathe.vStopBreathe();
        // This check comes before the draw, win and lose branches, so a game ended before any move
        // records result 3 for both sides. It changes no tally and plays no sound.
        if (board.iCurStone < 1) { // no stone placed yet
            board.me.iResult = 3;
            board.opp.iResult = 3;
        } else if (bDraw) { // draw result
            g_iOffDraw++;
            board.me.iResult = 2;
            board.opp.iResult = 2;
        } else if (bWin) {
            g_iOffWin++;
            board.me.iResult = 0; // Win:0, Lose:1, Draw:2
            board.opp.iResult = 1;
            if (!GameActivity.mSaveGame.soundDisabled)
                GameAssets.soundFanfare.play(0.7f);
        } else {
            g_iOffLose++;
            board.me.iResult = 1; // Win:0, Lose:1, Draw:2
            board.opp.iResult = 0;
            if (!GameActivity.mSaveGame.soundDisabled)
                GameAssets.soundLose.play(1.f);
        }

        // Switching to mode 3 makes the board and hand taps in gameFrameMove do nothing.
        changeGameMode(3);
    }
}

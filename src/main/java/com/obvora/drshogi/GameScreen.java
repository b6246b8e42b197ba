/*
 * Runs a shogi app as one GL screen: present clamps the frame time, runs the current mode's
 * process and render pair, then draws overlays and handles requests common to all modes. onTouch
 * turns touches into centred virtual units for one TouchPad whose pads the process methods poll,
 * and changeGameMode alone switches modes, restarting g_fModeTime, which times every slide and
 * fade, and choosing the active pads. Live moves, tapped, chosen by AiTernimal or taken from the
 * MoveQueue, pass through iPutStone, which hands game-over results to onOffFinished or
 * onMultiFinished; replays call board.iPutStone directly. Drawing shares one SpriteBatcher, one
 * atlas per batch.
 */
package com.obvora.drshogi;

import android.content.res.Resources;
import android.graphics.Typeface;
import android.util.Pair;
import android.view.MotionEvent;
import android.view.View;

import com.obvora.drshogi.tool.EmoticonPanel;
import com.obvora.drshogi.tool.LeaderboardEntry;
import com.obvora.drshogi.tool.LeaderboardTabInfo;
import com.obvora.drshogi.tool.Move;
import com.obvora.drshogi.tool.MoveQueue;
import com.obvora.drshogi.tool.NotationCursor;
import com.obvora.drshogi.tool.NotationTab;
import com.obvora.drshogi.tool.PadButton;
import com.obvora.drshogi.tool.RoomEntry;
import com.obvora.drshogi.tool.RoomTabInfo;
import com.obvora.drshogi.tool.Toast2;
import com.obvora.drshogi.tool.TouchPad;
import com.obvora.framework.ShogiUtil;
import com.obvora.framework.impl.BaseScreen;
import com.obvora.framework.impl.GLGame;

import gfx.BitmapFont;
import gfx.GLText;
import gfx.OrthoCamera;
import gfx.SpriteBatcher;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Map;

import javax.microedition.khronos.opengles.GL10;

/**
 * Screen that draws the shogi board, pieces and overlays. Board positions use a 71-unit cell pitch
 * offset by -285, so cell 0 sits at -285, cell 4 at -1 and cell 8 at 283. Each is then scaled by
 * the width or height ratio.
 * It also draws the online room list (community mode) and the bottom tab bar over a shared
 * sprite batcher and text renderer, and owns a table turning a numeric country index into a
 * display name taken from string resources.
 */
public class GameScreen extends BaseScreen implements View.OnTouchListener {

    /** game mode */
    int g_iGameMode = LOADING;
    /**
     * What board.bUpdate reported last frame about running animations. While it is true,
     * processOnline leaves queued opponent moves waiting, the online bAI player holds off, and
     * renderBoard and renderNotationPrison hide the last-move marks and turn highlight. Replay
     * code sets it to true after applying moves, and the next gameFrameMove recomputes it.
     */
    private boolean g_bFlipping;
    /** offline win / lose / draw counts */
    int g_iOffWin;
    int g_iOffLose;
    int g_iOffDraw;

    // for notation mode
    NotationCursor nv;
    /**
     * Scroll offset, coasting speed and selected row of the saved-notation list shown on the
     * notation tab; changeGameMode(TAB_NOTATION) resets it through init.
     */
    NotationTab tabinfoNotation;

    /**
     * Scroll state of the leaderboard rows; maxindex is the number of loaded rows and decides
     * whether dragging scrolls at all.
     */
    LeaderboardTabInfo tabinfoLeaderboard;
    /**
     * Rooms of the community tab. present rebuilds them from dataSnapshot when g_bDataChange is
     * raised, and its roomList is also the source of the record replayed in WATCH_GAME.
     */
    RoomTabInfo tabinfoRoom;
    EmoticonPanel emoticonMe;
    /**
     * Bubble shown over the opponent's dashboard, drawn by renderEmoticon whenever it is visible.
     */
    EmoticonPanel emoticonOpp;

    /**
     * Request flag raised in processLoading once the profile tab opens; initApp clears it first.
     */
    boolean g_bNeedToSignInAfterInitApp;

    /**
     * Virtual screen in units: the height is fixed at 800 and the width follows the aspect, so a
     * 720 x 1280 surface gives 720 * 800 / 1280 = 450.
     */
    float g_fSW,g_fSH; //Screen size
    /**
     * Half of the virtual size; coordinates are centred on 0, so -g_fCW and g_fCW are the left and
     * right edges and many positions are capped against it.
     */
    float g_fCW,g_fCH; //Center
    /** for various strings */
    StringBuffer strBuffer;

    /**
     * Country code turned into an id by ShogiUtil.countryCodeToId in initApp (my flag) and in
     * renderPromoteWindow (panel choice).
     */
    String g_strCountry;
    /**
     * Which player card renderInfo draws: SHOWING_INFO_NONE, SHOWING_INFO_ME or
     * SHOWING_INFO_OPPONENT. While a card shows, a tap on the board only closes it.
     */
    int	g_iShowingInfo; // 0:none

    // 글자를 표현하는 기본 객체 glText
    GLText glText, glTextThin;

    /**
     * Frame time in seconds, clamped to 0.1 in present so one long stall moves clocks, scrolls and
     * animations by at most a tenth of a second.
     */
    float g_fDT = 0.0f;
    /**
     * Seconds since the last changeGameMode. Pages slide in during the first 0.2 s, the result
     * banner runs up to 2 s, and loading waits on it; EXIT starts it at 1 instead of 0.
     */
    float g_fModeTime = 0.0f;
    float	g_fLastEmoticonTime;
    /**
     * Seconds since toggleMenu last flipped g_bOnMenu; renderDashBoards uses it to slide the old
     * panel out for 0.1 s and the new one in until 0.22 s.
     */
    float	g_fMenuToggleTime;
    int		g_iStartOnlineSignal;
// 게임 보드의 비율을 지정하기 위한 변수 선언
    float	g_fBoardRatio;
    // 가로 사이즈 비율 변수
    float	g_fRatioWidth;
// 세로 사이즈 비율 변수
    float	g_fRatioHeight;
    /**
     * Three offsets that changeGameMode(EXIT) resets to 0.
     */
    float	g_fExitShift[];

    /**
     * Pairs of an app number and its display name, filled in initApp with numbers 1 to 24 except
     * 9; entering EXIT shuffles their order.
     */
    ArrayList<Pair<Integer,String>> sudAppList;

    /**
     * Localized suffixes for win, loss, draw and game counts, the thirteen class names indexed by
     * iGetLabel, and the nine chat phrases indexed by an EmoticonPanel's m_iValue.
     */
    String	g_strL,g_strG,g_strW,g_strD,g_strRating[],g_strEmoticon[];
    /**
     * Coordinate labels drawn in notation view: strNumber along the top edge of the board and
     * strAlphabet down its right edge.
     */
    String	strAlphabet[],strNumber[];

    /**
     * g_bAutoMatching is true while an online search runs (the sand watch shows) and, in OFFLINE,
     * lets the computer play the opponent; g_bOnMenu says whether the dashboards show the menu;
     * g_bShowMoreApps is raised by any release on the loading page.
     */
    boolean g_bAutoMatching, g_bOnMenu, g_bShowMoreApps;

    /**
     * Seconds the online bAI player has waited in the current turn; reset to 0 each time it moves.
     */
    float g_fAIwaittime = 0.0f;
    /**
     * Rank popup; present hides it in every mode other than MULTI_ENDING and draws iRankDisp while
     * it is visible.
     */
    Toast2 toast = null;
    /** screen touch pad */
    public TouchPad g_pad = new TouchPad();

    /**
     * Handles returned by TouchPad.AddPad in initApp; setPads places each pad and changeGameMode
     * chooses which ones are active in a mode.
     */
    int g_spTileIdx;
    /**
     * Tray of my held pieces in play; a tap's x picks one of seven 45-unit slots.
     */
    int g_spmePrisonerIdx;
    /**
     * Tray of the opponent's held pieces in play; it only answers taps off-line.
     */
    int g_spoppPrisonerIdx;
    /**
     * Tray pads of the notation and watch views, placed differently from the play trays.
     */
    int g_spmePrisonerNotationIdx;
    int g_spoppPrisonerNotationIdx;
    /**
     * Menu toggle on my dashboard; the one at 108 sits on the opposite dashboard for offline play.
     */
    int g_spToggleMenuIdx;
    int g_spToggleMenuTopIdx;
    /**
     * Opens my card; 110 opens the opponent's and 111 closes any card in MULTI_ENDING.
     */
    int g_spMyInfoIdx;
    int g_spOppInfoIdx;
    int g_spCloseInfoIdx;
    /**
     * Rematch and exit buttons of the two ending screens.
     */
    int g_spRematchIdx;
    int g_spExitIdx;
    /**
     * The five tabs of the bottom bar, read in present for every mode.
     */
    int g_spProfileTabIdx;
    int g_spLeaderboardTabIdx;
    int g_spCommunityTabIdx;
    int g_spNotationTabIdx;
    int g_spOptionsTabIdx;
    /**
     * Play buttons of the profile tab; 121 and 122 raise the achievement and rating requests.
     */
    int g_spOfflineIdx;
    int g_spOnlineIdx;
    int g_spAchievementIdx;
    int g_spRateIdx;
    /**
     * One pad covering the list area of the three list tabs, used for both taps and drags.
     */
    int g_spScrollIdx;
    int g_spNotationViewIdx;
    /**
     * Buttons of the community and notation tab footers: channel, watch game and view record.
     */
    int g_spChannelIdx;
    int g_spNotationAskIdx;
    /**
     * Keep and exit buttons of the notation view; exit also leaves WATCH_GAME.
     */
    int g_spNotationKeepIdx;
    int g_spNotationExitIdx;
    /**
     * First, previous, next and last buttons of the replay views.
     */
    int g_spNotationFirstIdx;
    int g_spNotationPrevIdx;
    int g_spNotationNextIdx;
    int g_spNotationLastIdx;
    /**
     * Resign and back buttons of the online menu; the four corner pads that follow are the offline
     * ones, two per side.
     */
    int g_spButtonLeftIdx;
    int g_spButtonRightIdx;
    int g_spTopLeftIdx;
    int g_spTopRightIdx;
    int g_spBottomLeftIdx;
    int g_spBottomRightIdx;
    /**
     * Back button shown while a dashboard menu is open.
     */
    int g_spBackToMenuIdx;
    /**
     * The three emoticon slots; their meaning depends on g_iEmoticonDepth.
     */
    int g_spEmoticon1Idx;
    int g_spEmoticon2Idx;
    int g_spEmoticon3Idx;
    /**
     * Toggles of the options tab.
     */
    int g_spSoundIdx;
    int g_spMusicIdx;
    int g_spDotStyleIdx;
    int g_spStoneStyleIdx;
    /**
     * Reset-stats button of the options tab, shown only under the conditions in processOptions.
     */
    int g_spResetIdx;
    /**
     * Cancel button of the online search, active on every tab page.
     */
    int g_spCancelSearchIdx;
    /**
     * Yes and No of the exit prompt.
     */
    int g_spExitYesIdx;
    int g_spExitNoIdx;

    // this game's board
    ShogiBoard board;

	// status variables
	
	int						gameState;
	
	// previous game mode
	int 						g_iLastGameMode;
								
	// counts game frame
	int 						g_iFrameCount				= 0;

	/**
	 * Request flag raised by the rematch pad in MULTI_ENDING when a rematch is allowed.
	 */
	boolean						g_bWantToRematch;
	/**
	 * Rated online games that ended before move 12. From two on, the rematch pad no longer raises
	 * g_bWantToRematch unless GameActivity.bDebug is set.
	 */
	int						g_iEarlyGiveUp;


	// checks if it was requested to exit page
	boolean						g_bWantToExit;
	/**
	 * Request flag raised by the exit pad of the notation view.
	 */
	boolean 					g_bWantToExitNotation;
	/**
	 * Request to save: raised when a setting or a notation's keep flag changes.
	 */
	boolean						g_bNeedBackUp;
	/**
	 * Raised when the leaderboard is dragged 84 units past its end while fewer than 100 rows are
	 * loaded.
	 */
	boolean 					g_bLoadMoreLeaderboard;
	/**
	 * Request flag raised by the channel button of the community tab.
	 */
	boolean						g_bWantToChannel;
	/**
	 * Raised when the leaderboard is pulled more than 70 units above its top.
	 */
	boolean						g_bWantToRefreshHighScore;
	
	/**
	 * Reaches 100 when loading ends; below that onSurfaceChanged skips the board ratios and pad
	 * layout and present skips the tab bar.
	 */
	int 						g_iLoadingState;
	
	// requested to exit whole game
	boolean						g_bWantToFinish;
	int							g_iEmoticonCount;
	/**
	 * Emoticon number 1 to 9 picked by processEmoticon, left for sending.
	 */
	byte						g_iEmoticonToSend;

	/**
	 * g_bWatchGameEnded stops watchGameNext from adding moves and, once the replay is at its end,
	 * shows the ended band in renderWatchGame.
	 */
	boolean g_bWatchGame, g_bWatchGameEnded;

	/**
	 * Values of gameState that this screen tests; the offline button of the profile tab is ignored
	 * while gameState is either setting value.
	 */
	public static final int GAMESTATE_OFFLINE = 1;
	public static final int GAMESTATE_OFFLINE_SETTING = 4;
	public static final int GAMESTATE_ONLINE_SETTING = 5;

	public static final byte REASON_SURRENDER = 5;

	/**
	 * Values of g_iShowingInfo; renderInfo draws nothing outside 1 and 2.
	 */
	public static final byte SHOWING_INFO_NONE = 0;
	public static final byte SHOWING_INFO_ME = 1;
	public static final byte SHOWING_INFO_OPPONENT = 2;

	int g_iGameOverReason;
	boolean g_bSendGameOver;
	/**
	 * Set when an online game starts; the profile tab's one-time rating prompt needs it.
	 */
	boolean g_bPlayedOnce;
	/**
	 * g_bWantToRate, g_bGoToRate, g_bStartOnlineMatch and g_bShowAchievements are requests raised
	 * by profile tab buttons or its prompt.
	 */
	boolean g_bWantToRate;
	/**
	 * Makes the rating prompt fire at most once while this screen lives.
	 */
	boolean g_bShownRateIcon;
	/**
	 * Raised by the reset pad of the options tab.
	 */
	boolean g_bWantToReset;
	/**
	 * Raised by the exit pad of the watch view.
	 */
	boolean g_bWantToExitWatch;
	boolean g_bGoToRate;
	boolean g_bStartOnlineMatch;
	boolean g_bShowAchievements;


	/**
	 * Opponent moves waiting to be applied; processOnline takes at most one per frame, and only
	 * while no animation runs, under the queue's own lock.
	 */
	final MoveQueue queue;

    /** My sprite batcher */
	SpriteBatcher batcher;
    /**
     * Emoticon menu level: 0 shows the three group icons, 1 to 3 shows the three emoticons of that
     * group. Depth 2 and a tap on the third slot send (2 - 1) * 3 + 3 = 6.
     */
    int g_iEmoticonDepth;
    /** font for batcher */
	BitmapFont fontWhite, fontYellow;
	
	/**
	 * Seconds the search indicator has run; present advances it only while g_bAutoMatching holds.
	 */
	float g_fSandWatchTime = 0.0f;
	// slide direction when a mode opens
	boolean g_bLeftToRight = false;
	/**
	 * 237 country names indexed by country id; renderInfo shows one under the player's name.
	 */
	String[] g_strCountryName;
	/**
	 * Name of the app advertised on the loading page, chosen with g_iCurApps in
	 * changeGameMode(LOADING).
	 */
	String g_strCurApps;
	/**
	 * Number 0 to 23 of that app; renderLoading draws its icon as sprAppIcons[g_iCurApps + 1].
	 */
	int g_iCurApps;

    /**
     * Game modes. changeGameMode compares old and new numbers, so going to a higher-numbered page
     * slides it in from the right and going back slides it in from the left.
     */
    static final int LOADING = 0,
            OFFLINE = 1, ONLINE = 2, ENDING_MENU = 3, MULTI_ENDING = 4,
            NOTATION = 5, TAB_PROFILE = 6, TAB_LEADERBOARD = 7, TAB_COMMUNITY = 8, TAB_NOTATION = 9, OPTIONS = 10, EXIT = 11,
            WATCH_GAME = 12;

    /**
     * Camera of the 800-unit-high virtual screen, updated in resume and onSurfaceChanged.
     */
    OrthoCamera guiCam;
    /**
     * Seconds since start, summed from clamped frame times; spaces emoticons apart.
     */
    float g_fAppTime = 0.0f;
    /**
     * g_bUpdateRoomList asks for a fresh room list (tab opened, list pulled down, or a watched
     * room lost); g_bCancelAutomatch asks to stop a search.
     */
    boolean g_bUpdateRoomList, g_bCancelAutomatch;

    /**
     * Raised at the end of any online game, and at the start of a rated one, to save at once;
     * g_bClearFirebaseRoom asks for the game room to be removed.
     */
    boolean g_bNeedBackUpNow, g_bClearFirebaseRoom;
    /**
     * Raised by onMultiFinished after it has updated my stats.
     */
    boolean g_bSendMyInfo, g_bUnlockAchievement;
    /**
     * Score to submit after an online game: my rating, with g_strSubmitHighScore as
     * wins-losses-draws-country, for example 12-7-1-45.
     */
    long g_lSubmitHighScore;
    String g_strSubmitHighScore;
    /**
     * Latest room data; present copies it into tabinfoRoom when g_bDataChange is set, except
     * during WATCH_GAME, where the change is dropped.
     */
    Map<String, Object> dataSnapshot;
    /**
     * Raised when dataSnapshot has been replaced.
     */
    boolean g_bDataChange;
    // stale rooms left in tabinfoRoom.needDeleteRoomList, for CheckAd to remove
    boolean g_bDeleteRoomList;
    // read by CheckAd; no pad of this screen asks for a sign-in or a sign-out
    boolean g_bWantToSignIn, g_bWantToSignOut;

    /**
     * My last move for the network: g_iInfoToSend becomes 1, g_iInfoToSend2 holds the origin,
     * g_iInfoToSend3 the target as x * 9 + y, and g_iInfoToSend4 the promotion flag or 2 for a
     * drop.
     */
    int g_iInfoToSend, g_iInfoToSend2, g_iInfoToSend3, g_iInfoToSend4;

    /**
     * Builds only what the loading page needs; the rest waits for initApp on the fourth loading
     * frame, after GameAssets.load.
     */
    public GameScreen(GLGame glGame) {
        super(glGame);
        // The queue exists from the start so moves can be queued before the first online game.
        queue = new MoveQueue();
        // One batcher serves every atlas, so each draw step begins a batch on one texture and ends
        // it before another texture or GL colour is used.
        batcher = new SpriteBatcher(glGraphics, 1000);

        // The virtual screen, 800 high and as wide as the aspect allows (the rest waits for initApp).
        onSurfaceChanged();
        // Built after onSurfaceChanged so g_fSH is already 800; onSurfaceChanged itself skips
        // guiCam.update while guiCam is still null.
        guiCam = new OrthoCamera(glGraphics, g_fSH);

        // Two text renderers on the shared batcher, regular and light, both at size 32;
        // onSurfaceChanged sets their scale once loading has ended.
        glText = new GLText(batcher, Typeface.DEFAULT, 32);
        // The light face is used only for the stat captions of the profile tab.
        glTextThin = new GLText(batcher, Typeface.create("sans-serif-light", Typeface.NORMAL), 32);
        // The digits of both fonts sit in ui.png (1024 x 1024, drawn in texUI batches) at a free
        // spot: white ones in the row at y 0, yellow ones in the row below.
        fontWhite = new BitmapFont(batcher, 1024, 1024, 70, 0, 32, 48);
        fontYellow = new BitmapFont(batcher, 1024, 1024, 70, 48, 32, 48);

        // The loading page names one app of the list; the rest starts in initApp.
        changeGameMode(LOADING);
    }

    /**
     * Runs once, on the fourth frame of loading, after GameAssets.load: it builds the board,
     * panels, string tables and every pad, and lays the pads out. processLoading raises
     * g_iLoadingState to 100 afterwards, which lets onSurfaceChanged and present start using all
     * of this.
     */
    private void initApp()
    {
        // Cleared here; processLoading raises it again when loading ends.
        g_bNeedToSignInAfterInitApp = false;

        g_fModeTime = 0.0f;
        g_fLastEmoticonTime = 0.f;
        g_iStartOnlineSignal = 0;

        // Same virtual size as onSurfaceChanged: a 720 x 1280 surface gives 450 x 800, centred at
        // 225, 400.
        g_fSH = 800.f;
        g_fSW = glGraphics.getWidth()*g_fSH/glGraphics.getHeight();
        g_fCH = g_fSH/2.0f;
        g_fCW = g_fSW/2.0f;

        // load board ratio
        if(g_fSW > 576) g_fBoardRatio = 0.9f;
        else g_fBoardRatio = g_fSW / 640.f;

        // 576 is where width / 640 reaches 0.9, so the ratio grows with the width up to 0.9 and
        // stays there; a 450-wide screen gets 450 / 640 = 0.703.
        g_fRatioWidth = g_fBoardRatio;
        // Cells are stretched 1.3 times taller than wide, up to 0.9: 0.6 gives 0.78, and 0.703
        // gives 0.914, capped to 0.9.
        g_fRatioHeight = g_fRatioWidth * 1.3f;
        if(g_fRatioHeight>0.9f) g_fRatioHeight=0.9f;

        // The board gets copies of the three ratios for its own drawing and touch work;
        // onSurfaceChanged keeps these copies in step.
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
        // Shared buffer for composed strings; every user calls setLength(0) before appending.
        strBuffer = new StringBuffer("");

        // My flag id for the dashboards, cards and profile tab.
        board.me.iCountry = ShogiUtil.countryCodeToId(g_strCountry);

        Resources res = glGame.getResources();
        // setCountryName needs the resources loaded; renderInfo indexes its table by country id.
        ShogiUtil.loadLabels(res);
        setCountryName();

        // Three offsets, zeroed again each time EXIT is entered.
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

        // Nine rank labels from resources for the right edge of the notation board.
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
        // File labels 1 to 9 for the top edge of the notation board.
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
        // Thirteen class names indexed 0 to 12 by iGetLabel: a rating of 5300 gives 5300 / 2000 =
        // 2, Class H.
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
        // Nine phrases, indexed the same way as the emoticon sprites in renderEmoticon.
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

        // Needs the board built above: copies my saved name, rating and stats into board.me.
        convertFromSaveGameToMe();

        // Each pad handle is kept in its field; the pads get positions only in setPads below.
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

        // Places every pad for the current size; onSurfaceChanged calls it again when the size
        // changes.
        setPads();

        // Drawn at y -500, beyond the 400-unit half height, so nothing of it shows.
        glText.drawText(0.f, -500.f, res.getString(R.string.WaitingForPlayer), 0, 30);
    }

    /**
     * Board work of one frame, shared by every board mode: taps on the trays and the board become
     * touchBoard calls, the computer moves when its turn comes, clocks run in live games, and
     * animations advance. These pads are read by their touch position (cx, cy), so isClicked is
     * cleared here by hand rather than through GetClicked.
     */
    private void gameFrameMove() {
        // In play the trays use the play pads and clamp the slot into 0 to 6; in notation view
        // they use their own pads and drop taps outside the seven slots.
        if(!board.bNotation) {
            PadButton pad = g_pad.m_ScreenPad[g_spmePrisonerIdx];
            if(pad.isClicked) {
                pad.isClicked = false;
                if(g_iGameMode == MULTI_ENDING || g_iGameMode == ENDING_MENU) {
                } else {
                    // Slots are 45 units wide around the tray centre: cx -160 gives -3.56 + 3.5 =
                    // -0.06, truncated to 0, cx 0 gives 3, and cx 140 gives 6.
                    int iStone = (int) ( pad.cx / (45.f) + 3.5f );
                    if(iStone<0) iStone = 0;
                    if(iStone>6) iStone = 6;
                    if(board.shogi.mePrisoner[iStone] > 0) {
                        board.touchBoard(iStone, PieceRules.MEPRISON,true);
                    }
                }
            }
            pad = g_pad.m_ScreenPad[g_spoppPrisonerIdx];
            // Both sides play on this device only off-line, so the opponent tray ignores taps
            // online.
            if(pad.isClicked && !board.bOnlineMode) {
                pad.isClicked = false;
                if(g_iGameMode == MULTI_ENDING || g_iGameMode == ENDING_MENU) {
                } else {
                    int iCol = (int) ( pad.cx / (45.f) + 3.5f );
                    if(iCol<0) iCol = 0;
                    if(iCol>6) iCol = 6;
                    if(board.shogi.oppPrisoner[iCol] > 0) {
                        board.touchBoard(iCol, PieceRules.OPPPRISON,true);
                    }
                }
            }
        } else {
            PadButton pad = g_pad.m_ScreenPad[g_spmePrisonerNotationIdx];
            if(pad.isClicked) {
                pad.isClicked = false;
                // The int cast truncates toward zero, so cx down to about -202 still maps to slot
                // 0.
                int iStone = (int) ( pad.cx / (45.f) + 3.5f );
                if(iStone>=0 && iStone<7 && board.shogi.mePrisoner[iStone] > 0) {
                    board.touchBoard(iStone, PieceRules.MEPRISON,true);
                }
            }
            pad = g_pad.m_ScreenPad[g_spoppPrisonerNotationIdx];
            if(pad.isClicked) {
                pad.isClicked = false;
                int iStone = (int) ( pad.cx / (45.f) + 3.5f );
                if(iStone>=0 && iStone<7 && board.shogi.oppPrisoner[iStone] > 0) {
                    board.touchBoard(iStone, PieceRules.OPPPRISON,true);
                }
            }
        }

        // Board pad: its tap selects, moves or answers the promotion window.
        PadButton pad = g_pad.m_ScreenPad[g_spTileIdx];
        if(pad.isClicked) {
            pad.isClicked = false;

            // An open card takes the tap; after a game, and on the other side's turn in online or
            // computer games, taps do nothing.
            if(g_iShowingInfo > 0) {
                g_iShowingInfo = SHOWING_INFO_NONE;
            } else if(g_iGameMode == MULTI_ENDING || g_iGameMode == ENDING_MENU) {
            } else if((board.bOnlineMode || board.bAiMode) && board.bTurnOnWhite != board.me.bIsWhite) {
                // not my turn
            } else {
                // iPromote 1 means the promotion window is open; any other value lets the tap pick
                // a cell.
                if(board.iPromote != 1) {
                    // Cells are 70 units scaled by the ratios and centred on 0: with 0.9, cx 0
                    // gives 4.5 and cell 4, and cx -300 gives -4.76 + 4.5 = -0.26, truncated to 0.
                    int iLine = (int)(pad.cx /70.f/g_fRatioWidth + 4.5f);
                    int iLine2 = (int)(pad.cy /70.f/g_fRatioHeight + 4.5f);
                    if(iLine<0) iLine = 0;
                    if(iLine>8) iLine = 8;
                    if(iLine2<0) iLine2 = 0;
                    if(iLine2>8) iLine2 = 8;
                    // RET_OK means the tap finished a move onto this cell, which iPutStone then
                    // plays and reports.
                    int iState = board.touchBoard(iLine, iLine2, false);
                    if(iState == ShogiBoard.RET_OK) {
                        iPutStone(true, iLine, iLine2);
                    }
                } else {
                    // touchBoard gets the tap and two offsets of 85 units scaled by the ratios,
                    // with signs swapped for a piece whose backBoard is over 5, as
                    // renderPromoteWindow swaps innerX and outerX for it.
                    float sign = -1.f;
                    if (board.tile[board.iLX][board.iLY].backBoard > 5) {
                        sign = 1.f;
                    }
                    float dist = 85.f;
                    int iState = board.touchBoard(pad.cx, pad.cy, sign * dist * g_fRatioWidth, 0,
                            -sign * dist * g_fRatioHeight, 0);
                    // RET_PROMOTION means a choice was taken; the move is then played onto iFX,
                    // iFY.
                    if(iState == ShogiBoard.RET_PROMOTION) {
                        iPutStone(true, board.iFX, board.iFY);
                    }
                }
            }
        }

        // Off-line the computer's own bPutTheGO decides when to move; online with bAI the wait
        // below is used, and only while nothing animates.
        if(g_iGameMode == OFFLINE && g_bAutoMatching && board.bAiTurn) {
            if(board.ai.bPutTheGO(g_fDT, g_bFlipping)) {
                AiTernimal(false);
            }
        } else if (GameActivity.bAI && g_iGameMode == ONLINE && board.bOnlineMode && board.bAiTurn && !g_bFlipping) {
            // auto AI mode
            if (g_fAIwaittime < (board.iCurStone + 1) % 4 + 2.5f && board.me.fTimeLeft > 5.f) {
                // The wait cycles through 2.5, 3.5, 4.5 and 5.5 s with the move count: at
                // iCurStone 5 it is 6 % 4 + 2.5 = 4.5 s. With 5 s or less on the clock it moves at
                // once.
                g_fAIwaittime += g_fDT;
            } else {
                g_fAIwaittime = 0.f;
                // true: the move is mine, so iPutStone leaves it for sending.
                AiTernimal(true);
            }
        }

        // Clocks run only in live games; endings and replays freeze them.
        if(g_iGameMode == ONLINE || g_iGameMode == OFFLINE) {
            board.consumeTime(g_fDT);
        }

        // Must run after any move above so the flag describes this frame's animations.
        g_bFlipping = board.bUpdate(g_fDT);
        board.bAnimate(g_fDT);

        // Advances the dashboard slide timing read by renderDashBoards.
        g_fMenuToggleTime += g_fDT;
    }

	/**
	 * The computer's move for the side to move, played with the calls a tap makes. bMine is true
	 * when the computer plays for me (the online bAI game, so iPutStone sends the move) and false
	 * when it plays the opponent of the practice game.
	 * The first search lists the stones with a legal move (pXY_FirstSearch) and those that can
	 * capture (pXY_BackFirstSearch); prisonXY lists the held types with a drop square. A capture
	 * is taken when there is one, else a random stone or held type, then a random square of pXY.
	 * Promotion is always taken when it is offered.
	 */
	void AiTernimal(boolean bMine) {
		// The computer uses the same touchBoard calls as a player's taps, with bAiFirstSearch and
		// bAiSecondSearch changing what those calls record.
		ShogiBoard b = board;
		AiState ai = b.ai;
		// holdStone takes only the tray of the side to move: 9 for me, 10 for the opponent.
		int iTray = (b.bTurnOnWhite == b.me.bIsWhite) ? PieceRules.MEPRISON : PieceRules.OPPPRISON;
		// Held counts of the side to move, read to see which types can be dropped.
		int[] hand = (iTray == PieceRules.MEPRISON) ? b.shogi.mePrisoner : b.shogi.oppPrisoner;

		// Drop selection is cleared before scanning the board.
		b.bUsePrison = false;
		// init resets the AI counters; initAiBoard then leaves the candidate stones in pXY as x *
		// 9 + y and their count in iMineAvailableCnt.
		ai.init();
		b.initAiBoard();
		int nStone = ai.iMineAvailableCnt;
		ai.initPXY_FirstSearch();
		ai.initPXY_BackFirst();
		// Copied aside because every touchBoard below refills pXY.
		System.arraycopy(ai.pXY, 0, ai.pXY_FirstSearch, 0, nStone);
		for (int i = 0; i < 7; i++) {
			// Only types with at least one piece in hand are tried.
			if (hand[i] > 0) b.bPrisonerCandidate(i, iTray, false);
		}
		int nDrop = ai.iPrisonAvailableCnt;

		// First search: each stone is selected without the click effect; its targets fill pXY and
		// its captures count in iMineFirstAvailableCnt.
		int nMove = 0, nCapture = 0;
		b.bAiFirstSearch = true;
		// The list is compacted in place: k always runs ahead of nMove, so a stone with no move is
		// overwritten by a later one.
		for (int k = 0; k < nStone; k++) {
			int p = ai.pXY_FirstSearch[k];
			b.initAiBoard();
			ai.iMineFirstAvailableCnt = 0;
			// p / 9 and p % 9 undo the x * 9 + y packing: 40 is x 4, y 4.
			b.touchBoard(p / 9, p % 9, false);
			if (ai.iMineAvailableCnt > 0) ai.pXY_FirstSearch[nMove++] = p;
			if (ai.iMineFirstAvailableCnt > 0) ai.pXY_BackFirstSearch[nCapture++] = p;
		}
		b.bAiFirstSearch = false;

		b.initAiBoard();
		int nSquare;
		// Choice order: a random capturing stone; else a drop or a stone move in proportion to
		// their counts, so 10 movable stones and 3 droppable types take a drop when the pick lands
		// in 10 to 12, three times in thirteen; else no move.
		if (nCapture > 0) {
			// Second search: only squares holding an enemy stone go into pXY.
			int p = ai.pXY_BackFirstSearch[ai.iReturnIdx(nCapture)];
			b.bAiSecondSearch = true;
			// With the second-search flag set only capture squares enter pXY.
			b.touchBoard(p / 9, p % 9, false);
			b.bAiSecondSearch = false;
			nSquare = ai.iMineAvailableCnt;
		} else if (nDrop > 0 && (nMove == 0 || ai.iReturnIdx(nMove + nDrop) >= nMove)) {
			// Selects a random droppable type on its tray; iPrisonCnt then counts its drop squares
			// in pXY.
			b.touchBoard(ai.prisonXY[ai.iReturnIdx(nDrop)], iTray, true);
			nSquare = ai.iPrisonCnt;
		} else if (nMove > 0) {
			int p = ai.pXY_FirstSearch[ai.iReturnIdx(nMove)];
			b.touchBoard(p / 9, p % 9, false);
			nSquare = ai.iMineAvailableCnt;
		} else {
			return; // no legal move
		}

		// The target is a random entry of pXY, as filled by the last selection.
		int t = ai.pXY[ai.iReturnIdx(nSquare)];
		// The mate test in iPutStone adds to prisonXY while bAiTurn holds, so it starts from 0.
		ai.init();
		// RET_OK plays the move; otherwise the promotion window may have opened and is answered
		// below.
		if (b.touchBoard(t / 9, t % 9, false) == ShogiBoard.RET_OK) {
			iPutStone(bMine, t / 9, t % 9);
		} else if (b.iPromote == 1 && b.touchBoard(0.f, 0.f, 0.f, 0.f, 0.f, 0.f) == ShogiBoard.RET_PROMOTION) {
			// A tap on the promote spot of the window that just opened.
			iPutStone(bMine, b.iFX, b.iFY);
		}
	}

    /**
     * Rewinds the saved notation that nv.index points at to its first iIndex moves.
     */
    private void goBackToStateOnNotation(int iIndex) {
        goBackToStateOnNotation(iIndex, GameActivity.mSaveGame.notations[nv.index]);
    }

    /**
     * Class index for a rating: under 2000 gives 0, over 24000 gives 12, anything else is divided
     * by 2000, so 11999 gives 5 and 24000 gives 12.
     */
    private int iGetLabel(int iScore)
    {
        // 0 - 12
        if(iScore < 2000) return 0;
        if(iScore > 24000) return 12;
        return iScore/2000;
    }

    /**
     * Resets the board for a new game and closes any card. board.init receives the opposite of
     * me.bIsWhite, which PrepareOnlineGame relies on to land on the right colour.
     */
    private void initGame() {
        g_bFlipping = false;
        g_iShowingInfo = SHOWING_INFO_NONE;

        // Animations are on for live games; replay code turns them off while it fast-forwards.
        board.bAnimate = true;

        boolean bFirstPlay = board.me.bIsWhite;

        // Leaves notation mode so gameFrameMove uses the play trays and renderBoard drops the
        // coordinates.
        board.bNotation = false;
        board.init(false, !bFirstPlay);
    }

    /**
     * Resets the board for a replay; unlike initGame, the colour flag reaches board.init
     * unchanged.
     */
    private void initGameNotation(boolean bFirstPlay) {
        g_bFlipping = false;
        g_iShowingInfo = SHOWING_INFO_NONE;
        // Switches gameFrameMove to the notation trays and renderBoard to drawing coordinates.
        board.bNotation = true;
        board.init(false, bFirstPlay);
    }

    /**
     * Ends an offline game and opens the ending menu. Reason 1 is a game over judged by iNoWhite
     * and iNoBlack, 3 and 5 are my win, 6 a draw, 7 a checkmate won when iNoBlack is -1, and every
     * other value, such as 4, is my loss.
     */
    private void onOffFinished(int nReason) {
        boolean bWin = true;
        boolean bDraw = false;
        switch (nReason) {
            case 1:
                // A side with no pieces left counts as beaten: iNoWhite 0 is my win as black,
                // iNoBlack 0 my win as white.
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

        // Stops the board's running state and the low-time warning before the ending screen draws.
        board.initStable();
        board.alertbreathe.vStopBreathe();
        // Result 3 keeps the tallies and plays no sound.
        if (board.iCurStone < 1) { // no stone placed yet
            board.me.iResult = 3;
            board.opp.iResult = 3;
        } else if (bDraw) { // draw result
            // Draws count toward the offline tally shown on both dashboards.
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

        // The ending menu freezes the clocks and shows the result from board.me.iResult.
        changeGameMode(ENDING_MENU);
    }

	/**
	 * Input of the community tab: the channel button, opening the selected room in WATCH_GAME, and
	 * the room list's taps, drags and coasting.
	 */
	private void processCommunity() {
		if (g_pad.GetClicked(g_spChannelIdx))
		{
			g_bWantToChannel = true;

			return;
		}

		// Opens the selected room only when the index is inside the list and its entry exists.
		if (g_pad.GetClicked(g_spNotationAskIdx))
		{
			if (tabinfoRoom.index < 0)
				return;

			if (tabinfoRoom.index >= tabinfoRoom.maxindex)
				return;

			if (tabinfoRoom.roomList == null)
				return;

			if (tabinfoRoom.roomList.get(tabinfoRoom.index) == null)
				return;

			// The room entry's record n is replayed, so later moves added to it can follow through
			// watchGameNext.
			RoomEntry entry = tabinfoRoom.roomList.get(tabinfoRoom.index);


			// The board starts from the record, not from hand moves.
			nv.bChanged = false;

			nv.index = tabinfoRoom.index;

			nv.cur = 0;

			// Watching starts at the record's current length.
			nv.max = entry.n.getLength();

			// The record is marked as not white-to-me, and the board is reset with the same false.
			entry.n.bIamWhite = false;
			initGameNotation(false);

			board.bAnimate = false;
			// bNotationp is set for the fast-forward and cleared before the last move, so only
			// that move is applied with it false.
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

				// Applies every recorded move at once, without animation, to reach the live
				// position.
				while (nv.cur < nv.max)
				{
					if (nv.cur == nv.max - 1)
						board.bNotationp = false;

					// A 1 in buseprison marks a drop, which changes how lsoo is decoded below.
					if (entry.n.buseprison[nv.cur] == 1)
						board.bUsePrison = true;
					else
						board.bUsePrison = false;

					// Promotion byte of the move, read by board.iPutStone.
					board.bPromote = entry.n.promote[nv.cur];

					byte b;

					// lsoo holds the origin: x * 11 + y for a drop, whose y is the tray id 9 or
					// 10, else x * 9 + y. A drop of type 2 from tray 9 is 2 * 11 + 9 = 31.
					b = entry.n.lsoo[nv.cur];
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

					// soo holds the target as x * 9 + y.
					b = entry.n.soo[nv.cur];

					// Replays call the board directly, so no game-over handling or sending
					// happens.
					board.iPutStone(b / 9, b % 9);

					nv.cur++;
				}

				board.bAnimate = true;
				// Hides last-move marks and the tray highlight until the next gameFrameMove
				// recomputes the flag.
				g_bFlipping = true;

			}

			board.bAnimate = true;
			board.bAiMode = false;
			// Switches the pads to the replay controls.
			changeGameMode(WATCH_GAME);
			g_bWatchGameEnded = false;
			g_bWatchGame = true;


			return;
		}

		// process scroll bar.
		PadButton b = g_pad.m_ScreenPad[g_spScrollIdx];
		// A released touch that moved under 10 units is a tap on a row; anything longer ends a
		// drag.
		if (b.isClicked)
		{
			// in case just click and get out
			if ((b.sy - b.cy < 10) && (b.cy - b.sy < 10)){
				// Row under the tap, 70 units per row counted from the scroll offset: with no
				// scroll, cy 60 gives (60 + 220) / 70 = 4.
				int index = (int) (tabinfoRoom.scrollLast + b.cy + 220) / 70;

				if (index >= 0 && index <= tabinfoRoom.maxindex)
					tabinfoRoom.index = index;

				if (tabinfoRoom.index < tabinfoRoom.maxindex) {
					g_pad.GetClicked(g_spScrollIdx);
				}
			}
			else
			{
				// Lists of six rows or fewer never scroll. The far limit maxindex * 70 - 464 keeps
				// the last rows on screen: 10 rooms allow 236 units.
				if (tabinfoRoom.maxindex > 6) {
					tabinfoRoom.scroll = tabinfoRoom.scrollLast + b.sy - b.cy;
					if (tabinfoRoom.scroll > tabinfoRoom.maxindex*70 - 464){
						tabinfoRoom.scroll = tabinfoRoom.maxindex*70 - 464;
					}

					if (tabinfoRoom.scroll < 0){
						// Pulling more than 70 units above the top asks for a fresh room list.
						if (tabinfoRoom.scroll < -70)
						{
							g_bUpdateRoomList = true;
						}


						tabinfoRoom.scroll = 0;
					}
					// The next drag starts from where this one ended.
					tabinfoRoom.scrollLast = tabinfoRoom.scroll;
				}
			}
			b.isClicked = false;
		}
		// While held, scrollV keeps a running average of the movement per frame, so a release
		// carries on at that speed.
		if (b.isOn)
		{
			// scroll is moved to scrollLast+b.sy-b.cy

			if (tabinfoRoom.maxindex > 6) {
				tabinfoRoom.scrollV = 0.5f*(tabinfoRoom.scrollV + (tabinfoRoom.scrollLast + b.sy - b.cy - tabinfoRoom.scroll));
				tabinfoRoom.scroll = tabinfoRoom.scrollLast + b.sy - b.cy;
			}
		}
		else
		{
			// After release the list coasts by scrollV, losing 5% a frame until under 1 unit, then
			// stops; the range limits apply each frame.
			tabinfoRoom.scroll+=tabinfoRoom.scrollV;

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

	/**
	 * Two-tap emoticon choice on the dashboard menu: the first tap picks a group of three, the
	 * second picks within it, shows the emoticon in my bubble and leaves it in g_iEmoticonToSend.
	 * The menu closes after the second tap whether or not sending was allowed.
	 */
	private void processEmoticon()
	{
		// Both bubbles age every frame, even when no pad is tapped.
		emoticonMe.update(g_fDT);
		emoticonOpp.update(g_fDT);

		byte b = 0;
		// If several slots report a click in one frame, the last one checked wins.
		if (g_pad.GetClicked(g_spEmoticon1Idx))
			b = 1;
		if (g_pad.GetClicked(g_spEmoticon2Idx))
			b = 2;
		if (g_pad.GetClicked(g_spEmoticon3Idx))
			b = 3;


		if (b < 1)
			return;

		if (g_iEmoticonDepth < 1)
		{
			g_iEmoticonDepth = b;
		}
		else
		{
			// && binds tighter than ||: after a game any pick is sent; during play it needs 5 s
			// since the last one and fewer than three sent.
			if (g_iGameMode == MULTI_ENDING || g_fAppTime > g_fLastEmoticonTime + 5.0f && g_iEmoticonCount < 3)
			{
				g_fLastEmoticonTime = g_fAppTime;
				// Group 3, slot 2 gives (3 - 1) * 3 + 2 = 8.
				b = (byte) ((g_iEmoticonDepth - 1) * 3 + b);
				if (b > 0 && b < 10) {
					g_iEmoticonToSend = b;
					emoticonMe.generate(g_iEmoticonToSend);
					g_iEmoticonCount++;
				}
			}
			toggleMenu();

		}



	}

	/**
	 * Offline ending: the board keeps animating, my card toggles, rematch starts a new OFFLINE
	 * game with the same players, and exit raises g_bWantToExit.
	 */
	private void processEndingMenu() {
		gameFrameMove();

		if (g_pad.GetClicked(g_spMyInfoIdx))
		{
			if (g_iShowingInfo == SHOWING_INFO_ME)
				g_iShowingInfo = SHOWING_INFO_NONE;
			else
				g_iShowingInfo = SHOWING_INFO_ME;
		}


		if (g_pad.GetClicked(g_spRematchIdx))
		{
			initGame();

			// Against the computer a rematch keeps it, and it moves first when it holds the side
			// to move.
			if (g_bAutoMatching)
			{
				board.bAiMode = true;

				if (board.bTurnOnWhite == board.opp.bIsWhite)
					board.bAiTurn = true;
				else
					board.bAiTurn = false;
			}

			changeGameMode(OFFLINE);
		}

		if (g_pad.GetClicked(g_spExitIdx))
		{
			g_bWantToExit = true;

		}
	}

	/**
	 * Yes raises g_bWantToFinish; No returns to the previous mode with g_fModeTime at 1, past the
	 * 0.2 s slide-in.
	 */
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

	/**
	 * Same drag-and-coast scrolling as the room list, without taps; going past either end raises
	 * g_bLoadMoreLeaderboard or g_bWantToRefreshHighScore.
	 */
	private void processLeaderboard() {
		// process scroll bar.
		PadButton b = g_pad.m_ScreenPad[g_spScrollIdx];
		if (b.isClicked)
		{
			if (tabinfoLeaderboard.maxindex > 6) {
				tabinfoLeaderboard.scroll = tabinfoLeaderboard.scrollLast + b.sy - b.cy;
				if (tabinfoLeaderboard.scroll > tabinfoLeaderboard.maxindex*70 - 464){
					// More rows are asked for when dragged 84 units beyond the end, and only while
					// fewer than 100 are loaded, which is all renderLeaderboard draws.
					if (tabinfoLeaderboard.scroll > tabinfoLeaderboard.maxindex*70 - 380 && tabinfoLeaderboard.maxindex < 100)
					{
						g_bLoadMoreLeaderboard = true;
					}
					tabinfoLeaderboard.scroll = tabinfoLeaderboard.maxindex*70 - 464;
				}

				if (tabinfoLeaderboard.scroll < 0){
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

	/**
	 * Loading is spread over frames so the loading page draws first: frame 3 loads the assets,
	 * frame 4 builds the app, and from then on the profile tab opens after 2.5 s once the saved
	 * state is in, or after 5 s regardless.
	 */
	private void processLoading() {
		g_iFrameCount++;

		if (g_iFrameCount == 3) {

			GameAssets.load(this.glGame);
		}
		else if (g_iFrameCount == 4) {
			// with loading atlas, load app
			initApp();

		}
		else if (g_iFrameCount > 4) {
			if (g_fModeTime > 2.5f && (g_fModeTime > 5.0f || GameActivity.mAlreadyLoadedState))
			{
				changeGameMode(TAB_PROFILE);
				// 100 unlocks the layout work in onSurfaceChanged and the tab bar in present.
				g_iLoadingState = 100;
				g_bNeedToSignInAfterInitApp = true;
			}
		}

	}

	/**
	 * Online ending: the board and emoticons keep running, rematch and exit appear after 2 s, and
	 * gameState decides whether a rematch can be asked for.
	 */
	private void processMultiEnding() {
		gameFrameMove();

		processEmoticon();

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
		// In gameState 0 and 9 the opponent card and rematch are removed every frame, which also
		// undoes the activation above.
		if (gameState == 9 || gameState == 0)
		{
			g_pad.DeActivatePad(g_spOppInfoIdx);
			g_pad.DeActivatePad(g_spRematchIdx);
		}


		if (g_pad.GetClicked(g_spRematchIdx))
		{

			// No request in states 7 (already requesting), 0 or 9.
			if (gameState != 7 && gameState != 0 && gameState != 9) {

				// Two or more early endings block rematches unless GameActivity.bDebug is set.
				if (g_iEarlyGiveUp < 2 || GameActivity.bDebug)
					g_bWantToRematch = true;

			}


			return;
		}

		// In bAI mode the ending closes itself after 3 s.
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
			if (g_iShowingInfo == SHOWING_INFO_ME)
				g_iShowingInfo = SHOWING_INFO_NONE;
			else
				g_iShowingInfo = SHOWING_INFO_ME;
		}

		if (g_pad.GetClicked(g_spOppInfoIdx))
		{
			if (g_iShowingInfo == SHOWING_INFO_OPPONENT)
				g_iShowingInfo = SHOWING_INFO_NONE;
			else
				g_iShowingInfo = SHOWING_INFO_OPPONENT;
		}
		if (g_pad.GetClicked(g_spCloseInfoIdx))
		{
			g_iShowingInfo = SHOWING_INFO_NONE;
			return;
		}

		if (g_pad.GetClicked(g_spToggleMenuIdx))
		{
			toggleMenu();
			return;
		}

		if (g_pad.GetClicked(g_spBackToMenuIdx))
		{
			// Back first leaves an open emoticon group, and only then closes the menu.
			if (g_bOnMenu && g_iEmoticonDepth > 0)
				g_iEmoticonDepth = 0;
			else
				toggleMenu();
		}

	}

	/**
	 * Replay controls of a saved notation: keep toggles bKeep, next applies one move, last applies
	 * the rest, first resets, prev steps back, exit raises g_bWantToExitNotation. After a hand
	 * move on the board (nv.bChanged) next, last, first and prev only restore the replay position
	 * nv.cur.
	 */
	private void processNotation() {

		gameFrameMove();

		if (g_pad.GetClicked(g_spNotationKeepIdx))
		{
			// The keep flag is saved with the next backup.
			GameActivity.mSaveGame.notations[nv.index].bKeep = !GameActivity.mSaveGame.notations[nv.index].bKeep;
			g_bNeedBackUp = true;
			return;
		}
		else if (g_pad.GetClicked(g_spNotationNextIdx))
		{
			board.bAnimate = true;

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
				// A check banner still animating is stopped before the next move.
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
				// Hides the last-move marks until the next gameFrameMove.
				g_bFlipping = true;
			}

			return;
		}
		else if (g_pad.GetClicked(g_spNotationLastIdx))
		{
			// The fast-forward runs without animation; bNotationp is cleared for the final move
			// only.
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



			// Back to the start position, oriented by the record's bIamWhite.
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
			// At move 0 there is nothing to step back from.
			if (nv.cur < 1)
				return;
			// There is no undo: the position is rebuilt from the start with one move fewer, so at
			// cur 12 moves 0 to 10 are replayed.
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

	/**
	 * Offline pass-and-play input: each dashboard has its own Resign and Back buttons, the top
	 * ones drawn turned 180 degrees for the player across the table.
	 */
	private void processOffline() {

		gameFrameMove();

		if (g_pad.GetClicked(g_spMyInfoIdx)) {
			if (g_iShowingInfo == SHOWING_INFO_ME)
				g_iShowingInfo = SHOWING_INFO_NONE;
			else
				g_iShowingInfo = SHOWING_INFO_ME;
		}

		// Top-left resign is the top player resigning (reason 5, my win); bottom-left is mine
		// (reason 4, a loss). Only one button is handled per frame.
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

	/**
	 * Online frame: one queued opponent move is applied when nothing animates, then the board and
	 * emoticons run, clocks are checked, and the card, resign and menu pads are read.
	 */
	private void processOnline() {

		// process opponent's move
		if (!g_bFlipping) {
			// getMove is called under the queue's lock.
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
			// My clock below zero ends the game as a loss (status 2 matches no win case in
			// onMultiFinished) and stores reason 3.
			g_iGameOverReason = 3;
			g_bSendGameOver = true;
			onMultiFinished(2);
		}

		// The opponent's clock ends the game only 13 s past zero, as my win.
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
			// Resigning stores the reason, asks for it to be sent and ends the game as a loss
			// (status 4).
			g_iGameOverReason = REASON_SURRENDER;
			g_bSendGameOver = true;
			onMultiFinished(4);
		} else if (g_pad.GetClicked(g_spButtonRightIdx)) {
			toggleMenu();
		} else if (g_pad.GetClicked(g_spToggleMenuIdx)) {
			toggleMenu();
		} else if (g_pad.GetClicked(g_spBackToMenuIdx)) {
			if (g_bOnMenu && g_iEmoticonDepth > 0)
				g_iEmoticonDepth = 0;
			else
				toggleMenu();
		}
	}

	// =================== tab processing
	private void processOptions() {

		// Reset is offered only when signed in, with saved state loaded, a rating under 10000 and
		// fewer than three resets; the pad is switched on or off every frame to match.
		if (GameActivity.bSignedIn) {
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
			// bMusic holds the old disabled value: if music was off it now plays, else it pauses.
			boolean bMusic = GameActivity.mSaveGame.musicDisabled;
			GameActivity.mSaveGame.musicDisabled = !bMusic;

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
			// The style cycles 0, 1, 2, 3, 0; each style is a block of 15 sprites in sprStone.
			if (GameActivity.mSaveGame.iStoneStyle >= 3) {
				GameActivity.mSaveGame.iStoneStyle = 0;
			}
			else {
				GameActivity.mSaveGame.iStoneStyle++;
			}
			g_bNeedBackUp = true;
		} else if ((g_pad.m_ScreenPad[g_spResetIdx].isActive) && g_pad.GetClicked(g_spResetIdx)) {
			g_pad.DeActivatePad(g_spResetIdx);
			g_bWantToReset = true;
		}
	}

	/**
	 * Notation tab input: the view button opens the selected saved record in NOTATION, and the
	 * list takes taps, drags and coasting as the other lists do, without any refresh request at
	 * the ends.
	 */
	private void processTabNotation() {
		if (g_pad.GetClicked(g_spNotationViewIdx)) {
			int tmpi = tabinfoNotation.index;
			if (tmpi < 0) {
				return;
			}
			if (tmpi >= tabinfoNotation.maxindex) {
				return;
			}
			// An empty slot cancels the view.
			GameRecord n = GameActivity.mSaveGame.notations[tmpi];
			if (n == null) {
				return;
			}

			nv.bChanged = false;
			nv.index = tmpi;
			nv.cur = 0;
			nv.max = n.getLength();

			// The board is oriented by the record's own bIamWhite.
			initGameNotation(GameActivity.mSaveGame.notations[nv.index].bIamWhite);
			board.bAiMode = false;
			changeGameMode(NOTATION);
			return;
		} else if (g_pad.m_ScreenPad[g_spScrollIdx].isClicked) {
			PadButton pb = g_pad.m_ScreenPad[g_spScrollIdx];
			float diff = pb.sy - pb.cy;
			if ((diff < 10) && (diff > -10)) {
				// find out which one they pressed
				g_pad.GetClicked(g_spScrollIdx);
				// Row under the tap: with scrollLast 140 and cy -50, (-50 + 140 + 220) / 70 = 4.
				int tmpi = (int) (pb.cy + tabinfoNotation.scrollLast + 220.0f) / 70;
				if ((tmpi >= 0) && (tmpi < tabinfoNotation.maxindex)) {
					tabinfoNotation.index = tmpi;
				}
			} else {
				if (tabinfoNotation.maxindex > 6) {
					tabinfoNotation.scroll = tabinfoNotation.scrollLast + pb.sy - pb.cy;

					if (tabinfoNotation.scroll > (tabinfoNotation.maxindex * 70 - 464)) {
						tabinfoNotation.scroll = tabinfoNotation.maxindex * 70 - 464;
					}
					if (tabinfoNotation.scroll < 0) {
						tabinfoNotation.scroll = 0;
					}

					tabinfoNotation.scrollLast = tabinfoNotation.scroll;
				}
			}

			pb.isClicked = false;
		}

		if (g_pad.m_ScreenPad[g_spScrollIdx].isOn) {
			if (tabinfoNotation.maxindex > 6) {
				PadButton pb = g_pad.m_ScreenPad[g_spScrollIdx];
				// Same running average as the other lists: half the old speed plus half this
				// frame's movement.
				tabinfoNotation.scrollV = (tabinfoNotation.scrollV + (tabinfoNotation.scrollLast + pb.sy - pb.cy - tabinfoNotation.scroll)) * 0.5f;
				tabinfoNotation.scroll = tabinfoNotation.scrollLast + pb.sy - pb.cy;
			}
		} else {
			tabinfoNotation.scroll += tabinfoNotation.scrollV;

			if ((tabinfoNotation.scrollV) > 1.0f || (tabinfoNotation.scrollV) < -1.0f) {
				tabinfoNotation.scrollV *= 0.95f;
			} else {
				tabinfoNotation.scrollV = 0;
			}

			if (tabinfoNotation.scroll > (tabinfoNotation.maxindex * 70 - 464)) {
				tabinfoNotation.scroll = tabinfoNotation.maxindex * 70 - 464;
			}
			if (tabinfoNotation.scroll < 0) {
				tabinfoNotation.scroll = 0;
			}

			tabinfoNotation.scrollLast = tabinfoNotation.scroll;
		}
	}

	/**
	 * Profile tab: after an online game has been played, with getGameCount() at 5 and a positive
	 * streak, it raises the rating prompt once; the offline button starts a local game and the
	 * others raise request flags.
	 */
	private void processTabProfile() {


		if (g_fModeTime > 0.5f && g_bPlayedOnce && !g_bShownRateIcon && GameActivity.mSaveGame.getGameCount() == 5
				&& GameActivity.mSaveGame.iStreak > 0) {
			g_bShownRateIcon = true;
			g_bGoToRate = true;
		}

		if (g_pad.GetClicked(g_spOfflineIdx)) {
			// The offline button is ignored while gameState is in a setting state.
			if (gameState == GAMESTATE_OFFLINE_SETTING || gameState == GAMESTATE_ONLINE_SETTING)
				return;

			board.me.bIsWhite = true;

			// fool-proof, reset win,lose,draw
			g_iOffWin = 0;
			g_iOffLose = 0;
			g_iOffDraw = 0;

			// The offline game starts without the computer; the rematch path is where bAiMode gets
			// set.
			initGame();
			board.bAiMode = false;

			// change state
			changeGameMode(OFFLINE);
		}

		if (g_pad.GetClicked(g_spOnlineIdx)) {
			// A second tap while a search runs does nothing.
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
		// Replay controls over the watched room's record, which may change under it: if the index
		// no longer fits the room list the frame is skipped, and if reading it throws, the
		// community tab reopens with a refresh request.
		GameRecord n;
		final int size = tabinfoRoom.roomList.size();
		int tmpi = nv.index;
		if (tmpi >= size)
			return;
		try {
			n = tabinfoRoom.roomList.get(tmpi).n;
		}
		catch (Exception e) {

			g_bUpdateRoomList = true;
			changeGameMode(TAB_COMMUNITY);
			return;
		}
		if (n == null) {
			return;
		}

		gameFrameMove();

		// Same rules as processNotation's controls, on the room's record n instead of a saved
		// notation.
		if (g_pad.GetClicked(g_spNotationNextIdx)) {
			board.bAnimate = true;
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

				board.bPromote = n.promote[nv.cur];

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

				// Hides last-move marks until the next gameFrameMove.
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
					while (nv.cur < nv.max) {
						int t = nv.cur;

						if (t == nv.max - 1) {
							board.bNotationp = false;
						}

						if (n.buseprison[t] == 1) {
							board.bUsePrison = true;
						} else {
							board.bUsePrison = false;
						}

						board.bPromote = n.promote[t];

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
			if (nv.cur < 1) {
				return;
			}

			goBackToStateOnNotation(nv.cur-1, n);
			board.bAnimate = true;

		} else if (g_pad.GetClicked(g_spNotationExitIdx)) {
			g_bWantToExitWatch = true;
		}
	}

	/**
	 * Tiles the board texture's background sprite: four copies at plus or minus 160 and 200,
	 * mirrored with negative scales so their edges meet.
	 */
	private void renderBackground() {
		batcher.beginBatch(GameAssets.texBoard);
		// wide screens get extra board tiles on both sides
		if (g_fSW > 630.0f) {
			// Screens wider than 630 units get four more copies at plus or minus 480.
			batcher.drawSprite(480.0f, 200.0f, -1.0f, 1.0f, GameAssets.sprBoard[1]);
			batcher.drawSprite(-480.0f, 200.0f, GameAssets.sprBoard[1]);
			batcher.drawSprite(480.0f, -200.0f, -1.0f, -1.0f, GameAssets.sprBoard[1]);
			batcher.drawSprite(-480.0f, -200.0f, 1.0f, -1.0f, GameAssets.sprBoard[1]);
		}
		batcher.drawSprite(160.0f, 200.0f, GameAssets.sprBoard[1]);
		batcher.drawSprite(-160.0f, 200.0f, -1.0f, 1.0f, GameAssets.sprBoard[1]);
		batcher.drawSprite(160.0f, -200.0f, 1.0f, -1.0f, GameAssets.sprBoard[1]);
		batcher.drawSprite(-160.0f, -200.0f, -1.0f, -1.0f, GameAssets.sprBoard[1]);

		batcher.endBatch();
	}

	// Text on the panels and buttons is drawn in this off-white; EndFontColor restores white.
	void BeginFontColor() {
		// This off-white is 247, 244, 238 out of 255.
		glGraphics.getGL().glColor4f(0.96862745f, 0.95686275f, 0.93333334f, 1.0f);
	}

	void EndFontColor() {
		glGraphics.getGL().glColor4f(1.0f, 1.0f, 1.0f, 1.0f);
	}

// 게임판, 말, 착수 표시와 기보 좌표를 그린다
    private void renderBoard()
	{
// 지금 돌의 형태를 결정하는 boolean 변수를 따로 정의.돌 형태에 따라 그리는 방법이 다름
	    boolean bDotStyle = GameActivity.mSaveGame.bDotStyle;

		// 게임보드 배경을 그리는 함수 호출
		batcher.beginBatch(GameAssets.texBoard);
		// renderBackground opens and ends its own batch on the same texture.
		renderBackground();
		
		// 게임판 그림 그리기
        batcher.drawSprite(0, 0, g_fRatioWidth, g_fRatioHeight, GameAssets.sprBoard[0]);

// 판위의 4개의 화점을 그린다.
	    for (int i = 0; i < 4; i++)
	    {
		    // x and y take 6 and 3 in the four combinations, giving the four star points around
		    // the centre.
		    int x, y;
// 네 사분면에 해당하는 화점의 칸 좌표 설정
		    x = (i % 2 == 0) ? 6 : 3;
		    y = (i / 2 == 0) ? 6 : 3;
// 칸 좌표를 판 중심 기준의 위치로 바꾼다 (세로 위치의 보정값도 x 를 따른다)
		    float mx = x * 71 - (285.0f + ((x == 3) ? 34.5f : 35.5f)) + x * 0.11f;
		    // For x 6, y 6: mx = 426 - 320.5 + 0.66 = 106.16 and my the same. For x 3, y 6 both
		    // offsets follow x 3: mx = 213 - 319.5 + 0.33 = -106.17 and my = 426 - 320 + 0.33 =
		    // 106.33.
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
                // Two passes: resting stones (zIndex 0) first, then moving ones, so moving stones
                // are drawn on top.
                StoneSprite s = board.tile[x][y];

// 이동 수순이 0인 돌들만 판위에 그려준다.
                if (s.zIndex == 0)
                {
                    int i;
//	판위에 있는지 판단한다.

	                i = s.stone;
	                int b = s.rStone;

                    // i <= 0 즉, 돌이 없을때 , b<0 는 돌의 상태가 변하는 중간중간 값을 제대로 표현하기위해 추가 된 소스
	                if (i <= 0 || b <0) continue;

	                float a, mx, my, mr, ms, rx;
                    float ratio;

	                // rx, ry are the stone's position in cells, fractional while moving, and go
	                // through the same 71-unit pitch: 4.5 lands at (319.5 - 285) * ratio = 34.5 *
	                // ratio.
	                mx = s.rx;
	                my = s.ry;
	                a  = s.sx;
	                mr = s.sy;
	                ratio = s.ratio;
	                ms = s.stoneX;
	                rx = s.stoneS;

	                // whRatio gives the width and height factors of this piece type in g_spfP,
	                // used by the draws below.
	                board.shogi.g_spfP = board.shogi.whRatio(s.type);

                    // A stone flagged bPrisonDraw is skipped while pwindow.bPMoving runs, because
                    // renderDashBoard draws that piece in flight.
                    if(!board.tile[x][y].bPrisonDraw || !board.pwindow.bPMoving) {
// 말의 밑판을 그린다.
                        batcher.drawSprite((mx * 71.0f - 285.0f) * g_fRatioWidth, (my * 71.0f - 285.0f) * g_fRatioHeight, a * g_fBoardRatio * ratio * board.shogi.g_spfP[0], g_fBoardRatio * mr * ratio * board.shogi.g_spfP[1], GameAssets.sprBackBoard[board.tile[x][y].backBoard]);

// 밑판 번호가 5보다 큰 말은 180도 돌려 그린다.
	                    float tDegree;
	                    if (board.tile[x][y].backBoard > 5) tDegree = 180.0f;
	                    else tDegree = 0;
                        batcher.drawSpriteRotated((mx * 71.0f - 285.0f) * g_fRatioWidth, (my * 71.0f - 285.0f) * g_fRatioHeight, a * g_fBoardRatio * ms * ratio * board.shogi.g_spfP[1], g_fBoardRatio * mr * ratio * board.shogi.g_spfP[1], tDegree, rx, GameAssets.sprStone[b]);
	                    if (bDotStyle && board.tile[x][y].bFlipping==false) {
	                        // direction has nine entries, one per neighbour in row order from (-1,
	                        // -1) to (1, 1), centre included; a value over 0 is a dot sprite
	                        // number plus one.
	                        int iNumDir = 0;
	                        for (int y_direct = -1; y_direct < 2; y_direct++) {
	                            for (int x_direct = -1; x_direct < 2; x_direct++) {
	                                int d = board.tile[x][y].direction[iNumDir];

	// 이동 가능한 방향마다 방향 표시를 그린다. d 는 1부터 시작하는 방향 그림 번호

	                                if (d > 0) {
										// moveDirectionDraw gives the dot's offset in g_sgP[0] and
										// g_sgP[1] and its angle in g_sgP[2], turned with the
										// stone.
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

                        // The old occupant of the cell (rPrevStone, rPrevType) is drawn at its
                        // cell while the mover arrives; a negative rPrevStone means there was
                        // none.
                        board.shogi.g_spfP = board.shogi.whRatio(s.rPrevType);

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
                        // Factors of the moving stone itself, replacing those of the old occupant.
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

		// d picks the mark sprite: 10 while a drop is selected, scaled by the full ratios, else 9
		// at the board ratio.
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

                // Marks show on the cells the side to move can reach, and online only when that
                // side is mine.
                if (s.bStoneAvailable) {

// 백 차례: 오프라인이거나 내가 백일 때, 돌 2 가 아닌 칸에 표시한다
                    if (board.bTurnOnWhite) {
                        if (board.bOnlineMode == false || board.me.bIsWhite == true)
                            if (s.stone != StoneSprite.WHITE)
                                if (d == 9) {
                                    batcher.drawSprite((x * 71 - 285.0f + 0.5f) * g_fRatioWidth, (y * 71 - 285.0f + 0.5f) * g_fRatioHeight, g_fBoardRatio, g_fBoardRatio, GameAssets.sprBoard[d]);
                                } else if (d == 10)
                                    batcher.drawSprite((x * 71 - 285.0f + 0.5f) * g_fRatioWidth, (y * 71 - 285.0f + 0.5f) * g_fRatioHeight, g_fRatioWidth, g_fRatioHeight, GameAssets.sprBoard[d]);

                    }
// 흑 차례: 오프라인이거나 내가 흑일 때, 돌 1 이 아닌 칸에 표시한다
                    else if (board.bTurnOnWhite == false) {
                        if (board.bOnlineMode == false || board.me.bIsWhite == false)
                            if (s.stone != StoneSprite.BLACK) {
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
		    // Last-move marks need all four coordinates set and no animation; a drop has no origin
		    // cell, so only its target is marked.
		    if (board.brUsePrison == false)
            	batcher.drawSprite((board.irfX * 71 - 285.0f + 0.5f) * g_fRatioWidth, (board.irfY * 71 - 285.0f + 0.5f) * g_fRatioHeight, g_fRatioWidth, g_fRatioHeight, GameAssets.sprBoard[11]);
	        batcher.drawSprite((board.irtX * 71 - 285.0f + 0.5f) * g_fRatioWidth, (board.irtY * 71 - 285.0f + 0.5f) * g_fRatioHeight, g_fRatioWidth, g_fRatioHeight, GameAssets.sprBoard[11]);
	    }


	    batcher.endBatch();

// 놓을 수 없는 칸을 어둡게 표시한다.
        glGraphics.getGL().glColor4f(0.2f, 0.2f, 0.2f, 0.2f);

	    // Unreachable cells get sprBoard[9] at a 0.2 colour; the colour stays set until the
	    // endBatch below draws them.
	    for (int x = 0; x < 9; x++)
		    for (int y = 0; y < 9; y++) {
			    StoneSprite s = board.tile[x][y];
			    if (s.bStoneNotAvailable) {

				    batcher.drawSprite((x * 71 - 285.0f + 1.0f) * g_fRatioWidth, (y * 71 - 285.0f + 1.0f) * g_fRatioHeight, g_fRatioWidth, g_fRatioWidth, GameAssets.sprBoard[9]);

			    }
		    }


	    batcher.endBatch();
        glGraphics.getGL().glColor4f(1.0f, 1.0f, 1.0f, 1.0f);

		// The check banner grows with fCheckRatio while its animation runs and is replaced by the
		// checkmate sprites.
		if (board.pwindow.bCheckWindowAnimate && board.pwindow.bCheckMate == false)
			batcher.drawSprite(0, 0, g_fBoardRatio * 1.5f * board.pwindow.fCheckRatio, g_fBoardRatio * 1.5f * board.pwindow.fCheckRatio, GameAssets.sprBoard[17]);

// 체크메이트
		if(board.pwindow.bCheckMate) {
			batcher.drawSprite(0, 0, g_fBoardRatio * 1.2f, g_fBoardRatio * 1.2f, GameAssets.sprBoard[18]);

            batcher.drawSprite(0, 0, g_fRatioWidth * 5.6f, g_fRatioHeight * 5.6f, GameAssets.sprBoard[19]);

		}

		// The time warning and the promotion window are drawn last so they cover pieces and marks.
		TimeBreatheWindow();
        renderPromoteWindow(285.0f, GameActivity.mSaveGame.iStoneStyle, bDotStyle);

        batcher.endBatch();

// 기보 좌표 표시
		if(board.bNotation) {
			glGraphics.getGL().glColor4f( 0.4f, 0.4f, 0.4f, 0.4f);

			for (int a = 0; a < 9; a++)
			{
				int rPlayturn;
				// Labels follow my colour: as white the leftmost file shows 1, as black it shows
				// 9.
				if (board.me.bIsWhite)
					rPlayturn = a;
				else 
					rPlayturn = 8 - a; 
				glText.drawText((a * 71 - 285.0f - 25.0f) * g_fRatioWidth, -308.0f * g_fRatioHeight, strNumber[rPlayturn], 0, (int) (g_fBoardRatio * 25.0f));
			}
			for (int b = 0; b < 9; b++) {
				int rPlayturn;
				if (board.me.bIsWhite)
				 	rPlayturn = 8 - b;
				else
					rPlayturn = b;
				glText.drawText(309.0f * g_fRatioWidth, (b * 71 - 262.0f) * g_fRatioHeight, strAlphabet[rPlayturn], 0, (int) (g_fBoardRatio * 25.0f));
			}

			glGraphics.getGL().glColor4f( 1.0f, 1.0f, 1.0f, 1.0f);
		}
        
		// Tray pads follow iPromote every frame from here.
		togglePromotemenu();

    }

    /**
     * The pulsing warning while my clock runs short: the board is shaded red with the alert's
     * breathing alpha, over the shade sprite that the promotion window uses.
     */
    private void TimeBreatheWindow() {
        // Nothing is drawn unless the alert is breathing.
        if (!board.alertbreathe.bBreathe) return;
        GL10 gl = glGraphics.getGL();
        float a = board.alertbreathe.fAlpha * 0.4f;
        // endBatch first so earlier sprites are drawn in their own colour; the second endBatch
        // draws the shade in red.
        batcher.endBatch();
        // Red and alpha are both a because resume sets blending to GL_ONE, GL_ONE_MINUS_SRC_ALPHA,
        // which expects colour already multiplied by alpha; fAlpha 1 gives 0.4.
        gl.glColor4f(a, 0, 0, a);
        batcher.drawSprite(0, 0, g_fRatioWidth * 67.5f, g_fRatioHeight * 67.5f, GameAssets.sprBoard[12]);
        batcher.endBatch();
        gl.glColor4f(1, 1, 1, 1);
    }

	/**
	 * Draws the five tabs at their pad positions, each as a frame (the current page's tab uses
	 * another frame) plus its icon, pushed 3 units while pressed.
	 */
	private void renderBottomTab() {
		// Scale is 0.0039 of the half width, at most 0.9: a 450-wide screen gives 225 * 0.0039 =
		// 0.8775.
		float fWidth = g_fCW * 0.0039f;
		if (fWidth > 0.9f) fWidth = 0.9f;
		
		int border = 3;
		float deep = 0f;
		
		PadButton pb;
		batcher.beginBatch(GameAssets.texUI);				
		
		// PROFILE TAB
		pb = g_pad.m_ScreenPad[g_spProfileTabIdx];
		deep = 0f;
		if(pb.isOn) deep = border;
													
		batcher.drawSprite(deep+pb.x, deep+pb.y, fWidth, fWidth, GameAssets.sprUI[(g_iGameMode == TAB_PROFILE)?39:26]); 
		batcher.drawSprite(deep+pb.x, deep+pb.y, fWidth, fWidth, GameAssets.sprUI[21]);

		// LEADERBOARD TAB
		pb = g_pad.m_ScreenPad[g_spLeaderboardTabIdx];
		deep = 0f;
		if(pb.isOn) deep = border;
		
		batcher.drawSprite(deep+pb.x, deep+pb.y, fWidth, fWidth, GameAssets.sprUI[(g_iGameMode == TAB_LEADERBOARD)?39:26]); 
		batcher.drawSprite(deep+pb.x, deep+pb.y, fWidth, fWidth, GameAssets.sprUI[25]);
		
		// COMMUNITY TAB
		pb = g_pad.m_ScreenPad[g_spCommunityTabIdx];
		deep = 0f;
		if(pb.isOn) deep = border;
		
		batcher.drawSprite(deep+pb.x, deep+pb.y, fWidth, fWidth, GameAssets.sprUI[(g_iGameMode == TAB_COMMUNITY)?39:26]); 
		batcher.drawSprite(deep+pb.x, deep+pb.y, fWidth, fWidth, GameAssets.sprUI[37]);		
		
		// NOTATION TAB
		pb = g_pad.m_ScreenPad[g_spNotationTabIdx];
		deep = 0f;
		if(pb.isOn) deep = border;
		
		batcher.drawSprite(deep+pb.x, deep+pb.y, fWidth, fWidth, GameAssets.sprUI[(g_iGameMode == TAB_NOTATION)?39:26]); 
		batcher.drawSprite(deep+pb.x, deep+pb.y, fWidth, fWidth, GameAssets.sprUI[20]);		
										
		// OPTIONS TAB
		pb = g_pad.m_ScreenPad[g_spOptionsTabIdx];
		deep = 0f;
		if(pb.isOn) deep = border;		
				
		batcher.drawSprite(deep+pb.x, deep+pb.y, fWidth, fWidth, GameAssets.sprUI[(g_iGameMode == OPTIONS)?39:26]); 		
		batcher.drawSprite(deep+pb.x, deep+pb.y, fWidth, fWidth, GameAssets.sprUI[23]);
		
		batcher.endBatch();
	}

	/**
	 * Community page: the room rows, covers over the scrolled edges, a footer with the selected
	 * room's players, the two footer buttons with their captions and the tab bar, all sliding in
	 * for 0.2 s.
	 */
	private void renderCommunity() {
		GL10 gl = glGraphics.getGL();
		// RESOURCES
		Resources resources = glGame.getResources();		

		float fW = g_fCW;
		if( fW > 190f ) fW = 190f;
		
		
		float fSlideX = 0f;
		// Pages slide from 600 units away to 0 in 0.2 s: at 0.1 s a left-to-right change is at 600
		// - 300 = 300.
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
		batcher.drawSprite(fSlideX+(fPanelWidth*0f), 160f-113f, 1f, 223f, GameAssets.sprUI[2]);		
		batcher.endBatch();
			
		// Row i sits at i * 70 - 140 - scroll; rows above -210 are skipped and the loop stops past
		// 330, so only rows between the covers are drawn.
		for(int i=0 ; i<tabinfoRoom.maxindex ; i++) {
			// GET ROOM INFO
			RoomEntry roomEntry = null;
			// The list may shrink while drawing; a failing get ends the loop.
			try {
				roomEntry = tabinfoRoom.roomList.get(i);
			} catch(Exception e) {
				break;
			}
			if(roomEntry == null) continue;
			
			float y = i*70 - 140 - tabinfoRoom.scroll;
			if(y < -210f) continue;
			if(y > 330f) break;
			
			// BACK
			batcher.beginBatch(GameAssets.texUI);
			batcher.drawSprite(fSlideX+0f, y, GameAssets.sprUI[(i==tabinfoRoom.index)?31:30]);
			batcher.endBatch();
						
			// COUNTRY FLAG
			batcher.beginBatch(GameAssets.world);
			// White's line sits 15 units above the row centre, black's 15 below.
			batcher.drawSprite(fSlideX+-fW+15f, y-15f, 0.65f, 0.65f, GameAssets.g_sprWorld[roomEntry.iWhiteCountry]); 
			batcher.drawSprite(fSlideX+-fW+15f, y+15f, 0.65f, 0.65f, GameAssets.g_sprWorld[roomEntry.iBlackCountry]);			
			batcher.endBatch();		
			
			// PRINT RATING					
			glText.drawText(fSlideX+-fW+60f, y-15f, roomEntry.cWhiteRating, 0, 20); 
			glText.drawText(fSlideX+-fW+60f, y+15f, roomEntry.cBlackRating, 0, 20);			
			
			// PRINT LABEL					
			gl.glColor4f(1.0f, 0.8f, 0, 1.0f);
			glText.setBold(true);
			glText.drawText(fSlideX+-fW+105f, y-15f, roomEntry.cWhiteLabel, 0, 20); 
			glText.drawText(fSlideX+-fW+105f, y+15f, roomEntry.cBlackLabel, 0, 20);
			glText.setBold(false);
			gl.glColor4f(1.0f, 1.0f, 1.0f, 1.0f);			
			
			// PRINT NAME
			glText.drawTextFit(fSlideX+-fW+125f, y-15f, roomEntry.cWhiteName, 1, 20, fW-90f); 
			// Names fit into fW - 90 units, 100 on a wide screen where fW is 190.
			glText.drawTextFit(fSlideX+-fW+125f, y+15f, roomEntry.cBlackName, 1, 20, fW-90f);
			
			// PRINT MOVE COUNT
			glText.setBold(true);
			glText.drawText(fSlideX+fW-25f, y-15f, "Move", 0, 20); 
			glText.drawText(fSlideX+fW-25f, y+15f, roomEntry.strNotationCount, 0, 20);
			glText.setBold(false);
		}
	
		// Board-texture strips at 345 cover rows that scroll under the tab bar.
		batcher.beginBatch(GameAssets.texBoard);				
		batcher.drawSprite(160f, 345f, GameAssets.sprBoard[2]);
	    batcher.drawSprite(-160f, 345f, -1f, 1f, GameAssets.sprBoard[2]);
		batcher.endBatch();		 
		 
		 // FOOTER
		batcher.beginBatch(GameAssets.texUI);	
		batcher.drawSprite(fSlideX+(fPanelWidth*0f), 301f, GameAssets.sprCoverUI); // covering part of top tab ui 	
		batcher.drawSprite(fSlideX+(fPanelWidth*0f), -287f, GameAssets.sprUI[3]);
		batcher.drawSprite(fSlideX+(fPanelWidth*0f), -221f, 1f, 45f, GameAssets.sprUI[2]);
		
		// NOTATION ASK
		batcher.drawSprite(fSlideX+(fPanelWidth*0f), -178f, GameAssets.sprUI[53]);		
		pb = g_pad.m_ScreenPad[g_spNotationAskIdx];
		deep = 0f;
		if(pb.isOn) deep = border;
		batcher.drawSprite(fSlideX+ deep+pb.x, deep+pb.y, GameAssets.sprUI[50]);
		
		// CHANNEL
		pb = g_pad.m_ScreenPad[g_spChannelIdx];
		deep = 0f;
		if(pb.isOn) deep = border;
		batcher.drawSprite(fSlideX+ deep+pb.x, deep+pb.y, GameAssets.sprUI[40]);
			
		batcher.endBatch();
		
		//PROCESS WITH SELECTED ONLINE INDEX
		try {
			// The selected index is checked against maxindex and the list size, and any exception
			// skips the block.
			if( tabinfoRoom.index >= 0 && tabinfoRoom.index < tabinfoRoom.maxindex && tabinfoRoom.index < tabinfoRoom.roomList.size() ) {
				RoomEntry roomEntry = tabinfoRoom.roomList.get(tabinfoRoom.index);
								
				// RENDER COUNTERS	
				batcher.beginBatch(GameAssets.texStone);
				batcher.drawSprite(fSlideX+-175f, -238f-16f, 0.5f, 0.5f, GameAssets.sprStone[7]); 
				batcher.drawSprite(fSlideX+-175f, -238f+24f, 0.5f, 0.5f, GameAssets.sprStone[8]);
				batcher.endBatch();	
				glText.setBold(true);                                           
				glText.drawTextFit(fSlideX+-155f, -238f-14f, roomEntry.cWhiteName, 1, 20, 90f); 
				glText.drawTextFit(fSlideX+-155f, -238f+26f, roomEntry.cBlackName, 1, 20, 90f);	
				glText.setBold(false);				
			}
		} catch(Exception ne){}
				
		// TAB BUTTON TEXT
		BeginFontColor();		
		pb = g_pad.m_ScreenPad[g_spNotationAskIdx];
		deep = 0f;
		if(pb.isOn) deep = border;
		glText.drawTextFit(fSlideX+ deep+pb.x, deep+pb.y+44f, resources.getString(R.string.WatchGame), 0, 20, 40f);			
		
		pb = g_pad.m_ScreenPad[g_spChannelIdx];
		deep = 0f;
		if(pb.isOn) deep = border;
		glText.drawText(fSlideX+ deep+pb.x, deep+pb.y+44f, resources.getString(R.string.Channel), 0, 21);	
		EndFontColor();	

		renderBottomTab();
	}

    /**
     * Both dashboards, with fD pushing them outward during slides: mine at +344, the opponent's at
     * -344, drawn turned 180 degrees when both play here. It draws clocks, time bars, turn markers
     * that shake in a clock's last 7 seconds, flags, names, classes or offline tallies, held
     * pieces and counts, and dims the side not to move.
     */
    private void renderDashBoard(float fD) {
        GL10 gl = glGraphics.getGL();
        batcher.beginBatch(GameAssets.texUI);
        batcher.drawSprite(0, 344.0f + fD, GameAssets.sprUI[9]);
        batcher.drawSpriteRotated(0, -344.0f - fD, 180, GameAssets.sprUI[9]);

        //display clock
        batcher.drawSprite(26, 382.0f + fD, GameAssets.sprUI[7]);
        batcher.drawSprite(26, -382.0f - fD, GameAssets.sprUI[7]);
        float xx;
        //shake the turn indicators during the last seconds
		int iX = 0, iY = 0;
        // fX is the fraction of a second left while under 7 s: at 4.2 s it is 0.2, so the marker
        // moves 6 units; above 7 s it is 1 and nothing shakes.
        float fX = (board.me.fTimeLeft < 7.0f && board.me.fTimeLeft >= 0) ? board.me.fTimeLeft - (int)board.me.fTimeLeft : 1.0f;
        if(fX < 0.3f) {
            if(fX > 0.26f) {
                iX = -2;
            } else if(fX > 0.15f) {
                iX = 6;
            } else if(fX > 0.1f) {
                iX = -1;
            } else if(fX > 0.0f) {
                iX = 3;
            }
        }
		// Only off-line does the opponent's marker shake too.
		if(g_iGameMode==OFFLINE)
		{
			fX = (board.opp.fTimeLeft < 7.0f && board.opp.fTimeLeft >=0) ? board.opp.fTimeLeft - (int)board.opp.fTimeLeft : 1.0f;
			if(fX < 0.3f) {
				if(fX > 0.26f) {
					iY = -2;
				} else if(fX > 0.15f) {
					iY = 6;
				} else if(fX > 0.1f) {
					iY = -1;
				} else if(fX > 0.0f) {
					iY = 3;
				}
			}
		}

		// Displayed times are whole seconds and never below 0.
		int iTime = (int)board.me.fTimeDisp;
		if(iTime < 0) iTime = 0;
		int iOppTime = (int)board.opp.fTimeDisp;
		if(iOppTime < 0) iOppTime = 0;
		if(g_iGameMode == ONLINE || g_iGameMode == OFFLINE) {
			batcher.drawSprite(g_pad.m_ScreenPad[g_spToggleMenuIdx].x, 332.0f + fD, GameAssets.sprUI[46]);
			if(g_iGameMode == OFFLINE)
				batcher.drawSprite(g_pad.m_ScreenPad[g_spToggleMenuIdx].x, -332.0f - fD, GameAssets.sprUI[46]);
			xx = g_fCW-4;
			if(xx > 190) xx = 190;
			fontWhite.drawText(xx, 382.0f + fD, Integer.toString(iTime), 2, 0.33f);
			if(g_iGameMode == OFFLINE)
				fontWhite.drawTextFlipped(xx, -382.0f - fD, Integer.toString(iOppTime), 2, 0.33f, true);
			else
				fontWhite.drawText(xx, -382.0f - fD, Integer.toString(iOppTime), 2, 0.33f);
		}
        // A bar is 386 units for 60 s, so 30 s left gives 193; outside live games both bars are
        // full.
        xx = (g_iGameMode == ONLINE || g_iGameMode == OFFLINE) ? board.me.fTimeDisp * 386.0f / 60.0f : 386.0f;
		if(xx > 0)
			batcher.drawSpriteAligned(-166, 382.0f + fD, xx, 1, 1, GameAssets.sprUI[8]);
        xx = (g_iGameMode == ONLINE || g_iGameMode == OFFLINE) ? board.opp.fTimeDisp * 386.0f / 60.0f : 386.0f;
		if(xx > 0)
			batcher.drawSpriteAligned(-166, -382.0f - fD, xx, 1, 1, GameAssets.sprUI[8]);
        batcher.drawSprite(-180, 355.0f - iX + fD, GameAssets.sprUI[(board.me.bIsWhite) ? 10 : 11]);
        batcher.drawSpriteRotated(-180, -355.0f + iY - fD, (board.bOnlineMode) ? 0 : 180, GameAssets.sprUI[(board.opp.bIsWhite) ? 10 : 11]);

        //display country flags
        batcher.endBatch();
        batcher.beginBatch(GameAssets.world);
        batcher.drawSprite(-110, 310.0f + fD, 0.575f, 0.575f, GameAssets.g_sprWorld[board.me.iCountry]);
		// Online, the opponent's flag and name wait until gameState leaves 0 and 9.
		if (board.bOnlineMode) {
            if(gameState != 0 && gameState != 9) {
                batcher.drawSpriteRotated(-110, -310.0f - fD, 0.575f, 0.575f, 0, GameAssets.g_sprWorld[board.opp.iCountry]);
            }
		} else {
            batcher.drawSpriteRotated(-110, -310.0f - fD, 0.575f, 0.575f, 180, GameAssets.g_sprWorld[board.me.iCountry]);
		}
        batcher.endBatch();
        BeginFontColor();
        glText.drawText(20, 310 + fD, board.me.cName, 1, 20);
        if (board.bAiMode) {
            glText.drawTextRotated(20, -310 - fD, (board.bOnlineMode) ? board.opp.cName : "Stupid Com [Level 1]", 1, 20, (board.bOnlineMode) ? 0 : 180);
        } else {
            if (board.bOnlineMode) {
                if(gameState != 0 && gameState != 9)
                    glText.drawText(20, -310 - fD, board.opp.cName, 1, 20);
            } else
                glText.drawTextRotated(20, -310 - fD, "Player 2", 1, 20, 180);
        }
        strBuffer.setLength(0);
        // Online shows the rating class; off-line the other side gets my tally with wins and
        // losses swapped, so 3 wins and 1 loss show as 1 win and 3 losses there.
        if(board.bOnlineMode) {
            strBuffer.append(g_strRating[iGetLabel(board.me.iRating)]);
        } else {
            strBuffer.append(g_iOffWin);
            strBuffer.append(g_strW);
            strBuffer.append(" ");
            strBuffer.append(g_iOffLose);
            strBuffer.append(g_strL);
            strBuffer.append(" ");
            strBuffer.append(g_iOffDraw);
            strBuffer.append(g_strD);
        }
        glText.drawText(-91, 310 + fD, strBuffer.toString(), 1, 20);
        strBuffer.setLength(0);
        if(board.bOnlineMode) {
            if(gameState != 0 && gameState != 9)
                strBuffer.append(g_strRating[iGetLabel(board.opp.iRating)]);
        } else {
            strBuffer.append(g_iOffLose);
            strBuffer.append(g_strW);
            strBuffer.append(" ");
            strBuffer.append(g_iOffWin);
            strBuffer.append(g_strL);
            strBuffer.append(" ");
            strBuffer.append(g_iOffDraw);
            strBuffer.append(g_strD);
        }
        glText.drawTextRotated(-91, -310 - fD, strBuffer.toString(), 1, 20, (board.bOnlineMode) ? 0 : 180);
        EndFontColor();

        //draw prisons
        batcher.beginBatch(GameAssets.texStone);
        int iStyle, iColor;
        // Each style is a block of 15 sprites: type i in style 2 is sprStone[30 + i].
        iStyle = GameActivity.mSaveGame.iStoneStyle*15;
        boolean bDotStyle = GameActivity.mSaveGame.bDotStyle;
        for(int i=0; i<7; i++) {
            if(board.shogi.mePrisoner[i] > 0) {
                board.shogi.g_spfP = board.shogi.whRatio(i);
                // The type selected for a drop (bUsePrison, iLX) gets the highlighted base, and
                // only on the side to move.
                if(board.bUsePrison && i==board.iLX && board.bTurnOnWhite == board.me.bIsWhite) {
                    batcher.drawSprite(-110 + i*45, 343 + fD, board.shogi.g_spfP[0]*0.65f, board.shogi.g_spfP[1]*0.65f, GameAssets.sprPrisonBackBoard[0]);
                } else {
                    batcher.drawSprite(-110 + i*45, 343 + fD, board.shogi.g_spfP[0]*0.65f, board.shogi.g_spfP[1]*0.65f, GameAssets.sprBackBoard[0]);
                }
                batcher.drawSprite(-110 + i*45, 343 + fD, board.shogi.g_spfP[1]*0.65f, board.shogi.g_spfP[1]*0.65f, GameAssets.sprStone[iStyle+i]);
                // iPrevPrison marks a held type with a pointer sprite above it on the matching
                // side.
                if(i==board.iPrevPrison && board.bTurnOnWhite != board.bWhite) {
                    batcher.drawSprite(-110 + i*45, 363 + fD, 0.5f, 0.5f, GameAssets.sprPrisonPointer);
                }
                if(bDotStyle) {
                    for(int ix=-1; ix<2; ix++)
                        for(int iy=-1; iy<2; iy++) {
                            iColor = board.shogi.moveDirection(i, ix, iy, board.bWhite, board.me.bIsWhite);
                            if(iColor > 0) {
                                board.shogi.g_sgP = board.shogi.moveDirectionDraw(ix, iy, 0);
                                batcher.drawSpriteRotated(-110 + i*45 + board.shogi.g_sgP[0]*0.65f*board.shogi.g_spfP[0], 343 + fD + board.shogi.g_sgP[1]*0.65f*board.shogi.g_spfP[1], 0.65f, 0.65f, board.shogi.g_sgP[2], 0, GameAssets.sprDirection[iColor-1]);
                            }
                        }
                }
            }

            if(board.shogi.oppPrisoner[i] > 0) {
                board.shogi.g_spfP = board.shogi.whRatio(i);
                if(board.bUsePrison && i==board.iLX && board.bTurnOnWhite != board.me.bIsWhite) {
                    batcher.drawSprite(-110 + i*45, -346 - fD, board.shogi.g_spfP[0]*0.65f, board.shogi.g_spfP[1]*0.65f, GameAssets.sprPrisonBackBoard[1]);
                } else {
                    batcher.drawSprite(-110 + i*45, -346 - fD, board.shogi.g_spfP[0]*0.65f, board.shogi.g_spfP[1]*0.65f, GameAssets.sprBackBoard[6]);
                }
                batcher.drawSpriteRotated(-110 + i*45, -346 - fD, board.shogi.g_spfP[1]*0.65f, board.shogi.g_spfP[1]*0.65f, 180, GameAssets.sprStone[iStyle+i]);
                if(i==board.iPrevPrison && board.bTurnOnWhite == board.bWhite) {
                    batcher.drawSpriteRotated(-110 + i*45, -366 - fD, 0.5f, 0.5f, 180, GameAssets.sprPrisonPointer);
                }
                if(bDotStyle) {
                    for(int ix=-1; ix<2; ix++)
                        for(int iy=-1; iy<2; iy++) {
                            iColor = board.shogi.moveDirection(i, ix, iy, board.bWhite, !board.me.bIsWhite);
                            if(iColor > 0) {
                                board.shogi.g_sgP = board.shogi.moveDirectionDraw(ix, iy, 180);
                                batcher.drawSpriteRotated(-110 + i*45 + board.shogi.g_sgP[0]*0.65f*board.shogi.g_spfP[0], -346 - fD + board.shogi.g_sgP[1]*0.65f*board.shogi.g_spfP[1], 0.65f, 0.65f, board.shogi.g_sgP[2], 0, GameAssets.sprDirection[iColor-1]);
                            }
                        }
                }
            }
        }

        // A piece travelling between tray and board is drawn last in the stone batch; one tied to
        // OPPPRISON uses base 6 and a 180-degree turn.
        BoardAnimator pwindow = board.pwindow;
        if(pwindow.bPMoving) {
            int iPiece = pwindow.idx;
            float initx = pwindow.rx;
            float inity = pwindow.ry;
            float insx = pwindow.sx;
            float insy = pwindow.sy;

            int turn = 0;
            float fAngle = 0;
            board.shogi.g_spfP = board.shogi.whRatio(iPiece);
            if(board.pwindow.idy == PieceRules.OPPPRISON) { turn = 6; fAngle = 180; }
            batcher.drawSprite(initx, inity, board.shogi.g_spfP[0]*insx, board.shogi.g_spfP[1]*insy, GameAssets.sprBackBoard[turn]);
            batcher.drawSpriteRotated(initx, inity, board.shogi.g_spfP[1]*insx, board.shogi.g_spfP[1]*insy, fAngle, GameAssets.sprStone[iPiece+iStyle]);
        }

        batcher.endBatch();
        batcher.beginBatch(GameAssets.texUI);
        for(int i=0; i<7; i++) {
            iColor = board.shogi.mePrisoner[i];
            // Counts show only for two or more pieces of a type.
            if(iColor > 1)
                fontWhite.drawText(-93 + i*45, 360 + fD, Integer.toString(iColor), 0, 0.25f);
            iColor = board.shogi.oppPrisoner[i];
            if(iColor > 1) {
                // Off-line the opponent's counts are mirrored to read from across the table.
                if(!board.bOnlineMode)
                    fontWhite.drawTextFlipped(-125 + i*45, -363 - fD, Integer.toString(iColor), 0, 0.25f, true);
                else
                    fontWhite.drawText(-93 + i*45, -330 - fD, Integer.toString(iColor), 0, 0.25f);
            }
        }
        batcher.endBatch();

        batcher.beginBatch(GameAssets.texUI);
        batcher.drawSprite(-180, 355 - iX + fD, GameAssets.sprUI[12]);
        batcher.drawSprite(-180, -355 + iY - fD, GameAssets.sprUI[12]);
        batcher.endBatch();

        // The side not to move is dimmed by a half-alpha bar.
        if(g_iGameMode == ONLINE || g_iGameMode == OFFLINE) {
            gl.glColor4f(1.0f, 1.0f, 1.0f, 0.5f);
            if(board.bTurnOnWhite == board.me.bIsWhite) {
                batcher.drawSprite(0, -344-fD, 232, 56, GameAssets.sprBlack);
            } else {
                batcher.drawSprite(0, 344+fD, 232, 56, GameAssets.sprBlack);
            }
            batcher.endBatch();
            gl.glColor4f(1.0f, 1.0f, 1.0f, 1.0f);
        }

    }

    /**
     * Menu form of the dashboards: fOffset pushes the panels out, and the active resign and back
     * buttons and emoticon slots are drawn, each moved while pressed.
     */
    private void renderDashBoardMenu(float fOffset)
	{
        batcher.beginBatch(GameAssets.texUI);

        //Top and Bottom Dashboard
        batcher.drawSprite(0, 344 + fOffset, GameAssets.sprUI[9]);
        batcher.drawSpriteRotated(0, -344 - fOffset, 180f, GameAssets.sprUI[9]);

        //Dashboard UI elements for top layer
        batcher.drawSprite(g_pad.m_ScreenPad[g_spToggleMenuIdx].x, 344 + fOffset, GameAssets.sprUI[46]);
        if (g_iGameMode == OFFLINE) batcher.drawSprite(g_pad.m_ScreenPad[g_spToggleMenuIdx].x, -344 - fOffset, GameAssets.sprUI[46]);

        PadButton pButton;
        pButton = g_pad.m_ScreenPad[g_spButtonLeftIdx];
        if (pButton.isActive) batcher.drawSprite(pButton.x + (pButton.isOn?3:0), pButton.y - fOffset + (pButton.isOn?3:0), GameAssets.sprUI[58]);
        pButton = g_pad.m_ScreenPad[g_spButtonRightIdx];
        if (pButton.isActive) batcher.drawSprite(pButton.x + (pButton.isOn?3:0), pButton.y - fOffset + (pButton.isOn?3:0), GameAssets.sprUI[58]);
        pButton = g_pad.m_ScreenPad[g_spTopLeftIdx];
        if (pButton.isActive) batcher.drawSprite(pButton.x + (pButton.isOn?3:0), pButton.y - fOffset + (pButton.isOn?3:0), GameAssets.sprUI[58]);
        pButton = g_pad.m_ScreenPad[g_spTopRightIdx];
        if (pButton.isActive) batcher.drawSprite(pButton.x + (pButton.isOn?3:0), pButton.y - fOffset + (pButton.isOn?3:0), GameAssets.sprUI[58]);
        pButton = g_pad.m_ScreenPad[g_spBottomLeftIdx];
        if (pButton.isActive) batcher.drawSprite(pButton.x + (pButton.isOn?3:0), pButton.y + fOffset + (pButton.isOn?3:0), GameAssets.sprUI[58]);
        pButton = g_pad.m_ScreenPad[g_spBottomRightIdx];
        if (pButton.isActive) batcher.drawSprite(pButton.x + (pButton.isOn?3:0), pButton.y + fOffset + (pButton.isOn?3:0), GameAssets.sprUI[58]);
        batcher.endBatch();

        //Dashboard UI elements for emoticon layer
        batcher.beginBatch(GameAssets.world);
        pButton = g_pad.m_ScreenPad[g_spEmoticon1Idx];
        if (pButton.isActive) {
            int spriteIndex;
            // Depth 0 shows sprites 0, 4 and 8 as group icons; depth d shows 3d - 3, 3d - 2 and 3d
            // - 1, so depth 2 shows 3, 4 and 5.
            if (g_iEmoticonDepth < 1) spriteIndex = 0;
            else spriteIndex = 3*g_iEmoticonDepth-3;
            batcher.drawSprite(pButton.x + (pButton.isOn?3:0), pButton.y + fOffset + (pButton.isOn?3:0), GameAssets.sprEmoticon[spriteIndex]);
        }
        pButton = g_pad.m_ScreenPad[g_spEmoticon2Idx];
        if (pButton.isActive) {
            int spriteIndex;
            if (g_iEmoticonDepth < 1) spriteIndex = 4;
            else spriteIndex = 3*g_iEmoticonDepth-2;
            batcher.drawSprite(pButton.x + (pButton.isOn?3:0), pButton.y + fOffset + (pButton.isOn?3:0), GameAssets.sprEmoticon[spriteIndex]);
        }
        pButton = g_pad.m_ScreenPad[g_spEmoticon3Idx];
        if (pButton.isActive) {
            int spriteIndex;
            if (g_iEmoticonDepth < 1) spriteIndex = 8;
            else spriteIndex = 3*g_iEmoticonDepth-1;
            batcher.drawSprite(pButton.x + (pButton.isOn?3:0), pButton.y + fOffset + (pButton.isOn?3:0), GameAssets.sprEmoticon[spriteIndex]);
        }
        batcher.endBatch();

        Resources res = glGame.getResources();
        BeginFontColor();

        pButton = g_pad.m_ScreenPad[g_spButtonLeftIdx];
        if (pButton.isActive) glText.drawText(pButton.x + (pButton.isOn?3:0), pButton.y - fOffset + (pButton.isOn?3:0), res.getString(R.string.Resign), 0, 27);
        pButton = g_pad.m_ScreenPad[g_spButtonRightIdx];
        if (pButton.isActive) glText.drawText(pButton.x + (pButton.isOn?3:0), pButton.y - fOffset + (pButton.isOn?3:0), res.getString(R.string.Back), 0, 27);

        pButton = g_pad.m_ScreenPad[g_spTopLeftIdx];
        // The top pair reads from across the table, so its text is turned 180 degrees.
        if (pButton.isActive) glText.drawTextRotated(pButton.x + (pButton.isOn?1:0), pButton.y - fOffset + (pButton.isOn?1:0) * 3, res.getString(R.string.Resign), 0, 27, 180f);
        pButton = g_pad.m_ScreenPad[g_spTopRightIdx];
        if (pButton.isActive) glText.drawTextRotated(pButton.x + (pButton.isOn?1:0), pButton.y - fOffset + (pButton.isOn?1:0) * 3, res.getString(R.string.Back), 0, 27, 180f);
        pButton = g_pad.m_ScreenPad[g_spBottomLeftIdx];
        if (pButton.isActive) glText.drawText(pButton.x + (pButton.isOn?1:0), pButton.y + fOffset + (pButton.isOn?1:0) * 3, res.getString(R.string.Resign), 0, 27);
        pButton = g_pad.m_ScreenPad[g_spBottomRightIdx];
        if (pButton.isActive) glText.drawText(pButton.x + (pButton.isOn?1:0), pButton.y + fOffset + (pButton.isOn?1:0) * 3, res.getString(R.string.Back), 0, 27);

        EndFontColor();
    }

    /**
     * For the first 0.5 s of a mode the panels come in from 120 units out, except in the ending
     * modes. Afterwards a toggle pushes the old panel out at 1200 units per second for 0.1 s, then
     * brings the new one in from 120 units until 0.22 s.
     */
    private void renderDashBoards()
    {
        if (g_fModeTime < .5f)
        {
            renderDashBoard((g_iGameMode == ENDING_MENU || g_iGameMode == MULTI_ENDING)?0:(120 - 240 * g_fModeTime));
        }
        else
        {
            if (g_bOnMenu)
            {
                if (g_fMenuToggleTime < .1f) renderDashBoard(1200 * g_fMenuToggleTime);
                else
                if (g_fMenuToggleTime < .22f) renderDashBoardMenu(220 - 1000 * g_fMenuToggleTime);
                else renderDashBoardMenu(0);
            }
            else
            {
                if (g_fMenuToggleTime < .1f) renderDashBoardMenu(1200 * g_fMenuToggleTime);
                else
                if (g_fMenuToggleTime < .22f) renderDashBoard(220 - 1000 * g_fMenuToggleTime);
                else renderDashBoard(0);
            }
        }
    }

    /**
     * Draws each visible bubble's emoticon at its player's marker and the phrase in black on the
     * popup.
     */
    private void renderEmoticon()
    {
        if (!emoticonMe.bVisible && !emoticonOpp.bVisible) return;
        batcher.beginBatch(GameAssets.world);
        if (emoticonMe.bVisible) {
            batcher.drawSprite(-180, 355, emoticonMe.fsize, emoticonMe.fsize, GameAssets.sprEmoticon[emoticonMe.m_iValue]);
            batcher.drawSprite(-10, 281, 1, -1, GameAssets.sprPopup);
        }
        if (emoticonOpp.bVisible) {
            batcher.drawSprite(-180, -355, emoticonOpp.fsize, emoticonOpp.fsize, GameAssets.sprEmoticon[emoticonOpp.m_iValue]);
            batcher.drawSprite(-10, -281, GameAssets.sprPopup);
        }
        batcher.endBatch();
        glGraphics.getGL().glColor4f(0, 0, 0, 1);
        if (emoticonMe.bVisible) glText.drawText(-164, 281, g_strEmoticon[emoticonMe.m_iValue], 1, 24);
        if (emoticonOpp.bVisible) glText.drawText(-164, -281, g_strEmoticon[emoticonOpp.m_iValue], 1, 24);
        glGraphics.getGL().glColor4f(1, 1, 1, 1);
    }

    /**
     * Result banner by g_fModeTime: from 0.5 s two dark bars sweep in with the result sprite
     * sprUI[77 + iResult], from 1 s it grows to 1.6x, from 1.4 s shrinks back to 1x, from 1.7 s
     * the bars fade and the result flies to (144, 336); after 2 s the buttons appear.
     */
    private void renderEndingMenu()
    {
        renderBoard();
        renderDashBoards();

        GL10 gl = glGraphics.getGL();

        batcher.beginBatch(GameAssets.texUI);
        if (g_fModeTime < .5f)
        {
        }
        else
        if (g_fModeTime < 1)
        {
            float fTime = g_fModeTime - .5f;
            gl.glColor4f(1,1,1,.5f);
            batcher.drawSprite(g_fSW - fTime*2 * g_fSW, 6, g_fCW, 80, GameAssets.sprBlack);
            batcher.drawSprite(fTime*2 * g_fSW - g_fSW, -6, g_fCW, 80, GameAssets.sprBlack);
            batcher.endBatch();
            gl.glColor4f(1, 1, 1, 1);
            batcher.drawSprite(g_fSW - fTime*2 * g_fSW, -10, GameAssets.sprUI[board.me.iResult + 77]);
            batcher.endBatch();
            // The rating change shows only when a rated game changed it.
            if (board.me.iRatingAcquired != 0) {
                gl.glColor4f(1, .8f, 0, 1);
                glText.drawText(g_fSW - fTime*2 * g_fSW, 40, board.me.strRatingAcquired, 0, 30);
                gl.glColor4f(1, 1, 1, 1);
            }
        }
        else
        if (g_fModeTime < 1.4f)
        {
            gl.glColor4f(1,1,1,.5f);
            batcher.drawSprite(0, 6, g_fCW, 80, GameAssets.sprBlack);
            batcher.drawSprite(0, -6, g_fCW, 80, GameAssets.sprBlack);
            batcher.endBatch();
            gl.glColor4f(1, 1, 1, 1);
            // 1.5 per second from 1: 1.6 at 1.4 s.
            float fScale = (g_fModeTime - 1) * 1.5f + 1;
            batcher.drawSprite(0, -10, fScale, fScale, GameAssets.sprUI[board.me.iResult + 77]);
            batcher.endBatch();
            if (board.me.iRatingAcquired != 0) {
                gl.glColor4f(1, .8f, 0, 1);
                glText.drawText(0, 40, board.me.strRatingAcquired, 0, 30);
                gl.glColor4f(1, 1, 1, 1);
            }
        }
        else
        if (g_fModeTime < 1.7f)
        {
            gl.glColor4f(1, 1, 1, .5f);
            batcher.drawSprite(0, 6, g_fCW, 80, GameAssets.sprBlack);
            batcher.drawSprite(0, -6, g_fCW, 80, GameAssets.sprBlack);
            batcher.endBatch();
            gl.glColor4f(1, 1, 1, 1);
            float fScale = (1.6f - 2 * (g_fModeTime - 1.4f));
            batcher.drawSprite(0, -10, fScale, fScale, GameAssets.sprUI[board.me.iResult + 77]);
            batcher.endBatch();
            if (board.me.iRatingAcquired != 0) {
                gl.glColor4f(1, .8f, 0, 1);
                glText.drawText(0, 40, board.me.strRatingAcquired, 0, 30);
                gl.glColor4f(1, 1, 1, 1);
            }
        }
        else
        if (g_fModeTime < 2)
        {
            float fTime = g_fModeTime - 1.7f;
            // Alpha falls from 0.5 to 0 over the last 0.3 s.
            gl.glColor4f(1, 1, 1, .5f - 5*fTime/3);
            batcher.drawSprite(0, 6, g_fCW, 80, GameAssets.sprBlack);
            batcher.drawSprite(0, -6, g_fCW, 80, GameAssets.sprBlack);
            batcher.endBatch();
            gl.glColor4f(1, 1, 1, 1);
            batcher.drawSprite(144*fTime/.3f, 346*fTime/.3f - 10, GameAssets.sprUI[board.me.iResult + 77]);
            batcher.endBatch();
            if (board.me.iRatingAcquired != 0) {
                gl.glColor4f(1, .8f, 0, 1);
                glText.drawText(- 100*fTime, 40 + 296*fTime/.3f, board.me.strRatingAcquired, 0, 30);
                gl.glColor4f(1, 1, 1, 1);
            }
        }
        if (g_fModeTime > 2)
        {
            //Rematch
            //Exit
            batcher.beginBatch(GameAssets.texUI);
            //Rematch button
            PadButton pButton = g_pad.GetPadInfo(g_spRematchIdx);
            // Rematch may be hidden; exit is drawn whenever the 2 s have passed.
            if (pButton.isActive) {
                float padOffset = pButton.isOn?3:0;
                batcher.drawSprite(pButton.x + padOffset, pButton.y + padOffset, GameAssets.sprUI[26]);
                batcher.drawSprite(pButton.x + padOffset, pButton.y + padOffset, GameAssets.sprUI[24]);
            }
            //Exit button
            pButton = g_pad.GetPadInfo(g_spExitIdx);
            float padOffset = pButton.isOn?3:0;
            batcher.drawSprite(pButton.x + padOffset, pButton.y + padOffset, GameAssets.sprUI[26]);
            batcher.drawSprite(pButton.x + padOffset, pButton.y + padOffset, GameAssets.sprUI[22]);
            batcher.endBatch();
        }
        BeginFontColor();
        if (g_fModeTime > 2)
        {
            Resources res = glGame.getResources();
            float padOffset;
            //Rematch button
            PadButton pButton = g_pad.GetPadInfo(g_spRematchIdx);
            if (pButton.isActive) {
                padOffset = pButton.isOn?3:0;
                glText.drawText(pButton.x + padOffset, pButton.y + 56 + padOffset, res.getString(R.string.Rematch), 0, 24);
            }
            //Exit button
            pButton = g_pad.GetPadInfo(g_spExitIdx);
            padOffset = pButton.isOn?3:0;
            glText.drawText(pButton.x + padOffset, pButton.y + 56 + padOffset, res.getString(R.string.Exit), 0, 24);
        }
        EndFontColor();
    }

    /**
     * Exit prompt over the page the player came from: a black veil fades in over 0.3 s (EXIT
     * starts g_fModeTime at 1), then the question and the Yes and No buttons.
     */
    private void renderExit()
    {
        switch (g_iLastGameMode)
        {
            case TAB_LEADERBOARD: renderLeaderboard(); break;
            case TAB_COMMUNITY: renderCommunity(); break;
            case TAB_NOTATION: renderTabNotation(); break;
            case OPTIONS: renderOptions(); break;
            default: renderTabProfile(); break;
        }
        GL10 gl = glGraphics.getGL();
        float fTime = g_fModeTime - 1;
        gl.glColor4f(1, 1, 1, fTime>.3f?.9f:fTime*3);
        batcher.beginBatch(GameAssets.texUI);
        batcher.drawSprite(0, 0, g_fCW + 1, g_fCH + 1, GameAssets.sprBlack);
        batcher.endBatch();
        gl.glColor4f(1, 1, 1, 1);
        if (fTime > .3f) {
            PadButton pButton;
            float padOffset;
            pButton = g_pad.m_ScreenPad[g_spExitYesIdx];
            padOffset = pButton.isOn?3:0;
            batcher.drawSprite(pButton.x + padOffset, pButton.y + padOffset, GameAssets.sprUI[58]);
            pButton = g_pad.m_ScreenPad[g_spExitNoIdx];
            padOffset = pButton.isOn?3:0;
            batcher.drawSprite(pButton.x + padOffset, pButton.y + padOffset, GameAssets.sprUI[58]);
            batcher.endBatch();
            glText.drawTextWrapped(0, -150, glGame.getString(R.string.AreYouSureToExit), 0, 24, g_fCW);
            gl.glColor4f(0.96862745f, 0.95686275f, 0.93333334f, 1);
            pButton = g_pad.m_ScreenPad[g_spExitYesIdx];
            padOffset = pButton.isOn?3:0;
            glText.drawText(pButton.x + padOffset, pButton.y + padOffset, "Yes");
            pButton = g_pad.m_ScreenPad[g_spExitNoIdx];
            padOffset = pButton.isOn?3:0;
            glText.drawText(pButton.x + padOffset, pButton.y + padOffset, "No");
            gl.glColor4f(1, 1, 1, 1);
        }
    }

	/**
	 * Card of the player chosen by g_iShowingInfo; the opponent's card is skipped while gameState
	 * is 0 or 9.
	 */
	private void renderInfo() {
		if (g_iShowingInfo < SHOWING_INFO_ME || g_iShowingInfo > SHOWING_INFO_OPPONENT)
			return;

		PlayerStats player;
		if (g_iShowingInfo == SHOWING_INFO_ME) {
			player = board.me;
		} else {
			if (gameState == 9)
				return;
			if (gameState == 0)
				return;
			player = board.opp;
		}

		Resources resources = glGame.getResources();
		GL10 gl10 = glGraphics.getGL();

		float CC = 176;

		// draw background
		batcher.beginBatch(GameAssets.texUI);
		batcher.drawSprite(0, -156, 0.82f, 0.8f, GameAssets.sprUI[3]);
		batcher.drawSprite(0, 148, 0.82f, 0.8f, GameAssets.sprUI[1]);
		batcher.drawSprite(0, -4, 0.82f, 136, GameAssets.sprUI[2]);
		batcher.drawSprite(160, -136, GameAssets.sprUI[63]);
		batcher.endBatch();
		// draw country
		batcher.beginBatch(GameAssets.world);
		batcher.drawSprite(-160, -108, 0.625f, 0.625f,
				GameAssets.g_sprWorld[player.iCountry]);
		batcher.endBatch();

		BeginFontColor();

		int iNameLen = player.cName.length();
		// Names of 15 or more characters shrink so the line stays near 360 units: 20 characters
		// give size 18.
		glText.drawText(-CC, -136, player.cName, 1, (iNameLen < 15 ? 24 : (360 / iNameLen)));
		glText.drawText(-134, -108, g_strCountryName[player.iCountry], 1, 21);
		glText.drawText(-CC, -81, player.strStatStreak, 1, 21);
		// rating
		strBuffer.setLength(0);
		strBuffer.append(g_strRating[iGetLabel(player.iRating)]);
		strBuffer.append(" (");
		// The rating shows divided by 10: 15230 reads 1523.
		strBuffer.append(player.iRating / 10);
		strBuffer.append(")");
		glText.drawText(-CC, -54, strBuffer.toString(), 1, 21);
		if (player.iRank > 0) {
			strBuffer.setLength(0);
			strBuffer.append(resources.getString(R.string.Rank));
			strBuffer.append(" : ");
			strBuffer.append(player.iRank);
			glText.drawText(176, -54, strBuffer.toString(), 2, 21);
		}

		// stats
		glText.drawText(-CC, -6, player.strStatLast, 1, 21);
		glText.drawText(-CC, 40, player.strStatAll, 1, 21);
		glText.drawText(-CC, 86, player.strStatBlack, 1, 21);
		glText.drawText(-CC, 132, player.strStatWhite, 1, 21);

		EndFontColor();

		// draw Texts
		gl10.glColor4f(0.16f, 0.12f, 0.09f, 1);
		glText.drawText(-138, -27, resources.getString(R.string.LatestStats), 1, 18);
		glText
				.drawText(-138, 19, resources.getString(R.string.OverallStats), 1, 18);
		glText.drawText(-138, 65, resources.getString(R.string.DarkStats), 1, 18);
		glText.drawText(-138, 111, resources.getString(R.string.LightStats), 1, 18);
		gl10.glColor4f(1, 1, 1, 1);
	}

	/**
	 * Leaderboard page: up to 100 rows from GameAssets.gpLeaderboards with rank, flag, name and
	 * score, then covers, my own entry from gpMyRank, and the tab bar.
	 */
	private void renderLeaderboard() {
		float f1, f2;

		float newcw = g_fCW;
		if (newcw > 190)
			newcw = 190;

		renderBackground();

		// draw leaderboard
		batcher.beginBatch(GameAssets.texUI);
		float size = 600;
		float gap = 0;
		// The page slides 600 units in 0.2 s.
		if (g_fModeTime < 0.2f) {
			if (g_bLeftToRight)
				gap = size - g_fModeTime * size * 5;
			else
				gap = g_fModeTime * size * 5 - size;
		}
		// draw frame
		batcher.drawSprite(0 + gap, 291, GameAssets.sprUI[1]);
		batcher.drawSprite(0 + gap, 47, 1, 223, GameAssets.sprUI[2]);
		batcher.endBatch();

		for (int i = 0; i <= 99; i++) {
			if (i >= tabinfoLeaderboard.maxindex)
				break;
			LeaderboardEntry item = GameAssets.gpLeaderboards[i];
			if (item == null)
				continue;
			f2 = i * 70 - 140 - tabinfoLeaderboard.scroll;
			if (f2 < -210)
				continue;
			if (f2 > 330)
				break;
			batcher.beginBatch(GameAssets.texUI);

			// draw frame
			batcher.drawSprite(0 + gap, f2, GameAssets.sprUI[30]);
			// draw place
			fontWhite.drawText(newcw + gap, f2, Integer.toString(item.rank), 2, 0.8f);
			batcher.endBatch();
			// draw country
			batcher.beginBatch(GameAssets.world);
			batcher.drawSprite(18 + -newcw + gap, f2 + 14, 0.75f, 0.75f,
					GameAssets.g_sprWorld[item.country]);
			batcher.endBatch();
			BeginFontColor();
			// draw name
			glText.drawTextFit(-newcw + gap, f2 - 14, item.getname(), 1, 24, newcw - 40);
			// draw scores
			strBuffer.setLength(0);
			// A row's score of 12000 reads 12000 / 20 + 400 = 1000.
			strBuffer.append(item.score / 20 + 400);
			strBuffer.append(" (");
			strBuffer.append(item.win);
			strBuffer.append(g_strW);
			strBuffer.append(" ");
			strBuffer.append(item.lose);
			strBuffer.append(g_strL);
			strBuffer.append(")");
			glText.drawTextFit(-newcw + 40 + gap, f2 + 14, strBuffer.toString(), 1, 24, newcw - 60);
			EndFontColor();
		}
		// up & down cover
		batcher.beginBatch(GameAssets.texBoard);
		batcher.drawSprite(160, 345, GameAssets.sprBoard[2]);
		batcher.drawSprite(-160, 345, -1, 1, GameAssets.sprBoard[2]);
		batcher.endBatch();
		batcher.beginBatch(GameAssets.texUI);
		batcher.drawSprite(0 + gap, 301, GameAssets.sprCoverUI);
		batcher.drawSprite(0 + gap, -287, GameAssets.sprUI[3]);
		batcher.drawSprite(0 + gap, -221, 1, 45, GameAssets.sprUI[2]);
		// draw button
		batcher.drawSprite(0 + gap, -178, GameAssets.sprUI[53]);
		batcher.endBatch();

		// draw my place with # of score
		LeaderboardEntry entry = GameAssets.gpMyRank;
		if (entry != null) {
			// smaller font for longer rank numbers
			f1 = 1;
			// Font scale drops with the rank's digits: 1 up to 99, 0.8 up to 999, 0.6 up to 9999,
			// else 0.5.
			if (entry.rank < 100)
				;
			else if (entry.rank < 1000)
				f1 = 0.8f;
			else if (entry.rank < 10000)
				f1 = 0.6f;
			else
				f1 = 0.5f;

			// A rank of 0 or less shows a placeholder sprite.
			if (entry.rank > 0) {
				fontYellow.drawText(gap + 190, -230, Integer
						.toString(entry.rank), 2, f1);
			} else {
				batcher.drawSpriteAligned(190 + gap, -230, 2,
						GameAssets.sprUI[36]);
			}
			batcher.endBatch();
			// draw country
			batcher.beginBatch(GameAssets.world);
			batcher.drawSprite(gap + -172, -214, 0.75f, 0.75f,
					GameAssets.g_sprWorld[entry.country]);
			batcher.endBatch();
			BeginFontColor();

			// draw name
			glText
					.drawTextFit(gap + -190, -246, entry.getname(), 1, 24,
							132);
			// draw my scores
			strBuffer.setLength(0);
			// My own score reads score / 10.
			strBuffer.append(entry.score / 10);
			strBuffer.append(" (");
			strBuffer.append(entry.win);
			strBuffer.append(g_strW);
			strBuffer.append(" ");
			strBuffer.append(entry.lose);
			strBuffer.append(g_strL);
			strBuffer.append(")");
			glText.drawText(gap + -150f, -214, strBuffer.toString(), 1,
					24);
			EndFontColor();
		}

		renderBottomTab();
	}

	/**
	 * Loading page: a white backdrop, the logo, and the icon and name of the app picked in
	 * changeGameMode(LOADING).
	 */
	private void renderLoading() {
		batcher.beginBatch(GameAssets.texLogo);

		batcher.drawSprite(0, 0, g_fCW + 1, g_fCH + 1, GameAssets.sprLoadingWhite);
		batcher.drawSprite(0, 0, 0.625f, 0.625f, GameAssets.sprSUD);

		batcher.drawSprite(-g_fCW + 128 + 20, 364, GameAssets.sprAppIcons[0]);
		// g_iCurApps 0 uses sprAppIcons[1]; sprAppIcons[0] is drawn beside it.
		batcher.drawSprite(-g_fCW + 36, 364, 0.75f, 0.75f,
				GameAssets.sprAppIcons[g_iCurApps + 1]);
		batcher.endBatch();

		glGraphics.getGL().glColor4f(0, 0, 0, 1f);

		glText.drawText(-g_fCW + 68, 348, "Example Studio", 1, 18);
		glText.drawText(-g_fCW + 68, 376, g_strCurApps, 1, 22);

		glGraphics.getGL().glColor4f(1, 1, 1, 1);
	}

	/**
	 * Online ending view: the offline ending plus a band for gameState 7, 8 or 9 whose text
	 * blinks, on for the first 0.7 of each second, then the card and emoticons.
	 */
	private void renderMultiEnding() {
		renderEndingMenu();

		GL10 gl10 = glGraphics.getGL();
		// draw btn alpha (7: requesting rematch, 8: opponent wants rematch, 9: disconnected)
		if (gameState == 7
				|| gameState == 8
				|| gameState == 9) {
			gl10.glColor4f(1, 1, 1, 0.7f);
			batcher.beginBatch(GameAssets.texUI);
			batcher.drawSprite(0, -204, g_fBoardRatio * 320,
					40, GameAssets.sprBlack);
			batcher.endBatch();
			gl10.glColor4f(1, 1, 1, 1);
		}
		// draw waiting text
		if (g_fModeTime - (int) (g_fModeTime) < 0.7f) {
			Resources resources = glGame.getResources();
			// draw texts
			if (gameState == 9) {
				glText.drawText(0, -204,
						resources.getString(R.string.YouAreDisconnected), 0, 27);
			} else if (gameState == 7) {
				glText
						.drawText(0, -204,
								resources
										.getString(R.string.RequestingForRematch),
								0, 27);
			} else if (gameState == 8) {
				glText.drawText(0, -204,
						resources.getString(R.string.OpponentWantsRematch), 0,
						27);
			}

		}

		renderInfo();
		renderEmoticon();
	}

	/**
	 * Notation view: the board, a bar with first, prev, next and last and the move counter cur/max
	 * (yellow after a hand move), a bar with keep, exit and the two names, and both trays.
	 */
	private void renderNotation() {
		renderBoard();

		batcher.beginBatch(GameAssets.texUI);
		batcher.drawSprite(0, 344, GameAssets.sprUI[9]);
		batcher.drawSpriteRotated(0, -344, 180, GameAssets.sprUI[9]);
		PadButton button;
		float gap;

		button = g_pad.GetPadInfo(g_spNotationFirstIdx);
		gap = (button.isOn ? 3.f : 0.f);
		batcher.drawSprite(gap + button.x, gap + button.y, 0.9f, 0.9f, GameAssets.sprUI[71]);
		button = g_pad.GetPadInfo(g_spNotationPrevIdx);
		gap = (button.isOn ? 3.f : 0.f);
		batcher.drawSprite(gap + button.x, gap + button.y, 0.9f, 0.9f, GameAssets.sprUI[70]);
		button = g_pad.GetPadInfo(g_spNotationNextIdx);
		gap = (button.isOn ? 3.f : 0.f);
		batcher.drawSprite(gap + button.x, gap + button.y, 0.9f, 0.9f, GameAssets.sprUI[69]);
		button = g_pad.GetPadInfo(g_spNotationLastIdx);
		gap = (button.isOn ? 3.f : 0.f);
		batcher.drawSprite(gap + button.x, gap + button.y, 0.9f, 0.9f, GameAssets.sprUI[68]);
		button = g_pad.GetPadInfo(g_spNotationKeepIdx);
		gap = (button.isOn ? 3.f : 0.f);
		batcher.drawSprite(gap + button.x, gap + button.y, 0.9f, 0.9f,
				GameAssets.sprUI[GameActivity.mSaveGame.notations[nv.index].bKeep ? 66 : 65]);
		button = g_pad.GetPadInfo(g_spNotationExitIdx);
		gap = (button.isOn ? 3.f : 0.f);
		batcher.drawSprite(gap + button.x, gap + button.y, 0.9f, 0.9f, GameAssets.sprUI[67]);

		// cursor
		batcher.drawSprite(0, 379, GameAssets.sprUI[59]);
		if (nv.bChanged) // select
			fontYellow.drawText(-9, 378, Integer.toString(nv.cur),
					2, 0.4f);
		else
			fontWhite.drawText(-9, 378, Integer.toString(nv.cur),
					2, 0.4f);
		fontWhite.drawText(9, 378, Integer.toString(nv.max), 1,
				0.4f);
		batcher.drawSprite(0, -377, GameAssets.sprUI[47]);

		batcher.endBatch();

		// my & opp name
		glGraphics.getGL().glColor4f(0.15f, 0.15f, 0.15f, 1);
		glText.drawTextFit(-54, -378,
				(GameActivity.mSaveGame.notations[nv.index].bIamWhite ? GameActivity.mSaveGame.notations[nv.index].oppName
						: board.me.cName), 2, 18, 56);
		BeginFontColor();
		glText.drawTextFit(54, -378,
				(GameActivity.mSaveGame.notations[nv.index].bIamWhite ? board.me.cName
						: GameActivity.mSaveGame.notations[nv.index].oppName), 1, 18, 56);
		EndFontColor();

		renderNotationPrison();
	}

	/**
	 * Trays of the notation and watch views: faint outlines of all seven types on both sides, the
	 * turn markers, the held pieces with highlights and move dots, a piece in flight, and counts
	 * over 1.
	 */
	private void renderNotationPrison() {
		GL10 gl = glGraphics.getGL();
		SaveData SD = GameActivity.mSaveGame;
		int iStyle = SD.iStoneStyle;
		boolean bDotStyle = SD.bDotStyle;

		// 감옥 영역
		batcher.beginBatch(GameAssets.texStone);
		// Outlines use a 0.15 colour, so every slot shows faintly even when empty.
		gl.glColor4f(0.15f, 0.15f, 0.15f, 0.15f);
		for (int i = 0; i < 7; ++i) {
			board.shogi.g_spfP = board.shogi.whRatio(i);
			float x = i * 45 - 135;
			float w0 = board.shogi.g_spfP[0] * 0.65f;
			float h0 = board.shogi.g_spfP[1] * 0.65f;

			batcher.drawSprite(x, 322, w0, h0, GameAssets.sprBackBoard[0]);
			batcher.drawSprite(x, 322, board.shogi.g_spfP[1] * 0.65f,
					board.shogi.g_spfP[1] * 0.65f, GameAssets.sprStone[iStyle * 15 + i]);

			board.shogi.g_spfP = board.shogi.whRatio(i);
			w0 = board.shogi.g_spfP[0] * 0.65f;
			h0 = board.shogi.g_spfP[1] * 0.65f;
			batcher.drawSpriteRotated(x, -322, w0, h0,
					180, GameAssets.sprBackBoard[0]);
			batcher.drawSpriteRotated(x, -322, board.shogi.g_spfP[1] * 0.65f,
					board.shogi.g_spfP[1] * 0.65f, 180, GameAssets.sprStone[iStyle * 15 + i]);
		}
		batcher.endBatch();

		gl.glColor4f(1, 1, 1, 1);
		// Turn markers: black's at -34 and white's at 37; the one to move sits on the highlighted
		// base unless an animation runs.
		if (!board.bTurnOnWhite && !g_bFlipping){
			batcher.drawSpriteRotated(-34, board.me.bIsWhite ? -376 : -378,
					0.5f, 0.5f, board.me.bIsWhite?180:0,GameAssets.sprPrisonBackBoard[0]);
		} else {
			batcher.drawSpriteRotated(-34, board.me.bIsWhite ? -376 : -378,
					0.5f, 0.5f, board.me.bIsWhite?180:0,
					GameAssets.sprBackBoard[0]);
		}
		if (!board.bTurnOnWhite){
			batcher.drawSpriteRotated(-34, board.me.bIsWhite ? -376 : -378,
					0.5f, 0.5f, board.me.bIsWhite?180:0,GameAssets.sprStone[iStyle * 15 + 8]);
		} else {
			batcher.drawSpriteRotated(-34, board.me.bIsWhite ? -376 : -378,
					0.5f, 0.5f, board.me.bIsWhite?180:0,
					GameAssets.sprStone[iStyle * 15 + 8]);
		}

		if (board.bTurnOnWhite && !g_bFlipping){
			batcher.drawSpriteRotated(37, board.me.bIsWhite ? -378 : -376,
					0.5f, 0.5f,  board.me.bIsWhite?0:180,GameAssets.sprPrisonBackBoard[0]);
		} else {
			batcher.drawSpriteRotated(37, board.me.bIsWhite ? -378 : -376,
					0.5f, 0.5f, board.me.bIsWhite?0:180, GameAssets.sprBackBoard[0]);
		}
		if (board.bTurnOnWhite){
			batcher.drawSpriteRotated(37, board.me.bIsWhite ? -378 : -376,
					0.5f, 0.5f,  board.me.bIsWhite?0:180,GameAssets.sprStone[iStyle * 15 + 7]);
		} else {
			batcher.drawSpriteRotated(37, board.me.bIsWhite ? -378 : -376,
					0.5f, 0.5f, board.me.bIsWhite?0:180, GameAssets.sprStone[iStyle * 15 + 7]);
		}

		for (int i = 0; i < 7; ++i) {
			// 나의 감옥 기물들
			if (board.shogi.mePrisoner[i] != 0) {
				board.shogi.g_spfP = board.shogi.whRatio(i);
				if (board.bUsePrison && i == board.iLX
						&& board.bTurnOnWhite == board.me.bIsWhite) {
					batcher.drawSprite(i * 45 - 135, 322,
							board.shogi.g_spfP[0] * 0.65f,
							board.shogi.g_spfP[1] * 0.65f,
							GameAssets.sprPrisonBackBoard[0]);
				} else {
					batcher.drawSprite(i * 45 - 135, 322,
							board.shogi.g_spfP[0] * 0.65f,
							board.shogi.g_spfP[1] * 0.65f,
							GameAssets.sprBackBoard[0]);
				}
				batcher.drawSprite(i * 45 - 135, 322,
						board.shogi.g_spfP[1] * 0.65f,
						board.shogi.g_spfP[1] * 0.65f,
						GameAssets.sprStone[iStyle * 15 + i]);

				// Pointers appear only on the side whose turn flag differs from board.bWhite in
				// this way.
				if (i == board.iPrevPrison
						&& (board.bTurnOnWhite) != board.bWhite) {
					batcher.drawSprite(i * 45 - 135, 322 + 20, 0.5f, 0.5f,
							GameAssets.sprPrisonPointer);
				}
				if (bDotStyle) {
					for (int y = -1; y < 2; ++y) {
						for (int x = -1; x < 2; ++x) {
							int iDir = board.shogi.moveDirection(
									i, y, x, board.bWhite, board.me.bIsWhite);
							if (iDir > 0) {
								board.shogi.g_sgP = board.shogi
										.moveDirectionDraw(y, x, 0);
								batcher.drawSpriteRotated(i * 45 - 135
												+ board.shogi.g_sgP[0]
												* 0.65f * board.shogi.g_spfP[0],
										322
												+ board.shogi.g_sgP[1]
												* 0.65f * board.shogi.g_spfP[1],
										0.65f, 0.65f,
										board.shogi.g_sgP[2], 0,
										GameAssets.sprDirection[iDir - 1]);
							}
						}
					}
				}
			}

			// 상대의 포로 기물들<시작>
			if (board.shogi.oppPrisoner[i] != 0) {
				board.shogi.g_spfP = board.shogi.whRatio(i);
				if (board.bUsePrison && i == board.iLX
						&& (board.bTurnOnWhite != board.me.bIsWhite)) {
					batcher.drawSpriteRotated(i * 45 - 135, -322,
							board.shogi.g_spfP[0] * 0.65f,
							board.shogi.g_spfP[1] * 0.65f, 180,
							GameAssets.sprPrisonBackBoard[0]);
				} else {
					batcher.drawSpriteRotated(i * 45 - 135, -322,
							board.shogi.g_spfP[0] * 0.65f,
							board.shogi.g_spfP[1] * 0.65f, 180,
							GameAssets.sprBackBoard[0]);
				}
				batcher.drawSpriteRotated(i * 45 - 135, -322,
						board.shogi.g_spfP[1] * 0.65f,
						board.shogi.g_spfP[1] * 0.65f, 180,
						GameAssets.sprStone[iStyle * 15 + i]);

				if (i == board.iPrevPrison
						&& (board.bTurnOnWhite) == board.bWhite) {
					batcher.drawSpriteRotated(i * 45 - 135, -322 - 20, 0.5f, 0.5f, 180,
							GameAssets.sprPrisonPointer);
				}
				if (bDotStyle) {
					for (int y = -1; y < 2; ++y) {
						for (int x = -1; x < 2; ++x) {
							int iDir = board.shogi.moveDirection(
									i, y, x, !board.bWhite, board.me.bIsWhite);
							if (iDir > 0) {
								board.shogi.g_sgP = board.shogi
										.moveDirectionDraw(y, x, 180);
								batcher.drawSpriteRotated(i * 45 - 135
												+ board.shogi.g_sgP[0]
												* 0.65f * board.shogi.g_spfP[0],
										-322
												+ board.shogi.g_sgP[1]
												* 0.65f * board.shogi.g_spfP[1],
										0.65f, 0.65f,
										board.shogi.g_sgP[2], 0,
										GameAssets.sprDirection[iDir - 1]);
							}
						}
					}
				}
			}
			// 상대의 포로 기물들<끝>
		}

		// Piece in flight between tray and board, as in renderDashBoard but with pwindow's own
		// factors.
		if (board.pwindow.bPMoving) {
			int iWsImgIdx = board.pwindow.idx;
			int iRowOpp = 0;
			float fAngle = 0;
			if (board.pwindow.idy == PieceRules.OPPPRISON) {
				iRowOpp = 6;
				fAngle = 180;
			}
			batcher.drawSprite(board.pwindow.rx,
					board.pwindow.ry, board.pwindow.sx
							* board.pwindow.wRatio, board.pwindow.sy
							* board.pwindow.hRatio,
					GameAssets.sprBackBoard[iRowOpp]);
			batcher.drawSpriteRotated(board.pwindow.rx,
					board.pwindow.ry, board.pwindow.sx
							* board.pwindow.hRatio, board.pwindow.sy
							* board.pwindow.hRatio, fAngle,
					GameAssets.sprStone[iWsImgIdx + iStyle * 15]);
		}
		batcher.endBatch();

		batcher.beginBatch(GameAssets.texUI);
		for (int i = 0; i < 7; ++i) {
			int num = board.shogi.mePrisoner[i];
			if (num > 1) {
				fontWhite.drawText(i * 45 - 120, 340,
						Integer.toString(num), 0, .25f);
			}

			num = board.shogi.oppPrisoner[i];
			if (num > 1) {
				fontWhite.drawText(i * 45 - 120, -304,
						Integer.toString(num), 0, .25f);
			}
		}
		batcher.endBatch();
	}

	private void renderOffline() {
		renderBoard();
		renderDashBoards();
		renderInfo();
	}

	/**
	 * For the first 2 s a versus band splits in: its halves close as (1 - mt) squared to touch at
	 * 1 s, hold until 1.9 s, then open at 10 half-widths per second.
	 */
	private void renderOnline() {
		renderBoard();

		if (g_fModeTime < 2.0f) {
			GL10 gl = glGraphics.getGL();
			gl.glColor4f(1, 1, 1, 0.7f);
			float mt = g_fModeTime;
			float t = 0;
			if (mt < 1) {
				t = g_fCW * (1 - mt) * (1 - mt);
			} else if (mt < 1.90f) {
				t = 0;
			} else {
				t = g_fCW * 10 * (mt - 1.90f);
			}
			batcher.beginBatch(GameAssets.texUI);
			batcher.drawSprite(-t - g_fCW / 2, 0, g_fCW / 2f, 28,
					GameAssets.sprBlack);
			batcher.drawSprite(t + g_fCW / 2, 0, g_fCW / 2f, 28,
					GameAssets.sprWhite);
			batcher.endBatch();

			gl.glColor4f(1.0f, 1.0f, 1.0f, 1.0f);
			batcher.beginBatch(GameAssets.world);
			// White's flag and name go on the right half, black's on the left.
			batcher.drawSprite(t + 30, 0, 0.8f, 0.8f,
					GameAssets.g_sprWorld[board.me.bIsWhite ? board.me.iCountry
							: board.opp.iCountry]);
			batcher.drawSprite(-30 - t, 0, 0.8f, 0.8f,
					GameAssets.g_sprWorld[board.me.bIsWhite ? board.opp.iCountry
							: board.me.iCountry]);
			batcher.endBatch();
			// white
			glText.drawText(-t - 60, 0,
					board.me.bIsWhite ? board.opp.cName : board.me.cName, 2, 27);

			gl.glColor4f(0.0f, 0.0f, 0.0f, 1.0f);
			glText.drawText(t + 60, 0,
					board.me.bIsWhite ? board.me.cName : board.opp.cName, 1, 27);
			gl.glColor4f(1.0f, 1.0f, 1.0f, 1.0f);
		}

		renderDashBoards();
		renderInfo();
		renderEmoticon();
	}

	/**
	 * Options page: music and sound toggles with on or off marks, the reset button when active,
	 * samples of the dot style and stone style, the credits, and the tab bar.
	 */
	private void renderOptions() {
		
		float fCW = ( g_fCW > 190.0f ) ? 190.0f : g_fCW;
		
		GL10 gl = glGraphics.getGL();		
		float fOffset = 0.0f;
		
		// slide the page in from the side while the mode changes
		if ( g_fModeTime < 0.2f ) {
			
			if ( g_bLeftToRight ) {
				fOffset = 600.0f - g_fModeTime*3000.0f;
			} else {			
				fOffset = -600.0f + g_fModeTime*3000.0f;
			}
			
		}		
				
		renderBackground();		
		
		batcher.beginBatch(GameAssets.texUI);		
		
		batcher.drawSprite(0.0f+fOffset, -287.0f, GameAssets.sprUI[3]);		
		
		batcher.drawSprite(0.0f+fOffset, 291.0f, GameAssets.sprUI[1]);
		batcher.drawSprite(0.0f+fOffset, 2.0f, 1.0f, 268.0f, GameAssets.sprUI[2]);		
		
		PadButton padButton = g_pad.m_ScreenPad[g_spMusicIdx];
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
		if ( padButton.isActive ) batcher.drawSpriteRotated(padButton.x+fOffset+fPushed,padButton.y+fPushed,270.0f,GameAssets.sprUI[52]);
		
		batcher.endBatch();
		
		batcher.beginBatch(GameAssets.texStone);		

		boolean bDotStyle = GameActivity.mSaveGame.bDotStyle;
		int iStoneStyle = GameActivity.mSaveGame.iStoneStyle;
		
		padButton = g_pad.m_ScreenPad[g_spDotStyleIdx];		
		fPushed = ( padButton.isOn == true ) ? 3.0f : 0.0f;								
		batcher.drawSprite(padButton.x+fOffset+fPushed,padButton.y+fPushed, 1.15f,1.05f,GameAssets.sprBackBoard[0]);
		// With dots on, the sample shows all eight neighbour dots around a plain base.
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
		
		padButton = g_pad.m_ScreenPad[g_spStoneStyleIdx];		
		fPushed = ( padButton.isOn == true ) ? 3.0f : 0.0f;						
		batcher.drawSprite(padButton.x+fOffset+fPushed,padButton.y+fPushed, 1.16f,1.08f,GameAssets.sprBackBoard[0]);
		// Piece 8 of the chosen 15-sprite block.
		batcher.drawSprite(padButton.x+fOffset+fPushed,padButton.y+fPushed, 1.08f,1.08f,GameAssets.sprStone[8+15*iStoneStyle]);		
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
		
		glText.drawTextFit(2.0f+fCW+fOffset, 277.0f, "Copyright (c) 2015 Example Studio. All rights reserved.", 2, 15,fCW-40.0f);
		
		gl.glColor4f(1.0f, 1.0f, 1.0f, 1.0f);			
		batcher.beginBatch(GameAssets.texLogo);	
		batcher.drawSpriteAligned(-fCW+fOffset-4.0f, 264.0f + 3.0f, 0.3f, 0.3f,1, GameAssets.sprSmallSUD);
		batcher.endBatch();		
		
		renderBottomTab();	
		
	}	

	/**
	 * Search indicator while auto-matching: nothing for 0.7 s, then a veil and a spinning watch
	 * with the waiting text; from 5.5 s it shrinks toward the upper right for 0.5 s, and after 6 s
	 * it sits at half size at (g_fCW - 30, -264) with the cancel mark.
	 */
	private void renderSandWatch ( ) {
		
		if ( g_fSandWatchTime < 0.7f ) return;		
		
		// The watch turns 180 degrees per second.
		float fAngle = g_fSandWatchTime * 180.0f;
		
		batcher.beginBatch(GameAssets.texUI);		
		
		float x = 0.0f;
		float y = 0.0f;
		
		float scale = 1.0f;
		if ( g_fSandWatchTime < 5.5f ) {
			
			// Scale grows 0.5 per second from 0.7 s and reaches 1 at 2.7 s; the veil's alpha
			// follows it up to 0.7.
			scale = ( g_fSandWatchTime - 0.7f ) * 0.5f;
			if ( scale > 1.0f ) scale = 1.0f;
			float alpha = ( scale > 0.7f ) ? 0.7f : scale;
			glGraphics.getGL().glColor4f(1.0f, 1.0f, 1.0f, alpha);
			batcher.drawSprite(x, y, g_fCW + 1.0f, g_fCH + 1.0f, GameAssets.sprBlack);	
			batcher.endBatch();
			
			glGraphics.getGL().glColor4f(1.0f, 1.0f, 1.0f, 1.0f);
			
		} else if ( g_fSandWatchTime < 6.0f ) {
			
			float difT = g_fSandWatchTime - 5.5f;
			
			// At 6 s the watch has moved 0.5 * (g_fSW - 60) = g_fCW - 30 right and 264 up, where
			// the last branch keeps it.
			x = difT * ( g_fSW - 60.0f );
			y = -difT * ( 520.0f + 8.0f );
			scale = 1.0f - difT;
			
			float alpha = 1.0f - difT*2.0f;
			if ( alpha > 0.7f ) alpha = 0.7f;
			glGraphics.getGL().glColor4f(1.0f, 1.0f, 1.0f, alpha);
			batcher.drawSprite(0.0f, 0.0f, g_fCW + 1.0f, g_fCH + 1.0f, GameAssets.sprBlack);	
			batcher.endBatch();
			
			glGraphics.getGL().glColor4f(1.0f, 1.0f, 1.0f, 1.0f);			
		} else {
			x = g_fCW - 30.0f;
			y = -264.0f;
			scale = 0.50f;
		}
		
		batcher.drawSprite(x, y, scale, scale, GameAssets.sprUI[72]);
		batcher.drawSprite(x, y, scale, scale, GameAssets.sprUI[12]);			
		batcher.drawSpriteRotated(x, y, scale, scale, fAngle, GameAssets.sprUI[73]);
		
		if ( g_fSandWatchTime > 6.0f ){

			if ( g_pad.m_ScreenPad[g_spCancelSearchIdx].isActive ) batcher.drawSprite(x+20.0f, y-20.0f, 0.6f, 0.6f, GameAssets.sprUI[74]);			
			
		}
		
		batcher.endBatch();
		
		// Draw message 
		if ( g_fSandWatchTime > 1.5f ) {
			if ( g_fSandWatchTime < 5.5f ) {
				glText.drawText(0, 70.0f, glGame.getResources().getString(R.string.WaitingForPlayer), 0, 30);
			}			
		}
		
	}	

	/**
	 * Notation tab: saved records up to the first empty slot, each with the opponent's flag, name
	 * cut at 20 characters, class, result and keep mark; then covers, the selected record's
	 * details, the view button and the tab bar.
	 */
	private void renderTabNotation() {
		
		float fOffset = 0.0f;		
		
		// slide the page in from the side while the mode changes
		if ( g_fModeTime < 0.2f ) {
			
			if ( g_bLeftToRight ) {
				fOffset = 600.0f - g_fModeTime*3000.0f;
			} else {			
				fOffset = -600.0f + g_fModeTime*3000.0f;
			}
			
		}

		renderBackground();
		
		batcher.beginBatch(GameAssets.texUI);

		batcher.drawSprite(0.0f+fOffset, 291.0f, GameAssets.sprUI[1]);

		batcher.drawSprite(0.0f+fOffset, 47.0f, 1.0f, 223.0f, GameAssets.sprUI[2]);	
		
		batcher.endBatch();
		
		Resources resource = glGame.getResources();
		float y = 0.0f;
		
		SaveData saveData = GameActivity.mSaveGame;
		GameRecord record;
		for ( int i = 0 ; i < SaveData.DEF_MAX_NOTATIONS ; ++i ) {			
			
			record = saveData.notations[i];
			// Records are read only up to the first empty slot.
			if ( record == null ) break;
			
			y = i*( 70 ) - 140 - tabinfoNotation.scroll;
			if ( y < -210.0f ) continue;
			if ( y > 330.0f ) break;
			
			batcher.beginBatch(GameAssets.texUI);			
			batcher.drawSprite(0.0f+fOffset, y, GameAssets.sprUI[(i==tabinfoNotation.index)?31:30]);
			batcher.endBatch();
			
			batcher.beginBatch(GameAssets.world);
			
			batcher.drawSprite(-172.0f + fOffset, y + 14.0f, 0.75f, 0.75f,GameAssets.g_sprWorld[record.oppCountry]);			
			
			batcher.endBatch();
			
			BeginFontColor();
			
			glText.drawTextFit(-192.0f + fOffset, y - 14.0f,
				ShogiUtil.truncateAtWord(record.oppName, 20), 1, 24, 120.0f);		
			
			glText.drawText(-152.0f + fOffset, y + 14.0f,
					g_strRating[iGetLabel(record.oppRating)], 1, 24);	
			
			EndFontColor();
			
			batcher.beginBatch(GameAssets.texUI);			
			// Result sprite sprUI[77 + iWin], the set the ending banner uses for iResult.
			batcher.drawSprite(120.0f + fOffset, y, GameAssets.sprUI[77+record.iWin]);
			if ( record.bKeep ) batcher.drawSprite(30.0f + fOffset, y, GameAssets.sprUI[49]);
			batcher.endBatch();				
				
		}		
		
		batcher.beginBatch(GameAssets.texBoard);		
		batcher.drawSprite(160.0f, 345.0f, GameAssets.sprBoard[2]);
		batcher.drawSprite(-160.0f, 345.0f, -1.0f, 1.0f, GameAssets.sprBoard[2]);
		
		batcher.endBatch();
		
		batcher.beginBatch(GameAssets.texUI);
		
		batcher.drawSprite(0.0f+fOffset, 301.0f, GameAssets.sprCoverUI);
		
		batcher.drawSprite(0.0f+fOffset, -287.0f, GameAssets.sprUI[3]);	
		batcher.drawSprite(0.0f+fOffset, -221.0f, 1.0f, 45.0f, GameAssets.sprUI[2]);		
		batcher.drawSprite(0.0f + fOffset, -178.0f,GameAssets.sprUI[53]);

		PadButton padButton = g_pad.m_ScreenPad[g_spNotationViewIdx];
		float fPushed = ( padButton.isOn == true ) ? 3.0f : 0.0f;				
		batcher.drawSprite(padButton.x+fOffset+fPushed,padButton.y+fPushed, GameAssets.sprUI[50]);		
		
		batcher.endBatch();		
		
		if ( ( tabinfoNotation.index >= 0 ) && ( tabinfoNotation.index <= tabinfoNotation.maxindex ) ) {
			
			record = GameActivity.mSaveGame.notations[tabinfoNotation.index];
			if ( record != null ) {
					
				batcher.beginBatch(GameAssets.world);
		
				batcher.drawSprite(-172.0f + fOffset, -214.0f, 0.75f, 0.75f,GameAssets.g_sprWorld[record.oppCountry]);
				
				batcher.endBatch();
				
				BeginFontColor();
				
				glText.drawText(-192.0f + fOffset, -246.0f, record.oppName, 1, 24);		
				
				strBuffer.setLength( 0 );
				strBuffer.append( resource.getString(R.string.Rating) );
				strBuffer.append(" ");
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

	/**
	 * Profile page: the play buttons slide in from the left and the stats pane from the right in
	 * 0.2 s, the rank and streak column from further right in 0.3 s; the texts show stats, class,
	 * rating / 10 and the name.
	 */
	private void renderTabProfile() {
		SaveData mSaveGame = GameActivity.mSaveGame;
		GL10 gl = glGraphics.getGL();
		float fCW = g_fCW;
		if(fCW > 190) fCW = 190;

		renderBackground();

        float fStatModeTimeBegin = 0.2f;
        float x, y, expand;
        
        batcher.beginBatch(GameAssets.texUI);

        // Calculate slide effect
        float startxSlide, xSlide;
        // Starts 600 units to the left and reaches 0 at 0.2 s.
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
        batcher.drawSprite(x, y, 1, 150, GameAssets.sprUI[i]);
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
        if(g_fModeTime < 0.3f)
            rankSlide = + 0 + 300 - 1000 * g_fModeTime;
        // Rank column x is g_fCW - 50, at most 167.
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
        batcher.beginBatch(GameAssets.world);

        i = board.me.iCountry;
        batcher.drawSprite(-fCW + 0 + startxSlide + 18, -32, 0.75f, 0.75f, GameAssets.g_sprWorld[i]);
        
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
		int iRank = (pMyLeaderboard == null)? 0: pMyLeaderboard.rank;
        batcher.drawSpriteAligned(rankx + rankSlide, -256, 1, 1, 0, GameAssets.sprUI[33]);
        int iStreak = GameActivity.mSaveGame.iStreak;
        int iStreakAbs = iStreak;
        float fScale;
        if(iStreakAbs < 0){
        	iStreakAbs = -iStreakAbs;
        }
		// Streak digits shrink with length: under 100 full size, under 1000 0.8, else 0.6; a
		// losing streak gets another badge and shows its size.
		if(iStreakAbs < 100) fScale = 1;
		else if(iStreakAbs < 1000) fScale = 0.8f;
		else fScale = 0.6f;
        batcher.drawSprite(rankx + rankSlide, -134, GameAssets.sprUI[(iStreak < 0)? 44: 43]);
        fontYellow.drawText(rankx + rankSlide, -72, Integer.toString(iStreakAbs), 0, fScale);

        // Rank
		if(iRank > 0){
	        // Rank font by digits: 7 gives 1.2, 42 gives 1, 4200 gives 0.6, and a million or more
	        // 0.38.
	        float fRelativeLength = (iRank < 10)? 1.2f: (iRank < 100)? 1.0f: (iRank < 1000)? 0.8f: (iRank < 10000)? 0.6f: (iRank < 100000)? 0.48f: (iRank < 1000000)? 0.42f: 0.38f;
		    fontYellow.drawText(rankx + rankSlide, -204, Integer.toString(iRank), 0, fRelativeLength);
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
	 * Watch view: like the notation view but with the room's names and no keep button; when the
	 * game has ended and the replay sits at its last move with no hand move, a blinking band says
	 * so.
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
		batcher.drawSprite(x, y, 0.9f, 0.9f, GameAssets.sprUI[71]);

		p = g_pad.GetPadInfo(g_spNotationPrevIdx); expand = (p.isOn)? 3: 0; x = p.x + expand; y = p.y + expand;
		batcher.drawSprite(x, y, 0.9f, 0.9f, GameAssets.sprUI[70]);

		p = g_pad.GetPadInfo(g_spNotationNextIdx); expand = (p.isOn)? 3: 0; x = p.x + expand; y = p.y + expand;
		batcher.drawSprite(x, y, 0.9f, 0.9f, GameAssets.sprUI[69]);

		p = g_pad.GetPadInfo(g_spNotationLastIdx); expand = (p.isOn)? 3: 0; x = p.x + expand; y = p.y + expand;
		batcher.drawSprite(x, y, 0.9f, 0.9f, GameAssets.sprUI[68]);

		p = g_pad.GetPadInfo(g_spNotationExitIdx); expand = (p.isOn)? 3: 0; x = p.x + expand; y = p.y + expand;
		batcher.drawSprite(x, y, 0.9f, 0.9f, GameAssets.sprUI[67]);

		batcher.drawSprite(0, 379, GameAssets.sprUI[59]); // Count

		if(nv.bChanged) fontYellow.drawText(-10, 378, Integer.toString(nv.cur), 2, 0.4f);
		else fontWhite.drawText(-10, 378, Integer.toString(nv.cur), 2, 0.4f);
		fontWhite.drawText(10, 378, Integer.toString(nv.max), 1, 0.4f);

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
   			gl.glColor4f(1, 1, 1, 0.70f);
	        batcher.beginBatch(GameAssets.texUI);
	        batcher.drawSprite(0, -204, g_fBoardRatio * 320, 40, GameAssets.sprBlack);
	        batcher.endBatch();
			gl.glColor4f(1, 1, 1, 1);
			if(g_fModeTime - (int)g_fModeTime < 0.7f){
				glText.drawText(0, -204, r.getString(R.string.TheGameHasEnded), 0, 24);
			}
		}
	}

    /**
     * Promotion choice while iPromote is 1: a grey veil, a panel turned with the piece's side, the
     * current piece at outerX and its promoted form from shogi.Promotion at innerX, 85 units
     * either side and swapped for a piece whose backBoard is over 5, with move dots when bMovement
     * is set.
     */
    private void renderPromoteWindow(float fScale, int iStoneStyle, boolean bMovement){
		GL10 gl = glGraphics.getGL();
        float startX, startY, angle, outerX, innerX;
        int iLevel;

        // No selected cell, no window.
        if(board.iLX == -1 && board.iLY == -1) return;

        if(board.iPromote != 1) return;
        
		StoneSprite	si = board.tile[board.iLX][board.iLY];
		float fRatio = board.pwindow.fRatio;
		if(si.backBoard > 5){
			angle = 180;
			outerX = -85;
			innerX = 85;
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
		// Grey at half alpha over the board, using the same shade sprite as the time warning.
		gl.glColor4f(0.5f,0.5f,0.5f,0.5f);
		batcher.drawSprite(0, 0, g_fRatioWidth * 67.5f, g_fRatioHeight * 67.5f, GameAssets.sprBoard[12]);

		batcher.endBatch();
		gl.glColor4f(1,1,1,1);

		// Board Draw
        batcher.drawSpriteRotated(0, 0, g_fRatioWidth * 1.5f * fRatio, g_fRatioHeight * 1.5f * fRatio, angle, GameAssets.sprBoard[16]);
 
        // Country id 104, whose entry in g_strCountryName is the Japan string, gets sprBoard[15]
        // for the panel; every other id gets sprBoard[14].
        if(ShogiUtil.countryCodeToId(g_strCountry) == 104){
        	batcher.drawSpriteRotated(innerX * g_fBoardRatio * fRatio, startY * g_fBoardRatio * fRatio, g_fBoardRatio * 1.65f * fRatio, g_fBoardRatio * 1.65f * fRatio, angle, GameAssets.sprBoard[15]);
        }else{
        	batcher.drawSpriteRotated(innerX * g_fBoardRatio * fRatio, startY * g_fBoardRatio * fRatio, g_fBoardRatio * 1.65f * fRatio, g_fBoardRatio * 1.65f * fRatio, angle, GameAssets.sprBoard[14]);
        }

		batcher.endBatch();

        // Back Tiles Draw
        batcher.beginBatch(GameAssets.texStone);

        batcher.drawSprite(startX + outerX * g_fBoardRatio * fRatio, 0, g_fBoardRatio * 1.1f * fRatio, g_fBoardRatio * 1.1f * fRatio, GameAssets.sprBackBoard[si.backBoard]);
        // Each sprite set holds 15 stones: type 3 with iStoneStyle 1 uses sprite 18.
        batcher.drawSpriteRotated(startX + outerX * g_fBoardRatio * fRatio, 0, g_fBoardRatio * 1.1f * fRatio, g_fBoardRatio * 1.1f * fRatio, angle, GameAssets.sprStone[si.type + iStoneStyle * 15]);

        // Draw Directions
        if(bMovement){
        	// Dots of the current piece, turned with the panel.
        	int pp;
            for(int x1 = -1; x1 < 2; ++ x1) for(int y1 = -1; y1 < 2; ++ y1)
            {
				if(board.bTurnOnWhite){
					if(board.me.bIsWhite) pp = board.shogi.moveDirection(si.type, x1, y1, board.bWhite, board.me.bIsWhite);
					else pp = board.shogi.moveDirection(si.type, x1, y1, board.bWhite, !board.me.bIsWhite);
				}else{
					if(board.me.bIsWhite) pp = board.shogi.moveDirection(si.type, x1, y1, !board.bWhite, board.me.bIsWhite);
					else pp = board.shogi.moveDirection(si.type, x1, y1, board.bWhite, board.me.bIsWhite);
				}
                if(pp > 0){
                	board.shogi.g_sgP = board.shogi.moveDirectionDraw(x1, y1, angle);
                	batcher.drawSpriteRotated(startX + outerX * g_fBoardRatio * fRatio + board.shogi.g_sgP[0] * g_fBoardRatio * 1.1f * fRatio * fRatio, board.shogi.g_sgP[1] * g_fBoardRatio * 1.1f * fRatio, g_fBoardRatio * 1.1f * fRatio, g_fBoardRatio * 1.1f * fRatio, board.shogi.g_sgP[2], 0, GameAssets.sprDirection[pp - 1]);
                }
            }
        }

        batcher.drawSprite(startX + innerX * g_fBoardRatio * fRatio, 0, g_fBoardRatio * 1.1f * fRatio, g_fBoardRatio * 1.1f * fRatio, GameAssets.sprBackBoard[si.backBoard]);
       	batcher.drawSpriteRotated(startX + innerX * g_fBoardRatio * fRatio, 0, g_fBoardRatio * 1.1f * fRatio, g_fBoardRatio * 1.1f * fRatio, angle, GameAssets.sprStone[iLevel + iStoneStyle * 15]);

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
                	batcher.drawSpriteRotated(startX + innerX * g_fBoardRatio * fRatio + board.shogi.g_sgP[0] * g_fBoardRatio * 1.1f * fRatio * fRatio, board.shogi.g_sgP[1] * g_fBoardRatio * 1.1f * fRatio, g_fBoardRatio * 1.1f * fRatio, g_fBoardRatio * 1.1f * fRatio, board.shogi.g_sgP[2], 0, GameAssets.sprDirection[pp - 1]);
                }
            }
        }

        batcher.endBatch();
	}

	/**
	 * Fills the id-to-name table used by renderInfo; ids without a name of their own, such as 0,
	 * 1, 10 and 14, get UnitedNations, so every index from 0 to 236 holds a name.
	 */
	private void setCountryName() {
		Resources res = glGame.getResources();
		// 237 entries, one per id from 0 to 236.
		g_strCountryName = new String[237];
		g_strCountryName[0] = res.getString(R.string.UnitedNations);
		g_strCountryName[1] = res.getString(R.string.UnitedNations);
		g_strCountryName[2] = res.getString(R.string.Albania);
		g_strCountryName[3] = res.getString(R.string.Algeria);
		g_strCountryName[4] = res.getString(R.string.AmericanSamoa);
		g_strCountryName[5] = res.getString(R.string.Andorra);
		g_strCountryName[6] = res.getString(R.string.Angola);
		g_strCountryName[7] = res.getString(R.string.Anguilla);
		g_strCountryName[8] = res.getString(R.string.Antarctica);
		g_strCountryName[9] = res.getString(R.string.AntiguaAndBarbuda);
		g_strCountryName[10] = res.getString(R.string.UnitedNations);
		g_strCountryName[11] = res.getString(R.string.Argentina);
		g_strCountryName[12] = res.getString(R.string.Armenia);
		g_strCountryName[13] = res.getString(R.string.Aruba);
		g_strCountryName[14] = res.getString(R.string.UnitedNations);
		g_strCountryName[15] = res.getString(R.string.Australia);
		g_strCountryName[16] = res.getString(R.string.Austria);
		g_strCountryName[17] = res.getString(R.string.Azerbaijan);
		g_strCountryName[18] = res.getString(R.string.Bahamas);
		g_strCountryName[19] = res.getString(R.string.Bahrain);
		g_strCountryName[20] = res.getString(R.string.Bangladesh);
		g_strCountryName[21] = res.getString(R.string.Barbados);
		g_strCountryName[22] = res.getString(R.string.Belarus);
		g_strCountryName[23] = res.getString(R.string.Belgium);
		g_strCountryName[24] = res.getString(R.string.Belize);
		g_strCountryName[25] = res.getString(R.string.Benin);
		g_strCountryName[26] = res.getString(R.string.Bermuda);
		g_strCountryName[27] = res.getString(R.string.Bhutan);
		g_strCountryName[28] = res.getString(R.string.Bolivia);
		g_strCountryName[29] = res.getString(R.string.BosniaAndHerzegovina);
		g_strCountryName[30] = res.getString(R.string.Botswana);
		g_strCountryName[31] = res.getString(R.string.Brazil);
		g_strCountryName[32] = res.getString(R.string.Brunei);
		g_strCountryName[33] = res.getString(R.string.Bulgaria);
		g_strCountryName[34] = res.getString(R.string.BurkinaFaso);
		g_strCountryName[35] = res.getString(R.string.Burundi);
		g_strCountryName[36] = res.getString(R.string.Cambodia);
		g_strCountryName[37] = res.getString(R.string.Cameroon);
		g_strCountryName[38] = res.getString(R.string.Canada);
		g_strCountryName[39] = res.getString(R.string.CapeVerde);
		g_strCountryName[40] = res.getString(R.string.UnitedNations);
		g_strCountryName[41] = res.getString(R.string.CaymanIslands);
		g_strCountryName[42] = res.getString(R.string.CentralAfricanRepublic);
		g_strCountryName[43] = res.getString(R.string.Chad);
		g_strCountryName[44] = res.getString(R.string.Chile);
		g_strCountryName[45] = res.getString(R.string.China);
		g_strCountryName[46] = res.getString(R.string.UnitedNations);
		g_strCountryName[47] = res.getString(R.string.Colombia);
		g_strCountryName[48] = res.getString(R.string.UnitedNations);
		g_strCountryName[49] = res.getString(R.string.Comoros);
		g_strCountryName[50] = res.getString(R.string.Congo);
		g_strCountryName[51] = res.getString(R.string.DRCongo);
		g_strCountryName[52] = res.getString(R.string.CookIslands);
		g_strCountryName[53] = res.getString(R.string.CostaRica);
		g_strCountryName[54] = res.getString(R.string.CoteDlvoire);
		g_strCountryName[55] = res.getString(R.string.Croatia);
		g_strCountryName[56] = res.getString(R.string.Cuba);
		g_strCountryName[57] = res.getString(R.string.Cyprus);
		g_strCountryName[58] = res.getString(R.string.CzechRepublic);
		g_strCountryName[59] = res.getString(R.string.Denmark);
		g_strCountryName[60] = res.getString(R.string.Djibouti);
		g_strCountryName[61] = res.getString(R.string.Dominica);
		g_strCountryName[62] = res.getString(R.string.DominicanRepublic);
		g_strCountryName[63] = res.getString(R.string.UnitedNations);
		g_strCountryName[64] = res.getString(R.string.Ecuador);
		g_strCountryName[65] = res.getString(R.string.Egypt);
		g_strCountryName[66] = res.getString(R.string.ElSalvador);
		g_strCountryName[67] = res.getString(R.string.UnitedNations);
		g_strCountryName[68] = res.getString(R.string.EquatorialGuinea);
		g_strCountryName[69] = res.getString(R.string.Eritrea);
		g_strCountryName[70] = res.getString(R.string.Estonia);
		g_strCountryName[71] = res.getString(R.string.Ethiopia);
		g_strCountryName[72] = res.getString(R.string.EuropeanUnion);
		g_strCountryName[73] = res.getString(R.string.FaroeIslands);
		g_strCountryName[74] = res.getString(R.string.Fiji);
		g_strCountryName[75] = res.getString(R.string.Finland);
		g_strCountryName[76] = res.getString(R.string.France);
		g_strCountryName[77] = res.getString(R.string.Gabon);
		g_strCountryName[78] = res.getString(R.string.Gambia);
		g_strCountryName[79] = res.getString(R.string.Georgia);
		g_strCountryName[80] = res.getString(R.string.Germany);
		g_strCountryName[81] = res.getString(R.string.Ghana);
		g_strCountryName[82] = res.getString(R.string.Gibraltar);
		g_strCountryName[83] = res.getString(R.string.Greece);
		g_strCountryName[84] = res.getString(R.string.Grenada);
		g_strCountryName[85] = res.getString(R.string.Guam);
		g_strCountryName[86] = res.getString(R.string.Guatemala);
		g_strCountryName[87] = res.getString(R.string.Guinea);
		g_strCountryName[88] = res.getString(R.string.GuineaBissau);
		g_strCountryName[89] = res.getString(R.string.Guyana);
		g_strCountryName[90] = res.getString(R.string.Haiti);
		g_strCountryName[91] = res.getString(R.string.Honduras);
		g_strCountryName[92] = res.getString(R.string.HongKong);
		g_strCountryName[93] = res.getString(R.string.Hungary);
		g_strCountryName[94] = res.getString(R.string.Iceland);
		g_strCountryName[95] = res.getString(R.string.India);
		g_strCountryName[96] = res.getString(R.string.Indonesia);
		g_strCountryName[97] = res.getString(R.string.Iran);
		g_strCountryName[98] = res.getString(R.string.Iraq);
		g_strCountryName[99] = res.getString(R.string.Ireland);
		g_strCountryName[100] = res.getString(R.string.UnitedNations);
		g_strCountryName[101] = res.getString(R.string.Israel);
		g_strCountryName[102] = res.getString(R.string.Italy);
		g_strCountryName[103] = res.getString(R.string.Jamaica);
		g_strCountryName[104] = res.getString(R.string.Japan);
		g_strCountryName[105] = res.getString(R.string.Jersey);
		g_strCountryName[106] = res.getString(R.string.Jordan);
		g_strCountryName[107] = res.getString(R.string.Kazakhstan);
		g_strCountryName[108] = res.getString(R.string.Kenya);
		g_strCountryName[109] = res.getString(R.string.Kiribati);
		g_strCountryName[110] = res.getString(R.string.Kuwait);
		g_strCountryName[111] = res.getString(R.string.Kyrgyzstan);
		g_strCountryName[112] = res.getString(R.string.Laos);
		g_strCountryName[113] = res.getString(R.string.Latvia);
		g_strCountryName[114] = res.getString(R.string.Lebanon);
		g_strCountryName[115] = res.getString(R.string.Lesotho);
		g_strCountryName[116] = res.getString(R.string.Liberia);
		g_strCountryName[117] = res.getString(R.string.Libya);
		g_strCountryName[118] = res.getString(R.string.Liechtenstein);
		g_strCountryName[119] = res.getString(R.string.Lithuania);
		g_strCountryName[120] = res.getString(R.string.Luxembourg);
		g_strCountryName[121] = res.getString(R.string.Macau);
		g_strCountryName[122] = res.getString(R.string.Macedonia);
		g_strCountryName[123] = res.getString(R.string.Madagascar);
		g_strCountryName[124] = res.getString(R.string.Malawi);
		g_strCountryName[125] = res.getString(R.string.Malaysia);
		g_strCountryName[126] = res.getString(R.string.Maldives);
		g_strCountryName[127] = res.getString(R.string.Mali);
		g_strCountryName[128] = res.getString(R.string.Malta);
		g_strCountryName[129] = res.getString(R.string.MarshallIslands);
		g_strCountryName[130] = res.getString(R.string.Mauritania);
		g_strCountryName[131] = res.getString(R.string.Mauritius);
		g_strCountryName[132] = res.getString(R.string.Mexico);
		g_strCountryName[133] = res.getString(R.string.Micronesia);
		g_strCountryName[134] = res.getString(R.string.Moldova);
		g_strCountryName[135] = res.getString(R.string.Monaco);
		g_strCountryName[136] = res.getString(R.string.Mongolia);
		g_strCountryName[137] = res.getString(R.string.Montenegro);
		g_strCountryName[138] = res.getString(R.string.Montserrat);
		g_strCountryName[139] = res.getString(R.string.Morocco);
		g_strCountryName[140] = res.getString(R.string.Mozambique);
		g_strCountryName[141] = res.getString(R.string.Myanmar);
		g_strCountryName[142] = res.getString(R.string.Namibia);
		g_strCountryName[143] = res.getString(R.string.UnitedNations);
		g_strCountryName[144] = res.getString(R.string.Nauru);
		g_strCountryName[145] = res.getString(R.string.Nepal);
		g_strCountryName[146] = res.getString(R.string.UnitedNations);
		g_strCountryName[147] = res.getString(R.string.Netherlands);
		g_strCountryName[148] = res.getString(R.string.NewZealand);
		g_strCountryName[149] = res.getString(R.string.Nicaragua);
		g_strCountryName[150] = res.getString(R.string.Niger);
		g_strCountryName[151] = res.getString(R.string.Nigeria);
		g_strCountryName[152] = res.getString(R.string.NorthKorea);
		g_strCountryName[153] = res.getString(R.string.UnitedNations);
		g_strCountryName[154] = res.getString(R.string.UnitedNations);
		g_strCountryName[155] = res.getString(R.string.Norway);
		g_strCountryName[156] = res.getString(R.string.UnitedNations);
		g_strCountryName[157] = res.getString(R.string.Oman);
		g_strCountryName[158] = res.getString(R.string.UnitedNations);
		g_strCountryName[159] = res.getString(R.string.Pakistan);
		g_strCountryName[160] = res.getString(R.string.Palau);
		g_strCountryName[161] = res.getString(R.string.Palestine);
		g_strCountryName[162] = res.getString(R.string.Panama);
		g_strCountryName[163] = res.getString(R.string.PapuaNewGuinea);
		g_strCountryName[164] = res.getString(R.string.Paraguay);
		g_strCountryName[165] = res.getString(R.string.Peru);
		g_strCountryName[166] = res.getString(R.string.Philippines);
		g_strCountryName[167] = res.getString(R.string.Poland);
		g_strCountryName[168] = res.getString(R.string.Portugal);
		g_strCountryName[169] = res.getString(R.string.PuertoRico);
		g_strCountryName[170] = res.getString(R.string.Qatar);
		g_strCountryName[171] = res.getString(R.string.UnitedNations);
		g_strCountryName[172] = res.getString(R.string.Romania);
		g_strCountryName[173] = res.getString(R.string.Russia);
		g_strCountryName[174] = res.getString(R.string.Rwanda);
		g_strCountryName[175] = res.getString(R.string.SaintLucia);
		g_strCountryName[176] = res.getString(R.string.Samoa);
		g_strCountryName[177] = res.getString(R.string.SanMarino);
		g_strCountryName[178] = res.getString(R.string.SaoTomeAndPrincipe);
		g_strCountryName[179] = res.getString(R.string.SaudiArabia);
		g_strCountryName[180] = res.getString(R.string.UnitedNations);
		g_strCountryName[181] = res.getString(R.string.Senegal);
		g_strCountryName[182] = res.getString(R.string.Serbia);
		g_strCountryName[183] = res.getString(R.string.Seychelles);
		g_strCountryName[184] = res.getString(R.string.SierraLeone);
		g_strCountryName[185] = res.getString(R.string.Singapore);
		g_strCountryName[186] = res.getString(R.string.Slovakia);
		g_strCountryName[187] = res.getString(R.string.Slovenia);
		g_strCountryName[188] = res.getString(R.string.SolomonIslands);
		g_strCountryName[189] = res.getString(R.string.UnitedNations);
		g_strCountryName[190] = res.getString(R.string.Somalia);
		g_strCountryName[191] = res.getString(R.string.SouthAfrica);
		g_strCountryName[192] = res.getString(R.string.Korea);
		g_strCountryName[193] = res.getString(R.string.Spain);
		g_strCountryName[194] = res.getString(R.string.SriLanka);
		g_strCountryName[195] = res.getString(R.string.SaintKittsAndNevis);
		g_strCountryName[196] = res.getString(R.string.SaintVincentAndTheGrenadines);
		g_strCountryName[197] = res.getString(R.string.Sudan);
		g_strCountryName[198] = res.getString(R.string.Suriname);
		g_strCountryName[199] = res.getString(R.string.Swaziland);
		g_strCountryName[200] = res.getString(R.string.Sweden);
		g_strCountryName[201] = res.getString(R.string.Switzerland);
		g_strCountryName[202] = res.getString(R.string.Syria);
		g_strCountryName[203] = res.getString(R.string.FrenchPolynesia);
		g_strCountryName[204] = res.getString(R.string.Taiwan);
		g_strCountryName[205] = res.getString(R.string.Tajikistan);
		g_strCountryName[206] = res.getString(R.string.Tanzania);
		g_strCountryName[207] = res.getString(R.string.Thailand);
		g_strCountryName[208] = res.getString(R.string.TimorLeste);
		g_strCountryName[209] = res.getString(R.string.Togo);
		g_strCountryName[210] = res.getString(R.string.Tonga);
		g_strCountryName[211] = res.getString(R.string.TrinidadAndTobago);
		g_strCountryName[212] = res.getString(R.string.Tunisia);
		g_strCountryName[213] = res.getString(R.string.Turkey);
		g_strCountryName[214] = res.getString(R.string.Turkmenistan);
		g_strCountryName[215] = res.getString(R.string.TurksAndCaicosIslands);
		g_strCountryName[216] = res.getString(R.string.Tuvalu);
		g_strCountryName[217] = res.getString(R.string.Uganda);
		g_strCountryName[218] = res.getString(R.string.Ukraine);
		g_strCountryName[219] = res.getString(R.string.UnitedArabEmirates);
		g_strCountryName[220] = res.getString(R.string.UnitedKingdom);
		g_strCountryName[221] = res.getString(R.string.UnitedNations);
		g_strCountryName[222] = res.getString(R.string.UnitedStates);
		g_strCountryName[223] = res.getString(R.string.Uruguay);
		g_strCountryName[224] = res.getString(R.string.Uzbekistan);
		g_strCountryName[225] = res.getString(R.string.Vanuatu);
		g_strCountryName[226] = res.getString(R.string.VaticanCityState);
		g_strCountryName[227] = res.getString(R.string.Venezuela);
		g_strCountryName[228] = res.getString(R.string.VietNam);
		g_strCountryName[229] = res.getString(R.string.VirginIslands);
		g_strCountryName[230] = res.getString(R.string.VirginIslandsUS);
		g_strCountryName[231] = res.getString(R.string.Greenland);
		g_strCountryName[232] = res.getString(R.string.WesternSahara);
		g_strCountryName[233] = res.getString(R.string.Yemen);
		g_strCountryName[234] = res.getString(R.string.Zambia);
		g_strCountryName[235] = res.getString(R.string.Zimbabwe);
		g_strCountryName[236] = res.getString(R.string.Afghanistan);
	}

	/**
	 * Positions and sizes of every pad in centred virtual units; the positions tied to g_fCW are
	 * capped so wide screens keep a fixed layout.
	 */
	private void setPads() {
		// Tabs are spaced a fifth of the width apart, at most 98: a 450-wide screen gives 90, so
		// tabs sit at -180, -90, 0, 90 and 180.
		float temp = g_fSW*0.2F;
		if (temp > 98.0F) temp = 98.0F;

		// The board pad's size follows the cell ratios.
		g_pad.set(g_spTileIdx, 0.0F, 0.0F, 320.0F*g_fRatioWidth, 320.0F*g_fRatioHeight);
		g_pad.set(g_spmePrisonerIdx, 25.0F, 340.0F, 165.0F, 45.5F);
		g_pad.set(g_spoppPrisonerIdx, 25.0F, -340.0F, 165.0F, 45.5F);
		g_pad.set(g_spmePrisonerNotationIdx, 0.0F, 316.0F, 158.0F, 28.0F);
		g_pad.set(g_spoppPrisonerNotationIdx, 0.0F, -348.0F, 158.0F, 36.0F);
		// The menu toggles sit 12 units in from the right edge, at most at 210.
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
		// The play buttons sit 148 units from the left edge, but no further right than -77.
		fl = -g_fCW+148;
		if (fl < -77) fl = -77;
		g_pad.set(g_spOfflineIdx, fl, -238.0F, 160.0F, 48.0F);
		g_pad.set(g_spOnlineIdx, fl, -129.0F, 160.0F, 50.0F);
		// Half the half width plus 64, at most 170: 225 wide gives 176.5, capped to 170.
		fl = g_fCW*0.5F+64;
		if (fl > 170) fl = 170;
		g_pad.set(g_spAchievementIdx, fl, 114.0F, 50.0F, 50.0F);
		g_pad.set(g_spRateIdx, fl, 230.0F, 50.0F, 50.0F);
		g_pad.set(g_spScrollIdx, 0.0F, 56.0F, 230.0F, 230.0F);
		fl = g_fCW - 38;
		if (fl > 160) fl = 160;
		g_pad.set(g_spNotationViewIdx, fl, -240.0F, 40.0F, 50.0F);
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
		// The cancel mark sits 20 units in from the right edge, matching the sand watch's resting
		// place.
		g_pad.set(g_spCancelSearchIdx, g_fCW - 20.0F, -290.0F, 20.0F, 20.0F);
		// The exit answers are g_fCW - 78 either side, at most 100: a 450-wide screen gives 147,
		// capped to 100.
		fl = g_fCW - 78;
		if (fl > 100) fl = 100;
		g_pad.set(g_spExitYesIdx, -fl, 150.0F, 70.0F, 46.0F);
		g_pad.set(g_spExitNoIdx, fl, 150.0F, 70.0F, 46.0F);
	}

	private void togglePromotemenu() {
		// Called every frame from renderBoard; iPromote -1 is the value toggleMenu sets while the
		// menu is open.
		if (board.iPromote == 1 || board.iPromote == -1) {
			g_pad.DeActivatePad(g_spmePrisonerIdx);
			g_pad.DeActivatePad(g_spoppPrisonerIdx);
		}
		else {
			g_pad.ActivatePad(g_spmePrisonerIdx);
			g_pad.ActivatePad(g_spoppPrisonerIdx);
		}
	}

	/**
	 * Makes this screen receive the view's touch events.
	 */
	void SetTouchListener(View view) {
		view.setOnTouchListener(this);
	}

	/**
	 * The one place modes change: it remembers the old mode for EXIT's return and the slide
	 * direction, restarts g_fModeTime, and sets up the new mode's pads and state. Most cases clear
	 * all pads first, so only the pads listed for the new mode are active.
	 */
	void changeGameMode(int iNewMode){
		g_iLastGameMode = g_iGameMode;
		g_iGameMode = iNewMode;
		// Going from TAB_PROFILE (6) to TAB_NOTATION (9) slides the new page in from the right.
		if (g_iGameMode > g_iLastGameMode) g_bLeftToRight = true;
		else g_bLeftToRight = false;

		g_fModeTime = 0.0F;

		switch(g_iGameMode) {
		case LOADING:
			// A number 0 to 23; 8 is replaced by 23. The cases here number the apps differently
			// from sudAppList: 0, through default, is DrPipe2.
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
		case OFFLINE:
			g_pad.ClearPad();
			emoticonMe.bVisible = false;
			emoticonOpp.bVisible = false;
			g_bOnMenu = false;
			g_pad.ActivatePad(g_spTileIdx);
			g_pad.ActivatePad(g_spmePrisonerIdx);
			g_pad.ActivatePad(g_spoppPrisonerIdx);
			g_pad.ActivatePad(g_spToggleMenuIdx);
			g_pad.ActivatePad(g_spToggleMenuTopIdx);
			if (GameActivity.bSignedIn) g_pad.ActivatePad(g_spMyInfoIdx);
			break;
		case ONLINE:
			g_pad.ClearPad();
			// The alarm plays when a game starts, but not for a rematch coming from MULTI_ENDING.
			if (g_iLastGameMode != MULTI_ENDING && !GameActivity.mSaveGame.soundDisabled) GameAssets.soundAlarm.play(0.6F);
			// Rated games charge the expected loss at the start in iMinusRating, positive as white
			// and negative as black, and save at once; onMultiFinished sets it back to 0.
			if (!board.bFriendlyMatch && board.bOnlineMode) {
				int myrating = GameActivity.mSaveGame.iGetRating();
				float fWinProb = ShogiUtil.winProbability(board.opp.iRating, myrating);
				// The int cast truncates, then the result is floored at 1. For example, a turn
				// time of 20 and fWinProb 0.3 give 6, while 20 and 0.04 give 0.8, which becomes 0 and
				// is raised to 1.
				int delta = (int)(ShogiUtil.getTurnTime(myrating) * fWinProb);
				// The charge is never under 1.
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
		case ENDING_MENU:
			g_pad.ClearPad();
			g_iShowingInfo = SHOWING_INFO_NONE;
			g_bOnMenu = false;
			emoticonMe.bVisible = false;
			emoticonOpp.bVisible = false;
			if (GameActivity.bSignedIn) g_pad.ActivatePad(g_spMyInfoIdx);
			g_pad.ActivatePad(g_spRematchIdx);
			g_pad.ActivatePad(g_spExitIdx);
			break;
		case MULTI_ENDING:
			g_pad.ClearPad();
			// Moves still queued for the ended game are dropped.
			queue.clear();
			g_iShowingInfo = SHOWING_INFO_NONE;
			g_bOnMenu = false;
			g_pad.ActivatePad(g_spMyInfoIdx);
			g_pad.ActivatePad(g_spOppInfoIdx);
			g_pad.ActivatePad(g_spCloseInfoIdx);
			g_pad.ActivatePad(g_spToggleMenuIdx);
			break;
		case NOTATION:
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
		case TAB_PROFILE:
			g_pad.ClearPad();
			g_pad.ActivatePad(g_spLeaderboardTabIdx);
			g_pad.ActivatePad(g_spCommunityTabIdx);
			g_pad.ActivatePad(g_spNotationTabIdx);
			g_pad.ActivatePad(g_spOptionsTabIdx);
			g_pad.ActivatePad(g_spOfflineIdx);
			g_pad.ActivatePad(g_spOnlineIdx);
			g_pad.ActivatePad(g_spAchievementIdx);
			g_pad.ActivatePad(g_spRateIdx);
			// Every tab page keeps the search cancel pad active.
			g_pad.ActivatePad(g_spCancelSearchIdx);
			break;
		case TAB_LEADERBOARD:
			g_pad.ClearPad();
			// Each list page starts from a fresh scroll and selection.
			tabinfoLeaderboard.init();
			g_pad.ActivatePad(g_spScrollIdx);
			g_pad.ActivatePad(g_spProfileTabIdx);
			g_pad.ActivatePad(g_spCommunityTabIdx);
			g_pad.ActivatePad(g_spNotationTabIdx);
			g_pad.ActivatePad(g_spOptionsTabIdx);
			g_pad.ActivatePad(g_spCancelSearchIdx);
			break;
		case TAB_COMMUNITY:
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
		case TAB_NOTATION:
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
		case OPTIONS:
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
		case EXIT:
			// Starts at 1 so renderExit's fade, which uses g_fModeTime - 1, begins at 0.
			g_fModeTime = 1.0F;
			// Only the order of the app list changes.
			Collections.shuffle(sudAppList);

			g_fExitShift[2] = g_fExitShift[1] = g_fExitShift[0] = 0.0F;
			g_pad.ClearPad();
			g_pad.ActivatePad(g_spExitYesIdx);
			g_pad.ActivatePad(g_spExitNoIdx);
			break;
		case WATCH_GAME:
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

    /**
     * Copies my saved profile into board.me and rebuilds its display strings; it returns at once
     * until the board, board.me and the save exist, and keeps the old iRank unless gpMyRank has a
     * positive rank.
     */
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
        // iLastStats holds the last ten results as 1 for a draw, 2 a win and 3 a loss, as
        // pushLastResult is called in onMultiFinished; other values count for nothing.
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

    /**
     * Plays a move and reacts to the result. A played move of mine online is left in the
     * g_iInfoToSend fields; game-over results end the game through onMultiFinished online or
     * onOffFinished off-line; any other played move marks nv.bChanged in a replay, and in play
     * closes an open menu. Returns the board's result code.
     */
    int iPutStone(boolean bActionMine, int nx, int ny) {
        int iRet = board.iPutStone(nx, ny);
        if (iRet != ShogiBoard.RET_NOTAVAILABLE) {
            if (board.bOnlineMode && bActionMine) {
                // A drop's origin is packed 11 wide so the tray id 9 or 10 fits as y: type 3 from
                // tray 9 is 3 * 11 + 9 = 42.
                if (board.oLY == PieceRules.MEPRISON || board.oLY == PieceRules.OPPPRISON) {
                    g_iInfoToSend2 = board.oLX * 11 + board.oLY; // 공격 출발
                    g_iInfoToSend3 = nx * 9 + ny; // 공격 목적지
                    g_iInfoToSend4 = 2;
                } else {
                    g_iInfoToSend2 = board.oLX * 9 + board.oLY; // 공격 출발
                    g_iInfoToSend3 = nx * 9 + ny; // 공격 목적지
                    g_iInfoToSend4 = board.bOPromote;
                }
                // Set last, after the three values, as the signal that a move is waiting.
                g_iInfoToSend = 1;
            }
        }
        switch (iRet) {
            case ShogiBoard.RET_GAMEOVER:
                if (board.bOnlineMode) onMultiFinished(1);
                else if (g_iGameMode == OFFLINE) onOffFinished(1);
                break;
            case ShogiBoard.RET_GAMEDRAW:
                if (board.bOnlineMode) onMultiFinished(6);
                else if (g_iGameMode == OFFLINE) onOffFinished(6);
                break;
            case ShogiBoard.RET_GAMECHECKMATE:
                if (board.bOnlineMode) onMultiFinished(7);
                else if (g_iGameMode == OFFLINE) onOffFinished(7);
                break;
            default:
                // In a replay any played hand move leaves the record position.
                if (g_iGameMode == NOTATION || g_iGameMode == WATCH_GAME) {
                    if (iRet != ShogiBoard.RET_NOTAVAILABLE) nv.bChanged = true;
                } else if (g_bOnMenu) toggleMenu();
                break;
        }
        return iRet;
    }

    /**
     * Ends an online game; ignored outside ONLINE. Status 1 compares iNoBlack and iNoWhite, 3 and
     * 5 are my win, 6 a draw, 7 my win when iNoBlack is -1, and others such as 2 or 4 my loss. It
     * updates colour stats, the last ten results, rating and streak, stores the notation, prepares
     * the score and moves to MULTI_ENDING.
     */
    void onMultiFinished(int iStatus) {
        if (g_iGameMode != ONLINE) return;

        boolean bMeWin = false, bDraw = false;
        switch (iStatus) {
            case 1:
                // The side with more pieces left wins, equal counts draw.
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

        // The start-of-game charge is removed; the real change follows below.
        GameActivity.mSaveGame.iMinusRating = 0;

        if (board.iCurStone < 0) {
            board.me.iResult = 3;
            board.opp.iResult = 3;
        } else {
            // Rated games ending before move 12 count as early give-ups.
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
                // A win earns the turn time times the chance of losing: 20 and 0.3 give 14. From
                // 12000 it is halved, then 10 is taken off from 11000 and 8 from 10000, never
                // below 1; friendly games earn 0.
                int iVar = (int) (fTurnTime * (1.0f - fWinProb));
                // 10000넘어가면서부터 점수 확 줄이게..
                if (iOurRating >= 12000) iVar /= 2;
                if (iOurRating >= 11000) iVar -= 10;
                if (iOurRating >= 10000) iVar -= 8;
                if (iVar < 1) iVar = 1;
                if (board.bFriendlyMatch) iVar = 0;
                board.me.setRatingAcquired(iVar);
                GameActivity.mSaveGame.iRating += iVar;
                // A win after losses restarts the streak at 1; a loss after wins restarts it at
                // -1.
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
                // A loss costs the turn time times the chance of winning, at least 1: 20 and 0.3
                // give 6.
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

            // The board's own notation object is stored after its opponent fields and result are
            // filled in.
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
            // Tag of total wins, losses, draws and my country id, submitted with the rating.
            g_strSubmitHighScore = String.valueOf(iWins) + '-' + iLoses + '-' + iDraws + '-' + board.me.iCountry;
            g_lSubmitHighScore = lScore;
        }
        // Saved at once, rated or not.
        g_bNeedBackUpNow = true; // 강제로 바로 백업되게
        g_bClearFirebaseRoom = true;
        changeGameMode(MULTI_ENDING);
    }

    /**
     * Applies one opponent move: out-of-range squares are ignored, board squares are mirrored
     * because the opponent sees the board turned 180 degrees, and the opponent's clock takes the
     * reported time. When the report is above the local count, the difference, up to 3 s, is added
     * once more: local 40 and reported 42 give 44.
     */
    void onOpponentPutStone(byte nFrom, byte nTo, byte bPromote, float fTimeLeft) {
        if (g_iGameMode != ONLINE) return;
        // Targets are x * 9 + y from 0 to 80; a drop (bPromote 2) packs its origin as x * 11 + y
        // with y 9 or 10.
        if (nTo < 0 || nTo >= 9 * 9) return;
        if (bPromote == 2) {
            if (nFrom < 0 || nFrom % 11 < 9) return;
        } else if (nFrom < 0 || nFrom >= 9 * 9) return;
        g_iShowingInfo = SHOWING_INFO_NONE;

        if (bPromote == 2) {
            // Drop origins are not mirrored: x is the piece type and y the tray id.
            board.iLX = nFrom / 11;
            board.iLY = nFrom - board.iLX * 11;
            board.bUsePrison = true;
            board.bPromote = 0;
        } else {
            // mirror the opponent's coordinates
            board.iLX = 8 - (nFrom / 9);
            board.iLY = 8 - (nFrom % 9);
            board.bPromote = bPromote;
        }
        // Target 10 (x 1, y 1) becomes (7, 7).
        iPutStone(false, 8 - nTo / 9, 8 - nTo % 9);

        float fSec = fTimeLeft - board.opp.fTimeLeft;
        board.opp.fTimeLeft = fTimeLeft;
        if (fSec > 0.0f) {
            if (fSec > 3.0f) fSec = 3.0f;
            board.opp.fTimeLeft += fSec;
        }
    }

    /**
     * Recomputes the virtual size on every call; once loading has ended it also recomputes the
     * board ratios, the text scale and the pad layout.
     */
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
            // Text scale shrinks with the surface's physical height: 1.3 over the fourth root of
            // (inches / 1.28), kept within 0.8 to 1. A surface 5 inches tall gives 1.3 / 1.406 =
            // 0.92.
            float fScale = 1.3f / (float) Math.sqrt(Math.sqrt(glGraphics.getHeight() / glGame.getResources().getDisplayMetrics().ydpi / 1.28f));
            if (fScale > 1.0f) fScale = 1.0f;
            if (fScale < 0.8f) fScale = 0.8f;
            glText.scale = fScale;
            glTextThin.scale = fScale;
        }

        setPads();
    }

    /**
     * Maps each pointer to centred virtual units and passes it to the pad; on the loading page any
     * release only raises g_bShowMoreApps.
     */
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

        // Events before the pad exists are not consumed.
        if (g_pad == null) return false;

        int pointerCount, i;
        switch (iAction) {
            case MotionEvent.ACTION_POINTER_DOWN:
            case MotionEvent.ACTION_DOWN:
                i = event.getActionIndex();
                // A 720 x 1280 surface maps pixel x 360 to 360 * 800 / 1280 - 720 * 400 / 1280 =
                // 0, and pixel y 1280 to 400.
                g_pad.OnBegan((event.getX(i) * 800.0f / touchHeight) - (touchWidth * 400.0f / touchHeight), event.getY(i) * 800.0f / touchHeight - 400.0f);
                break;

            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_POINTER_UP:
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_OUTSIDE:
                i = event.getActionIndex();
                g_pad.OnEnded((event.getX(i) * 800.0f / touchHeight) - (touchWidth * 400.0f / touchHeight), event.getY(i) * 800.0f / touchHeight - 400.0f);
                break;

            // A move event carries every pointer, so each is passed on.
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

    /**
     * Text textures are reloaded and the batcher's bound texture is forgotten, so the next
     * beginBatch binds again.
     */
    @Override
    public void pause() {
        if (glText != null) glText.reload();
        if (glTextThin != null) glTextThin.reload();
        if (batcher != null) batcher.boundTexture = null;

    }

    /**
     * Restores GL state for drawing: texturing, and blending with GL_ONE, GL_ONE_MINUS_SRC_ALPHA,
     * which takes colours already multiplied by alpha.
     */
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

    /**
     * Only records the colour; present calls PrepareOnlineGame on its next frame.
     */
    void startOnlineGame(boolean bIamWhite) {
        if (bIamWhite) g_iStartOnlineSignal = 1;
        else g_iStartOnlineSignal = 2;
    }

    /**
     * Starts the online game on the GL thread with the colour the handshake gave, the way the
     * offline start does. In the bAI mode the computer plays my side.
     */
    void PrepareOnlineGame(boolean bIamWhite) {
        // initGame hands the board the opposite of me.bIsWhite, so this leaves me on bIamWhite.
        board.me.bIsWhite = !bIamWhite;
        initGame();
        board.bOnlineMode = true;
        board.bAiMode = GameActivity.bAI;
        // The computer moves first only when my side is to move.
        board.bAiTurn = GameActivity.bAI && board.bTurnOnWhite == board.me.bIsWhite;
        g_bPlayedOnce = true;
        changeGameMode(ONLINE);
    }

    /**
     * One frame: clamp the time, clear, run the current mode's process and render pair, then the
     * overlays and requests that apply in every mode.
     */
    @Override
    public void present(float deltaTime) {
        g_fDT = deltaTime;
        // A 0.5 s stall counts as 0.1 s, so clocks and animations slow down rather than jump.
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
            // The toast only shows in MULTI_ENDING.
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
        // The tab pads are read here in every mode, but changeGameMode activates them only on the
        // tab pages.
        if (g_pad != null && g_iLoadingState >= 100) {
            PadButton ppPad = g_pad.m_ScreenPad[g_spCancelSearchIdx];
            if (ppPad.isClicked) {
                ppPad.isClicked = false;
                // Cancelling stops the sand watch at once and asks for the search to end.
                if (g_bAutoMatching) {
                    g_bAutoMatching = false;
                    g_bCancelAutomatch = true;
                }
            }
            if (g_pad.GetClicked(g_spProfileTabIdx)) changeGameMode(TAB_PROFILE);
            if (g_pad.GetClicked(g_spLeaderboardTabIdx)) changeGameMode(TAB_LEADERBOARD);
            // Opening the community tab also asks for a fresh room list.
            if (g_pad.GetClicked(g_spCommunityTabIdx)) {
                g_bUpdateRoomList = true;
                changeGameMode(TAB_COMMUNITY);
            }
            if (g_pad.GetClicked(g_spNotationTabIdx)) changeGameMode(TAB_NOTATION);
            if (g_pad.GetClicked(g_spOptionsTabIdx)) changeGameMode(OPTIONS);
        }
        // Room data arriving while a game is watched is dropped, not held for later.
        if (g_iGameMode == WATCH_GAME) g_bDataChange = false;
        else {
            if (g_bDataChange) {
                if (dataSnapshot != null) tabinfoRoom.setRoomsData(dataSnapshot);
                else tabinfoRoom.clear();
                // Rooms marked for removal raise g_bDeleteRoomList.
                if (tabinfoRoom.needDeleteRoomList.size() > 0) g_bDeleteRoomList = true;
                g_bDataChange = false;
            }
        }
        // Cleared before use, so one request starts one game.
        if (g_iStartOnlineSignal > 0) {
            boolean bIamWhite = (g_iStartOnlineSignal == 1);
            g_iStartOnlineSignal = 0;
            PrepareOnlineGame(bIamWhite);
        }
    }

    /**
     * Applies up to ten queued opponent moves at once, each through onOpponentPutStone, which
     * ignores them outside ONLINE.
     */
    void processQueue() {
        if (queue == null) return;
        int i;
        for (i = 0; i < 10; i++) {
            Move move = queue.getMove();
            if (move == null) break;
            onOpponentPutStone(move.f, move.t, move.p, move.time);
        }
    }

	/**
	 * Switches the dashboards between play and menu; refused while the promotion window is open.
	 * Opening sets iPromote to -1, which keeps the tray pads off, and swaps the card and tray pads
	 * for the mode's menu buttons; closing sets iPromote to 0 and restores them.
	 */
	void toggleMenu()
	{
		if(board.iPromote==1)return;
		g_bOnMenu=!g_bOnMenu;
		g_fMenuToggleTime = 0f;
		// Any open emoticon group is left when the menu changes.
		g_iEmoticonDepth = 0;
		
		if (g_bOnMenu == true)
		{
			board.iPromote=-1;
			
			g_pad.DeActivatePad(g_spMyInfoIdx);
			g_pad.DeActivatePad(g_spOppInfoIdx);
			g_pad.DeActivatePad(g_spmePrisonerIdx);
			
			g_pad.ActivatePad(g_spBackToMenuIdx);
			
			if ( g_iGameMode==ONLINE)
			{
				g_pad.ActivatePad(g_spButtonLeftIdx);
				g_pad.ActivatePad(g_spButtonRightIdx);
				g_pad.ActivatePad(g_spEmoticon1Idx);
				g_pad.ActivatePad(g_spEmoticon2Idx);
				g_pad.ActivatePad(g_spEmoticon3Idx);
			}
			else if ( g_iGameMode==MULTI_ENDING)
			{
				g_pad.ActivatePad(g_spEmoticon1Idx);
				g_pad.ActivatePad(g_spEmoticon2Idx);
				g_pad.ActivatePad(g_spEmoticon3Idx);
			}
			else if ( g_iGameMode==OFFLINE)
			{
				// Off-line both trays are switched off under the menu; closing turns the opponent
				// tray back on.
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
			
			if ( g_iGameMode==OFFLINE)
				g_pad.ActivatePad(g_spoppPrisonerIdx);
		}
		
	}

	/**
	 * Follows a watched game as its record grows: if the replay is at its end with no hand move it
	 * applies the next move, and in every case it refreshes nv.max from the record. synchronized
	 * serializes calls to it.
	 */
	synchronized void watchGameNext(boolean bInstantForward)
	{
		if (g_iGameMode != WATCH_GAME) return;
		if (g_bWatchGameEnded == true) return;
		
		
		GameRecord gr = tabinfoRoom.roomList.get(nv.index).n;
		if(	nv.bChanged==false && nv.cur==nv.max	)
		{
			BoardAnimator ba = board.pwindow;
			if( ba.bCheckWindowAnimate == true )
			{
				ba.vStopCheckWindow();
			}
			
			// Reads entry nv.cur, the move just past the current end, which the grown record now
			// holds.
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
			
			
			board.iPutStone(curByte / 9, curByte % 9);
			nv.cur++;
			g_bFlipping=true;
		}
		
		// Done after the move so the next call sees the new length.
		nv.max = gr.getLength();
		
	}

	/**
	 * Rebuilds the position after the first iLength moves of gr and leaves nv.cur at iLength;
	 * callers turn bAnimate off around it.
	 */
	private void goBackToStateOnNotation(int iLength,GameRecord gr)
	{
		// reset the board, then replay the first iLength moves
		initGameNotation(gr.bIamWhite);		
		
		nv.cur = 0;
		board.bNotationp = true;
		while( nv.cur < iLength )
		{				
			// bNotationp is cleared for the last replayed move only, as in the fast-forward paths.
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
		
		// Hides last-move marks until the next gameFrameMove.
		g_bFlipping=true;		
	}

	/**
	 * All per-frame work runs in present; update is left empty.
	 */
	@Override
	public void update(float deltaTime)
	{
	}

	@Override
	public void dispose() {
	}
}

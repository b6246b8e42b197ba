/*
 * Connects the OpenGL shogi screen (GameScreen) to Firebase, Play Games and Mobile Ads. GameScreen
 * asks for work by setting flags and values on itself. CheckAd runs every 300 ms on the main
 * looper, clears each flag it finds and makes the matching service call; it also drives pings,
 * timeouts and the banner. For online play, startQuickOnlineGame and searchRoom either claim a
 * "Waiting" entry through FirebaseJoinRoom or create one with FirebaseCreateRoom. The two devices
 * then exchange space-separated token messages through the ToJoiner/ToCreator children of a
 * "Gaming" node, and onRealTimeMessageReceived dispatches them. leaveRoom is the shared teardown,
 * and the static mSaveGame, myID and bPauseOrStop are shared with the rest of the game.
 */
package com.obvora.drshogi;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.text.InputType;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.obvora.drshogi.tool.EmoticonPanel;
import com.obvora.drshogi.tool.LeaderboardEntry;
import com.obvora.drshogi.tool.LeaderboardTabInfo;
import com.obvora.drshogi.tool.RoomEntry;
import com.obvora.drshogi.tool.RoomTabInfo;
import com.obvora.framework.Screen;
import com.obvora.framework.impl.GLGame;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.gms.games.AchievementsClient;
import com.google.android.gms.games.AnnotatedData;
import com.google.android.gms.games.LeaderboardsClient;
import com.google.android.gms.games.PlayGames;
import com.google.android.gms.games.PlayGamesSdk;
import com.google.android.gms.games.Player;
import com.google.android.gms.games.leaderboard.LeaderboardScore;
import com.google.android.gms.games.leaderboard.LeaderboardVariant;
import com.google.android.gms.games.leaderboard.ScoreSubmissionData;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.FirebaseApp;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.database.ChildEventListener;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.MutableData;
import com.google.firebase.database.Transaction;
import com.google.firebase.database.ValueEventListener;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FieldValue;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.SetOptions;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.TimeZone;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class GameActivity extends GLGame {
	/**
	 * True on the device that created the Gaming node. It selects the mailbox to write (ToJoiner)
	 * versus read (ToCreator), and only the creator picks colours in tryStartGame.
	 */
	boolean bCreator;
	/**
	 * Set for channels 100–999. Friendly matches do not count disconnect wins and accept any
	 * rating gap in searchRoom.
	 */
	boolean bFriendlyMatch;
	/**
	 * Set by the ".info/connected" listener when the connection drops and reset by
	 * startOnlineGame; onDisconnected reads it to decide whether the opponent's loss counts as a
	 * disconnect win.
	 */
	boolean bDisconnectedOnGame;
	
	/**
	 * Main-looper handler that keeps rescheduling checkAdTask.
	 */
	Handler handle;
	
	Runnable checkAdTask;
	/**
	 * Posted to the UI thread from onDrawFrame so that a move made on the GL thread is sent from
	 * the main thread.
	 */
	Runnable rSender;
	
	/**
	 * Forced back to 20 by updateRoomList if it is zero or negative.
	 */
	public static int iMaxWatchGameList = 20;
	/**
	 * Both players need at least this rating for their game to be published under ROOM_LIST for
	 * spectators.
	 */
	public static int iWatchGameEnableRating = 8001;
	/**
	 * Largest absolute rating difference accepted when joining a ranked waiting entry; friendly
	 * channels skip this test.
	 */
	private final int iRatingMaxGap = 30000;
	/**
	 * Key of the next outgoing message; reset to 0 on create and join so the keys of each match
	 * start at "0".
	 */
	private int iSendCount;
	boolean firstTimeCreate = true;
	GameScreen mygame;
	public static boolean bJapan;		//일문화용
	public static boolean bAsia;		//아시아용
	public static AdStatusListener adlistener;
	private AdView gadView;
	private InterstitialAd interstitial;

	private long lastAutoMatchCreateTime;
	private long lastInterRequestTime;
	private long lastshowInterstitialTime;
	private long lastRefreshHighScoreTime;
	private long lastLoadMoreHighScoreTime;

	/**
	 * Counts the extra interstitial requests made during multiplayer; capped at 5 in CheckAd and
	 * reset when an ad loads or is shown.
	 */
	private int iInterRetry;
	/**
	 * Counts CheckAd ticks in AI mode; past 60 ticks (about 18 s at 300 ms) a match is started.
	 */
	private int iAItryCount;
	/**
	 * True between onPause/onStop and the next onStart/onResume. While set, received moves are
	 * applied at once instead of queued, and CheckAd runs the online clocks down itself.
	 */
	public static boolean bPauseOrStop;
	public static final Random rand = new Random();
	/**
	 * Random value from 1 to 9999, drawn once when the class loads.
	 */
	public static final int ratingOffset = rand.nextInt(9999) + 1;
	/**
	 * Count of own moves already published to the Notation node, which is also the index of the
	 * next move to publish.
	 */
	private int iCurLiveStone;
	/**
	 * Root node for published games; isEnableWatchMygame publishes every game when this equals
	 * "Debug_RoomList".
	 */
	public static String ROOM_LIST = "RoomList";
	public static boolean bDebug;
	FirebaseDatabase database;
	/**
	 * Waiting entry created by this device, deleted by leaveRoom so that no one joins an abandoned
	 * room.
	 */
	private DatabaseReference roomWait;
	/**
	 * RoomList node of this device's own published game; clearPlayGame deletes it.
	 */
	DatabaseReference mMyGameDatabase;
	/**
	 * Notation child used both to publish own moves and to watch another game, so clearing it
	 * stops either activity.
	 */
	DatabaseReference mRoomNotationDatabase;
	DatabaseReference mRoomListDatabase;
	private AchievementsClient mAchievementsClient;
	private LeaderboardsClient mLeaderboardsClient;
	long lastCloudSaveTime;
	private long lastUpdateRoomList, lastPingSentTime, lastPingReceivedTime;
	static final int RC_UNUSED = 5001;
	boolean mMultiPlayer;
	/**
	 * Refreshed only at the top of each CheckAd, so every timing check in this class uses a clock
	 * that can be up to about 300 ms stale.
	 */
	private long curTime = System.currentTimeMillis();
	/**
	 * 0 for ranked play, 99 in debug and 100–999 for friendly channels; a waiting entry is joined
	 * only when its channel is equal.
	 */
	private int iChannel;
	/**
	 * When set, no ads are created and CheckAd starts online matches by itself.
	 */
	public static boolean bAI;
	private FirebaseFirestore db;
	private FirebaseAnalytics mFirebaseAnalytics;
	private FirebaseRemoteConfig mFirebaseRemoteConfig;
	int iLastReceivedIndex;
	static final String TAG = "GameActivity";
	
	/**
	 * Starts at verCode and is replaced by the remote config "iAppVersion" value; if it exceeds
	 * verCode, matchmaking is refused and the store page is opened.
	 */
	private int iFBAppVersion;
	/**
	 * Exchanged in the "R" message; the two players must have equal values to play.
	 */
	int verCode = 39;
	
	/**
	 * Key of the last Gaming node, deleted again in leaveRoom and before the next matchmaking
	 * attempt.
	 */
	private String strLastGamingRoom = null;
	
	public static boolean bSignedIn = false;
	
	public static SaveData mSaveGame = new SaveData();

	/**
	 * Becomes true once the cloud load has finished, whatever its outcome; saveToCloud does
	 * nothing before that, so a fresh local save cannot overwrite cloud data first.
	 */
	public static boolean mAlreadyLoadedState = false;
	public static String myName = "Player";
	public static String myID = "id";
	/**
	 * Server clock offset in milliseconds, truncated to int; added to local time when building
	 * timestamps for room names.
	 */
	public static int iBiasedTime;
	
	boolean bAdmobAttached = false;		//AdMob 창을 붙였는지의 여부.
	/**
	 * Reusable map for updateChildren, cleared before each use by sendMessage and pushMoveData.
	 */
	Map<String, Object> post = new HashMap<>();
	/**
	 * Decides whether moves are pushed to the Notation node. It is set by isEnableWatchMygame on
	 * the creator, by the "M" message on the joiner, and cleared by each "R" message.
	 */
	boolean bEnableWatchMyGame = false;		//이 게임을 관전할 수 있는지 여부.

	/**
	 * Receives top-score pages; its bConnecting flag blocks overlapping leaderboard requests.
	 */
	LeaderboardScoresListener mPublic = null;

	/**
	 * Gaming node of the current match. While it is non-null, startQuickOnlineGame refuses to
	 * start another search.
	 */
	private DatabaseReference room = null;
	ValueEventListener mListenerRoom;
	
	ChildEventListener mListenerMessage;
	ChildEventListener watchGameListener;
	ValueEventListener connectedListener, serverTimeOffsetListener;

	/**
	 * Builds the Firebase clients and the listeners that the join, create and watch paths attach
	 * later. The connection and server-offset listeners are attached here for the life of the
	 * activity.
	 */
	private void createFireBase() {
		FirebaseApp.initializeApp(this);
	    db = FirebaseFirestore.getInstance();

	    database = FirebaseDatabase.getInstance();
		mRoomListDatabase = database.getReference(ROOM_LIST);
		
		mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);

        mFirebaseRemoteConfig = FirebaseRemoteConfig.getInstance();
        FirebaseRemoteConfigSettings configSettings = new FirebaseRemoteConfigSettings.Builder()
				.build();
        mFirebaseRemoteConfig.setConfigSettingsAsync(configSettings);
        
	    // Each child of the mailbox is one message; it is handled first and then deleted, so the
	    // mailbox only holds unread messages.
	    mListenerMessage = new ChildEventListener() {
	        @Override
	        public void onChildAdded(DataSnapshot dataSnapshot, String previousChildName) {
	        	// Messages that arrive after leaveRoom has cleared room are dropped.
	        	if ( room == null ) return;
	        	try {
		        	String strInput = dataSnapshot.getValue(String.class);
		        	onRealTimeMessageReceived( strInput );
		            // 읽은 메시지는 삭제
		            String strKey = dataSnapshot.getKey();
		            // Checked again because handling the message can run leaveRoom and clear room.
		            if ( strKey != null && room != null )
		            	room.child( (bCreator )? "ToCreator" : "ToJoiner" ).child(strKey).removeValue();
		        }
	        	catch( Exception eee ) {
	        		if ( bDebug )
	        			Log.e(TAG, "Exception onChildAdded.");
	        	}
	        }

	        @Override
	        public void onChildChanged(DataSnapshot dataSnapshot, String previousChildName) { }

	        @Override
	        public void onChildMoved(DataSnapshot dataSnapshot, String previousChildName) { }
	        
	        @Override
	    	public void onCancelled(DatabaseError databaseError) { }

			@Override
			public void onChildRemoved(DataSnapshot snapshot) { }
	    };
	    
	    mListenerRoom = new ValueEventListener() {
			@Override
			public void onDataChange(DataSnapshot dataSnapshot) {
				// The Live child disappears when either side's leaveRoom deletes the Gaming node,
				// which is treated as the opponent leaving.
				if ( dataSnapshot.getValue() == null )
					onOpponentLeft();
			}

			@Override
	    	public void onCancelled(DatabaseError databaseError) { }
	    };
	    
	    // Only raises a flag. The actual reaction happens when CheckAd's 20 s ping timeout calls
	    // onDisconnected. A null value throws on unboxing and is ignored.
	    DatabaseReference connectedRef = FirebaseDatabase.getInstance().getReference(".info/connected");
	    connectedListener = connectedRef.addValueEventListener(new ValueEventListener() {
	        @Override
	        public void onDataChange(DataSnapshot snapshot) {
	        	try {
	        		boolean connected = snapshot.getValue(Boolean.class);
		            if ( !connected ) {
		            	bDisconnectedOnGame = true;
		            }
	        	}
	        	catch( Exception eee ) {
	        	}
	        }

	        @Override
	        public void onCancelled(DatabaseError error) {
	            if ( bDebug )
	            	Log.w(TAG, "Listener was cancelled");
	        }
	    });
	    
	    DatabaseReference serverTimeOffsetRef = FirebaseDatabase.getInstance().getReference(".info/serverTimeOffset");
	    serverTimeOffsetListener = serverTimeOffsetRef.addValueEventListener(new ValueEventListener() {
	        @Override
	        public void onDataChange(DataSnapshot snapshot) {
	        	try {
	        		// Unboxing a null value throws and leaves iBiasedTime unchanged.
	        		double offset = snapshot.getValue(Double.class);
	        		iBiasedTime = (int) offset;
		            if ( bDebug )
		            	Log.e(TAG, "iBiasedTime : " + iBiasedTime );
	        	}
	        	catch( Exception eee ) {
	        	}
	        }

	        @Override
	        public void onCancelled(DatabaseError error) { }
	    });
	    
	    // Notation keys are the 1-based move counts written by pushMoveData, so the previous
	    // sibling's key equals the zero-based index of this move. Example: key "1" has no previous
	    // child, which becomes "0", giving index 0; key "2" follows "1", giving index 1.
	    watchGameListener = new ChildEventListener() {
	        @Override
	        public void onChildAdded(DataSnapshot dataSnapshot, String previousChildName) {
	        	try {
	        		if ( previousChildName == null )
	        			previousChildName = "0";
	        		int i = Integer.parseInt(previousChildName);
		        	// Moves below mygame.nv.max only update iLastReceivedIndex and are not stored.
		        	if ( mygame.nv.max > i ) {
		        		iLastReceivedIndex = i;
		        		return;
		        	}
		        	iLastReceivedIndex = i;
	        		if ( bDebug )
		        		Log.e("Error", "prevChildKey : " + previousChildName );
		        	RoomTabInfo tabinfo = mygame.tabinfoRoom;
		        	int index = tabinfo.index;
		        	int maxindex = tabinfo.roomList.size();
		        	// The selected room index must still be inside the room list, which can change
		        	// between refreshes.
		        	if ( index < 0 || index >= maxindex )
		        		return;
		        	String strInput = dataSnapshot.getValue(String.class);
	    			// Four comma-separated byte fields, in the same order pushMoveData writes
	    			// them.
	    			String[] inputArray = strInput.split(",");
	    			GameRecord record = mygame.tabinfoRoom.roomList.get(index).n;
	    			record.soo[i] = Byte.parseByte(inputArray[0]);
	    			record.lsoo[i] = Byte.parseByte(inputArray[1]);
	    			record.promote[i] = Byte.parseByte(inputArray[2]);
	    			record.buseprison[i] = Byte.parseByte(inputArray[3]);
	    			if ( i == mygame.nv.max ) {
	    				mygame.watchGameNext(!bPauseOrStop );
	    			}
	        	}
	        	catch( Exception eee ) {
	        		if ( mygame != null )
	        			mygame.g_bWatchGameEnded = true;
	        	}
	        }

	        @Override
	        public void onChildChanged(DataSnapshot dataSnapshot, String previousChildName) {
	        	if ( bDebug )
	        		Log.e("Error", "Change!!!");
	        }
	        
	        @Override
	        public void onChildMoved(DataSnapshot dataSnapshot, String previousChildName) {}
	        
	        @Override
	    	public void onCancelled(DatabaseError databaseError) { }

			@Override
			public void onChildRemoved(DataSnapshot snapshot) {
				if ( mygame != null )
					mygame.g_bWatchGameEnded = true;
			}
	    };
        
        mFirebaseRemoteConfig.fetchAndActivate()
				.addOnCompleteListener(this, new OnCompleteListener<Boolean>() {
					@Override
					public void onComplete(Task<Boolean> task) {
						if (task.isSuccessful()) {
							// Remote value that gates matchmaking against verCode in
							// startQuickOnlineGame.
							iFBAppVersion = (int) mFirebaseRemoteConfig.getLong("iAppVersion");
						}
					}
				});
	}
	
	// 패키지 이름이 맞지 않으면 true
	boolean verifyPackageName() {
		// Checks the length (20) and six fixed character positions instead of the whole name; any
		// exception also counts as a mismatch. CheckAd finishes the activity when this returns
		// true.
		try {
			String myPackageName = getPackageName();
			if ( myPackageName == null )
				return true;
			if ( myPackageName.length() != 20 )
				return true;
			if ( myPackageName.charAt(6) != 's' )
				return true;
			if ( myPackageName.charAt(8) != 'n' )
				return true;
			if ( myPackageName.charAt(10) != 'h' )
				return true;
			if ( myPackageName.charAt(13) != 'd' )
				return true;
			if ( myPackageName.charAt(16) != 'h' )
				return true;
			if ( myPackageName.charAt(18) != 'g' )
				return true;
			return false;
		}
		catch( Exception eee ) {
			return true;
		}
	}
	
	/**
	 * Claims a waiting entry by moving its status from 0 to 1 in a transaction, so at most one
	 * joiner can commit the change. On success it deletes the entry, attaches to the Gaming node
	 * and opens the handshake with "S" and "R"; every other outcome leads to leaveRoom.
	 */
	void FirebaseJoinRoom( final String tempWaitingRoomName, final String tempGamingRoomName )
	{
		database.getReference("Waiting").child(tempWaitingRoomName).child("status").runTransaction(new Transaction.Handler() {
		    @Override
		    public Transaction.Result doTransaction(MutableData mutableData) {
		        // The first run can see null from the local cache. Returning success lets Firebase
		        // retry with the server value; if the entry really is gone, the committed null is
		        // caught in onComplete.
		        if ( mutableData.getValue() == null) {
		        	return Transaction.success(mutableData);
		        }
		        Long currentValue = (Long) mutableData.getValue();
		        if (currentValue == null)
		        	return Transaction.success(mutableData);
		        // Status 1 means another player already joined, so the transaction aborts and
		        // onComplete receives b == false.
		        if ( currentValue == 1 )
		        	return Transaction.abort();
		        if ( currentValue == 0) {
		            // Set value and report transaction success
		            mutableData.setValue(1);
		            return Transaction.success(mutableData);
		        }
		        return Transaction.abort();		 
		    }
		 
		    @Override
		    public void onComplete(DatabaseError databaseError, boolean b,
		                           DataSnapshot dataSnapshot) {
		    	if ( b && dataSnapshot != null ) {
		    		if ( dataSnapshot.getValue() == null ) {
		    			if ( bDebug )
		    				Log.e(TAG, "snapshot getValue null");
		    			leaveRoom();
		    			return;
		    		}
		    		Long currentValue = (Long) dataSnapshot.getValue();
		    		// Only a committed value of 1 reaches here. Ping times are reset so the 20 s
		    		// silence timeout starts counting from the join.
		    		if ( currentValue == 1 ) {
		    			database.getReference("Waiting").child(tempWaitingRoomName).removeValue();
		    			bCreator = false;
		   			 	iSendCount = 0;
		   			 	lastPingReceivedTime = curTime;
		   			 	lastPingSentTime = curTime;
					 	mMultiPlayer = true;
			            strLastGamingRoom = tempGamingRoomName;
			            room = database.getReference("Gaming").child(tempGamingRoomName);
			            room.child("Live").addValueEventListener(mListenerRoom);
			            room.child("ToJoiner").addChildEventListener(mListenerMessage);
			            sendStart();
			            sendVersion();
			            return;
		    		}
		    	}
		    	else {
		    		if ( bDebug )
		    			Log.e(TAG, "b : " + b + ", snapshot : " + dataSnapshot );
			 		leaveRoom();
			 		return;
		    	}
		    	// A committed value other than 1 also abandons the attempt.
		    	leaveRoom();
		    }
		});
	}
	
	/**
	 * Writes the Gaming node (with a Live timestamp) first and the Waiting entry that points to it
	 * second. The message listener is attached before the Waiting entry exists, so no early
	 * message from a joiner is missed. Any failed write calls leaveRoom, which removes whatever
	 * was created.
	 */
	void FirebaseCreateRoom()
	{
		if ( bDebug )
			Log.e(TAG, "Create Room"); 
		
		Map<String, Object> map = new HashMap<>();
		// Fallback used if formatting fails. The normal value is yyyyMMddHHmmss in GMT+9, shifted
		// by iBiasedTime, e.g. "20240101093000".
		String strLiveTime = "00000000000000";
		try {
			DateFormat df = new SimpleDateFormat("yyyyMMddHHmmss", Locale.KOREA);
			Date date = new Date(System.currentTimeMillis() + iBiasedTime);
			df.setTimeZone(TimeZone.getTimeZone("GMT+9"));
			strLiveTime = df.format(date);
		}
		catch (Exception e) {
		}
		map.put("Live", strLiveTime );
		
		// push() creates a unique key on the client without a round trip; a null key abandons the
		// attempt.
		final String newkeyGaming = database.getReference("Gaming").push().getKey();
		if ( newkeyGaming == null ) {
			leaveRoom();
			return;
		}
		database.getReference("Gaming").child(newkeyGaming).setValue(map).addOnCompleteListener(new OnCompleteListener<Void>() {
	        @Override
	        public void onComplete(Task<Void> task) {
	            if (task.isSuccessful()) {
	            	Map<String, Object> map = new HashMap<>();
	            	// status 0 : 상대를 기다리는 중, 1 : 참가자가 들어옴
	            	map.put("channel", iChannel);
	            	map.put("status", 0 );
	            	map.put("rating", mSaveGame.iGetRating() );
	            	map.put("room", newkeyGaming );
    				bCreator = true;
    				iSendCount = 0;
    				strLastGamingRoom = newkeyGaming;
    				// room is set before the Waiting write, so leaveRoom can clean up the Gaming
    				// node even if that write fails.
    				room = database.getReference("Gaming").child(newkeyGaming);
    				room.child("Live").addValueEventListener(mListenerRoom);
    				room.child("ToCreator").addChildEventListener(mListenerMessage);
    				final String newkeyWaiting = database.getReference("Waiting").push().getKey();
    				if ( newkeyWaiting == null ) {
	            		leaveRoom();
	            		return;
	            	}
    				// Kept so leaveRoom can delete the entry if no one joins or the search is
    				// cancelled.
    				roomWait = database.getReference("Waiting").child(newkeyWaiting);
    				database.getReference("Waiting").child(newkeyWaiting).setValue(map).addOnCompleteListener(new OnCompleteListener<Void>() {
    			        @Override
    			        public void onComplete(Task<Void> task) {
    			            if (task.isSuccessful()) {
    			            	if ( bDebug )
    			            		Log.e(TAG, "Room Created"); 
    			            }
    			            else {
    			            	if ( bDebug )
    			            		Log.e(TAG, "Room Creation failed.");
    			            	leaveRoom();
    			            }
    			        }
    				});
	            }
	            else {
	            	leaveRoom();
	            }
	        }
		});
	}
	
    /**
     * Chooses between the cloud save and the local one. The cloud copy wins if the local save
     * belongs to no ID or another ID, has fewer resets, or has the same resets and fewer games.
     * Example: local iReset 1 with 50 games and cloud iReset 1 with 60 games gives the cloud copy.
     * A null or unparsable string keeps the local save. Each path ends with mAlreadyLoadedState
     * set.
     */
    private void processStateLoaded( String strState ) {
    	if ( strState == null ) {
     		mAlreadyLoadedState = true;
     		return;
     	}
     	if ( bDebug )
     		Log.e( TAG, "OnStateLoaded OK" );
     	SaveData loadState;
     	try {
     		loadState = new SaveData(strState);
     	}
     	catch( Exception eee ) {
     		if ( bDebug )
     			Log.e( TAG, "OnStateLoaded Error" );
     		mAlreadyLoadedState = true;
     		return;
     	}
     	boolean bLoadWin = false;
     	int iLoadGameCount = loadState.getGameCount();
     	int iGameCount = GameActivity.mSaveGame.getGameCount();
     	//서버에서 가져온 데이터와 로컬 데이터를 비교하여 더 나은 쪽 선택
     	loadState.musicDisabled = GameActivity.mSaveGame.musicDisabled;		//이놈은 무조건 로컬의것을 쓴다.
     	loadState.soundDisabled = GameActivity.mSaveGame.soundDisabled;
		if ( GameActivity.mSaveGame.myID == null || !GameActivity.mSaveGame.myID.equals( myID ) )
			bLoadWin = true;
		else if ( loadState.iReset > GameActivity.mSaveGame.iReset )
			bLoadWin = true;
		else if ( loadState.iReset == GameActivity.mSaveGame.iReset && iLoadGameCount > iGameCount )
			bLoadWin = true;
     	if ( bDebug )
     		Log.e(TAG, "Server win : " + bLoadWin);
     	if ( bLoadWin ) { 	//로드된 놈이 승리
     		GameActivity.mSaveGame = loadState;
     		GameActivity.mSaveGame.myID = myID;
     		if ( mygame != null )
     			mygame.convertFromSaveGameToMe();
        	// Writes the adopted cloud state to SharedPreferences so a later loadLocal returns it.
        	saveLocal();
     	}
     	else {	//로컬이 승리
     		// The local save is kept but stamped with the signed-in ID, so later comparisons treat
     		// it as this player's save.
     		GameActivity.mSaveGame.myID = myID;
     	}
     	mAlreadyLoadedState = true;
    }
    
    public void onLeaderboardLoaded() {
    	if ( mygame == null ) return;
    	if ( mygame.tabinfoLeaderboard == null ) return;
    	mygame.tabinfoLeaderboard.refreshMaxIndex();
    }
    
    void startUserInitiatedSignIn() {
    	// The callback runs onConnected only when sign-in succeeded and the result is
    	// authenticated.
    	PlayGames.getGamesSignInClient(this).signIn().addOnCompleteListener(task -> {
			if (task.isSuccessful() && task.getResult().isAuthenticated()) {
				onConnected();
			}
		});
	}

	/**
	 * Creates the Play Games clients, then fetches the player. On success it stores name and ID,
	 * starts the cloud load, asks for this player's rank once if none is cached and, when mPublic
	 * exists, requests the top 10 scores.
	 */
	private void onConnected() {
		mAchievementsClient = PlayGames.getAchievementsClient(this);
		mLeaderboardsClient = PlayGames.getLeaderboardsClient(this);
		PlayGames.getPlayersClient(this).getCurrentPlayer().addOnCompleteListener( task -> {
			if (task.isSuccessful()) {
				Player player = task.getResult();
				if (player != null) {
					bSignedIn = true;
					myName = player.getDisplayName();
					myID = player.getPlayerId();
					loadFromCloud();
					if ( mygame != null && mygame.board != null )
						mygame.board.me.cName = myName;
					if ( GameAssets.gpMyRank == null ) {
						if ( mLeaderboardsClient != null ) {
							mLeaderboardsClient.loadCurrentPlayerLeaderboardScore( getString( R.string.leaderboard ) , LeaderboardVariant.TIME_SPAN_ALL_TIME, LeaderboardVariant.COLLECTION_PUBLIC)
									.addOnSuccessListener( mPlayerScoreResultCallback );
						}
					}
					if ( mPublic != null && mLeaderboardsClient != null ) {
							mPublic.bConnecting = true;
							mLeaderboardsClient.loadTopScores( getString( R.string.leaderboard ) , LeaderboardVariant.TIME_SPAN_ALL_TIME, LeaderboardVariant.COLLECTION_PUBLIC, 10 )
							.addOnSuccessListener( mPublic );
					}
				}
			}
		});
	}

    /**
     * Handles the signed-in player's own leaderboard entry, ignoring entries held by another
     * player ID (compared without case). A rank of 1 is shown as 0 while the rating is below
     * 14000. A rank-up toast is shown only when the new rank is positive and better than the
     * cached one, e.g. previous rank 120 and new rank 95 calls generate(120, 95).
     */
    private OnSuccessListener<AnnotatedData<LeaderboardScore>> mPlayerScoreResultCallback = new OnSuccessListener<AnnotatedData<LeaderboardScore>>() {
		@Override
		public void onSuccess(AnnotatedData<LeaderboardScore> leaderboardScoreAnnotatedData) {
			LeaderboardScore score = leaderboardScoreAnnotatedData.get();
			if (score == null) return;
			if ( score.getScoreHolder().getPlayerId().equalsIgnoreCase(myID) ) {
				int myRank = (int) score.getRank();
				if ( myRank < 2 && mSaveGame.iGetRating() < 14000 )		//레이팅이 낮으면 1등 순위는 표시하지 않음
					myRank = 0;
				if ( bDebug )
					Log.e("GameActivity", "rank : " + myRank);
				if ( GameAssets.gpMyRank == null )
					GameAssets.gpMyRank = new LeaderboardEntry();
				LeaderboardEntry entry = GameAssets.gpMyRank;
				int myPreviousRank = entry.rank;
				entry.setData( score.getScoreHolderDisplayName(), score.getScoreTag(), score.getRawScore(), myRank );
				if ( mygame == null ) return;
				if ( mygame.board != null ) {
					mygame.board.me.iRank = myRank;
				}
				if ( myRank > 0 && myPreviousRank > myRank ) {
					if ( mygame.toast != null )
						mygame.toast.generate( myPreviousRank, myRank );
				}
			}
		}
	};
    
    /**
     * Creator only; points mMyGameDatabase at RoomList/<strRoomName> and mRoomNotationDatabase at
     * its Notation child. pushMyRoomInfo and pushMoveData rely on both.
     */
    private void openMyRoomNotation( final String strRoomName ) {
    	if ( !bCreator ) return;
		if ( mygame == null ) return;
		if ( mygame.board == null ) return;
		try {
			mMyGameDatabase = database.getReference( ROOM_LIST + "/" + strRoomName);
			mRoomNotationDatabase = mMyGameDatabase.child("/Notation");
		}
		catch( Exception eee ) {
		}
    }
    
    //방장일 때 현재 대국자 정보를 RoomInfo 에 올린다.
    private void pushMyRoomInfo( boolean bIamWhite ) {
    	if ( !bCreator ) return;
		if ( mygame == null ) return;
		if ( mygame.board == null ) return;
		// Colours are seen from the creator's side: if the creator is white, its own stats fill
		// the White fields.
		PlayerStats white = (bIamWhite )? mygame.board.me : mygame.board.opp;
		PlayerStats black = (bIamWhite )? mygame.board.opp : mygame.board.me;
		Map<String, Object> map = new HashMap<>();
		map.put("WhiteName", white.cName ); 
		map.put("BlackName", black.cName ); 
		map.put("WhiteRating", white.iRating ); 
		map.put("BlackRating", black.iRating ); 
		map.put("WhiteCountry", white.iCountry );
		map.put("BlackCountry", black.iCountry );
		String strStartTime = "00000000000000";
		try {
			DateFormat df = new SimpleDateFormat("yyyyMMddHHmmss", Locale.KOREA);
			Date date = new Date(curTime + iBiasedTime );
			df.setTimeZone(TimeZone.getTimeZone("GMT+9"));
			strStartTime = df.format(date);
		}
		catch (Exception e) {
		}
		map.put("Time", strStartTime );
		// Requires openMyRoomNotation to have set mMyGameDatabase just before, as tryStartGame
		// does.
		mMyGameDatabase.child("/RoomInfo").updateChildren(map);
    	return;
    }
    
    /**
     * Publishes one move per call. Move index i is written under key i+1, which is the key format
     * watchGameListener turns back into i. CheckAd calls this at most once per tick, so a backlog
     * is cleared one move per 300 ms: with iCurLiveStone 2 and iCurStone 4, index 2 goes under "3"
     * now and index 3 under "4" on the next tick.
     */
    private void pushMoveData() {
    	if ( mygame == null ) return;
		if ( mygame.board == null ) return;
		if ( !bEnableWatchMyGame ) return;
		if ( mRoomNotationDatabase == null ) return;
		if ( mygame.board.me.bIsWhite ) return;		//흑 플레이어만 기보를 올린다.
		if ( iCurLiveStone >= mygame.board.iCurStone ) return;
		try {
			post.clear();
			String strMoveData = mygame.board.notation.soo[iCurLiveStone] + "," +
					mygame.board.notation.lsoo[iCurLiveStone] + "," +
					mygame.board.notation.promote[iCurLiveStone] + "," + 
					mygame.board.notation.buseprison[iCurLiveStone];
			iCurLiveStone++;
			post.put( Integer.toString(iCurLiveStone), strMoveData );
			mRoomNotationDatabase.updateChildren(post);
		}
		catch( Exception eee ) { }
    }
    
    //관전 모드 종료하는 로직
    void clearWatchGame() {
    	//DatabaseReference 객체를 통해 DataChange를 받아들이고 있었다면, removeEventListener를 해주어야 함.
		if( mRoomNotationDatabase != null ) {
			// Nulling the field also stops pushMoveData, because the same field holds the own
			// game's notation reference.
			mRoomNotationDatabase.removeEventListener(watchGameListener);
			mRoomNotationDatabase = null;
			if ( bDebug )
				Log.e("Error", "Clear clearWatchGame" );
		}
    }
    //플레이 모드 종료하는 로직.
    void clearPlayGame() {
    	if ( mMyGameDatabase != null ) {
    		// Deletes the whole published game node, including its RoomInfo and Notation.
    		mMyGameDatabase.removeValue();
    		mMyGameDatabase = null;
    		if ( bDebug )
    			Log.e("Error", "Clear clearPlayGame" );
    	}
    }
    
    //위에 두개를 다 정리한다.
    void clearFirebaseRoom() {
    	clearWatchGame();
    	clearPlayGame();
    }
    
    public void ShowAd() {
    	// The visibility test keeps resume from being called on every CheckAd tick once the banner
    	// is already shown.
    	if ( gadView != null && gadView.getVisibility() != View.VISIBLE ) {
			gadView.setVisibility(View.VISIBLE);
			gadView.resume();
    	}
	}
	
	public void HideAd() {
		// The visibility test keeps pause from being called on every CheckAd tick once the banner
		// is already hidden.
		if ( gadView != null && gadView.getVisibility() != View.INVISIBLE ) {
			gadView.pause();
			gadView.setVisibility(View.INVISIBLE);
    	}
	}  
	
	

	private AdSize getAdSize() {
		// Determine the screen width (less decorations) to use for the ad width.
		Display display = getWindowManager().getDefaultDisplay();
		DisplayMetrics outMetrics = new DisplayMetrics();
		display.getMetrics(outMetrics);

		float widthPixels = outMetrics.widthPixels;
		float density = outMetrics.density;

		// Ad width in dp is the pixel width divided by density, e.g. 1080 px at density 2.625
		// gives 411 dp.
		int adWidth = (int) (widthPixels / density);

		// Get adaptive ad size and return for setting on the ad view.
		return AdSize.getPortraitAnchoredAdaptiveBannerAdSize(this, adWidth);
	}

	private void initAds() {
		iInterRetry = 0;
		bAdmobAttached = false;
		// Backdating the last show by 120 s against the 150 s threshold in showInterstitial lets
		// the first interstitial appear about 30 s after start.
		lastshowInterstitialTime = curTime - 120000;
		// MobileAds.initialize runs on a separate thread; the banner and interstitial requests
		// below are issued without waiting for it.
		new Thread(() -> MobileAds.initialize(this, initializationStatus -> { })).start();
		createAdmobView();
	}

	/**
	 * Creates and loads the banner without attaching it. CheckAd adds it to frameLayout once
	 * adlistener reports an ad and the current screen allows ads. It also starts the first
	 * interstitial load.
	 */
	public void createAdmobView () {
		String BANNER_ID = getResources().getString(R.string.ad_unit_id);
		gadView = new AdView(this);
		gadView.setAdUnitId(BANNER_ID);
		AdSize adSize = getAdSize();
		gadView.setAdSize(adSize);
		adlistener = new AdStatusListener();
		gadView.setAdListener(adlistener);
		gadView.setVisibility(View.VISIBLE);
		gadView.loadAd( new AdRequest.Builder()
			.build());
		interstitial = null;
		requestNewInterstitial();
	}

	/**
	 * Only one interstitial is held at a time. lastInterRequestTime throttles retries in
	 * showInterstitial and CheckAd. After a show, dismissal or failure the slot is cleared and a
	 * new load begins.
	 */
	public void requestNewInterstitial() {
		if ( interstitial == null ) {
			lastInterRequestTime = curTime;
			InterstitialAd.load( this, getResources().getString(R.string.ad_inte_id) , new AdRequest.Builder().build(),
					new InterstitialAdLoadCallback() {
						@Override
						public void onAdLoaded(InterstitialAd interstitialAd) {
							super.onAdLoaded(interstitialAd);
							iInterRetry = 0;
							interstitial = interstitialAd;
							interstitial.setImmersiveMode(true);
							interstitial.setFullScreenContentCallback(new FullScreenContentCallback() {
								@Override
								public void onAdDismissedFullScreenContent() {
									super.onAdDismissedFullScreenContent();
									interstitial = null;
									requestNewInterstitial();
									// Dismissal restarts the 150 s gap and resumes music unless
									// the player disabled it.
									lastshowInterstitialTime = curTime;
									if (GameAssets.music != null && !mSaveGame.musicDisabled)
										GameAssets.music.play();
								}

								@Override
								public void onAdFailedToShowFullScreenContent(AdError adError) {
									super.onAdFailedToShowFullScreenContent(adError);
									interstitial = null;
									requestNewInterstitial();
								}

								@Override
								public void onAdShowedFullScreenContent() {
									super.onAdShowedFullScreenContent();
									if (GameAssets.music != null)
										GameAssets.music.pause();
									lastshowInterstitialTime = curTime;
								}
							});
						}
					});
		}
	}
	
	/**
	 * Shows an ad only when one is loaded, no auto-match is running and more than 150 s have
	 * passed since the last show. With no ad loaded it requests one if the last request was over
	 * 30 s ago.
	 */
	private void showInterstitial() {
		if ( interstitial == null ) {
			if ( curTime - lastInterRequestTime > 30000 )
				requestNewInterstitial();
			return;
		}
		iInterRetry = 0;
		if ( mygame != null )
		if ( mygame.g_bAutoMatching ) return;
		long lElapsed = curTime - lastshowInterstitialTime;
		if ( lElapsed > 150000 )
			interstitial.show( this );
	}
	
	@Override
    public void onBackPressed() {
    	if ( isFinishing() ) return;
    	if ( mygame == null ) return;
		// Profile, leaderboard, notation-list, community and options tabs leave any room and go to
		// EXIT. Game screens toggle the in-game menu. LOADING and EXIT close the activity.
		// Watching returns to the community tab.
		switch( mygame.g_iGameMode ) {
    	case GameScreen.TAB_PROFILE:
    	case GameScreen.TAB_LEADERBOARD:
    	case GameScreen.TAB_NOTATION:
    	case GameScreen.TAB_COMMUNITY:
    	case GameScreen.OPTIONS:
    		leaveRoom();
    		mygame.changeGameMode( GameScreen.EXIT );
    		break;
    	case GameScreen.ONLINE:
    	case GameScreen.OFFLINE:
    	case GameScreen.MULTI_ENDING:
    		mygame.toggleMenu();
    		break;
    	case GameScreen.NOTATION:
    		mygame.changeGameMode( GameScreen.TAB_NOTATION );
    		break;
    	case GameScreen.LOADING:
    	case GameScreen.EXIT:
    		finish();
    		break;
    	case GameScreen.WATCH_GAME:
    		clearWatchGame();
    		updateRoomList();
    		mygame.changeGameMode( GameScreen.TAB_COMMUNITY );
    		break;
    	default:
    		mygame.changeGameMode( GameScreen.TAB_PROFILE );
    		break;
		}
    }

    void keepScreenOn() {
		getWindow().addFlags( WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON );
	}
	
	private boolean isSignedIn() {
		return bSignedIn;
	}
	
	/**
	 * Throttled to once per 5 s, and skipped while a leaderboard request is in flight. The page
	 * size follows the rows the tab already holds, clamped to 10–25: maxindex 40 asks for 25,
	 * maxindex 3 asks for 10.
	 */
	void refreshHighScore() {
		if ( mygame == null ) return;
		LeaderboardTabInfo tabinfo = mygame.tabinfoLeaderboard;
		if ( tabinfo == null ) return;
		// mPublic is created in onCreate before any CheckAd tick can reach this call.
		if ( mPublic.bConnecting ) return;
		if ( mLeaderboardsClient == null ) return;
		if ( curTime - lastRefreshHighScoreTime < 5000 ) return;
		int iMaxReceiveList = tabinfo.maxindex;
		if ( iMaxReceiveList > 25 ) iMaxReceiveList = 25;
		if ( iMaxReceiveList < 10 ) iMaxReceiveList = 10;
		lastRefreshHighScoreTime = curTime;
		mPublic.bConnecting = true;
		mLeaderboardsClient.loadTopScores( getString( R.string.leaderboard ) , LeaderboardVariant.TIME_SPAN_ALL_TIME, LeaderboardVariant.COLLECTION_PUBLIC, iMaxReceiveList, true )
				.addOnSuccessListener( mPublic );
	}
	
	void dialogRate()
	{
		AlertDialog.Builder builder = makeDialog();
		builder.setTitle( getString( R.string.RateUs ) );
		builder.setMessage( getString( R.string.PleaseHelpUsToImprove ) );
		builder.setPositiveButton( "Yes" , new DialogInterface.OnClickListener() {
			@Override
			public void onClick( DialogInterface dialog, int which)
			{
				try {
	      			startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName())));
				}
	      		catch( Exception eee ) {}
			}
		});
		builder.setNegativeButton( "No", new DialogInterface.OnClickListener() {
			@Override
			public void onClick( DialogInterface dialog, int which)
			{
			}
		});

		AlertDialog alert = builder.create();
		alert.show();
   }
	
	private void dialogReset()
	{
		AlertDialog.Builder builder = makeDialog();
		// Shows the number of resets left out of 3, e.g. iReset 1 shows 2.
		builder.setMessage( getString( R.string.AreYouSureToReset ) + "\n" + ( 3 - mSaveGame.iReset ) + getString( R.string.TimesLeft ) );
		builder.setCancelable(true);
		builder.setPositiveButton(android.R.string.ok,
				new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int id) {
				dialog.cancel();
				// The conditions are checked again because state can change while the dialog is
				// open. A reset forces an immediate cloud save so the higher iReset wins the next
				// processStateLoaded comparison.
				if ( isSignedIn() && mSaveGame.iGetRating() < 10000 && mSaveGame.iReset < 3 && mAlreadyLoadedState ) {
				   mSaveGame.reset();
				   saveSetting(true);
				   if ( mygame != null )
					   mygame.convertFromSaveGameToMe();
				}
			}
		});
		builder.setNegativeButton(android.R.string.cancel,
				new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int id) {
				dialog.cancel();
				return;
			}
		});
		AlertDialog alert = builder.create();
		alert.setTitle( getString( R.string.ResetStats ) );
		alert.show();
	}

	public void saveSetting() {
		saveSetting(false);
	}
	
	/**
	 * The local save always happens; a cloud save follows only when signed in.
	 */
	public void saveSetting( boolean bNeedCloud ) {
		saveLocal();		//SharedPreferences 에 저장
		if ( isSignedIn() ) {
			if ( bNeedCloud || curTime - lastCloudSaveTime > 40000 ) {		//클라우드 저장은 40초에 한 번, bNeedCloud 면 바로 저장
				lastCloudSaveTime = curTime;
				saveToCloud();
			}
		}
	}
	
	private void saveLocal() {
		SharedPreferences pref = getPreferences(MODE_PRIVATE);
		mSaveGame.save(pref, "game");
	}
	
	public void loadLocal() {
		SharedPreferences pref = getPreferences(MODE_PRIVATE);
		mSaveGame = new SaveData( pref , "game");
	}
	
	/**
	 * Writes the serialized save as field "game" of Users/<myID>, replacing the whole document. It
	 * does nothing until the cloud load has finished or when the ID is shorter than 5 characters.
	 */
	void saveToCloud() {
		if ( mSaveGame == null ) return;
		if ( mSaveGame.strToString == null ) return;
		if ( !mAlreadyLoadedState ) return;
		if ( bDebug )
			Log.e(TAG, "saveToCloud" );
		if ( myID == null ) return;
		if ( myID.length() < 5 ) return;
		if ( db == null ) return;
		try {
			Map<String, Object> map = new HashMap<>();
			map.put("game", mSaveGame.strToString);
			db.collection("Users").document(GameActivity.myID).set(map);
		}
		catch( Exception eee ) {
		}
	}
	
	/**
	 * A missing document claims the local save for this ID. Every completed request, failed or
	 * not, sets mAlreadyLoadedState so cloud saving can start.
	 */
	void loadFromCloud() {
		if ( myID == null ) return;
		if ( myID.length() < 5 ) return;
		if ( db == null ) return;
		db.collection("Users").document(myID).get().addOnCompleteListener(new OnCompleteListener<DocumentSnapshot>() {
			@Override
			public void onComplete(Task<DocumentSnapshot> task) {
				if (task.isSuccessful()) {
				    DocumentSnapshot document = task.getResult();
				    if (document != null) {
				        if (document.exists()) {
							String strGetResult = document.getString("game");
							processStateLoaded( strGetResult );
				        }
				        else
				        	GameActivity.mSaveGame.myID = myID;
				    } 
				    else {
				    	if ( bDebug )
				    		Log.e(TAG, "No such document");
				    }
				} 
				else {
				    if ( bDebug )
				    	Log.e(TAG, "get failed with ", task.getException());
				}
				mAlreadyLoadedState = true;
			}
			});
	}
	
	@Override
	public void onCreate( Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Reset so that no cloud save happens before this session's load.
		mAlreadyLoadedState = false;
		iFBAppVersion = verCode;
		// Firebase is set up first because the listeners and database references are used by
		// everything below.
		createFireBase();
		String country = Locale.getDefault().getCountry();
		// bAsia is only ever set to true here, never cleared.
		bJapan = ( country.equalsIgnoreCase("jp") )? true : false;
		if ( country.equalsIgnoreCase("kr") )
			bAsia = true;
		if ( country.equalsIgnoreCase("zh") )
			bAsia = true;
		if ( country.equalsIgnoreCase("tw") )
			bAsia = true;
		if ( country.equalsIgnoreCase("hk") )
			bAsia = true;
		if ( country.equalsIgnoreCase("cn") )
			bAsia = true;
		if ( !bAI )
			initAds();
		GameAssets.init();
		// The local save is loaded before the silent sign-in check, so processStateLoaded has
		// local data to compare against.
		loadLocal();
		mPublic = new LeaderboardScoresListener(this);
		PlayGamesSdk.initialize(this);
		// Silent check for an existing Play Games session; an explicit sign-in is started later
		// from CheckAd if needed.
		PlayGames.getGamesSignInClient(this)
				.isAuthenticated()
				.addOnCompleteListener(task -> {
					if (task.isSuccessful() && task.getResult().isAuthenticated()) {
						onConnected();
					}
				});
		checkAdTask = new Runnable() {
            public void run() {
            	CheckAd();
            }
        };
                
        rSender = new Runnable() {
            public void run() {
            	if ( mygame != null )
            		sendMove( (byte) mygame.g_iInfoToSend2, (byte) mygame.g_iInfoToSend3, (byte) mygame.g_iInfoToSend4 );
            }
        };
        handle = new Handler(Looper.myLooper());
		// Starts the CheckAd loop one second after creation; CheckAd reschedules itself.
		handle.postDelayed(checkAdTask, 1000);
	}
	
	/**
	 * Called after 20 s without any received message. Outside an online game it just leaves.
	 * During a game it awards the win unless disconnect wins are already frequent: with iDissWin 5
	 * and 100 total wins, 5 × 20 ≥ 100, so the player leaves with state 9 and no win.
	 */
	void onDisconnected() {
		boolean bPlaying = false;
		if ( mygame != null )
			if ( mygame.g_iGameMode == GameScreen.ONLINE )
				bPlaying = true;

		if ( bPlaying ) {
			// 끊김으로 이긴 판이 너무 많으면 승리 처리 없이 나간다.
			if ( bDisconnectedOnGame && mSaveGame.iDissWin >= 5 && mSaveGame.iDissWin * 20 >= mSaveGame.iWWin + mSaveGame.iBWin ) {
				leaveRoom();
				setGameState( 9 );
			}
			else {
				// Only disconnects seen on this device, outside friendly matches, add to the
				// disconnect-win count.
				if ( bDisconnectedOnGame && !bFriendlyMatch )
					mSaveGame.iDissWin++;
				onOpponentLeft();
			}
		}
		else {
			leaveRoom();
			setGameState( 0 );
		}
	}
	
	/**
	 * Ends an online game with result 5 and leaves the room. If an auto-match was running on a
	 * ranked channel (below 100), a new search starts at once.
	 */
	void onOpponentLeft() {
		if ( mygame != null && mygame.g_iGameMode == GameScreen.ONLINE )
			mygame.onMultiFinished( 5 );
		boolean bWasAutoMatching = ( mygame != null && mygame.g_bAutoMatching );
		leaveRoom();
		// 자동 매칭 중이었으면 다시 상대를 찾는다.
		if ( bWasAutoMatching && iChannel < 100 )
			startQuickOnlineGame( 0 );
	}
	
	// 상대에게서 받은 메시지를 첫 토큰으로 구분해서 처리한다.
	void onRealTimeMessageReceived( String message ) {
		// Any message, including the "T" ping and unknown tokens, counts as proof that the
		// opponent is alive.
		lastPingReceivedTime = curTime;
		if ( message == null ) return;
		if ( mygame == null ) return;
		String[] tokens = message.split(" ");
		// Move: from, to, promote, then the sender's remaining time. While paused, queued moves
		// are drained first and this move is applied at once, keeping their order; otherwise it is
		// queued under the queue lock for GameScreen to consume.
		if ( tokens[0].equals("U") ) {
			byte from = Byte.parseByte( tokens[1] );
			byte to = Byte.parseByte( tokens[2] );
			byte promote = Byte.parseByte( tokens[3] );
			float fTimeLeft = Float.parseFloat( tokens[4] );
			if ( bPauseOrStop ) {
				mygame.processQueue();
				mygame.onOpponentPutStone( from, to, promote, fTimeLeft );
			}
			else {
				synchronized ( mygame.queue ) {
					mygame.queue.putMove( from, to, promote, fTimeLeft );
				}
			}
		}
		else if ( tokens[0].equals("E") ) {
			if ( mygame.g_iGameMode == GameScreen.ONLINE || mygame.g_iGameMode == GameScreen.MULTI_ENDING ) {
				EmoticonPanel emoticonOpp = mygame.emoticonOpp;
				if ( emoticonOpp != null ) {
					mygame.g_fLastEmoticonTime = mygame.g_fAppTime - 17.0f;
					mygame.g_iEmoticonCount = 0;
					emoticonOpp.generate( Byte.parseByte( tokens[1] ) );
					GameAssets.playSound( GameAssets.soundPopup );
				}
			}
		}
		else if ( tokens[0].equals("S") ) {
			if ( bDebug )
				Log.e(TAG, "Received Start");
			mMultiPlayer = true;
			setGameState( 2 );
			sendVersion();
		}
		else if ( tokens[0].equals("B") ) {
			setGameState( 5 );
			if ( tokens[1].equals("B") )
				startOnlineGame( true );
			else
				startOnlineGame( false );
			sendMyInfo();
		}
		else if ( tokens[0].equals("M") ) {
			String strRoomName = tokens[1];
			if ( !isRoomKey( strRoomName ) ) return;
			bEnableWatchMyGame = true;
			mMyGameDatabase = database.getReference( ROOM_LIST + "/" + strRoomName );
			mRoomNotationDatabase = mMyGameDatabase.child("/Notation");
			mSaveGame.strLastPlayRoomID = strRoomName;
			if ( bDebug )
				Log.e("Error", "Receive : " + strRoomName );
		}
		else if ( tokens[0].equals("O") ) {
			if ( mygame.g_iGameMode == GameScreen.ONLINE ) {
				setGameState( 6 );
				mygame.onMultiFinished( Integer.parseInt( tokens[1] ) );
			}
		}
		else if ( tokens[0].equals("A") ) {
			if ( mygame.gameState == 7 ) {
				setGameState( 4 );
				tryStartGame();
			}
			else
				setGameState( 8 );
		}
		else if ( tokens[0].equals("P") ) {
			mygame.board.opp.iCountry = Integer.parseInt( tokens[1] );
			mygame.board.opp.iRating = Integer.parseInt( tokens[2] );
			mygame.board.opp.bPreferLongMode = Byte.parseByte( tokens[3] ) > 0;
			mygame.board.opp.cName = tokens[4];
			for ( int i = 5; i < tokens.length; i++ )
				mygame.board.opp.cName = mygame.board.opp.cName + " " + tokens[i];
			setGameState( 4 );
			mygame.g_iEarlyGiveUp = 0;
			tryStartGame();
		}
		else if ( tokens[0].equals("I") ) {
			mygame.board.opp.iRating = Integer.parseInt( tokens[1] );
			mygame.board.opp.iBWin = Integer.parseInt( tokens[2] );
			mygame.board.opp.iWWin = Integer.parseInt( tokens[3] );
			mygame.board.opp.iBLose = Integer.parseInt( tokens[4] );
			mygame.board.opp.iWLose = Integer.parseInt( tokens[5] );
			mygame.board.opp.iBDraw = Integer.parseInt( tokens[6] );
			mygame.board.opp.iWDraw = Integer.parseInt( tokens[7] );
			mygame.board.opp.iLastWin = Integer.parseInt( tokens[8] );
			mygame.board.opp.iLastLose = Integer.parseInt( tokens[9] );
			mygame.board.opp.iLastDraw = Integer.parseInt( tokens[10] );
			mygame.board.opp.iStreak = Integer.parseInt( tokens[11] );
			mygame.board.opp.iRank = Integer.parseInt( tokens[12] );
			mygame.board.opp.setDisplayString( getResources() );
		}
		else if ( tokens[0].equals("R") ) {
			int iOppVerCode = Integer.parseInt( tokens[1] );
			bEnableWatchMyGame = false;
			if ( verCode != iOppVerCode ) {
				if ( verCode > iOppVerCode ) {
					if ( bFriendlyMatch ) {
						try {
							Toast.makeText( getApplicationContext(), R.string.MatchHasBeenCanceledBecauseOpponentHasOldVersion, Toast.LENGTH_SHORT).show();
						}
						catch( Exception eee ) {}
					}
				}
				else {
					leaveRoom();
					try {
						Toast.makeText( getApplicationContext(), R.string.YouHaveOldVersionPleaseUpdateToTheLatestVersion, Toast.LENGTH_LONG).show();
						startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName())));
					}
					catch( Exception eee ) {}
				}
				return;
			}
			clearWatchGame();
			if ( mygame.board != null ) {
				mygame.board.bFriendlyMatch = bFriendlyMatch;
				mygame.board.me.iResult = -1;
			}
			sendMyProfile();
			setGameState( 3 );
			// Matchmaking wait in seconds, clamped to 3–90, is logged under a content type of
			// "channel" plus two digits of rating/1000. Example: rating 8500 gives "channel08".
			// Ratings of 40000 and above, and debug builds, log nothing.
			long lElapsed = ( curTime - lastAutoMatchCreateTime ) / 1000;
			if ( lElapsed < 3 ) lElapsed = 3;
			if ( lElapsed > 90 ) lElapsed = 90;
			int iRatingClass = mSaveGame.iGetRating() / 1000;
			if ( bDebug )
				Log.e(TAG, "Elapsed Time : " + lElapsed );
			if ( iRatingClass < 40 && !bDebug ) {
				String strContent = ( iRatingClass < 10 )? "channel0" + iRatingClass : "channel" + iRatingClass;
				Bundle bundle = new Bundle();
				bundle.putString("content_type", strContent);
				bundle.putLong("value", lElapsed);
				mFirebaseAnalytics.logEvent("select_content", bundle);
			}
		}
	}
	
	/**
	 * Messages are written under increasing counter keys in the opponent's mailbox, e.g. the third
	 * message of a match uses key "2"; the reader deletes each one after handling it. Nothing is
	 * sent unless a room exists and mMultiPlayer is set.
	 */
	void sendMessage( String message ) {
		if ( room == null ) return;
		if ( !mMultiPlayer ) return;
		lastPingSentTime = curTime;
		
		post.clear();
		post.put( Integer.toString(iSendCount), message);
		room.child((bCreator) ? "ToJoiner" : "ToCreator").updateChildren(post);
		iSendCount++;
	}
	
	void sendRoomName( String strRoomName ) {
		sendMessage( "M " + strRoomName );
	}
	
	// 방 이름은 RoomList 바로 아래의 한 단계 키여야 한다.
	private static boolean isRoomKey( String strRoomName ) {
		return strRoomName != null && strRoomName.length() > 0 && strRoomName.indexOf('/') < 0;
	}
	
	void sendPing() {
		sendMessage( "T" );
	}

	
	void sendGameBegin( boolean bIamWhite ) {
		sendMessage( "B " + (( bIamWhite )? "W" : "B" ) );
	}
	
	void sendGameOver( byte iGameOverReason ) {
		sendMessage( "O " + iGameOverReason );
		// The sender enters the game-over state at once instead of waiting for a reply.
		setGameState( 6 );
	}
	
	void sendVersion() {
		sendMessage( "R " + verCode );
	}
	
	void sendRequestRematch() {
		if ( mygame == null ) return;
		sendMessage( "A" );
		// State 8 means the opponent's "A" already arrived, so this request completes the
		// handshake.
		if ( mygame.gameState == 8 ) {
			setGameState( 4 );
			tryStartGame();
		}
		else
			setGameState( 7 );
	}
	
	void setGameState( int iGameState ) {
		if ( mygame != null )
			mygame.gameState = iGameState;
	}
	
	void sendStart() {
		sendMessage("S");
	}
	
	void sendMove( byte from, byte to, byte promote ) {
		if ( mygame == null ) return;
		if ( mygame.board == null ) return;
		sendMessage("U " + from + " " + to + " " + promote + " " + mygame.board.me.fTimeLeft );
	}
	
	void sendEmoticon( byte iEmoticonNumber ) {
		// Only emoticon numbers 1–9 are sent.
		if ( iEmoticonNumber < 1 ) return;
		if ( iEmoticonNumber > 9 ) return;
		sendMessage("E " + iEmoticonNumber );
	}
	
	void sendMyProfile() {
		if ( mygame == null ) return;
		if ( mygame.board == null ) return;
		// The name goes last because it may contain spaces, which the "P" handler rejoins.
		sendMessage("P " + mygame.board.me.iCountry + " " + mSaveGame.iGetRating() + " " + ( (mSaveGame.bLongGame )? 1 : 0 ) + " " + myName );
	}
	
	void sendMyInfo() {
		if ( mygame == null ) return;
		int temprank = 0;
		if ( GameAssets.gpMyRank != null )
			temprank = GameAssets.gpMyRank.rank;
		sendMessage( "I " + mSaveGame.iGetRating() + " " + 
					mSaveGame.iBWin + " " + mSaveGame.iWWin + " " + 
					mSaveGame.iBLose + " " + mSaveGame.iWLose + " " + 
					mSaveGame.iBDraw + " " + mSaveGame.iWDraw + " " + 
					mygame.board.me.iLastWin + " " + mygame.board.me.iLastLose + " " + mygame.board.me.iLastDraw + " " + 
					mSaveGame.iStreak + " " + temprank );
	}
	
	@Override
	public void onSurfaceCreated( GL10 gl, EGLConfig config ) {
		super.onSurfaceCreated( gl , config );
		// The first surface preloads the assets; any later surface, after the GL context is
		// recreated, reloads them.
		if ( firstTimeCreate) {
			GameAssets.preload( this );
			firstTimeCreate = false;
		}
		else {
			if ( bDebug )
				Log.e(TAG, "Assets reload" );
			GameAssets.reload();
		}
	}
	
	@Override
	public void onResume() {
		super.onResume();
		bPauseOrStop = false;
		if ( bDebug )
			Log.e(TAG, "onResume");
		if ( gadView != null )
			gadView.resume();
	}
    
	@Override
	public void onStart() {
		super.onStart();
		bPauseOrStop = false;
	}
	
	@Override
	public void onPause() {
		bPauseOrStop = true;
		if ( GameAssets.music != null )
			GameAssets.music.pause();
		if ( gadView != null )
			gadView.pause();
        if ( bDebug )
            Log.e(TAG, "onPause");
		// A pending auto-match is abandoned so that no opponent joins a player who has left the
		// app.
		if ( mygame != null && mygame.g_bAutoMatching ) {
			leaveRoom();
		}
		super.onPause();
	}
	
	@Override
	public void onStop() {
		bPauseOrStop = true;
        if ( bDebug )
            Log.e(TAG, "onStop");
		if ( GameAssets.music != null )
			GameAssets.music.pause();
		// An online game in progress keeps its room through onStop; CheckAd's paused branch keeps
		// its clock running.
		if ( mygame == null || mygame.g_iGameMode != GameScreen.ONLINE ) 
			leaveRoom();
		super.onStop();
	}
	
	@Override
	public void onSurfaceChanged( GL10 gl, int width, int height ) {
		if ( bDebug )
			Log.e(TAG, "w : " + width + ", h : " + height );
		super.onSurfaceChanged( gl, width, height );
		if ( mygame != null )
		  if ( mygame.g_iLoadingState == 100 )
			mygame.onSurfaceChanged();
	}
	
	@Override
	public void onDrawFrame( GL10 gl )
	{
		super.onDrawFrame( gl );
		if ( mygame != null )
		if ( mygame.g_iInfoToSend > 0 ) {
			mygame.g_iInfoToSend = 0;
			runOnUiThread( rSender );
		}
	}
	
	@Override
	public Screen getStartScreen() {
		// The country comes from the SIM or network, falling back to the locale, but a locale of
		// kr, jp, tw or hk always overrides it.
		if ( mygame == null ) {
			mygame = new GameScreen(this);
			mygame.g_strCountry = getUserCountry();
			String country = Locale.getDefault().getCountry();
			if ( mygame.g_strCountry == null ) {
				mygame.g_strCountry = country;
			}
			if ( country.equalsIgnoreCase("kr") )
				mygame.g_strCountry = "kr";
			if ( country.equalsIgnoreCase("jp") )
				mygame.g_strCountry = "jp";
			if ( country.equalsIgnoreCase("tw") )
				mygame.g_strCountry = "tw";
			if ( country.equalsIgnoreCase("hk") )
				mygame.g_strCountry = "hk";
			mygame.SetTouchListener(glView);
		}
		return mygame;
	}
	
	public String getUserCountry() 
	{
	    try {
	        // The SIM country is preferred; the network country is used only on non-CDMA phones;
	        // null means neither gave a two-letter code.
	        final TelephonyManager tm = (TelephonyManager)getSystemService(Context.TELEPHONY_SERVICE);
	        if ( tm == null ) return null;
	        final String simCountry = tm.getSimCountryIso();
	        if (simCountry != null && simCountry.length() == 2) { // SIM 국가 코드가 있음
	            return simCountry.toLowerCase(Locale.US);
	        }
	        else if ( tm.getPhoneType() != TelephonyManager.PHONE_TYPE_CDMA ) { // 단말기가 GSM 방식이면
	            final String networkCountry = tm.getNetworkCountryIso();
	            if (networkCountry != null && networkCountry.length() == 2) { // 네트워크 국가 코드가 있음
	                return networkCountry.toLowerCase(Locale.US);
	            }
	        }
	    }
	    catch(Exception e) { }
	    return null;
	}
	
	@Override
	public void onDestroy() {
		if ( bDebug )
			Log.e(TAG, "onDestroy");
		// Own published game and room state are removed before the connection and offset listeners
		// are detached and the banner destroyed.
		clearFirebaseRoom();
		leaveRoom();
		saveLocal();
		handle.removeCallbacks(checkAdTask);
		database.getReference(".info/connected").removeEventListener(connectedListener);
		database.getReference(".info/serverTimeOffset").removeEventListener(serverTimeOffsetListener);
		if ( GameAssets.music != null )
            GameAssets.music.dispose();
		if ( gadView != null ) {
			gadView.destroy();
			gadView = null;
		}
		super.onDestroy();
	}
	
	public AlertDialog.Builder makeDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder( new ContextThemeWrapper( this, android.R.style.Theme_Dialog) );
		return builder;
	}
	
	/**
	 * Leaves any room first. Only an input of exactly three digits from 100 to 999 starts a
	 * friendly search: "042" has three digits but its value 42 is rejected with a toast.
	 */
	private void dialogChannel() {
		leaveRoom();
		final EditText arcReceiver = new EditText(this);
		AlertDialog.Builder arcDialog = makeDialog();
		arcDialog.setTitle( getString( R.string.PleaseInputTheChannelNumber ) );
		arcDialog.setMessage( getString( R.string.PleaseInputNumberBetween ) );
		arcReceiver.setInputType(InputType.TYPE_CLASS_NUMBER);
		arcDialog.setView(arcReceiver);
		arcDialog.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) 
			{
				String value = arcReceiver.getText().toString();
				if ( value.length() == 3 ) {
					int iTempChannel = Integer.parseInt( value );
					if ( iTempChannel > 99 && iTempChannel < 1000 ) {
						mygame.convertFromSaveGameToMe();
						mygame.g_fSandWatchTime = 0.0f;
						startQuickOnlineGame( iTempChannel );
						return;
					}
				}
				try {
					Toast.makeText( getApplicationContext(), getString( R.string.PleaseInputNumberBetween ), Toast.LENGTH_LONG).show();
				}
				catch( Exception eee ) {}
				return;
			}
		});
		arcDialog.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) 
			{
				return;
			}
		});
		final AlertDialog alert = arcDialog.create();
		alert.setOnShowListener(new DialogInterface.OnShowListener() {
			@Override
			public void onShow(DialogInterface dialog) {
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				if( imm != null )
					imm.showSoftInput( arcReceiver, InputMethodManager.SHOW_IMPLICIT);
			}
		});
		alert.show();
	}
	/**
	 * Common teardown. An online game is surrendered (sent while mMultiPlayer is still true); then
	 * the Waiting entry, the published game, the last RoomList node (names longer than 10
	 * characters), the listeners, the room node and the Gaming node are removed. State returns to
	 * 0 unless it is 9, so a disconnect forfeit set by onDisconnected survives.
	 */
	void leaveRoom() {
		if ( bDebug )
			Log.e(TAG, "leaveRoom"); 
		getWindow().clearFlags( WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON );
		if ( mygame != null ) {
			if ( mygame.g_iGameMode == GameScreen.ONLINE ) {
				sendGameOver( GameScreen.REASON_SURRENDER );
				mygame.onMultiFinished( 4 );
			}
		}
		mMultiPlayer = false;
		if ( roomWait != null ) {
			if ( bDebug )
				Log.e(TAG, "removing Waiting room" );
			roomWait.removeValue();
			roomWait = null;
		}
		clearFirebaseRoom();
		try {
			if ( mSaveGame.strLastPlayRoomID != null )
				if ( mSaveGame.strLastPlayRoomID.length() > 10 )
					database.getReference(ROOM_LIST + "/" + mSaveGame.strLastPlayRoomID).removeValue();
		}
		catch( Exception eee ) {
			if ( bDebug )
				Log.e(TAG, "Exception on delete LastPlayRoom.");
		}
		if ( room != null ) {
            room.child("Live").removeEventListener( mListenerRoom );
            if ( bCreator )
            	room.child("ToCreator").removeEventListener( mListenerMessage );
            else
            	room.child("ToJoiner").removeEventListener( mListenerMessage );
            if ( bDebug )
            	Log.e(TAG, "leavingRoom");
            room.removeValue();
			room = null;
		}
		try {
			if ( strLastGamingRoom != null )
				database.getReference("Gaming/" + strLastGamingRoom).removeValue();
		}
		catch(Exception eee ) {
			if ( bDebug )
				Log.e(TAG, "Exception on delete LastPlayRoom.");
		}
		if ( mygame != null ) {
			mygame.g_bAutoMatching = false;
			if ( mygame.gameState != 9 ) {
				setGameState( 0 );
			}
		}
	}
	
	/**
	 * Guards: a signed-in ID of at least 5 characters, no active room and no running search. The
	 * stale Gaming node and last published game are deleted, the remote version gate is applied,
	 * the channel is set (100–999 from the dialog means friendly), and the search begins.
	 */
	void startQuickOnlineGame( int iInputChannel ) {		//100~999 이면 친선전 채널
		if ( myID == null ) return;
		if ( myID.length() < 5 ) return;
		if ( !isSignedIn() ) return;
		if ( mygame == null ) return;
		if ( room != null ) return;
		if ( mygame.g_bAutoMatching ) return;
		try {
			if ( strLastGamingRoom != null )
				database.getReference("Gaming/" + strLastGamingRoom).removeValue();
		}
		catch(Exception eee ) {
		}
		if ( iFBAppVersion > verCode ) {
			try {
				Toast.makeText( this, R.string.YouHaveOldVersionPleaseUpdateToTheLatestVersion, Toast.LENGTH_LONG).show();
				startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName())));
			}
			catch( Exception eee ) {}
			return;
		}
		
		if ( bDebug )
			Log.e(TAG, "startQuickFirebaseGame");
		mygame.g_bAutoMatching = true;
		bFriendlyMatch = false;
		iChannel = 0;
		if ( bDebug )
			iChannel = 99;		//디버깅용
		setGameState( 1 );
		lastAutoMatchCreateTime = curTime;
		keepScreenOn();
		if ( iInputChannel > 99 && iInputChannel < 1000 ) {
			bFriendlyMatch = true;
			mygame.board.bFriendlyMatch = true;
			iChannel = iInputChannel;
		}
		try {
			if ( mSaveGame.strLastPlayRoomID != null )
				if ( mSaveGame.strLastPlayRoomID.length() > 10 )
					database.getReference(ROOM_LIST + "/" + mSaveGame.strLastPlayRoomID).removeValue();
		}
		catch( Exception eee ) {}
		searchRoom();
	}

	/**
	 * Joins the first Waiting entry with status 0, an equal channel and a rating gap below 30000
	 * (any gap on friendly channels); otherwise creates a room. Example: ratings 12000 and 15000
	 * differ by 3000 and match. Entries missing a field throw on unboxing and are skipped.
	 */
	void searchRoom() {
		if ( database == null ) return;
		database.getReference("Waiting").get().addOnCompleteListener(new OnCompleteListener<DataSnapshot>() {
            @Override
            public void onComplete(Task<DataSnapshot> task) {
                if ( task.isSuccessful() ) {
                	DataSnapshot document = task.getResult();
                	if ( bDebug )
                		Log.e(TAG, "data : " + document );
                	
                	for ( DataSnapshot snap : document.getChildren() ) {
                		if ( snap != null ) {
		                	try {
		                		long lStatus = snap.child("status").getValue(Long.class);
		                		long lChannel = snap.child("channel").getValue(Long.class);
		                		if ( lStatus == 0 && lChannel == iChannel ) {
		                			int iGap = (int)( snap.child("rating").getValue(Long.class) - mSaveGame.iGetRating() );
		                			if ( iGap < 0 ) iGap = -iGap;
		                			if ( ( iGap < iRatingMaxGap ) || ( iChannel > 99 && iChannel < 1000 ) ) {
		                				FirebaseJoinRoom( snap.getKey(), snap.child("room").getValue(String.class) );
		                				return;
		                			}
		                		}
		                	}
		                	catch( Exception eee ) {}
                		}
                	}
                	FirebaseCreateRoom();
                } else {
                	leaveRoom();
                	if ( bDebug )	
                		Log.e(TAG, "Error getting documents.");
                }
            }
		});
	}
	
	/**
	 * At most one query every 8 s, returning the last 20 RoomList keys; because room names start
	 * with a timestamp, these are the newest games. A result is handed over only after GameScreen
	 * has consumed the previous one (g_bDataChange false).
	 */
	public void updateRoomList() {
		if ( mRoomListDatabase == null ) return;
		if ( curTime - lastUpdateRoomList < 8000 ) return;
		if ( bDebug )
			Log.e(TAG, "Update Start" );
		lastUpdateRoomList = curTime;

		if ( iMaxWatchGameList <= 0 )
			iMaxWatchGameList = 20;
		
		try {
			mRoomListDatabase.orderByKey().limitToLast(20).get().addOnSuccessListener(snapshot -> {
				if (mygame.g_bDataChange == false) {
					mygame.dataSnapshot = (Map) snapshot.getValue();
					mygame.g_bDataChange = true;
				}
			});

		}
		catch( Exception eee ) {
			if ( bDebug )
				Log.e(TAG, "Exception on updateRoomList. " + eee);
		}
	}
	
	void startOnlineGame( boolean bIamWhite ) {
		// The disconnect flag and any queued moves from an earlier game are cleared before the
		// board restarts.
		bDisconnectedOnGame = false;
		if ( mygame != null ) {
			if ( mygame.queue != null )
				mygame.queue.clear();
			mygame.startOnlineGame( bIamWhite );
		}
	}
	
	/**
	 * Only the creator in state 4 starts the game. Colour rule: with iResult -1 (set by the "R"
	 * handler), the side with more games as black plays white, and equal counts give white to the
	 * higher or equal rating; result code 3 keeps the previous colour; any other result swaps.
	 * Example: 10 black and 8 white games gives white.
	 */
	void tryStartGame() {
		if ( mygame == null ) return;
		if ( mygame.board == null ) return;
		iCurLiveStone = 0;
		// References left from a previous game or watch session are cleared before a new notation
		// node may be opened.
		clearFirebaseRoom();
		if ( bCreator ) {
			if ( mygame.gameState == 4 ) {
				boolean bCreatorIsWhite = false;
				if ( mygame.board.me.iResult == -1 ) {
					int iBGames = GameActivity.mSaveGame.iBWin + GameActivity.mSaveGame.iBLose + GameActivity.mSaveGame.iBDraw;
					int iWGames = GameActivity.mSaveGame.iWWin + GameActivity.mSaveGame.iWLose + GameActivity.mSaveGame.iWDraw;
					if ( iBGames > iWGames )
						bCreatorIsWhite = true;
					else if ( iBGames >= iWGames ) {
						if ( GameActivity.mSaveGame.iGetRating() >= mygame.board.opp.iRating )
							bCreatorIsWhite = true;
						else
							bCreatorIsWhite = false;
					}
					else
						bCreatorIsWhite = false;
				}
				else if ( mygame.board.me.iResult == 3 ) {
					bCreatorIsWhite = ( mygame.board.me.bIsWhite )? true : false;
				}
				else
					bCreatorIsWhite = ( mygame.board.me.bIsWhite )? false : true;
				
				if ( isEnableWatchMygame() ) {
					DateFormat df = new SimpleDateFormat("yyyyMMddHHmmss", Locale.KOREA);
					Date date = new Date(curTime + iBiasedTime);
					df.setTimeZone(TimeZone.getTimeZone("GMT+9"));
					// The room name is a GMT+9 timestamp followed by myID, so RoomList keys sort
					// by start time.
					String strRoomName = df.format(date) + myID;
					openMyRoomNotation( strRoomName );
					pushMyRoomInfo( bCreatorIsWhite );
					sendRoomName( strRoomName );
					mSaveGame.strLastPlayRoomID = strRoomName;
				}
				
				sendGameBegin( bCreatorIsWhite );
				setGameState( 5 );
				sendMyInfo();
				startOnlineGame( bCreatorIsWhite );
				return;
			}
		}
	}
	
	private void loadMoreLeaderboard() {
		// Requests 25 more scores from the existing buffer, at most once per 3 s and never while
		// another request is running.
		if ( curTime - lastLoadMoreHighScoreTime > 3000 ) {
			if ( mLeaderboardsClient != null ) {
				if ( mPublic.scorebuffer != null && !mPublic.bConnecting ) {
					lastLoadMoreHighScoreTime = curTime;
					mPublic.bConnecting = true;
					mLeaderboardsClient.loadMoreScores( mPublic.scorebuffer, 25, 0 ).addOnSuccessListener( mPublic );
				}
			}
		}
	}
	
	/**
	 * Main-thread loop, rescheduled every 300 ms. It refreshes curTime, then handles each
	 * GameScreen request flag, clearing it before acting so that a request runs once. It also
	 * publishes moves, runs pings, timeouts and the paused clock, and manages the banner.
	 */
	public void CheckAd() {
		curTime = System.currentTimeMillis();
		if ( mygame != null ) {
			if ( mygame.g_bShowMoreApps ) {
				mygame.g_bShowMoreApps = false;
				try {
					startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/dev?id=DEVELOPER_ID")));
				}
				catch( Exception eee ) {}
			}
			if ( mygame.g_bShowAchievements ) {
				mygame.g_bShowAchievements = false;
				ShowAchievements();
			}
			if ( mygame.g_bLoadMoreLeaderboard ) {
				mygame.g_bLoadMoreLeaderboard = false;
				loadMoreLeaderboard();
			}
			if ( mygame.g_bStartOnlineMatch ) {
				mygame.g_bStartOnlineMatch = false;
				if ( bSignedIn ) {
					// Matchmaking starts only if the cloud state has loaded or the local save
					// already belongs to this ID, and the display name is no longer the default
					// "Player".
					if ( mAlreadyLoadedState || myID.equals( mSaveGame.myID ) )
						if ( !myName.equalsIgnoreCase("Player") ) {
							mygame.convertFromSaveGameToMe();
							mygame.g_fSandWatchTime = 0.0f;
							startQuickOnlineGame( 0 );
						}
				}
				else
					startUserInitiatedSignIn();
			}
			if ( mygame.g_bUpdateRoomList ) {
				mygame.g_bUpdateRoomList = false;
				updateRoomList();
			}
			if ( mygame.g_bSendGameOver ) {
				int iTemp = mygame.g_iGameOverReason;
				mygame.g_iGameOverReason = 0;
				mygame.g_bSendGameOver = false;
				sendGameOver( (byte) iTemp );
			}
			if ( mygame.g_bWantToRematch ) {
				mygame.g_bWantToRematch = false;
				sendRequestRematch();
			}
			if ( mygame.g_bClearFirebaseRoom ) {
				mygame.g_bClearFirebaseRoom = false;
				clearFirebaseRoom();
			}
			if ( mygame.g_bSendMyInfo ) {
				mygame.g_bSendMyInfo = false;
				sendMyInfo();
			}
			if ( mygame.g_lSubmitHighScore > 0 ) {
				long lTemp = mygame.g_lSubmitHighScore;
				mygame.g_lSubmitHighScore = 0;
				SubmitHighScore( lTemp );
			}
			if ( mygame.g_bDeleteRoomList ) {		
				int iDeleteRoomSize = mygame.tabinfoRoom.needDeleteRoomList.size();
				int i = 0;
				for ( i=0; i<iDeleteRoomSize;i++) {
					String roomname = mygame.tabinfoRoom.needDeleteRoomList.get(i);
					database.getReference(ROOM_LIST + "/" + roomname ).removeValue();
					if ( bDebug )
						Log.e("Error", "Delete Room : " + roomname);
				}
				mygame.g_bDeleteRoomList = false;
			}
			// Attaches watchGameListener to the Notation of the selected room; a bad index or
			// missing entry returns to the community tab.
			if ( mygame.g_bWatchGame ) {
				try {
					int iSize = mygame.tabinfoRoom.roomList.size();
					RoomTabInfo tabinfo = mygame.tabinfoRoom;
				    int index = tabinfo.index;
				    if ( index >= 0 && index < iSize ) {
				    	RoomEntry entry = tabinfo.roomList.get(index);
				    	mRoomNotationDatabase = mRoomListDatabase.child(entry.cRoomName + "/Notation");
		        		mRoomNotationDatabase.addChildEventListener(watchGameListener);
				    }
				}
				catch( Exception eee ) {
					clearWatchGame();	//Notation clear.
					updateRoomList();
					mygame.changeGameMode( GameScreen.TAB_COMMUNITY ); 
				}
				mygame.g_bWatchGame = false;
			}
			// The publishing path: at most one move per tick, only during an online game with
			// publishing enabled.
			if ( mMultiPlayer && bEnableWatchMyGame ) {
				if ( mygame.g_iGameMode == GameScreen.ONLINE )
					if ( mygame.board != null )
						if ( iCurLiveStone < mygame.board.iCurStone )
							pushMoveData();
			}
			
			if ( mygame.g_bCancelAutomatch ) {
				mygame.g_bCancelAutomatch = false;
				leaveRoom();
			}
			
			if ( mygame.g_bWantToSignOut ) {
				mygame.g_bWantToSignOut = false;
				leaveRoom();
			}
			if ( mygame.g_bWantToSignIn ) {
				mygame.g_bWantToSignIn = false;
				startUserInitiatedSignIn();
			}
			if ( mygame.g_iEmoticonToSend > 0 ) {
				byte iEmotionToSend = mygame.g_iEmoticonToSend;
				mygame.g_iEmoticonToSend = 0;
				sendEmoticon( iEmotionToSend );
			}
			if ( mygame.g_bWantToExit ) {
				mygame.g_bWantToExit = false;
				if ( mygame.g_iGameMode == GameScreen.MULTI_ENDING ) {
					leaveRoom();
				}
				showInterstitial();
				mygame.changeGameMode( GameScreen.TAB_PROFILE );
			}
			if ( mygame.g_bWantToExitNotation ) {
				mygame.g_bWantToExitNotation = false;
				showInterstitial();
				mygame.changeGameMode( GameScreen.TAB_NOTATION );
			}
			if ( mygame.g_bNeedToSignInAfterInitApp ) {
				// Runs once the profile tab has been shown for over 0.3 s. A failed package check
				// closes the app; otherwise an explicit sign-in starts if no session exists.
				if ( mygame.g_iGameMode == GameScreen.TAB_PROFILE && mygame.g_fModeTime > 0.3f ) {
					mygame.g_bNeedToSignInAfterInitApp = false;
					if ( verifyPackageName() ) {
						finish();
					}
					else {
						if ( !bSignedIn ) {
							startUserInitiatedSignIn();
						}
					}
				}
			}
			if ( mygame.g_bWantToRefreshHighScore ) {
				mygame.g_bWantToRefreshHighScore = false;
				refreshHighScore();
			}
			if ( mygame.g_bWantToRate ) {
				mygame.g_bWantToRate = false;
				try {
	      			startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName())));
				}
	      		catch( Exception eee ) {}
			}
			if ( mygame.g_bWantToChannel ) {
				mygame.g_bWantToChannel = false;
				if ( bSignedIn )
					dialogChannel();
				else {
					startUserInitiatedSignIn();
				}
			}
			if ( mygame.g_bNeedBackUpNow ) {
				mygame.g_bNeedBackUpNow = false;
				saveSetting(true);
			}
			if ( mygame.g_bNeedBackUp ) {
				mygame.g_bNeedBackUp = false;
				saveSetting();
			}
			// In AI mode, a new search starts after about 60 idle ticks outside online games.
			if ( bAI ) {
				if ( mygame.g_iGameMode != GameScreen.ONLINE &&
						mygame.g_iGameMode != GameScreen.MULTI_ENDING &&
						!mygame.g_bAutoMatching ) {
					iAItryCount++;
					if ( iAItryCount > 60 ) {
						iAItryCount = 0;
						mygame.g_fSandWatchTime = 0.0f;
						startQuickOnlineGame( 0 );
					}
				}
			}
			if ( mygame.g_bWantToExitWatch ) {
				mygame.g_bWantToExitWatch = false;
				clearWatchGame();	// End Watch Game, Remove Notation.
				updateRoomList();
				showInterstitial();
				mygame.changeGameMode( GameScreen.TAB_COMMUNITY );
			}
			if ( mygame.g_bUnlockAchievement ) {
				mygame.g_bUnlockAchievement = false;
				unlockAchievements();
			}
			if ( mygame.g_bWantToReset ) {
				mygame.g_bWantToReset = false;
				if ( bSignedIn && mSaveGame.iGetRating() < 10000 && mSaveGame.iReset < 3 && mAlreadyLoadedState )
					dialogReset();
			}
			if ( mygame.g_bGoToRate ) {
				mygame.g_bGoToRate = false;
				dialogRate();
			}
			// While paused, the clock of the side to move drops 0.30 per tick, matching the 300 ms
			// period. Running out of own time sends game over reason 3 and finishes the game with
			// result 2; the opponent's clock stops at zero.
			if ( bPauseOrStop ) {
				if ( mygame.g_iGameMode == GameScreen.ONLINE ) {
					if ( mygame.board != null ) {
						if ( mygame.board.bTurnOnWhite == mygame.board.me.bIsWhite ) {
							mygame.board.me.fTimeLeft -= 0.30f;
							if ( mygame.board.me.fTimeLeft < 0 ) {
								sendGameOver( ( byte )3 );
								mygame.onMultiFinished( 2 );
							}
						}
						else if ( mygame.board.opp.fTimeLeft > 0 )
							mygame.board.opp.fTimeLeft -= 0.30f;
					}
				}
			}
			if ( mygame.g_bWantToFinish ) {
				mygame.g_bWantToFinish = false;
				finish();
			}
			// A ping goes out after 3 s without sending, and 20 s of silence is treated as a
			// disconnect. Interstitial loads are retried every 60 s, up to 5 times.
			if ( mMultiPlayer ) {
				if ( curTime - lastPingSentTime > 3000 )
					sendPing();
				if ( curTime - lastPingReceivedTime > 20000 )
					onDisconnected();
				if ( interstitial == null )
					if ( curTime - lastInterRequestTime > 60000 )
						if ( iInterRetry < 5 ) {
							iInterRetry++;
							requestNewInterstitial();
						}
			}
			// An auto-match is abandoned after 40 units of g_fSandWatchTime.
			if ( mygame.g_bAutoMatching )
				if ( mygame.g_fSandWatchTime > 40.0f )
					leaveRoom();
			//처음에는 여기서 붙여줌.
			if ( !bAdmobAttached && gadView != null && adlistener != null && mygame.g_iLoadingState >= 100 ) {
				if ( adlistener.bHasAd ) {
					if ( mygame.g_iGameMode != GameScreen.OFFLINE &&
							mygame.g_iGameMode != GameScreen.ONLINE &&
							mygame.g_iGameMode != GameScreen.ENDING_MENU && 
							mygame.g_iGameMode != GameScreen.MULTI_ENDING &&
							mygame.g_iGameMode != GameScreen.NOTATION ) {
						bAdmobAttached = true;
						FrameLayout.LayoutParams parm = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
						frameLayout.addView(gadView, parm);
						gadView.setVisibility(View.VISIBLE);
					}
				}
			}
			else if ( bAdmobAttached ) {
				//대국 관련 화면에서는 광고를 숨긴다.
				if ( ( ( mygame.g_iGameMode != GameScreen.OFFLINE && mygame.g_iGameMode != GameScreen.ENDING_MENU ) || mygame.g_bAutoMatching ) &&
						mygame.g_iGameMode != GameScreen.ONLINE &&
						mygame.g_iGameMode != GameScreen.MULTI_ENDING &&
						mygame.g_iGameMode != GameScreen.NOTATION &&
						mygame.g_iGameMode != GameScreen.WATCH_GAME )
					ShowAd();
				else
					HideAd();
			}
		}
		// Stopping the reschedule while finishing ends the loop; onDestroy also removes pending
		// callbacks.
		if ( !isFinishing() )
			handle.postDelayed(checkAdTask, 300);
	}
	
	public void ShowAchievements() {
		if (isSignedIn()) {
            mAchievementsClient.getAchievementsIntent().addOnSuccessListener(new OnSuccessListener<Intent>() {
                @Override
                public void onSuccess(Intent intent) {
                    try {
						startActivityForResult( intent, RC_UNUSED);
					}
                    catch (Exception ignored) {}
                }
            });
		}
		else {
			startUserInitiatedSignIn();
		}
	}
	
	/**
	 * Mirrors the stats to Leaderboards/<myID> in Firestore with a merge, a server timestamp and
	 * an incremented count. On Play Games, a score below the cached best is sent without waiting;
	 * otherwise it is sent immediately and the player's rank is reloaded, which can trigger the
	 * rank-up toast.
	 */
	public void SubmitHighScore(long score) 
	{
		if ( myID != null )
			if ( db != null )
				if ( mygame != null )
					if ( myID.length() > 5 && mygame.board != null ) {
						Map<String, Object> map = new HashMap<>();
						map.put("name", myName);
						map.put("win", mSaveGame.iBWin + mSaveGame.iWWin);
						map.put("lose", mSaveGame.iBLose + mSaveGame.iWLose);
						map.put("draw", mSaveGame.iBDraw + mSaveGame.iWDraw);
						map.put("country", mygame.board.me.iCountry);
						map.put("score", mSaveGame.iGetRating());
						map.put("timestamp", FieldValue.serverTimestamp());
						map.put("count", FieldValue.increment(1L));
						db.collection("Leaderboards").document(myID).set(map, SetOptions.merge());
					}
		if ( isSignedIn() && mygame != null ) {
			if ( GameAssets.gpMyRank != null ) {
				if ( GameAssets.gpMyRank.score > score ) {
					mLeaderboardsClient.submitScore( getString( R.string.leaderboard ), score, mygame.g_strSubmitHighScore );
					mygame.g_strSubmitHighScore = "";
					return;
				}
			}
			mLeaderboardsClient.submitScoreImmediate( getString( R.string.leaderboard ), score, mygame.g_strSubmitHighScore)
					.addOnSuccessListener( new OnSuccessListener<ScoreSubmissionData>() {
						@Override
						public void onSuccess(ScoreSubmissionData scoreSubmissionData) {
							mLeaderboardsClient.loadCurrentPlayerLeaderboardScore( getString( R.string.leaderboard ) , LeaderboardVariant.TIME_SPAN_ALL_TIME, LeaderboardVariant.COLLECTION_PUBLIC)
										.addOnSuccessListener( mPlayerScoreResultCallback );
						}
					});
			mygame.g_strSubmitHighScore = "";
		}
	}
	
	/**
	 * Unlocks achievements by win count (1, 10, 100, 1000), streak (3, 5, 10) and rating
	 * thresholds from 10000 to 24000 in steps of 2000. The bUnlock flags only avoid repeat calls
	 * within this process.
	 */
	private void unlockAchievements() {
		if (!isSignedIn()) {
			return;
		}
		int iTotalWin = mSaveGame.iBWin + mSaveGame.iWWin;
		int iStreak = mSaveGame.iStreak;
		int iGetRating = mSaveGame.iGetRating();
		
		if ( !bUnlock1 && mSaveGame.getGameCount() > 0 ) {
			bUnlock1 = true;
			mAchievementsClient.unlock(getString(R.string.achievement_first_online_match));
		}
		if ( !bUnlock2 && iTotalWin > 0 ) {
			bUnlock2 = true;
			mAchievementsClient.unlock(getString(R.string.achievement_first_win));
		}
		if ( !bUnlock3 && iTotalWin > 9 ) {
			bUnlock3 = true;
			mAchievementsClient.unlock(getString(R.string.achievement_10_win));
		}
		if ( !bUnlock4 && iTotalWin > 99 ) {
			bUnlock4 = true;
			mAchievementsClient.unlock(getString(R.string.achievement_100_win));
		}
		if ( !bUnlock5 && iTotalWin > 999 ) {
			bUnlock5 = true;
			mAchievementsClient.unlock(getString(R.string.achievement_1000_win));
		}
		if ( !bUnlock6 && iStreak > 2 ) {
			bUnlock6 = true;
			mAchievementsClient.unlock(getString(R.string.achievement_3_winning_streak));
		}
		if ( !bUnlock7 && iStreak > 4 ) {
			bUnlock7 = true;
			mAchievementsClient.unlock(getString(R.string.achievement_5_winning_streak));
		}
		if ( !bUnlock8 && iStreak > 9 ) {
			bUnlock8 = true;
			mAchievementsClient.unlock(getString(R.string.achievement_10_winning_streak));
		}
		if ( !bUnlock9 && iGetRating > 9999 ) {
			bUnlock9 = true;
			mAchievementsClient.unlock(getString(R.string.achievement_class_e));
		}
		if ( !bUnlock10 && iGetRating > 11999 ) {
			bUnlock10 = true;
			mAchievementsClient.unlock(getString(R.string.achievement_class_d));
		}
		if ( !bUnlock11 && iGetRating > 13999 ) {
			bUnlock11 = true;
			mAchievementsClient.unlock(getString(R.string.achievement_class_c));
		}
		if ( !bUnlock12 && iGetRating > 15999 ) {
			bUnlock12 = true;
			mAchievementsClient.unlock(getString(R.string.achievement_class_b));
		}
		if ( !bUnlock13 && iGetRating > 17999 ) {
			bUnlock13 = true;
			mAchievementsClient.unlock(getString(R.string.achievement_class_a));
		}
		if ( !bUnlock14 && iGetRating > 19999 ) {
			bUnlock14 = true;
			mAchievementsClient.unlock(getString(R.string.achievement_expert));
		}
		if ( !bUnlock15 && iGetRating > 21999 ) {
			bUnlock15 = true;
			mAchievementsClient.unlock(getString(R.string.achievement_national_master));
		}
		if ( !bUnlock16 && iGetRating > 23999 ) {
			bUnlock16 = true;
			mAchievementsClient.unlock(getString(R.string.achievement_senior_master));
		}
	}
	
    /**
     * Both players need a rating of at least iWatchGameEnableRating, unless ROOM_LIST is the debug
     * root; the result is also stored in bEnableWatchMyGame.
     */
    private boolean isEnableWatchMygame() {
    	if ( mygame.board.me.iRating >= iWatchGameEnableRating && mygame.board.opp.iRating >= iWatchGameEnableRating )
    		bEnableWatchMyGame = true;
    	else 
    		bEnableWatchMyGame = false;
    	if ( ROOM_LIST.equals("Debug_RoomList") )
    		bEnableWatchMyGame = true;
		return bEnableWatchMyGame;
	}

	/**
	 * Set when the matching achievement has been unlocked in this process; they start false on
	 * each launch.
	 */
	boolean bUnlock1, bUnlock2, bUnlock3, bUnlock4, bUnlock5, bUnlock6, bUnlock7, bUnlock8, bUnlock9;
	boolean bUnlock10, bUnlock11, bUnlock12, bUnlock13, bUnlock14, bUnlock15, bUnlock16;

}

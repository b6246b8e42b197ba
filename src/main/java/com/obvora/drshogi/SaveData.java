/*
 * Keeps the player's settings, rating, per-colour results, a ten-entry recent-results history and
 * up to twenty game records, and stores them as one JSON string in SharedPreferences or as bytes.
 * Every constructor allocates the record slots; those given data pass it to loadFromJson, which
 * first calls zero for defaults and then overwrites fields from the JSON. toString writes the same
 * keys loadFromJson reads and is used by save and toBytes. The in-memory rating includes
 * GameActivity.ratingOffset: loading adds it, and toString and iGetRating take it off.
 */
package com.obvora.drshogi;

import android.content.SharedPreferences;

import org.json.JSONException;
import org.json.JSONObject;

public class SaveData {
	
	private static final String SERIAL_VERSION = "1.0";
	
	public boolean	musicDisabled;
	public boolean soundDisabled;
	public boolean bLongGame;
	public boolean bDotStyle;
	public int		iStoneStyle;
	public int		iStreak;
	public int		iRating;
	public int		iBWin;
	public int		iWWin;
	public int		iBLose;
	public int		iWLose;
	public int		iBDraw;
	public int		iWDraw;
	public int		iMinusRating;
	public int		iReset;
	public int		iDissWin;
	/**
	 * Ten results, oldest at index 0 and newest at index 9. Each is kept to 0..3 because toString
	 * packs two bits per entry.
	 */
	public final int iLastStats[] = new int[10];
	public static final int DEF_MAX_NOTATIONS = 20;
	/**
	 * Newest record at index 0; used slots come first and null slots follow.
	 */
	public final GameRecord notations[];
	public String   strToString;
	public String	myID = "";
	public String	strLastPlayRoomID = "";

	public int getGameCount() {
		return iBWin + iWWin + iBLose + iWLose + iBDraw + iWDraw;
	}
	/**
	 * In memory iRating holds the stored value plus GameActivity.ratingOffset. This method and
	 * toString subtract it back out.
	 */
	public int iGetRating() { return iRating-GameActivity.ratingOffset; }

	public SaveData(byte[] bytesLoot) {
		notations = new GameRecord[DEF_MAX_NOTATIONS];
		strToString = null;
		if (bytesLoot == null)
			return;

		String sLoot = new String(bytesLoot);
		loadFromJson(sLoot);
	}
	
	public SaveData(SharedPreferences sp, String key) {
		notations = new GameRecord[DEF_MAX_NOTATIONS];
		strToString = null;
		
		// A missing key yields "", which loadFromJson treats as no data, so all defaults apply.
		String sLoot = sp.getString(key, "");
		loadFromJson(sLoot);
	}

	public SaveData(String sLoot) {
		notations = new GameRecord[DEF_MAX_NOTATIONS];
		strToString = null;
		if (sLoot == null)
			return;

		loadFromJson(sLoot);
	}

	public SaveData() {
		notations = new GameRecord[DEF_MAX_NOTATIONS];
		strToString = null;
	}

	public void loadFromJson(String sLoot) {
		zero();
		// zero runs before the empty check, so blank or null input still gives defaults.
		if (sLoot == null || sLoot.trim().equals("")) return;
		JSONObject json;

		try {
			json = new JSONObject(sLoot);
		} catch (JSONException jse) {
			return;
		}

		// Any missing key, or the version mismatch thrown below, lands in the empty catch. Fields
		// read before that point keep their loaded values, the rest keep their defaults, and the
		// second block still runs.
		try {
			String version = json.getString("version");
			if (!version.equals(SaveData.SERIAL_VERSION)) {
				throw new RuntimeException("Unexpected loot format " + version);
			}

			musicDisabled = json.getBoolean("musicDisabled");
			soundDisabled = json.getBoolean("soundDisabled");
			bLongGame = json.getBoolean("bLongGame");
			iStreak = json.getInt("iStreak");
			iRating = json.getInt("iRating")+GameActivity.ratingOffset;
			iBWin = json.getInt("iBWin");
			iWWin = json.getInt("iWWin");
			iBLose = json.getInt("iBLose");
			iWLose = json.getInt("iWLose");
			iBDraw = json.getInt("iBDraw");
			iWDraw = json.getInt("iWDraw");
			iReset = json.getInt("iReset");
			iDissWin = json.getInt("iDissWin");
			int iTemp = json.getInt("iLastStats");
			// Unpacks two bits per entry; 13 (binary 1101) gives entry 0 = 1 and entry 1 = 3, with
			// the rest 0.
			for(int i = 0; i<10; i++) iLastStats[i] = (iTemp&(3<<(i*2)))>>(i*2);

			// The loop ends through the exception at the first missing "notation"+i key, because
			// toString stops writing at the first null slot.
			for(int i = 0; i<DEF_MAX_NOTATIONS ; i++) {
				JSONObject obj2 = json.getJSONObject("notation"+i);
				notations[i] = new GameRecord();
				notations[i].bIamWhite = obj2.getBoolean("bIamWhite");
				notations[i].bKeep = obj2.getBoolean("bKeep");
				notations[i].iWin = obj2.getInt("iWin");
				notations[i].oppRating = obj2.getInt("oppRating");
				notations[i].oppCountry = obj2.getInt("oppCountry");
				notations[i].oppName = obj2.getString("oppName");
				notations[i].soo = obj2.getString("notation").getBytes();
				notations[i].lsoo = obj2.getString("lnotation").getBytes();
				notations[i].promote = obj2.getString("promote").getBytes();
				notations[i].buseprison = obj2.getString("buseprizon").getBytes();
			}
		} catch (Exception e) {
			;
		}

		// A nonzero iMinusRating counts as one more loss. A positive value adds a white loss and
		// lowers the rating by the value; a negative value adds a black loss and, by adding the
		// negative, also lowers it. Either way result code 3 is pushed and the losing streak
		// grows.
		try {
			iMinusRating = json.getInt("iMinusRating");
			if (iMinusRating != 0) {
				if (iMinusRating > 0) {
					iWLose++;
					iRating -= iMinusRating;
				} else if(iMinusRating < 0){
					iBLose++;
					iRating += iMinusRating;
				}
				pushLastResult(3);
				// A winning streak becomes a one-game losing streak; otherwise the losing streak
				// gets one longer.
				if (iStreak > 0) {
					iStreak = -1;
				} else {
					--iStreak;
				}
			}
			myID = json.getString("myID");
			// Cleared after it has been applied, so the next save writes 0 and the loss is not
			// counted again on reload.
			iMinusRating = 0;

			bDotStyle = json.getBoolean("bDotStyle");
			iStoneStyle = json.getInt("iStoneStyle");
			strLastPlayRoomID = json.getString("strLastPlayRoomID");
		} catch (Exception e) {
			;
		}
	}

	/**
	 * Shifts the history left, dropping entry 0, and puts the new result at index 9.
	 */
	public void pushLastResult(int result){
		for(int i=0;i<9;i++) iLastStats[i]= iLastStats[i + 1];
		iLastStats[9] = result;
	}
	
	/**
	 * Finds the highest slot that is empty or not marked bKeep, shifts all entries above it down
	 * by one over that slot, and puts a copy of game at index 0 with bKeep false. If all twenty
	 * are kept, the game is not stored.
	 */
	public void pushNotation(GameRecord game) {
		int iNo = -1;
		for(int i = DEF_MAX_NOTATIONS-1; i>=0; i--) {
			if( notations[i] == null || !notations[i].bKeep ) {
				iNo = i;
				break;
			}
		}

		if ( iNo < 0) return;	// we can't save this game record
		
		for(int i = iNo; i > 0; i--) {
			notations[i] = notations[i-1];
		}
		
		
		notations[0] = new GameRecord();
		notations[0].bIamWhite = game.bIamWhite;
		notations[0].bKeep = false;
		notations[0].iWin = game.iWin;
		notations[0].oppRating = game.oppRating;
		notations[0].oppCountry = game.oppCountry;
		notations[0].oppName = game.oppName;
		// Copies element by element, so the stored record does not share arrays with the caller's
		// game.
		for(int i = 0; i< GameRecord.MAXTURN; i++) {
			notations[0].soo[i] = game.soo[i];
			notations[0].lsoo[i] = game.lsoo[i];
			notations[0].promote[i] = game.promote[i];
			notations[0].buseprison[i] = game.buseprison[i];
		}
	}

	/**
	 * Clears results, history and records, but leaves the rating, settings, iDissWin and myID as
	 * they are, and counts the reset in iReset.
	 */
	public void reset(){
		iStreak = 0;
		iBWin = 0;
		iWWin = 0;
		iBLose = 0;
		iWLose = 0;
		iBDraw = 0;
		iWDraw = 0;
		iMinusRating = 0;
		++iReset;
		for(int i=0;i<10;i++) iLastStats[i] = 0;
		for(int i=0;i<DEF_MAX_NOTATIONS;i++) notations[i] = null;
	}

	/**
	 * apply queues the write in the background instead of blocking.
	 */
	public void save(SharedPreferences sp, String key) {
		SharedPreferences.Editor spe = sp.edit();
		spe.putString(key, toString());
		spe.apply();
	}

	public byte[] toBytes() {
		return toString().getBytes();
	}

	public String toString(){
		try {
			JSONObject json = new JSONObject();
			json.put("version", SERIAL_VERSION);
			json.put("musicDisabled", musicDisabled);
			json.put("soundDisabled", soundDisabled);
			json.put("bLongGame", bLongGame);
			json.put("bDotStyle", bDotStyle);
			json.put("iStoneStyle", iStoneStyle);
			json.put("iStreak", iStreak);
			// Stored without the GameActivity.ratingOffset that loadFromJson adds.
			json.put("iRating", iRating-GameActivity.ratingOffset);
			json.put("iBWin", iBWin);
			json.put("iWWin", iWWin);
			json.put("iBLose", iBLose);
			json.put("iWLose", iWLose);
			json.put("iBDraw", iBDraw);
			json.put("iWDraw", iWDraw);
			json.put("iMinusRating", iMinusRating);
			json.put("iReset", iReset);
			json.put("iDissWin", iDissWin);
			json.put("myID", myID);
			json.put("strLastPlayRoomID", strLastPlayRoomID);
			int iLastGames = 0;
			// Packs two bits per entry; entries 1 and 3 at indexes 0 and 1 give 1 + (3<<2) = 13.
			for(int i = 0; i<10; i++) iLastGames+=(iLastStats[i]&3)<<(i*2);
			json.put("iLastStats", iLastGames);
			for(int i = 0; i<DEF_MAX_NOTATIONS; i++) {
				if(notations[i] != null) {
					JSONObject obj2 = new JSONObject();
					obj2.put("bIamWhite", notations[i].bIamWhite);
					obj2.put("bKeep", notations[i].bKeep);
					obj2.put("iWin", notations[i].iWin);
					obj2.put("oppRating", notations[i].oppRating);
					obj2.put("oppCountry", notations[i].oppCountry);
					obj2.put("oppName", notations[i].oppName);
					obj2.put("notation", new String(notations[i].soo));
					obj2.put("lnotation", new String(notations[i].lsoo));
					obj2.put("promote", new String(notations[i].promote));
					obj2.put("buseprizon", new String(notations[i].buseprison));
					json.put("notation"+i, obj2);
				} else break;
			}
			strToString = json.toString();
			return strToString;
		} catch (JSONException e) {
			e.printStackTrace();
			throw new RuntimeException("Error converting save data to JSON.", e);
		} catch (Exception e){
			throw new RuntimeException("Error converting save data to JSON.", e);
		}
	}
	
	/**
	 * The board-style defaults depend on the region flags. The rating starts at 8000 plus the
	 * offset, which toString stores as 8000.
	 */
	public void zero() {
		musicDisabled = false;
		soundDisabled = false;
		bLongGame = false;
		if(GameActivity.bJapan) {
			bDotStyle = false;
			iStoneStyle = 1;
		}else if(GameActivity.bAsia) {
			bDotStyle = true;
			iStoneStyle = 0;
		}else {
			bDotStyle = true;
			iStoneStyle = 2;
		}
		iStreak = 0;
		iRating = GameActivity.ratingOffset+8000;
		iBWin = 0;
		iWWin = 0;
		iBLose = 0;
		iWLose = 0;
		iBDraw = 0;
		iWDraw = 0;
		iMinusRating = 0;
		iReset = 0;
		iDissWin = 0;
		for(int i=0;i<10;i++) iLastStats[i] = 0;
		
		for(int i=0;i<DEF_MAX_NOTATIONS;i++) notations[i] = null;
	}
}

/*
 * Holds one player's game clock, rating change and win/draw/loss counts split by colour, and
 * builds the display strings from them. setPlayer starts the clock at 30 s. update takes elapsed
 * time off it only when the side passed in matches bIsWhite, then eases fTimeDisp toward the real
 * value. increaseTime adds bonus seconds and keeps the result between 30 and 60. setDisplayString
 * and setRatingAcquired fill the text fields read elsewhere.
 */
package com.obvora.drshogi;

import android.content.res.Resources;

public class PlayerStats {
	boolean bIsWhite = false;
	float fTimeLeft;
	float fTimeDisp;		// for display only
	int iRating;
	int iCountry;
	int iBLose;
	int iBDraw;
	int iBWin;
	int iWLose;
	int iWDraw;
	int iWWin;
	int iLastLose;
	int iLastWin;
	int iLastDraw;
	int iStreak;
	int iRank;
	boolean bPreferLongMode;
	String strStatAll;
	String strStatBlack;
	String strStatWhite;
	String strStatStreak;
	String strStatLast;
	
	String strRatingAcquired;
	public String cName = "Player";
	int iRatingAcquired;
	int iResult;
	
	/**
	 * Each percentage is wins over wins plus losses, with draws left out and the result rounded:
	 * (1000*w/(w+l)+5)/10. With 2 wins and 1 loss that is (666+5)/10 = 67. When no games were
	 * decided it shows 0%.
	 */
	public void setDisplayString(Resources rs) {
		if(iStreak < 0) {
			strStatStreak = "" + (-iStreak) + " " + rs.getString(R.string.LosingStreak);
		} else {
			strStatStreak = "" + (iStreak) + " " + rs.getString(R.string.WinningStreak);
		}
		
		int rate1 = 0;
		
		if(iLastWin + iLastLose > 0) rate1 = (1000*iLastWin/(iLastWin + iLastLose)+5)/10;
		strStatLast = "" + (iLastWin + iLastLose+iLastDraw) + rs.getString(R.string.G) + " " + iLastWin + rs.getString(R.string.W) + " " + iLastLose + rs.getString(R.string.L) + " " + iLastDraw + rs.getString(R.string.D) + " (" + rate1 + "%)"; 

		rate1 = (iBWin + iBLose + iWWin + iWLose> 0) ? (1000*(iBWin+iWWin)/(iBWin + iBLose+iWWin + iWLose)+5)/10 : 0;
		strStatAll = "" + (iBWin + iBLose+iBDraw+iWWin + iWLose+iWDraw) + rs.getString(R.string.G) + " " + (iBWin+iWWin) + rs.getString(R.string.W) + " " + (iBLose+iWLose) + rs.getString(R.string.L) + " " + (iBDraw+iWDraw) + rs.getString(R.string.D) + " (" + rate1 + "%)";

		rate1 = (iBWin + iBLose > 0) ? (1000*iBWin/(iBWin + iBLose)+5)/10 : 0;
		strStatBlack = "" + (iBWin + iBLose+iBDraw) + rs.getString(R.string.G) + " " + iBWin + rs.getString(R.string.W) + " " + iBLose + rs.getString(R.string.L) + " " + iBDraw + rs.getString(R.string.D) + " (" + rate1 + "%)";

		rate1 = (iWWin + iWLose > 0) ? (1000*iWWin/(iWWin + iWLose)+5)/10 : 0;
		strStatWhite = "" + (iWWin + iWLose+iWDraw) + rs.getString(R.string.G) + " " + iWWin + rs.getString(R.string.W) + " " + iWLose + rs.getString(R.string.L) + " " + iWDraw + rs.getString(R.string.D) + " (" + rate1 + "%)";

	}
	
	/**
	 * Calls for the other side are ignored. For example, 50 s plus 15 is capped at 60. Because of
	 * the 30 s floor, a negative amount never takes the clock below 30.
	 */
	public void increaseTime(boolean isWhite, int sec){
		if (bIsWhite != isWhite) return;
		fTimeLeft += sec;
		if (fTimeLeft > 60f) fTimeLeft = 60f;
		if (fTimeLeft < 30f) fTimeLeft = 30f;
	}

	public void setPlayer(boolean isWhite) {
		bIsWhite = isWhite;
		fTimeLeft = 30f;
		fTimeDisp = 30f;
		iRatingAcquired = 0;
	}



	/**
	 * ra is in tenths. -7 gives "Rating -0.7", -25 gives "Rating -2" because integer division
	 * truncates, 34 gives "Rating +3", and 0 gives an empty string.
	 */
	public void setRatingAcquired(int ra) {
		iRatingAcquired = ra;
		if (ra < 0) {
			if(ra > -10) strRatingAcquired = "Rating -0." + Integer.toString(-iRatingAcquired);
			else strRatingAcquired = "Rating " + Integer.toString(iRatingAcquired / 10);
		} else if (ra==0)
			strRatingAcquired="";
		else {
			if(ra < 10) strRatingAcquired = "Rating +0." + Integer.toString(iRatingAcquired);
			else strRatingAcquired = "Rating +" + iRatingAcquired / 10;
		}
	}


	/**
	 * Outside a 0.1 s band, the display closes 5*elapsed of the gap on each call; a 2 s gap at
	 * 0.05 s shrinks by 0.5 s. Inside the band it snaps to the exact value.
	 */
	public void update(boolean isWhite, float elapsedTime) {
		if (bIsWhite == isWhite) fTimeLeft -= elapsedTime;
		if (fTimeDisp > fTimeLeft + 0.1f || fTimeDisp < fTimeLeft - 0.1f) {
			fTimeDisp = fTimeDisp + (fTimeLeft - fTimeDisp) * 5 * elapsedTime;
		} else {
			fTimeDisp = fTimeLeft;
		}

    }
}

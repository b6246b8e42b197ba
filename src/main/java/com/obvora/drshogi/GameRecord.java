/*
 * Stores one game as per-turn parallel byte arrays of up to MAXTURN entries, plus the player's
 * colour, the result and opponent details. soo and lsoo are filled with -1 to mark unused turns.
 */
package com.obvora.drshogi;

public class GameRecord 
{
	public static final int MAXTURN = 300;
	
	public boolean bKeep = false;
	public boolean bIamWhite = false;
	public int iWin;
	public int oppRating;
	public int oppCountry;
	public String oppName;
	public byte soo[] = new byte[MAXTURN];
	public byte lsoo[] = new byte[MAXTURN];
	public byte promote[] = new byte[MAXTURN];
	public byte buseprison[] = new byte[MAXTURN];
	
	public GameRecord() {
		for(int i = 0; i < MAXTURN; i++) {
			soo[i] = -1;
			lsoo[i] = -1;
			promote[i] = 0;
			buseprison[i] = 0;
		}
	}
	
	/**
	 * The length is the first turn whose soo or lsoo lies outside 0..80; a record with no such
	 * turn returns MAXTURN.
	 */
	public int getLength() {
		for(int i = 0; i < MAXTURN; i++) {
			if(soo[i] < 0 || soo[i] > 80) return i;
			if(lsoo[i] < 0 || lsoo[i] > 80) return i;
		}
		
		return MAXTURN;
	}
	
	public void init() {
		for(int i = 0; i < MAXTURN; i++) {
			soo[i] = -1;
			lsoo[i] = -1;
			promote[i] = -1;
			buseprison[i] = -1;
		}
	}
}

/*
 * Tracks the timed state of four board effects: a popup window that scales in, a check banner, a
 * checkmate banner, and a piece sliding from a prison row onto a square. Each effect has a start
 * method that sets its flag, a per-frame method that adds the frame time and moves ratios or
 * positions forward, and a stop method that clears the flag and timer. The window and piece-move
 * effects share the fAliveTime timer, and the check and checkmate effects share fCheckAliveTime.
 * init resets all of it and takes sx and sy from g_fBoardRatio as it stands at that moment.
 */
package com.obvora.drshogi;

public class BoardAnimator 
{
	public boolean bPWindowAnimate;
	public boolean bCheckWindowAnimate;
	
	private float fAliveTime;
	private float fDeadTime;
	public float fRatio;
	public float fCheckRatio;
	private float fCheckAliveTime;
	private int CheckCount;
	
	/**
	 * The increment uses total elapsed time, not the frame time, so growth speeds up. Once the
	 * ratio passes 1.2 it snaps to 1.0, and CheckCount stops further growth until vStopCheckWindow
	 * runs, which happens 1.2 s after fDeadTime.
	 */
	public void vCheckWindow(float time) {
		if(bCheckWindowAnimate) {
			fCheckAliveTime+=time;
			if(fCheckAliveTime > fDeadTime + 1.20f) {
				vStopCheckWindow();	
			} else if(fCheckAliveTime > fDeadTime) {
				if(CheckCount==0 ) {
					if(fCheckRatio>1.2f ) {
						CheckCount++;
						fCheckRatio = 1.0f;
					} else {
						fCheckRatio += fCheckAliveTime *1.2f;
					}
				}
			}
		}
	}
	
	/**
	 * Only the ratio is reset here. The timer and CheckCount are cleared only by vStopCheckWindow
	 * or init.
	 */
	public void vStartCheckWindow() {
		fCheckRatio = 0f;
		bCheckWindowAnimate = true;
	}
	public void vStopCheckWindow() {
		bCheckWindowAnimate = false;	
		fCheckAliveTime = 0f;
		CheckCount = 0;
	}
	
	public boolean bCheckMate;
	/**
	 * Uses the same timer as the check window and ends 2.5 s after fDeadTime; nothing here changes
	 * a ratio.
	 */
	public void vCheckMate(float time) {
		if(bCheckMate) {
			fCheckAliveTime+=time;
			if(fCheckAliveTime > fDeadTime + 2.5f) {
				vStopCheckMateWindow();	
			}
		}
	}
	public void vStartCheckMateWindow() {
		bCheckMate = true;
	}
	public void vStopCheckMateWindow() {
		bCheckMate = false;	
		fCheckAliveTime = 0f;
	}
	
	public void vStartWindowAnimate() {
		fRatio = 0.0f;
		bPWindowAnimate = true;
	}
	/**
	 * Leaves fRatio at 1.0, so the window ends at full size whatever value the growth reached.
	 */
	public void vStopWindowAnimate() {
		fRatio = 1.0f;
		bPWindowAnimate = false;	
		fAliveTime = 0f;
	}
	
	/**
	 * With 0.04 s frames, fRatio goes 0.0688, 0.2064, 0.4128; at 0.16 s the 0.15 s limit is passed
	 * and the stop forces it to 1.0.
	 */
	public void vWindowAnimate(float time) {
		if(bPWindowAnimate) {
			fAliveTime+=time;
			if(fAliveTime > fDeadTime + 0.15f) {
				vStopWindowAnimate();	
			} else if(fAliveTime > fDeadTime) {
				fRatio += fAliveTime*1.72f;	 
			}
		}
	}
	
	/**
	 * Target position of the moving piece, already multiplied by the screen ratios.
	 */
	float dx,dy;
	float dsx,dsy;
	public boolean bPMoving;
	/**
	 * Source index and prison-row code passed to the start methods.
	 */
	int idx,idy;
	
	float wRatio,hRatio;
	float sx, sy;
	
	public float g_fRatioWidth,g_fRatioHeight;
	public float g_fBoardRatio;
	
	/**
	 * Same as vStartPMove except for the starting offsets. If py matches neither prison constant,
	 * ry keeps its previous value.
	 */
	public void vStartNotationPMove(int px, int py, int tx, int ty ) {
		bPMoving = true;
		idx = px;
		idy = py;
		
	    // The scale pair is chosen by px. For px 4 it becomes 27.7*0.0405 ≈ 1.122 by 31*0.034 =
	    // 1.054; the default gives about 1.081 by 1.02.
	    switch (idx) {
	    case 1:
	    case 11:
	    	wRatio = 23.5f;
	    	hRatio = 28.0f;
	    	break;
	    case 2:
	    case 10:
	    	wRatio = 25.5f;
	    	hRatio = 29.0f;
	    	break;
	    case 0:
	    case 9:
	    	wRatio = 22.5f;
	    	hRatio = 27.0f;
	    	break;
	    case 4:
	    case 5:
	    case 13:
	    case 14:
	    	wRatio = 27.7f;
	    	hRatio = 31.0f;
	    	break;
	    case 7:
	    	wRatio = 28.7f;
	    	hRatio = 32.0f;
	    	break;
	    default:
	    	wRatio = 26.7f;
	    	hRatio = 30.0f;
	    	break;
	    }
	    
	    wRatio *= 0.0405f;
	    hRatio *= 0.034f;
	    
		rx = idx*45-130; 
		if(idy==PieceRules.MEPRISON) ry = 322f;
		else if(idy==PieceRules.OPPPRISON) ry = -330f;
		
		// Maps square 0–8 to -285…283 before scaling; tx 4 gives -1, about the board centre.
		dx = (tx*71-285) * g_fRatioWidth;
		dy = (ty*71-285) * g_fRatioHeight;
	}
	
	public void vStartPMove(int px, int py, int tx, int ty) {		
		bPMoving = true;
		idx = px;
		idy = py;
		
	    switch (idx) {
	    case 1:
	    case 11:
	    	wRatio = 23.5f;
	    	hRatio = 28.0f;
	    	break;
	    case 2:
	    case 10:
	    	wRatio = 25.5f;
	    	hRatio = 29.0f;
	    	break;
	    case 0:
	    case 9:
	    	wRatio = 22.5f;
	    	hRatio = 27.0f;
	    	break;
	    case 4:
	    case 5:
	    case 13:
	    case 14:
	    	wRatio = 27.7f;
	    	hRatio = 31.0f;
	    	break;
	    case 7:
	    	wRatio = 28.7f;
	    	hRatio = 32.0f;
	    	break;
	    default:
	    	wRatio = 26.7f;
	    	hRatio = 30.0f;
	    	break;
	    }
	    
	    wRatio *= 0.0405f;
	    hRatio *= 0.034f;
	    
		// The start x is unscaled, unlike dx. For example idx 0 gives -110 and idx 6 gives 160.
		rx = idx*45-110; 
		if(idy==PieceRules.MEPRISON) ry = 343f;
		else if(idy==PieceRules.OPPPRISON) ry = -346f;
		
		dx = (tx*71-285) * g_fRatioWidth;
		dy = (ty*71-285) * g_fRatioHeight;
	}
	
	/**
	 * Returns true while the piece is still moving. Each frame closes a growing share of the gap
	 * (elapsed*1.3, at most about 0.69 before the 0.53 s cutoff), so the piece eases in but is not
	 * snapped onto the target. The move sound plays once, at the stop.
	 */
	public boolean bPrisonMove(float time) {
		if(bPMoving) {
			fAliveTime+=time;
			if(fAliveTime > fDeadTime + 0.53f) {
				if(!GameActivity.mSaveGame.soundDisabled) GameAssets.soundMove.play(1f);
				vStopPMove();
			} else if(fAliveTime > fDeadTime) {
				rx += (dx - rx) * (fAliveTime*1.30f);
				ry += (dy-0.12f - ry) * (fAliveTime*1.30f);
			}
		}
		return bPMoving;
	}
	
	/**
	 * Places the piece on the square at once and ends any slide without playing the sound.
	 */
	public void vPMove(int posx, int posy) {
		rx = (posx * 71f - 285f) * g_fRatioWidth;
		ry = (posy * 71f - 285f) * g_fRatioHeight;
		
		vStopPMove();
	}
	
	public void vStopPMove() {
		bPMoving = false;
		fAliveTime = 0f;
	}
	
	float rx;
	float ry;
	
	void init() {
		fAliveTime = 0f;
		fDeadTime = 0f;
		fRatio = 0f;
		fCheckRatio = 0f;
		fCheckAliveTime = 0f;
		idx = 0;
		CheckCount = 0;
		
		rx = 0f;
		ry = 0f;
		dx = 0f;
		dy = 0f;
		sx = g_fBoardRatio*1.2f;
		sy = g_fBoardRatio*1.2f;
		wRatio = 1f;
		hRatio = 1f;
		
		bPWindowAnimate = false;
		bCheckWindowAnimate = false;
		bCheckMate = false;
	}
}

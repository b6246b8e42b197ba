package com.obvora.drshogi;

import java.util.Random;

public class AiState {
	
	// AI Delay Time
	public float fAiDelayTime;
	
    public int[] pXY = new int[81];
    public int[] pXY_FirstSearch = new int[81];
    public int[] pXY_BackFirstSearch = new int[81];
   	public int[] prisonXY = new int[7];
   	public int iPrisonAvailableCnt = 0;				// Count of Prison down
   	public int iPrisonCnt = 0;						// Current index in prison
   	public int iMineAvailableCnt = 0;
   	public int iMineFirstAvailableCnt = 0;

    public Random rand = new Random();

   	// Time judge for AI
   	public boolean bPutTheGO(float fDeltaTime, boolean bOK)
   	{
   		if(bOK)
      		return false;
   		// It is must be over 0.5 second;
   		fAiDelayTime += fDeltaTime;
   		if(fAiDelayTime > (0.5f + 0.1f * iReturnIdx(500)))
   			return true;
   		else
   			return false;
   	}
   	
   	/**
   	 * width must be positive or nextInt throws; the result is 0 to width-1.
   	 */
   	public int iReturnIdx(int width)
   	{
   		return rand.nextInt(width);
   	}
   	
   	/**
   	 * Only pXY and prisonXY are refilled with -1; the two search tables have their own init
   	 * methods.
   	 */
   	public void init()
   	{
   		// 1. position table setting
   		initPXY();
   		initprisonXY();
   		
   		// 2. Prison Down count setting
   		iPrisonAvailableCnt = 0;
   		iPrisonCnt = 0;
   	   	
   		// 2. mine Down count setting
   		iMineAvailableCnt = 0;
   		fAiDelayTime = 0;
   		
   		// 2. mine Down first count setting
   		iMineFirstAvailableCnt = 0;
   	}
   	
   	public void initPXY()
   	{
   		for(int i=0; i< 81; i++)
   			pXY[i] = -1;
   	}

   	public void initPXY_BackFirst()
   	{
   		for(int i=0; i< 81; i++)
   			pXY_BackFirstSearch[i] = -1;
   	}

   	public void initPXY_FirstSearch()
   	{
   		for(int i=0; i< 81; i++)
   			pXY_FirstSearch[i] = -1;
   	}   	
   	public void initprisonXY()
   	{
   		for(int i=0; i< 7; i++)
   			prisonXY[i] = -1;
   	}   	
}

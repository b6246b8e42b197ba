package com.obvora.drshogi;

import android.content.res.Resources;
import android.view.View;
import com.obvora.drshogi.tool.EmoticonPanel;
import com.obvora.drshogi.tool.PadButton;
import com.obvora.drshogi.tool.TouchPad;
import com.obvora.framework.impl.BaseScreen;
import graphics.GLText;
import graphics.SpriteBatcher;

import javax.microedition.khronos.opengles.GL10;

public class GameScreen extends BaseScreen implements View.OnTouchListener {

    //Screen manager
    public TouchPad g_pad = new TouchPad();
    /**
     * The slide distance used by the ending animation.
     */
    float g_fSW;
    /**
     * Full-screen scale for the black overlay and bands.
     */
    float g_fCW, g_fCH;

    //Dashboard menu toggle
    boolean g_bOnMenu;
    float g_fMenuToggleTime;

    //Normal Mode Variables
    int g_iGameMode;
    int g_iLastGameMode;
    /**
     * The time spent in the current mode. The render phases switch on its value.
     */
    float g_fModeTime;

    //Shared Touch Pad Index
    int g_spButtonLeftIdx;
    int g_spButtonRightIdx;
    int g_spTopLeftIdx;
    int g_spTopRightIdx;
    int g_spBottomLeftIdx;
    int g_spBottomRightIdx;

    //Emoticon Touch Pad Index
    int g_spEmoticon1Idx;
    int g_spEmoticon2Idx;
    int g_spEmoticon3Idx;
    /**
     * 0 shows the first sprite of each emoticon group. Higher values pick a group of three.
     */
    int g_iEmoticonDepth;

    // Ending Menu Touch Pad Index
    int g_spRematchIdx;
    int g_spExitIdx;

    //Toggle Touch Pad Index (Menu)
    int g_spToggleMenuIdx;

    //Exit Button (Yes/No?)
    int g_spExitYesIdx;
    int g_spExitNoIdx;

    //Basic Resources
	SpriteBatcher batcher;
	GLText glText;

    //Game board
    ShogiBoard board;

    //Emoticons
    EmoticonPanel emoticonMe, emoticonOpp;
    String[] g_strEmoticon;

    private void renderDashBoardMenu(float fOffset)
	{
        batcher.beginBatch(GameAssets.texUI);

        //Top and Bottom Dashboard
        batcher.drawSprite(0, 344 + fOffset, GameAssets.sprUI[9]);
        batcher.drawSpriteRotated(0, -344 - fOffset, 180f, GameAssets.sprUI[9]);

        //Dashboard UI elements for top layer
        batcher.drawSprite(g_pad.m_ScreenPad[g_spToggleMenuIdx].x, 344 + fOffset, GameAssets.sprUI[46]);
        // The second toggle icon on the bottom bar appears only in mode 1.
        if (g_iGameMode == 1) batcher.drawSprite(g_pad.m_ScreenPad[g_spToggleMenuIdx].x, -344 - fOffset, GameAssets.sprUI[46]);

        PadButton pButton;
        pButton = g_pad.m_ScreenPad[g_spButtonLeftIdx];
        // A pressed button is drawn 3 units right and up, and its label below moves with it.
        if (pButton.isActive) batcher.drawSprite(pButton.x + (pButton.isOn?3:0), pButton.y - fOffset + (pButton.isOn?3:0), GameAssets.sprUI[58]);
        pButton = g_pad.m_ScreenPad[g_spButtonRightIdx];
        if (pButton.isActive) batcher.drawSprite(pButton.x + (pButton.isOn?3:0), pButton.y - fOffset + (pButton.isOn?3:0), GameAssets.sprUI[58]);
        // Top-row buttons subtract fOffset and bottom-row buttons add it, so each row moves away
        // with its own bar.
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
            // Depth below 1 picks sprites 0, 4 and 8 across the three buttons. Depth d picks the
            // group 3d−3, 3d−2 and 3d−1, so depth 2 shows 3, 4 and 5.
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
        // Top-row labels are turned 180 degrees to match the rotated top bar.
        if (pButton.isActive) glText.drawTextRotated(pButton.x + (pButton.isOn?1:0), pButton.y - fOffset + (pButton.isOn?1:0) * 3, res.getString(R.string.Resign), 0, 27, 180f);
        pButton = g_pad.m_ScreenPad[g_spTopRightIdx];
        if (pButton.isActive) glText.drawTextRotated(pButton.x + (pButton.isOn?1:0), pButton.y - fOffset + (pButton.isOn?1:0) * 3, res.getString(R.string.Back), 0, 27, 180f);
        pButton = g_pad.m_ScreenPad[g_spBottomLeftIdx];
        if (pButton.isActive) glText.drawText(pButton.x + (pButton.isOn?1:0), pButton.y + fOffset + (pButton.isOn?1:0) * 3, res.getString(R.string.Resign), 0, 27);
        pButton = g_pad.m_ScreenPad[g_spBottomRightIdx];
        if (pButton.isActive) glText.drawText(pButton.x + (pButton.isOn?1:0), pButton.y + fOffset + (pButton.isOn?1:0) * 3, res.getString(R.string.Back), 0, 27);

        EndFontColor();
    }

    private void renderDashBoards()
    {
        if (g_fModeTime < .5f)
        {
            // For the first half unit of a mode the dashboard slides in from an offset of 120 down
            // to 0, e.g. 60 at 0.25. Modes 3 and 4 skip the slide and draw it in place.
            renderDashBoard((g_iGameMode == 3 || g_iGameMode == 4)?0:(120 - 240 * g_fModeTime));
        }
        else
        {
            // A menu toggle is two steps. From 0 to 0.1 the outgoing panel slides out to an offset
            // of 120 (1200 × 0.1). From 0.1 to 0.22 the incoming panel slides back from 120 to 0
            // (220 − 1000 × 0.1 = 120, 220 − 1000 × 0.22 = 0).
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

    private void renderEmoticon()
    {
        // Returns early so no batch is started when neither emoticon is shown.
        if (!emoticonMe.bVisible && !emoticonOpp.bVisible) return;
        batcher.beginBatch(GameAssets.world);
        if (emoticonMe.bVisible) {
            batcher.drawSpriteScaled(-180, 355, emoticonMe.fsize, emoticonMe.fsize, GameAssets.sprEmoticon[emoticonMe.m_iValue]);
            // Your own popup sits at the top and is flipped vertically. The opponent's popup sits
            // at the bottom, unflipped.
            batcher.drawSpriteScaled(-10, 281, 1, -1, GameAssets.sprPopup);
        }
        if (emoticonOpp.bVisible) {
            batcher.drawSpriteScaled(-180, -355, emoticonOpp.fsize, emoticonOpp.fsize, GameAssets.sprEmoticon[emoticonOpp.m_iValue]);
            batcher.drawSprite(-10, -281, GameAssets.sprPopup);
        }
        batcher.endBatch();
        // Emoticon text is drawn in black. The colour is then set back to white, because later
        // draws in this screen tint with the current colour.
        glGraphics.getGL().glColor4f(0, 0, 0, 1);
        if (emoticonMe.bVisible) glText.drawText(-164, 281, g_strEmoticon[emoticonMe.m_iValue], 1, 24);
        if (emoticonOpp.bVisible) glText.drawText(-164, -281, g_strEmoticon[emoticonOpp.m_iValue], 1, 24);
        glGraphics.getGL().glColor4f(1, 1, 1, 1);
    }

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
            // fTime runs from 0 to 0.5, so the shift fTime × 2 × g_fSW runs from 0 to g_fSW. The
            // result sprite goes from x = g_fSW to the centre, and the two bands enter from
            // opposite sides.
            float fTime = g_fModeTime - .5f;
            gl.glColor4f(1,1,1,.5f);
            batcher.drawSpriteScaled(g_fSW - fTime*2 * g_fSW, 6, g_fCW, 80, GameAssets.sprBlack);
            batcher.drawSpriteScaled(fTime*2 * g_fSW - g_fSW, -6, g_fCW, 80, GameAssets.sprBlack);
            // The half-alpha bands are flushed before the colour goes back to opaque, so only the
            // bands are translucent.
            batcher.endBatch();
            gl.glColor4f(1, 1, 1, 1);
            // The result sprite is chosen by iResult offset from UI sprite 77.
            batcher.drawSprite(g_fSW - fTime*2 * g_fSW, -10, GameAssets.sprUI[board.me.iResult + 77]);
            batcher.endBatch();
            // The rating line is drawn only when a rating change was earned.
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
            batcher.drawSpriteScaled(0, 6, g_fCW, 80, GameAssets.sprBlack);
            batcher.drawSpriteScaled(0, -6, g_fCW, 80, GameAssets.sprBlack);
            batcher.endBatch();
            gl.glColor4f(1, 1, 1, 1);
            // The result scale grows from 1 at 1.0 to 1.6 at 1.4 (0.4 × 1.5 = 0.6).
            float fScale = (g_fModeTime - 1) * 1.5f + 1;
            batcher.drawSpriteScaled(0, -10, fScale, fScale, GameAssets.sprUI[board.me.iResult + 77]);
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
            batcher.drawSpriteScaled(0, 6, g_fCW, 80, GameAssets.sprBlack);
            batcher.drawSpriteScaled(0, -6, g_fCW, 80, GameAssets.sprBlack);
            batcher.endBatch();
            gl.glColor4f(1, 1, 1, 1);
            // The scale shrinks back from 1.6 to 1.0 over 0.3 (2 × 0.3 = 0.6).
            float fScale = (1.6f - 2 * (g_fModeTime - 1.4f));
            batcher.drawSpriteScaled(0, -10, fScale, fScale, GameAssets.sprUI[board.me.iResult + 77]);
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
            // The band alpha falls from 0.5 to 0 over 0.3 (5 × 0.3 / 3 = 0.5).
            gl.glColor4f(1, 1, 1, .5f - 5*fTime/3);
            batcher.drawSpriteScaled(0, 6, g_fCW, 80, GameAssets.sprBlack);
            batcher.drawSpriteScaled(0, -6, g_fCW, 80, GameAssets.sprBlack);
            batcher.endBatch();
            gl.glColor4f(1, 1, 1, 1);
            // The result moves from (0, −10) to (144, 336) as fTime reaches 0.3.
            batcher.drawSprite(144*fTime/.3f, 346*fTime/.3f - 10, GameAssets.sprUI[board.me.iResult + 77]);
            batcher.endBatch();
            if (board.me.iRatingAcquired != 0) {
                gl.glColor4f(1, .8f, 0, 1);
                glText.drawText(- 100*fTime, 40 + 296*fTime/.3f, board.me.strRatingAcquired, 0, 30);
                gl.glColor4f(1, 1, 1, 1);
            }
        }
        // The buttons appear only once the result animation has finished.
        if (g_fModeTime > 2)
        {
            //Rematch
            //Exit
            batcher.beginBatch(GameAssets.texUI);
            //Rematch button
            PadButton pButton = g_pad.GetPadInfo(g_spRematchIdx);
            // Rematch is drawn only when active, but Exit is always drawn.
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
                // Labels sit 56 units above their buttons.
                glText.drawText(pButton.x + padOffset, pButton.y + 56 + padOffset, res.getString(R.string.Rematch), 0, 24);
            }
            //Exit button
            pButton = g_pad.GetPadInfo(g_spExitIdx);
            padOffset = pButton.isOn?3:0;
            glText.drawText(pButton.x + padOffset, pButton.y + 56 + padOffset, res.getString(R.string.Exit), 0, 24);
        }
        EndFontColor();
    }

    private void renderExit()
    {
        // Behind the exit dialog, the screen from the previous mode is drawn.
        switch (g_iLastGameMode)
        {
            case 7: renderLeaderboard(); break;
            case 8: renderCommunity(); break;
            case 9: renderTabNotation(); break;
            case 10: renderOptions(); break;
            default: renderTabProfile(); break;
        }
        GL10 gl = glGraphics.getGL();
        float fTime = g_fModeTime - 1;
        // The overlay fades to 0.9 over 0.3 after mode time 1 (0.3 × 3 = 0.9), so the two branches
        // meet.
        gl.glColor4f(1, 1, 1, fTime>.3f?.9f:fTime*3);
        batcher.beginBatch(GameAssets.texUI);
        // Scaled one unit past the screen size so no edge shows.
        batcher.drawSpriteScaled(0, 0, g_fCW + 1, g_fCH + 1, GameAssets.sprBlack);
        batcher.endBatch();
        gl.glColor4f(1, 1, 1, 1);
        // The buttons and text appear only after the fade completes.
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
            glText.drawString(pButton.x + padOffset, pButton.y + padOffset, "Yes");
            pButton = g_pad.m_ScreenPad[g_spExitNoIdx];
            padOffset = pButton.isOn?3:0;
            glText.drawString(pButton.x + padOffset, pButton.y + padOffset, "No");
            gl.glColor4f(1, 1, 1, 1);
        }
    }
}

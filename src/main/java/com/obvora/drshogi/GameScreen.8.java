package com.obvora.drshogi;

import android.content.res.Resources;
import android.view.View;
import com.obvora.drshogi.tool.LeaderboardEntry;
import com.obvora.drshogi.tool.LeaderboardTabInfo;
import com.obvora.drshogi.tool.NotationCursor;
import com.obvora.drshogi.tool.PadButton;
import com.obvora.drshogi.tool.TouchPad;
import com.obvora.framework.impl.BaseScreen;

import graphics.BitmapFont;
import graphics.GLText;
import graphics.SpriteBatcher;

import javax.microedition.khronos.opengles.GL10;

public class GameScreen extends BaseScreen implements View.OnTouchListener {
	public TouchPad g_pad = new TouchPad();

	// Draw
	SpriteBatcher batcher;
	BitmapFont fontWhite, fontYellow;
	GLText glText;


	float g_fCW, g_fCH;
	StringBuffer strBuffer;
	String g_strW, g_strL, g_strCurApps;
	String g_strRating[];
	String g_strCountryName[];
	float g_fModeTime;
	float g_fBoardRatio;
	int g_spNotationFirstIdx, g_spNotationPrevIdx, g_spNotationNextIdx, g_spNotationLastIdx, g_spNotationKeepIdx, g_spNotationExitIdx;
	NotationCursor nv;
	boolean g_bLeftToRight;

	// Game Info
	ShogiBoard board;
	int gameState, g_iShowingInfo, g_iCurApps;

	// Leaderboard stuff
	LeaderboardTabInfo tabinfoLeaderboard;

	/**
	 * Draws the stats card. g_iShowingInfo 1 shows board.me and 2 shows board.opp; any other value
	 * draws nothing.
	 */
	private void renderInfo() {
		if (g_iShowingInfo < 1 || g_iShowingInfo > 2)
			return;

		PlayerStats player;
		if (g_iShowingInfo == 1) {
			player = board.me;
		} else {
			// The opponent card is never drawn while gameState is 9 (disconnected) or 0.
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
		batcher.drawSpriteAt(160, -136, GameAssets.sprUI[63]);
		batcher.endBatch();
		// draw country
		batcher.beginBatch(GameAssets.world);
		batcher.drawSprite(-160, -108, 0.625f, 0.625f,
				GameAssets.g_sprWorld[player.iCountry]);
		batcher.endBatch();

		BeginFontColor();

		int l = player.cName.length();
		// Names under 15 characters use size 24. Longer ones use 360 / length, integer-divided, so
		// the total width stays near 360: 15 chars gives 24 and 20 chars gives 18.
		glText.drawText(-CC, -136, player.cName, 1, (l < 15 ? 24 : (360 / l)));
		glText.drawText(-134, -108, g_strCountryName[player.iCountry], 1, 21);
		glText.drawText(-CC, -81, player.strStatStreak, 1, 21);
		// rating
		strBuffer.setLength(0);
		strBuffer.append(g_strRating[iGetLabel(player.iRating)]);
		strBuffer.append(" (");
		// Rating is shown divided by 10 with integer division, so 1537 shows as 153. The label
		// comes from the full value.
		strBuffer.append(player.iRating / 10);
		strBuffer.append(")");
		glText.drawText(-CC, -54, strBuffer.toString(), 1, 21);
		// Rank is shown only when it is positive.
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

	private void renderLeaderboard() {
		float f1, f2;

		// Caps the column half-width at 190 so wide screens do not stretch the rows.
		float newcw = g_fCW;
		if (newcw > 190)
			newcw = 190;

		renderBackground();

		// draw leaderboard
		batcher.beginBatch(GameAssets.texUI);
		float size = 600;
		float gap = 0;
		// Slide-in during the first 0.2 s. gap moves linearly from ±600 to 0, so at 0.1 s it is
		// 600 - 300 = 300. The sign depends on g_bLeftToRight.
		if (g_fModeTime < 0.2f) {
			if (g_bLeftToRight)
				gap = size - g_fModeTime * size * 5;
			else
				gap = g_fModeTime * size * 5 - size;
		}
		// draw frame
		batcher.drawSpriteAt(0 + gap, 291, GameAssets.sprUI[1]);
		batcher.drawSprite(0 + gap, 47, 1, 223, GameAssets.sprUI[2]);
		batcher.endBatch();

		// At most 100 rows, and never more than tabinfoLeaderboard.maxindex. Null entries are
		// skipped.
		for (int i = 0; i <= 99; i++) {
			if (i >= tabinfoLeaderboard.maxindex)
				break;
			LeaderboardEntry item = GameAssets.gpLeaderboards[i];
			if (item == null)
				continue;
			// Rows are 70 apart, and row 0 sits at -140 minus the scroll. Rows above -210 are
			// skipped. The first row past 330 ends the loop, since later rows lie lower still.
			// With scroll 0, row 6 is at 280 and row 7 at 350 stops the loop.
			f2 = i * 70 - 140 - tabinfoLeaderboard.scroll;
			if (f2 < -210)
				continue;
			if (f2 > 330)
				break;
			batcher.beginBatch(GameAssets.texUI);

			// draw frame
			batcher.drawSpriteAt(0 + gap, f2, GameAssets.sprUI[30]);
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
			// List scores are shown as score / 20 + 400, so 20000 shows as 1400. The own entry
			// below uses score / 10 instead.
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
		batcher.drawSpriteAt(160, 345, GameAssets.sprBoard[2]);
		batcher.drawSprite(-160, 345, -1, 1, GameAssets.sprBoard[2]);
		batcher.endBatch();
		batcher.beginBatch(GameAssets.texUI);
		batcher.drawSpriteAt(0 + gap, 301, GameAssets.sprCoverUI);
		batcher.drawSpriteAt(0 + gap, -287, GameAssets.sprUI[3]);
		batcher.drawSprite(0 + gap, -221, 1, 45, GameAssets.sprUI[2]);
		// draw button
		batcher.drawSpriteAt(0 + gap, -178, GameAssets.sprUI[53]);
		batcher.endBatch();

		// draw my place with # of score
		LeaderboardEntry entry = GameAssets.gpMyRank;
		if (entry != null) {
			// smaller font for longer rank numbers
			f1 = 1;
			// Larger rank numbers get a smaller font: 1 below 100, 0.8 below 1000, 0.6 below
			// 10000, else 0.5.
			if (entry.rank < 100)
				;
			else if (entry.rank < 1000)
				f1 = 0.8f;
			else if (entry.rank < 10000)
				f1 = 0.6f;
			else
				f1 = 0.5f;

			// A rank of 0 or less shows a sprite instead of a number.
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

	private void renderLoading() {
		batcher.beginBatch(GameAssets.texLogo);

		// Scaled one unit past the half-extents so the white fill covers the whole screen.
		batcher.drawSprite(0, 0, g_fCW + 1, g_fCH + 1, GameAssets.sprLoadingWhite);
		batcher.drawSprite(0, 0, 0.625f, 0.625f, GameAssets.sprSUD);

		batcher.drawSpriteAt(-g_fCW + 128 + 20, 364, GameAssets.sprAppIcons[0]);
		// Icon 0 is drawn separately above, so the current app's icon is offset by one.
		batcher.drawSprite(-g_fCW + 36, 364, 0.75f, 0.75f,
				GameAssets.sprAppIcons[g_iCurApps + 1]);
		batcher.endBatch();

		glGraphics.getGL().glColor4f(0, 0, 0, 1f);

		glText.drawText(-g_fCW + 68, 348, "Example Studio", 1, 18);
		glText.drawText(-g_fCW + 68, 376, g_strCurApps, 1, 22);

		glGraphics.getGL().glColor4f(1, 1, 1, 1);
	}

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

		// Drawn last so the info card and emoticon sit on top of the ending menu.
		renderInfo();
		renderEmoticon();
	}

	private void renderNotation() {
		renderBoard();

		batcher.beginBatch(GameAssets.texUI);
		batcher.drawSpriteAt(0, 344, GameAssets.sprUI[9]);
		batcher.drawSpriteRotated(0, -344, 180, GameAssets.sprUI[9]);
		PadButton button;
		float gap;

		button = g_pad.GetPadInfo(g_spNotationFirstIdx);
		// A pressed button is drawn shifted 3 units right and down.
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
		batcher.drawSpriteAt(0, 379, GameAssets.sprUI[59]);
		// The move number turns yellow once nv.bChanged is set.
		if (nv.bChanged) // select
			fontYellow.drawText(-9, 378, Integer.toString(nv.cur),
					2, 0.4f);
		else
			fontWhite.drawText(-9, 378, Integer.toString(nv.cur),
					2, 0.4f);
		fontWhite.drawText(9, 378, Integer.toString(nv.max), 1,
				0.4f);
		batcher.drawSpriteAt(0, -377, GameAssets.sprUI[47]);

		batcher.endBatch();

		// my & opp name
		glGraphics.getGL().glColor4f(0.15f, 0.15f, 0.15f, 1);
		// The left name is drawn in dark gray and the right name in the font color. When bIamWhite
		// is set, the opponent goes on the left; otherwise the player does.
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
}

/*
 * Wraps one prepared MediaPlayer as a Music; play and pause check isPlaying first, so each acts
 * only when the player is not already in that state, and dispose releases it for good.
 */
package com.obvora.framework.impl;

import android.media.MediaPlayer;

import com.obvora.framework.Music;

public class AndroidMusic implements Music {
	final MediaPlayer player;

	AndroidMusic(MediaPlayer player) {
		this.player = player;
	}

	@Override
	public void play() {
		if (!player.isPlaying())
			player.start();
	}

	@Override
	public void pause() {
		if (player.isPlaying())
			player.pause();
	}

	@Override
	public void setLooping(boolean looping) {
		player.setLooping(looping);
	}

	@Override
	public void setVolume(float volume) {
		player.setVolume(volume, volume);
	}

	@Override
	public void dispose() {
		player.release();
	}
}

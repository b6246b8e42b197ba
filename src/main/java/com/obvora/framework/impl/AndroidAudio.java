/*
 * Turns asset file names into playable objects: newMusic points a new MediaPlayer at the asset's
 * byte range and prepares it synchronously, and newSound loads the asset into the shared pool and
 * wraps the id it returns; an IOException yields null.
 */
package com.obvora.framework.impl;

import android.app.Activity;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;

import com.obvora.framework.Audio;
import com.obvora.framework.Music;
import com.obvora.framework.Sound;

import java.io.IOException;

/**
 * Sounds go to one SoundPool; each music gets its own MediaPlayer, prepared from the asset.
 */
public class AndroidAudio implements Audio {
	final AssetManager assets;
	final SoundPool soundPool;

	public AndroidAudio(Activity activity) {
		// Lets the hardware volume keys adjust the music stream while this activity is in front.
		activity.setVolumeControlStream(AudioManager.STREAM_MUSIC);
		assets = activity.getAssets();
		soundPool = new SoundPool.Builder().setMaxStreams(20).build();
	}

	@Override
	public Music newMusic(String fileName) {
		MediaPlayer player = new MediaPlayer();
		try (AssetFileDescriptor afd = assets.openFd(fileName)) {
			player.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
			player.prepare();
			return new AndroidMusic(player);
		} catch (IOException e) {
			// The player is freed here because no AndroidMusic will own it.
			player.release();
			return null;
		}
	}

	@Override
	public Sound newSound(String fileName) {
		try (AssetFileDescriptor afd = assets.openFd(fileName)) {
			return new AndroidSound(soundPool, soundPool.load(afd, 1));
		} catch (IOException e) {
			return null;
		}
	}
}

/*
 * Plays one sample loaded into the shared pool, found by its id.
 */
package com.obvora.framework.impl;

import android.media.SoundPool;

import com.obvora.framework.Sound;

public class AndroidSound implements Sound {
	final SoundPool soundPool;
	final int soundId;

	AndroidSound(SoundPool soundPool, int soundId) {
		this.soundPool = soundPool;
		this.soundId = soundId;
	}

	@Override
	public void play(float volume) {
		// Same volume on both channels, priority 0, no loop, normal rate.
		soundPool.play(soundId, volume, volume, 0, 0, 1);
	}
}

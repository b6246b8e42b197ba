package com.obvora.framework;

/**
 * A streamed track. play resumes where pause stopped; after dispose it must not be used.
 */
public interface Music {
	void play();

	void pause();

	void setLooping(boolean looping);

	void setVolume(float volume);

	void dispose();
}

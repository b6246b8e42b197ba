package com.obvora.framework;

/**
 * Loads sounds and music from asset files. Both return null when the file can't be loaded.
 */
public interface Audio {
	Music newMusic(String fileName);

	Sound newSound(String fileName);
}

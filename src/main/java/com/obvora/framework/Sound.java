package com.obvora.framework;

/**
 * A short effect held in memory; each play starts it again, at volume 0..1.
 */
public interface Sound {
	void play(float volume);
}

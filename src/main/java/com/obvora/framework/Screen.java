package com.obvora.framework;

/**
 * A page that the game drives: update and present run once a frame with the seconds since the
 * last frame; pause, resume and dispose follow the activity and its GL surface.
 */
public abstract class Screen {
	public abstract void update(float deltaTime);

	public abstract void present(float deltaTime);

	public abstract void pause();

	public abstract void resume();

	public abstract void dispose();
}

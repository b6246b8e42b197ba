package com.obvora.framework.impl;

import com.obvora.framework.Screen;

/**
 * A screen of a GLGame, drawing through the game's GLGraphics.
 */
public abstract class BaseScreen extends Screen {
	protected final GLGame glGame;
	protected final GLGraphics glGraphics;

	public BaseScreen(GLGame glGame) {
		this.glGame = glGame;
		glGraphics = glGame.getGLGraphics();
	}
}

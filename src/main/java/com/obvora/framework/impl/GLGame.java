package com.obvora.framework.impl;

import android.app.Activity;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.os.SystemClock;
import android.widget.FrameLayout;

import com.obvora.framework.Audio;
import com.obvora.framework.Screen;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * An activity whose content is frameLayout holding glView, with the activity as glView's renderer.
 * The first surface takes getStartScreen(); every surface resumes the screen (a new surface is a
 * new GL context). Each frame hands the seconds since the last one to update and present.
 */
public abstract class GLGame extends Activity implements GLSurfaceView.Renderer {
	protected GLSurfaceView glView;
	protected FrameLayout frameLayout;
	GLGraphics glGraphics;
	Audio audio;
	Screen screen;
	long startTime;

	public abstract Screen getStartScreen();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		glView = new GLSurfaceView(this);
		glView.setRenderer(this);
		frameLayout = new FrameLayout(this);
		frameLayout.addView(glView);
		setContentView(frameLayout);
		glGraphics = new GLGraphics(glView);
		audio = new AndroidAudio(this);
	}

	@Override
	public void onSurfaceCreated(GL10 gl, EGLConfig config) {
		glGraphics.gl = gl;
		synchronized (this) {
			if (screen == null)
				screen = getStartScreen();
			screen.resume();
		}
		startTime = SystemClock.elapsedRealtimeNanos();
	}

	@Override
	public void onSurfaceChanged(GL10 gl, int width, int height) {
	}

	@Override
	public void onDrawFrame(GL10 gl) {
		long now = SystemClock.elapsedRealtimeNanos();
		float deltaTime = (now - startTime) / 1e9f;
		startTime = now;
		synchronized (this) {
			screen.update(deltaTime);
			screen.present(deltaTime);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		glView.onResume();
	}

	/**
	 * Pauses the screen here, on the UI thread, without waiting for the GL thread to draw again:
	 * the lock only keeps it out of a frame being drawn.
	 */
	@Override
	public void onPause() {
		synchronized (this) {
			if (screen != null)
				screen.pause();
		}
		glView.onPause();
		super.onPause();
	}

	@Override
	public void onDestroy() {
		if (screen != null)
			screen.dispose();
		super.onDestroy();
	}

	public Audio getAudio() {
		return audio;
	}

	public GLGraphics getGLGraphics() {
		return glGraphics;
	}
}

package com.obvora.drshogi.tool;

import java.util.Arrays;

/**
 * The screen's buttons. GameScreen registers them once with AddPad, places them with set, and
 * switches them on and off per mode; onTouch feeds OnBegan, OnMoved and OnEnded.
 */
public class TouchPad {
	public PadButton[] m_ScreenPad = new PadButton[0];

	/** Adds n pads, inactive, and returns the index of the first. */
	public int AddPad(int n) {
		int first = m_ScreenPad.length;
		m_ScreenPad = Arrays.copyOf(m_ScreenPad, first + n);
		for (int i = first; i < m_ScreenPad.length; i++) m_ScreenPad[i] = new PadButton();
		return first;
	}

	/** Centre x, y and half extents w, h. */
	public void set(int idx, float x, float y, float w, float h) {
		PadButton p = m_ScreenPad[idx];
		p.x = x;
		p.y = y;
		p.w = w;
		p.h = h;
	}

	public void ActivatePad(int idx) {
		m_ScreenPad[idx].isActive = true;
	}

	/** An inactive pad also drops its press and any click not yet read. */
	public void DeActivatePad(int idx) {
		PadButton p = m_ScreenPad[idx];
		p.isActive = false;
		p.isOn = false;
		p.isClicked = false;
	}

	public void ClearPad() {
		for (int i = 0; i < m_ScreenPad.length; i++) DeActivatePad(i);
	}

	/** True once per click: reading it clears it. */
	public boolean GetClicked(int idx) {
		PadButton p = m_ScreenPad[idx];
		if (!p.isClicked) return false;
		p.isClicked = false;
		return true;
	}

	public PadButton GetPadInfo(int idx) {
		return m_ScreenPad[idx];
	}

	public void OnBegan(float x, float y) {
		for (PadButton p : m_ScreenPad) {
			if (!p.isActive || !p.contains(x, y)) continue;
			p.isOn = true;
			p.cx = x - p.x;
			p.cy = p.sy = y - p.y;
		}
	}

	/** A held pad follows the finger even outside its area, so a list can be dragged. */
	public void OnMoved(float x, float y) {
		for (PadButton p : m_ScreenPad) {
			if (!p.isActive || !p.isOn) continue;
			p.cx = x - p.x;
			p.cy = y - p.y;
		}
	}

	/** A held pad let go inside its area is clicked. */
	public void OnEnded(float x, float y) {
		for (PadButton p : m_ScreenPad) {
			if (!p.isActive || !p.isOn) continue;
			p.isOn = false;
			p.cx = x - p.x;
			p.cy = y - p.y;
			if (p.contains(x, y)) p.isClicked = true;
		}
	}
}

package com.obvora.drshogi.tool;

/** An opponent's move as message "U" carries it: from, to, promotion and the mover's time left. */
public class Move {
	public final byte f, t, p;
	public final float time;

	Move(byte f, byte t, byte p, float time) {
		this.f = f;
		this.t = t;
		this.p = p;
		this.time = time;
	}
}

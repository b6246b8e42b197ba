package com.obvora.drshogi.tool;

import java.util.ArrayDeque;

/**
 * The opponent's moves, first in first out, from the UI thread that receives them to the GL
 * thread that plays them. GameActivity also locks on the queue itself, so the methods lock on it.
 */
public class MoveQueue {
	private final ArrayDeque<Move> moves = new ArrayDeque<Move>();

	public synchronized void putMove(byte f, byte t, byte p, float time) {
		moves.addLast(new Move(f, t, p, time));
	}

	/** The oldest move, or null when none is waiting. */
	public synchronized Move getMove() {
		return moves.pollFirst();
	}

	public synchronized void clear() {
		moves.clear();
	}
}

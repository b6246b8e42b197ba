package b6;

import b5.l_2;

import e5.d_2;
import e5.g_2;

import w5.v1_2;
import w5.z_2;

/**
 * A scope coroutine run for the continuation a: a block started in it answers through g0, or,
 * having suspended, resumes it through f, and then a gets the value or the failure.
 */
public class c0_2 implements d_2 {
    public final d_2 a;

    public c0_2(d_2 a) {
        this.a = a;
    }

    public g_2 getContext() {
        return a.getContext();
    }

    public void f(Object result) {
        Object state = g0(result);
        a.f(state instanceof z_2 ? l_2.a(((z_2) state).a) : v1_2.h(state));
    }

    /** The completing step: a failed result becomes a z_2 state; a value or a z_2 is the state as it is. */
    public Object g0(Object proposedUpdate) {
        return proposedUpdate instanceof l_2 ? new z_2(((l_2) proposedUpdate).a, false, 2, null) : proposedUpdate;
    }
}

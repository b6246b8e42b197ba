/*
 * Invokes a two-argument block with a receiver and routes its outcome. a passes the block
 * h_2.a(completion) while a k0_2 value is swapped into the completion's context, then delivers any
 * thrown failure or returned value to that same probe. b passes coroutine instead and returns the
 * result through coroutine.g0, rethrowing a failure found there.
 */
package c6;

import b5.k_2;
import b5.l_2;

import b6.c0_2;
import b6.k0_2;

import e5.d_2;
import e5.g_2;

import g5.h_2;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.TypeIntrinsics;

import w5.v1_2;
import w5.z_2;

public abstract class b_2 {
    public static final void a(Function2 block, Object receiver, d_2 completion) {
        Object result;
        d_2 probe = h_2.a(completion);
        try {
            g_2 context = completion.getContext();
            Object oldValue = k0_2.c(context, null);
            try {
                Object function = TypeIntrinsics.beforeCheckcastToFunctionOfArity(block, 2);
                result = ((Function2) function).invoke(receiver, probe);
            } finally {
                // This sits in finally so the saved k0_2 value is restored even when the block
                // throws.
                k0_2.a(context, oldValue);
            }
        } catch (Throwable exception) {
            k_2.a_2 companion = k_2.e;
            probe.f(k_2.a(l_2.a(exception)));
            return;
        }
        if (result != f5.b_2.c()) {
            probe.f(k_2.a(result));
        }
    }

    public static final Object b(c0_2 coroutine, Object receiver, Function2 block) {
        Object result;
        Object state;
        try {
            Object function = TypeIntrinsics.beforeCheckcastToFunctionOfArity(block, 2);
            result = ((Function2) function).invoke(receiver, coroutine);
        } catch (Throwable exception) {
            result = new z_2(exception, false, 2, null);
        }
        // The || short-circuits, so g0 is skipped when the block returned the f5.b_2.c() value; a
        // g0 result of v1_2.b returns that same value.
        if (result == f5.b_2.c() || (state = coroutine.g0(result)) == v1_2.b) {
            return f5.b_2.c();
        }
        if (!(state instanceof z_2)) {
            return v1_2.h(state);
        }
        throw rethrow(((z_2) state).a);
    }

    // Throws any Throwable without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}

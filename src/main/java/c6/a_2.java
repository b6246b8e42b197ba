/*
 * Runs a two-argument block with a receiver, or an existing continuation, by handing
 * k_2.a(Unit.INSTANCE) to a delegate built through f5.b_2 and calling j_2 on it. Any Throwable
 * raised while building or starting it goes to a, which passes the failure to completion.f and
 * then rethrows it, so the caller sees the exception too.
 */
package c6;

import b5.k_2;
import b5.l_2;

import b6.j_2;

import e5.d_2;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public abstract class a_2 {
    private static final void a(d_2 completion, Throwable exception) {
        k_2.a_2 companion = k_2.e;
        completion.f(k_2.a(l_2.a(exception)));
        // rethrow never returns; its RuntimeException return type only lets this line be written
        // as a throw.
        throw rethrow(exception);
    }

    public static final void b(d_2 continuation, d_2 completion) {
        try {
            d_2 delegate = f5.b_2.b(continuation);
            k_2.a_2 companion = k_2.e;
            j_2.c(delegate, k_2.a(Unit.INSTANCE), null, 2, null);
        } catch (Throwable exception) {
            a(completion, exception);
        }
    }

    public static final void c(Function2 block, Object receiver, d_2 completion, Function1 onCancellation) {
        try {
            d_2 delegate = f5.b_2.b(f5.b_2.a(block, receiver, completion));
            k_2.a_2 companion = k_2.e;
            j_2.b(delegate, k_2.a(Unit.INSTANCE), onCancellation);
        } catch (Throwable exception) {
            a(completion, exception);
        }
    }

    public static void d(Function2 block, Object receiver, d_2 completion, Function1 onCancellation, int mask, Object marker) {
        // Only bit 4 of mask is read; when it is set, null replaces onCancellation before c runs.
        if ((mask & 4) != 0) {
            onCancellation = null;
        }
        c(block, receiver, completion, onCancellation);
    }

    // Throws any Throwable without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}

package b6;

import e5.d_2;

import kotlin.jvm.functions.Function1;

public final class j_2 {
    private j_2() {
    }

    /**
     * Resumes continuation with result. When its context is cancelled, onCancellation (if any)
     * gets the cause in place of a value result, and continuation is resumed with the cause as its
     * failure.
     */
    public static void b(d_2 continuation, Object result, Function1 onCancellation) {
        Throwable cause = continuation.getContext().a;
        if (cause != null) {
            if (onCancellation != null && !(result instanceof b5.l_2)) {
                onCancellation.invoke(cause);
            }
            result = b5.l_2.a(cause);
        }
        continuation.f(result);
    }

    /** b with default arguments: bit 2 of mask drops onCancellation. */
    public static void c(d_2 continuation, Object result, Function1 onCancellation, int mask, Object marker) {
        if ((mask & 2) != 0) {
            onCancellation = null;
        }
        b(continuation, result, onCancellation);
    }
}

package b6;

import e5.g_2;

/** The context of the coroutine running on this thread, kept in b. */
public final class k0_2 {
    public static final ThreadLocal<g_2> b = new ThreadLocal<g_2>();

    private k0_2() {
    }

    /** Makes context the thread's own and gives back the one before, for a. */
    public static Object c(g_2 context, Object countOrElement) {
        g_2 old = b.get();
        b.set(context);
        return old;
    }

    /** Puts back the context that c gave back. */
    public static void a(g_2 context, Object oldState) {
        b.set((g_2) oldState);
    }
}

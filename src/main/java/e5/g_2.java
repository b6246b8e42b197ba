package e5;

import kotlin.jvm.functions.Function1;

/**
 * The context of a coroutine. A non-null a is the cause its job was cancelled with; b, when set,
 * intercepts: given a continuation, it gives back the one that runs it (see f5.b_2.b).
 */
public class g_2 {
    public Throwable a;
    public Function1 b;
}

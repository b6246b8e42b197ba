package w5;

/**
 * The state of a coroutine that completed with the failure a. The callers pass the default-argument
 * form (handled, mask, marker); nothing reads whether it was handled, so that is not kept.
 */
public class z_2 {
    public final Throwable a;

    public z_2(Throwable a, boolean handled, int mask, Object marker) {
        this.a = a;
    }
}

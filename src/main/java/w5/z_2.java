package w5;

/** The state of a coroutine that completed with the failure a; b tells whether it was handled. */
public class z_2 {
    public final Throwable a;
    public final boolean b;

    /** Bit 2 of mask leaves handled at its default, false. */
    public z_2(Throwable a, boolean handled, int mask, Object marker) {
        if ((mask & 2) != 0) {
            handled = false;
        }
        this.a = a;
        this.b = handled;
    }
}

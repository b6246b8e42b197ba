package b5;

/** The unit value: a result that carries nothing. */
public final class p_2 {
    public static final p_2 a = new p_2();

    private p_2() {
    }
}

package b5;

/** The failure value of a result (see k_2); a is its cause. */
public final class l_2 {
    public final Throwable a;

    private l_2(Throwable a) {
        this.a = a;
    }

    public static Object a(Throwable exception) {
        return new l_2(exception);
    }
}

package b5;

/**
 * A result as e5.d_2.f gets it: the value itself, or an l_2 holding the failure. Results are kept
 * unboxed, so a(value) gives back value.
 */
public final class k_2 {
    public static final a_2 e = new a_2();

    private k_2() {
    }

    public static Object a(Object value) {
        return value;
    }

    /** The companion of the result. */
    public static final class a_2 {
        private a_2() {
        }
    }
}

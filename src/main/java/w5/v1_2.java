package w5;

public final class v1_2 {
    /** What the completing step (b6.c0_2.g0) answers while children still run. */
    public static final Object b = new Object();

    private v1_2() {
    }

    /** The value of a state; no state is boxed here, so it is the state itself. */
    public static Object h(Object state) {
        return state;
    }
}

package g5;

import e5.d_2;

public final class h_2 {
    private h_2() {
    }

    /** The creation probe: nothing watches coroutines being created here, so completion comes back as it is. */
    public static d_2 a(d_2 completion) {
        return completion;
    }
}

package n5;

import m5.l_2;
import m5.p_2;

public final class a0_2 {
    private a0_2() {
    }

    /** Gives back function when it is null or a function of arity arguments; else throws ClassCastException. */
    public static Object a(Object function, int arity) {
        if (function != null && !(arity == 1 ? function instanceof l_2 : arity == 2 && function instanceof p_2)) {
            throw new ClassCastException(function.getClass().getName() + " is not a function of arity " + arity);
        }
        return function;
    }
}

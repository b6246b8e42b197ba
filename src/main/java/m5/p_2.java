package m5;

/**
 * A function of two arguments. As a coroutine block it is called l(receiver, continuation) and
 * answers its value, or f5.b_2.c() when it keeps the continuation to resume later, or throws.
 */
public interface p_2 {
    Object l(Object a, Object b);
}

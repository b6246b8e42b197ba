package m5;

/** A function of one argument. */
public interface l_2 {
    Object k(Object a);
}

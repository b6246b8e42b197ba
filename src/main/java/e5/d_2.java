package e5;

/** A continuation: the context it runs in, and f, which resumes it with a result (see b5.k_2). */
public interface d_2 {
    g_2 getContext();

    void f(Object result);
}

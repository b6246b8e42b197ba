package f5;

import b5.l_2;

import e5.d_2;
import e5.g_2;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class b_2 {
    private static final Object d = new Object();

    private b_2() {
    }

    /**
     * A continuation that, resumed with a value, runs block(receiver, completion) and hands its
     * answer or its failure to completion; resumed with a failure, hands that on without running
     * block. A block answering c() resumes completion itself later.
     */
    public static d_2 a(final Function2 block, final Object receiver, final d_2 completion) {
        return new d_2() {
            public g_2 getContext() {
                return completion.getContext();
            }

            public void f(Object result) {
                if (!(result instanceof l_2)) {
                    try {
                        result = block.invoke(receiver, completion);
                    } catch (Throwable exception) {
                        result = l_2.a(exception);
                    }
                }
                if (result != d) {
                    completion.f(result);
                }
            }
        };
    }

    /** continuation as the interceptor of its context gives it back, or itself when there is none. */
    public static d_2 b(d_2 continuation) {
        Function1 interceptor = continuation.getContext().b;
        return interceptor == null ? continuation : (d_2) interceptor.invoke(continuation);
    }

    /** The suspended marker. */
    public static Object c() {
        return d;
    }
}

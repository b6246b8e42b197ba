/*
 * Runs a_2 and b_2 against Kept completions and checks what reaches them: a failure thrown while
 * resuming, each single mask bit with a cause already in the context, a block resumed later by
 * hand, and runs over c0_2 objects.
 */
package c6;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

import b5.l_2;

import b6.c0_2;

import e5.d_2;
import e5.g_2;

import w5.v1_2;

public class CoroutineStartTest {
    /** A completion that keeps what it is resumed with. */
    static class Kept implements d_2 {
        final g_2 context = new g_2();
        /**
         * Every value f receives, in order.
         */
        final List<Object> results = new ArrayList<Object>();

        public g_2 getContext() {
            return context;
        }

        public void f(Object result) {
            results.add(result);
        }
    }

    @Test
    public void failureReachesCompletionAndIsThrownAgain() {
        final RuntimeException failure = new RuntimeException("resume failed");
        Kept completion = new Kept();
        // Its f throws, so the failure is raised while a_2.b resumes it.
        d_2 continuation = new Kept() {
            public void f(Object result) {
                throw failure;
            }
        };
        try {
            a_2.b(continuation, completion);
            fail();
        } catch (RuntimeException thrown) {
            assertSame(failure, thrown);
        }
        // Besides the throw, completion gets exactly one result: an l_2 holding the same failure.
        assertEquals(1, completion.results.size());
        assertSame(failure, ((l_2) completion.results.get(0)).a);
    }

    @Test
    public void onlyMaskBit4DropsOnCancellation() {
        // Tries each of the 32 single-bit masks: only bit 2 (value 4) leaves causes empty, every
        // other bit passes the cause once, and completion always receives an l_2 with the
        // context's cause.
        for (int bit = 0; bit < 32; bit++) {
            Kept completion = new Kept();
            completion.context.a = new IllegalStateException("cancelled");
            final List<Object> causes = new ArrayList<Object>();
            a_2.d((receiver, continuation) -> "ran", null, completion, cause -> causes.add(cause), 1 << bit, new Object());
            assertEquals("bit value " + (1 << bit), bit == 2 ? 0 : 1, causes.size());
            assertSame(completion.context.a, ((l_2) completion.results.get(0)).a);
        }
    }

    @Test
    public void suspendedMarkerIsNotPassedOnByStartUndispatched() {
        Kept completion = new Kept();
        final List<d_2> kept = new ArrayList<d_2>();
        // The block keeps its continuation and returns f5.b_2.c(), so completion gets nothing
        // until the kept continuation is resumed by hand, and then it gets "later" unchanged.
        b_2.a((receiver, continuation) -> {
            kept.add((d_2) continuation);
            return f5.b_2.c();
        }, null, completion);
        assertTrue(completion.results.isEmpty());
        kept.get(0).f("later");
        assertEquals(1, completion.results.size());
        assertEquals("later", completion.results.get(0));
    }

    @Test
    public void throwingBlockInScopeIsRethrown() {
        final Exception failure = new Exception("block failed");
        try {
            b_2.b(new c0_2(new Kept()), null, (receiver, continuation) -> {
                throw CoroutineStartTest.<RuntimeException>sneaky(failure);
            });
            fail();
        } catch (Throwable thrown) {
            assertSame(failure, thrown);
        }
    }

    @Test
    public void waitingChildrenGivesSuspendedMarker() {
        // g0 always answers v1_2.b, and b_2.b is then expected to return f5.b_2.c() itself.
        c0_2 waiting = new c0_2(new Kept()) {
            public Object g0(Object proposedUpdate) {
                return v1_2.b;
            }
        };
        assertSame(f5.b_2.c(), b_2.b(waiting, null, (receiver, continuation) -> "done"));
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneaky(Throwable thrown) throws T {
        throw (T) thrown;
    }
}

/*
 * Checks that the executor carries the caller's site id into a worker and opens a trace there
 * through the pointer from getMethodTracePointer. SiteExecutor wires in the shared SITE holder and
 * a pointer that opens a temporary trace and clears it at the end. SITE and the trace are both
 * bound to a thread, so clear resets them on the test thread after each test. The second test
 * fills the pool and the queue so that a third task runs on the caller, then checks that the
 * caller's site id and trace id are still intact.
 */
package com.braletor.framework.util;

import com.braletor.framework.util.log.trace.LinkTraceFace;
import com.braletor.framework.util.log.trace.MethodTracePointer;
import com.braletor.framework.util.thread.AbstractAsyncThreadExecutor;
import com.braletor.framework.util.thread.AbstractObjectThreadHold;
import com.braletor.framework.util.thread.ObjectThreadCachable;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import java.util.concurrent.CompletableFuture;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import static org.junit.jupiter.api.Assertions.*;

/** The async executor carries the caller's site id into its workers and opens a trace there. */
class AsyncExecutorJobTest {

    /** The site id of the current thread, as the auth part's SiteIdThreadHold keeps it. */
    static final AbstractObjectThreadHold<String> SITE = new AbstractObjectThreadHold<>() { };

    /** The executor as an application writes it: its site holder, a trace per task. */
    static class SiteExecutor extends AbstractAsyncThreadExecutor {
        /**
         * The core, queue and max sizes come from each test; 1000 is passed as a fixed fourth
         * argument.
         */
        SiteExecutor(int core, int queue, int max) {
            super(core, queue, max, 1000);
        }

        @Override
        public ObjectThreadCachable<String> getLocalThreadSiteId() {
            return SITE;
        }

        @Override
        public MethodTracePointer getMethodTracePointer() {
            // A new pointer is made on each call. autoPoint opens a temporary trace, and endTrace
            // clears the trace state of the thread it runs on.
            return new MethodTracePointer() {
                public void autoPoint() {
                    LinkTraceFace.pointTemporary();
                }

                public void endTrace() {
                    LinkTraceFace.clearTrace();
                }
            };
        }
    }

    @AfterEach
    void clear() {
        // Both values are per-thread, so clearing them here keeps one test's site id or trace from
        // leaking into the next test on this thread.
        SITE.clear();
        LinkTraceFace.clearTrace();
    }

    @Test
    void workerGetsSiteAndTrace() throws Exception {
        SITE.set("7");
        CompletableFuture<String> seen = new CompletableFuture<>();
        new SiteExecutor(1, 10, 1).execute(() -> seen.complete(
                SITE.get() + " " + LinkTraceFace.showTraceId()));
        // The worker reports its site id and trace id joined by a space. The assertion expects the
        // trace opened in the worker to carry 900003 in its id.
        String[] got = seen.get(5, TimeUnit.SECONDS).split(" ");
        assertEquals("7", got[0]);
        assertTrue(got[1].contains("900003"), got[1]);
    }

    @Test
    void saturatedTaskRunOnCallerKeepsCallersContext() throws Exception {
        // With one core thread, a queue of one and a maximum of one thread, the first task blocks
        // the only worker on the latch. The second task fills the queue, and the third has nowhere
        // to go, so it runs on this thread.
        SiteExecutor executor = new SiteExecutor(1, 1, 1);
        SITE.set("7");
        LinkTraceFace.pointRequiredFeature();
        String traceId = LinkTraceFace.showTraceId();
        CountDownLatch hold = new CountDownLatch(1);
        executor.execute(() -> {
            try {
                hold.await();
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        });
        executor.execute(() -> { });
        // pool and queue are full: runs here
        String[] ranOn = new String[1];
        executor.execute(() -> ranOn[0] = Thread.currentThread().getName());
        hold.countDown();
        // The task ran on this thread, and the site id and the trace id opened by
        // pointRequiredFeature are unchanged afterwards. So running on the caller did not clear
        // the caller's own context.
        assertEquals(Thread.currentThread().getName(), ranOn[0]);
        assertEquals("7", SITE.get());
        assertEquals(traceId, LinkTraceFace.showTraceId());
    }
}

/*
 * Runs tasks on a bounded thread pool and carries the submitting thread's site id into the worker
 * that runs each one. The constructors store the pool settings and call afterInit, which builds
 * the pool. execute wraps each task with aroundRunnable. The wrapper reads the site id at submit
 * time. On the worker it installs that id in the subclass's thread-local holder, marks it on
 * LinkTraceFace, starts a trace, and undoes both afterwards. The setters change only the fields,
 * so afterInit must run again for new settings to reach the pool.
 */
package com.braletor.framework.util.thread;

import com.google.common.util.concurrent.ThreadFactoryBuilder;
import com.braletor.framework.util.log.trace.LinkTraceFace;
import com.braletor.framework.util.log.trace.MethodTracePointer;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public abstract class AbstractAsyncThreadExecutor {
    private static Logger logger = LogManager.getLogger(AbstractAsyncThreadExecutor.class);
    /**
     * Guava's ThreadFactoryBuilder fills the %s with each new thread's number.
     */
    private String threadNameFormat = "async-thread-execute-%s";
    private int corePoolSize;
    private int waitingQueueSize;
    private int maximumPoolSize;
    private long keepAliveMilliSeconds;
    private ThreadFactory threadFactory;
    private ExecutorService threadPool;
    /**
     * True only while execute is handing a task to the pool on this thread, so the wrapper can
     * tell it was run by CallerRunsPolicy.
     */
    private final ThreadLocal<Boolean> submitting = ThreadLocal.withInitial(() -> false);

    public AbstractAsyncThreadExecutor(int corePoolSize, int waitingQueueSize, int maximumPoolSize,
                                       long keepAliveMilliSeconds) {
        this.corePoolSize = corePoolSize;
        this.waitingQueueSize = waitingQueueSize;
        this.maximumPoolSize = maximumPoolSize;
        this.keepAliveMilliSeconds = keepAliveMilliSeconds;
        afterInit();
    }

    public AbstractAsyncThreadExecutor(String threadNameFormat, int corePoolSize, int waitingQueueSize, int maximumPoolSize,
                                       long keepAliveMilliSeconds) {
        this.threadNameFormat = threadNameFormat;
        this.corePoolSize = corePoolSize;
        this.waitingQueueSize = waitingQueueSize;
        this.maximumPoolSize = maximumPoolSize;
        this.keepAliveMilliSeconds = keepAliveMilliSeconds;
        afterInit();
    }

    /**
     * Rebuilds the pool from the current fields; shutting down the previous pool lets its queued
     * tasks finish while it takes no new ones.
     */
    public AbstractAsyncThreadExecutor afterInit() {
        this.threadFactory = new ThreadFactoryBuilder()
                .setNameFormat(threadNameFormat)
                .build();
        ExecutorService previous = threadPool;
        // With core 2, queue 10 and max 4, tasks 3 to 12 wait in the queue, tasks 13 and 14 get
        // extra threads, and task 15 runs on the caller. A queue size below 1 makes the queue
        // constructor throw.
        threadPool = new ThreadPoolExecutor(corePoolSize, maximumPoolSize, keepAliveMilliSeconds, TimeUnit.MILLISECONDS,
                new LinkedBlockingQueue<>(waitingQueueSize), threadFactory, new ThreadPoolExecutor.CallerRunsPolicy());
        if (previous != null) {
            previous.shutdown();
        }

        return this;
    }

    public void execute(Runnable origin) {
        submitting.set(true);
        try {
            this.threadPool.execute(
                    aroundRunnable(origin));
        } finally {
            // Resetting in finally keeps the flag from staying true if execute throws.
            submitting.set(false);
        }
    }

    protected Runnable aroundRunnable(Runnable origin) {
        // Read on the submitting thread when the task is wrapped, because the worker's own
        // thread-local would not hold this value.
        String siteId = getLocalThreadSiteId().get();
        return () -> {
            // Run by CallerRunsPolicy inside execute on the submitting thread, which keeps its own
            // site id and trace.
            if (submitting.get()) {
                origin.run();
                return;
            }
            ObjectThreadCachable<String> local = getLocalThreadSiteId();
            // Pool threads are reused, so begin clears any value a previous task left before the
            // captured id is set.
            local.begin();
            local.set(siteId);
            LinkTraceFace.markSiteId(siteId);
            getMethodTracePointer().autoPoint();
            try {
                origin.run();
            } finally {
                // Cleared after every run so the reused worker does not carry this id into its
                // next task.
                local.clear();
                getMethodTracePointer().endTrace();
            }
        };
    }

    /**
     * Subclasses supply the per-thread site id holder that is read at submit time and written on
     * the worker.
     */
    public abstract ObjectThreadCachable<String> getLocalThreadSiteId();

    public abstract MethodTracePointer getMethodTracePointer();

    public String getThreadNameFormat() {
        return threadNameFormat;
    }

    public void setThreadNameFormat(String threadNameFormat) {
        this.threadNameFormat = threadNameFormat;
    }

    public int getCorePoolSize() {
        return corePoolSize;
    }

    /**
     * Like the other setters, this changes only the field; the running pool keeps its old size
     * until afterInit is called.
     */
    public void setCorePoolSize(int corePoolSize) {
        this.corePoolSize = corePoolSize;
    }

    public int getWaitingQueueSize() {
        return waitingQueueSize;
    }

    public void setWaitingQueueSize(int waitingQueueSize) {
        this.waitingQueueSize = waitingQueueSize;
    }

    public int getMaximumPoolSize() {
        return maximumPoolSize;
    }

    public void setMaximumPoolSize(int maximumPoolSize) {
        this.maximumPoolSize = maximumPoolSize;
    }

    public long getKeepAliveMilliSeconds() {
        return keepAliveMilliSeconds;
    }

    public void setKeepAliveMilliSeconds(long keepAliveMilliSeconds) {
        this.keepAliveMilliSeconds = keepAliveMilliSeconds;
    }
}

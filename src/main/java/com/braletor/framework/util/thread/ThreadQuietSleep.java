/*
 * Sleeps for the given milliseconds and logs the message at info level if the thread is
 * interrupted.
 */
package com.braletor.framework.util.thread;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * 安静地睡眠，被中断时记录message后继续运行
 */
public class ThreadQuietSleep {
    private static final Logger logger = LogManager.getLogger(ThreadQuietSleep.class);

    public static void sleepMillisOrRun(int millis, String message) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            // The interrupt is not re-raised here, so the caller simply continues after a
            // shortened sleep.
            logger.info(message);
        }
    }
}

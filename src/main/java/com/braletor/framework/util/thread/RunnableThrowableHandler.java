/*
 * Wraps a Runnable so that any Throwable it raises, Errors included, is logged with a formatted
 * message and is not passed on to the caller or the pool.
 */
package com.braletor.framework.util.thread;

import java.io.Serializable;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * 给Runnable加上异常处理：异常按给定格式记入日志，不再抛到线程池
 */
public class RunnableThrowableHandler {
    private static final Logger logger = LogManager.getLogger(RunnableThrowableHandler.class);

    /**
     * @param format 出错时的日志格式，用args填充
     */
    public static Runnable assignLogError(Runnable runnable, String format, Serializable... args) {
        return () -> {
            try {
                runnable.run();
            } catch (Throwable e) {
                // The message is formatted only on failure, and args goes to String.format as the
                // varargs array.
                logger.error(String.format(format, (Object[]) args), e);
            }
        };
    }
}

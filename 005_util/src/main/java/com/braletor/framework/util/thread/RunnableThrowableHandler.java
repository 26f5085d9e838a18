package com.braletor.framework.util.thread;

import java.io.Serializable;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * 给Runnable加上异常日志，线程池中的异常不会再被静默吞掉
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
            } catch (RuntimeException | Error e) {
                logger.error(String.format(format, (Object[]) args), e);
                throw e;
            }
        };
    }
}

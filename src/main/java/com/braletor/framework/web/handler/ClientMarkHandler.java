/*
 * Takes client action records one at a time and passes each to handleRecord. A null record is only
 * logged at debug level, and any failure in handling is logged and swallowed.
 */
package com.braletor.framework.web.handler;

import com.braletor.framework.web.bean.ClientActionRecord;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public interface ClientMarkHandler {
    Logger logger = LogManager.getLogger(ClientMarkHandler.class);

    default void nextRecord(ClientActionRecord newRecord) {
        if (newRecord == null) {
            logger.debug("收到一个空的记录");
            return;
        }
        // Catching Throwable keeps a marking failure from reaching the caller, so request handling
        // goes on.
        try {
            handleRecord(newRecord);
        }catch (Throwable e){
            logger.error("在标记新记录时出错,直接忽略record:{}",newRecord,e);
        }
    }

    void handleRecord(ClientActionRecord newRecord) throws Throwable;
}

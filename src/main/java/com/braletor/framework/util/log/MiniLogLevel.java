/*
 * Looks up the custom log4j levels FRWK and KBIZ by name.
 */
package com.braletor.framework.util.log;

import org.apache.logging.log4j.Level;

public class MiniLogLevel {

    /**
     * FRWK 框架日志
     */
    public static Level getFrameWorkLog() {
        // Null until a level with this name is registered.
        return Level.getLevel("FRWK");
    }

    /**
     * KBIZ 关键业务日志
     */
    public static Level getKeyBizLog() {
        return Level.getLevel("KBIZ");
    }
}

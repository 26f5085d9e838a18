/*
 * Contract for a cache of string values written with a timestamp and read back up to a given time.
 */
package com.braletor.framework.util.cache;

import java.util.Date;
import java.util.List;

public interface TimeQueueCache {
    TimeQueueCache write(Date time, String value);

    List<String> readBefore(Date targetTime);

    default List<String> readBefore() {
        return readBefore(new Date());
    }
}

/*
 * IncrementStrategy with fixed bounds. With offset 1 and limit 5, the inherited stepIncrement
 * returns 1 to 4, so limit must exceed offset.
 */
package com.braletor.framework.util.increment;

public class SimpleIncrementStrategy implements IncrementStrategy {

    private int offset;
    private int limit;

    public SimpleIncrementStrategy(int offset, int limit) {
        this.limit = limit;
        this.offset = offset;
    }

    @Override
    public int stepLimit() {
        return limit;
    }

    @Override
    public int stepOffset() {
        return offset;
    }
}

/*
 * Immutable paging request of offset and limit with an upper bound on limit that
 * requireParamsComplete checks. The two-argument constructor sets that bound to Integer.MAX_VALUE,
 * so any non-negative limit passes there.
 */
package com.braletor.framework.util.page;

/**
 * 分页参数: 从 offset 起取 limit 条, limit 不能超过 maxLimit
 */
public class Section {

    private final int offset;

    private final int limit;

    private final int maxLimit;

    public Section(int offset, int limit) {
        this(offset, limit, Integer.MAX_VALUE);
    }

    public Section(int offset, int limit, int maxLimit) {
        this.offset = offset;
        this.limit = limit;
        this.maxLimit = maxLimit;
    }

    public int getOffset() {
        return offset;
    }

    public int getLimit() {
        return limit;
    }

    /**
     * 分页时同时查询总数
     */
    public boolean requireCount() {
        // Fixed at true, so every page query built from a Section also asks for a total count.
        return true;
    }

    /**
     * offset 和 limit 不为负, limit 不超过 maxLimit
     */
    public boolean requireParamsComplete() {
        // The bound is inclusive. With maxLimit 20, limit 20 passes and limit 50 fails, and a
        // negative offset fails whatever the limit.
        return offset >= 0 && limit >= 0 && limit <= maxLimit;
    }

    @Override
    public String toString() {
        return String.format("offset:%s,limit:%s,maxLimit:%s", offset, limit, maxLimit);
    }
}

/*
 * Builds and reads the entries of a surplus cache queue. Each entry is either an available unit or
 * a lack marker that counts only until a deadline. The factory puts all available entries before
 * all lack entries, and every entry in one call shares a creation time and a deadline.
 */
package com.braletor.framework.util.surplus.reduce;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 剩余量缓存队列中的一条记录：要么是一个有效的物料，要么是一条在有效期内表示物料不足的记录
 */
public class ReduceQueueItem implements Serializable {
    private static final long serialVersionUID = 1L;
    /**
     * 生成时间
     */
    private Date createTime;
    /**
     * 是否为不足记录
     */
    private Boolean lack;
    /**
     * 记录状态的有效期截止时间
     */
    private Date effectiveTo;

    private ReduceQueueItem() {
    }

    private ReduceQueueItem(Date createTime, boolean lack, Date effectiveTo) {
        this.createTime = createTime;
        this.lack = lack;
        this.effectiveTo = effectiveTo;
    }

    /**
     * @param now           记录生成时间
     * @param effectiveSize 有效记录数
     * @param lackSize      不足记录数
     * @param statusBegin   状态有效期起点
     * @param statusDelay   状态有效期毫秒数
     * @return 先有效、后不足的记录
     */
    public static List<ReduceQueueItem> createEffectiveAndLackItemArray(Date now, int effectiveSize, int lackSize,
                                                                        Date statusBegin, Long statusDelay) {
        // The deadline is statusBegin plus statusDelay milliseconds, so a begin of 1000 ms and a
        // delay of 500 give 1500. A null statusDelay throws NullPointerException when it is
        // unboxed.
        Date effectiveTo = new Date(statusBegin.getTime() + statusDelay);
        List<ReduceQueueItem> items = new ArrayList<>(effectiveSize + lackSize);
        for (int i = 0; i < effectiveSize + lackSize; i++) {
            // Lack entries go last: with effectiveSize 2 and lackSize 1, indexes 0 and 1 get lack
            // false and index 2 gets lack true.
            items.add(new ReduceQueueItem(now, i >= effectiveSize, effectiveTo));
        }
        return items;
    }

    public boolean ifNotLack() {
        return !lack;
    }

    /**
     * 不足记录且仍在有效期内
     */
    public boolean ifLackAndEffective() {
        // The check uses strictly less than, so a lack entry read at exactly effectiveTo no longer
        // counts. Entries that are not lacks return false without reading effectiveTo.
        return lack && System.currentTimeMillis() < effectiveTo.getTime();
    }

    public boolean ifCompleteRecord() {
        // The private no-arg constructor leaves all three fields null, and the other checks unbox
        // lack, so call this first on such an entry.
        return createTime != null && lack != null && effectiveTo != null;
    }

    @Override
    public String toString() {
        return "ReduceQueueItem{lack=" + lack + ", createTime=" + createTime + ", effectiveTo=" + effectiveTo + "}";
    }
}

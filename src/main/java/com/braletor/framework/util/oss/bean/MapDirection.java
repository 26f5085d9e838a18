/*
 * Gives each of nine gravity positions a horizontal and a vertical side, and converts a segment's
 * start into an offset measured from that side.
 */
package com.braletor.framework.util.oss.bean;

import java.util.Optional;

/**
 * oss图片处理的九个方位(g_参数),偏移量从方位所在的边算起
 */
public enum MapDirection {
    nw(-1, -1),
    north(0, -1),
    ne(1, -1),
    west(-1, 0),
    center(0, 0),
    east(1, 0),
    sw(-1, 1),
    south(0, 1),
    se(1, 1);

    // -1 西(左) 0 居中 1 东(右)
    private int we;
    // -1 北(上) 0 居中 1 南(下)
    private int ns;

    MapDirection(int we, int ns) {
        this.we = we;
        this.ns = ns;
    }

    /**
     * 宽度方向上从左边起点from开始,长limit的一段,换算成从当前方位所在的边算起的偏移量,居中的方位没有偏移量
     */
    public Optional<Integer> countWeFromPoint(int total, int from, int limit) {
        return countFromPoint(we, total, from, limit);
    }

    /**
     * 高度方向上从上边起点from开始,长limit的一段,换算成从当前方位所在的边算起的偏移量,居中的方位没有偏移量
     */
    public Optional<Integer> countNsFromPoint(int total, int from, int limit) {
        return countFromPoint(ns, total, from, limit);
    }

    private static Optional<Integer> countFromPoint(int side, int total, int from, int limit) {
        if (side == 0) {
            return Optional.empty();
        }
        // A negative side measures from the left or top edge, so the offset is from itself. A
        // positive side measures from the far edge. With total 100, from 10 and limit 30, this
        // gives 10 and 60 respectively.
        return Optional.of(side < 0 ? from : total - from - limit);
    }
}

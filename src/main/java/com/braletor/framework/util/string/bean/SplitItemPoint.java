/*
 * Holds text cut into items plus the separators between them, so items or separators can be
 * changed and the text rebuilt with assem. foreach and setAllPoint replace the lists with new ones
 * rather than editing them in place.
 */
package com.braletor.framework.util.string.bean;

import java.util.List;
import java.util.function.Function;
import java.util.stream.Collectors;

/**
 * 按分割点切开的文本: 分割项比分割点多一个, 交替拼回即为原文
 */
public class SplitItemPoint {

    private List<String> items;

    private List<String> points;

    public SplitItemPoint(List<String> items, List<String> points) {
        this.items = items;
        this.points = points;
    }

    public List<String> getPoints() {
        return points;
    }

    /**
     * 用 handler 转换每一个分割项
     */
    public void foreach(Function<String, String> handler) {
        items = items.stream().map(handler).collect(Collectors.toList());
    }

    /**
     * 把所有分割点都换成 point
     */
    public void setAllPoint(String point) {
        // The number of points stays the same, so the pairing that assem relies on still holds.
        points = points.stream().map(p -> point).collect(Collectors.toList());
    }

    /**
     * 分割项与分割点交替拼接
     */
    public String assem() {
        // There must be at least one item and one more item than points; e.g. items a, b, c with
        // points "," and ";" give "a,b;c", and too few items make get throw.
        StringBuilder builder = new StringBuilder(items.get(0));
        for (int i = 0; i < points.size(); i++) {
            builder.append(points.get(i)).append(items.get(i + 1));
        }
        return builder.toString();
    }
}

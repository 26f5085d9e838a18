/*
 * Names the nine cells of a 3 by 3 watermark grid by their column and row index.
 */
package com.braletor.framework.util.oss.bean.offset;

/**
 * 九宫格水印位置,宽度方向(左->右)和高度方向(上->下)的格子下标 0-2
 */
public enum JiugePalaceOffsetWaterMarkType {
    /**
     * For example, rightCenter is column 2, row 1, the middle of the right edge, and center is
     * 1,1.
     */
    leftTop(0, 0),
    centerTop(1, 0),
    rightTop(2, 0),
    leftCenter(0, 1),
    center(1, 1),
    rightCenter(2, 1),
    leftBottom(0, 2),
    centerBottom(1, 2),
    rightBottom(2, 2);

    private int weIndex;
    private int nsIndex;

    JiugePalaceOffsetWaterMarkType(int weIndex, int nsIndex) {
        this.weIndex = weIndex;
        this.nsIndex = nsIndex;
    }

    public int getWeIndex() {
        return weIndex;
    }

    public int getNsIndex() {
        return nsIndex;
    }
}

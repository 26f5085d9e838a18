package com.braletor.framework.util.photo;

/**
 * 宽高比
 */
public class GoldRatio {

    /**
     * 宽度比
     */
    public static final double witdh = 1.6179999999999999;

    /**
     * 高度比
     */
    public static final double height = 0.618;

}

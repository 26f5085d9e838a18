/*
 * Lists the two watermark kinds: image and text.
 */
package com.braletor.framework.util.oss;

/**
 * 水印类型
 */
public enum WatermarkType {
    image,
    text,
    ;
}

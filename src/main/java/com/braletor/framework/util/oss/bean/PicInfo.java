/*
 * Holds an image's byte size, height and width plus its format. Only height and width can be read
 * back through getters.
 */
package com.braletor.framework.util.oss.bean;

/**
 * oss图片的基本信息
 */
public class PicInfo {

    // 文件大小 单位byte
    private int fileSize;

    private int height;

    private int width;

    // 图片格式 例如 jpg png
    private String format;

    public void setFileSize(int fileSize) {
        this.fileSize = fileSize;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public void setFormat(String format) {
        this.format = format;
    }
}

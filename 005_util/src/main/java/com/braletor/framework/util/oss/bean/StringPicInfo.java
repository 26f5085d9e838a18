package com.braletor.framework.util.oss.bean;

/**
 * oss图片信息(x-oss-process=image/info)中各项的字符串值,再转换成 PicInfo
 */
public class StringPicInfo {

    private String fileSize;

    private String height;

    private String width;

    private String format;

    public String getFileSize() {
        return fileSize;
    }

    public String getHeight() {
        return height;
    }

    public String getWidth() {
        return width;
    }

    public String getFormat() {
        return format;
    }
}

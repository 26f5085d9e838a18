/*
 * Holds the raw string values of an image info JSON response. Each field is filled from the JSON
 * path in its JsonPathMapping.
 */
package com.braletor.framework.util.oss.bean;

import com.braletor.framework.util.string.json.flag.JsonPathMapping;

/**
 * oss图片信息(x-oss-process=image/info)中各项的字符串值,再转换成 PicInfo
 */
public class StringPicInfo {

    /**
     * Each path reads the value member of a named object, so the JSON is expected in the form
     * {"FileSize":{"value":"..."}}.
     */
    @JsonPathMapping("$.FileSize.value")
    private String fileSize;

    @JsonPathMapping("$.ImageHeight.value")
    private String height;

    @JsonPathMapping("$.ImageWidth.value")
    private String width;

    @JsonPathMapping("$.Format.value")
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

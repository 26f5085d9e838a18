package com.braletor.framework.util.string.bean;

/**
 * 对 json 文本做一步转换, 见 {@link com.braletor.framework.util.string.gson.GsonStringNodeFormat}
 */
@FunctionalInterface
public interface GsonStringNodeFormatItem {

    String decode(String original);
}

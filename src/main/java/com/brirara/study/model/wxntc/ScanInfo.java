/*
 * Scan data of a scan event, read from XML by XStream using the element names in the aliases.
 */
package com.brirara.study.model.wxntc;

import com.thoughtworks.xstream.annotations.XStreamAlias;

/**
 * 扫码事件的扫描信息:类型(如qrcode)与结果
 */
public class ScanInfo {

    /**
     * There are no setters; XStream fills both fields through the aliases.
     */
    @XStreamAlias("ScanType")
    private String type;

    @XStreamAlias("ScanResult")
    private String result;

    public String getType() {
        return type;
    }

    public String getResult() {
        return result;
    }
}

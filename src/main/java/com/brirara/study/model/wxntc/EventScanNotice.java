/*
 * Event notice bound by XStream to root element xml, adding the ScanCodeInfo child as a ScanInfo.
 */
package com.brirara.study.model.wxntc;

import com.thoughtworks.xstream.annotations.XStreamAlias;

@XStreamAlias("xml")
public class EventScanNotice extends EventNotice {

    @XStreamAlias("ScanCodeInfo")
    private ScanInfo scanInfo;

    public ScanInfo getScanInfo() {
        return scanInfo;
    }

    public void setScanInfo(ScanInfo scanInfo) {
        this.scanInfo = scanInfo;
    }

}

/*
 * Shared fields of WeChat Pay messages. Each field has an XStreamAlias for writing requests and a
 * Simple XML @Element for reading responses, and all are optional, so absent tags leave null.
 * There are two id pairs: appid/mch_id for ordinary calls and mch_appid/mchid for enterprise
 * payment. Subclasses give messageType as a label.
 */
package com.braletor.framework.third.weixin.pay.client;

import com.thoughtworks.xstream.annotations.XStreamAlias;

import org.simpleframework.xml.Element;

/**
 * 与微信支付往来的报文的公共部分: 发出时用 XStream 转 xml, 回来时用 Simple XML 读
 */
public abstract class ConnMessage {

    @XStreamAlias("appid")
    @Element(name = "appid", required = false)
    private String appid;

    @XStreamAlias("mch_id")
    @Element(name = "mch_id", required = false)
    private String mchId;

    /**
     * 企业付款用的 appid
     */
    @XStreamAlias("mch_appid")
    @Element(name = "mch_appid", required = false)
    private String mchAppid;

    /**
     * 企业付款用的商户号
     */
    @XStreamAlias("mchid")
    @Element(name = "mchid", required = false)
    private String mchId4mch;

    @XStreamAlias("nonce_str")
    @Element(name = "nonce_str", required = false)
    private String nonceStr;

    /**
     * MessageMd5Signable implementers skip this field by its sign alias when computing the
     * signature, then store the result here.
     */
    @XStreamAlias("sign")
    @Element(name = "sign", required = false)
    private String sign;

    /**
     * 报文的说明,用于日志
     */
    public abstract String messageType();

    public String getAppid() {
        return appid;
    }

    public void setAppid(String appid) {
        this.appid = appid;
    }

    public void setMchId(String mchId) {
        this.mchId = mchId;
    }

    public void setMchAppid(String mchAppid) {
        this.mchAppid = mchAppid;
    }

    public void setMchId4mch(String mchId4mch) {
        this.mchId4mch = mchId4mch;
    }

    public void setNonceStr(String nonceStr) {
        this.nonceStr = nonceStr;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }
}

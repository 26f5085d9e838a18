/*
 * Base for outgoing WeChat Pay messages. The constructor gives each instance a nonce and the MD5
 * sign type. The fillConfig overloads then copy the app id and merchant id from one of three
 * config kinds before the request is serialized.
 */
package com.braletor.framework.third.weixin.pay.client;

import com.braletor.framework.third.weixin.pay.model.WeixinCompanyPayConfig;
import com.braletor.framework.third.weixin.pay.model.WxMappPayConfig;
import com.braletor.framework.third.weixin.pay.model.WxPublicPayConfig;
import com.thoughtworks.xstream.annotations.XStreamAlias;

import org.apache.commons.lang3.RandomStringUtils;

/**
 * 消息请求父类
 *
 */
public abstract class ConnMessageRequest extends ConnMessage {

    /**
     * Serialized as the sign_type element; defaults to MD5 and can be changed through setSignType.
     */
    @XStreamAlias("sign_type")
    private String signType;

    public ConnMessageRequest() {
        // Each instance gets a new 16-digit numeric nonce; setNonceStr can replace it afterwards.
        setNonceStr(RandomStringUtils.randomNumeric(16));

        this.signType = "MD5";
    }

    public String getSignType() {
        return signType;
    }

    public void setSignType(String signType) {
        this.signType = signType;
    }

    public void fillConfig(WxPublicPayConfig config) {
        this.setAppid(config.getAppId());
        this.setMchId(config.getMchId());
    }


    public void fillConfig(WxMappPayConfig config) {
        this.setAppid(config.getAppId());
        this.setMchId(config.getMchId());
    }

    public void fillConfig(WeixinCompanyPayConfig config) {
        this.setAppid(config.getAppId());
        this.setMchId(config.getMchId());
    }

    /**
     * Unlike the fillConfig overloads, this fills the mchId4mch and mchAppid fields and leaves
     * appid and mch id untouched.
     */
    public void fillConfig4Mch(WeixinCompanyPayConfig config) {
        //设置公司对应的mch id
        this.setMchId4mch(config.getMchId());
        this.setMchAppid(config.getAppId());
    }
}

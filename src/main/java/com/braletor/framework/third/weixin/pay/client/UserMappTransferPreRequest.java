/*
 * Enterprise payment to a user's balance. Setters fill the trade number, openid, amount and desc,
 * and sign covers them along with the inherited ids.
 */
package com.braletor.framework.third.weixin.pay.client;

import com.thoughtworks.xstream.annotations.XStreamAlias;

/**
 * 企业付款到用户零钱的请求, appid 与商户号经 fillConfig4Mch 填写
 *
 */
@XStreamAlias("xml")
public class UserMappTransferPreRequest extends ConnMessageRequest implements MessageMd5Signable {

    @XStreamAlias("partner_trade_no")
    private String partnerTradeNo;

    @XStreamAlias("openid")
    private String openid;

    /**
     * Fixed at NO_CHECK with no setter, so every request signs and sends this same value.
     */
    @XStreamAlias("check_name")
    private String checkName = "NO_CHECK";

    /**
     * 单位: 分
     */
    @XStreamAlias("amount")
    private Integer amount;

    @XStreamAlias("desc")
    private String desc;

    public void setPartnerTradeNo(String partnerTradeNo) {
        this.partnerTradeNo = partnerTradeNo;
    }

    public void setOpenid(String openid) {
        this.openid = openid;
    }

    /**
     * In fen, so 1.00 yuan is 100.
     */
    public void setAmount(Integer amount) {
        this.amount = amount;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    @Override
    public String messageType() {
        return "企业付款请求";
    }
}

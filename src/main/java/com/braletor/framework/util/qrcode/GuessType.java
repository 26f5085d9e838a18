/*
 * Pairs each recognised QR payload kind with a regex string. setRegex changes the pattern on the
 * enum constant itself, so every later caller sees the new value.
 */
package com.braletor.framework.util.qrcode;

/**
 * 猜测类型
 */
public enum GuessType {

    // 微信支付二维码
    wxpay("wxp://.*"),

    // 支付宝支付二维码
    alipay("https://qr.alipay.com/.*"),

    // 微信号名片链接
    wxFirendCard("https://u.wechat.com/.*"),

    // 微信群二维码
    wxGroupCard("https://weixin.qq.com/g/.*"),

    ;

    private String regex;

    GuessType(String regex) {
        this.regex = regex;
    }

    public String getRegex() {
        return regex;
    }

    public void setRegex(String regex) {
        this.regex = regex;
    }
}

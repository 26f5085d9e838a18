/*
 * connCode and connDesc give the transport result, success, bizCode and bizDesc the business
 * result, and bizType the label.
 */
package com.braletor.framework.third.weixin.pay.client;

/**
 * 带两级状态的微信支付响应: 通讯状态(return_code)与业务结果(result_code)
 */
public interface StatusAbleResponse {

    String bizType();

    String connCode();

    String connDesc();

    boolean success();

    String bizCode();

    String bizDesc();
}

/*
 * Parent of the Wxpay v3 reply models.
 */
package com.braletor.framework.third.weixin.wxpay.v3.model.weixin;

public abstract class WxpayResponse {
}

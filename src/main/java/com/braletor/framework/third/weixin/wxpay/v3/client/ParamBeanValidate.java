/*
 * A callback a request implements to check its own fields. It returns nothing, so a failure can
 * only be signalled by throwing.
 */
package com.braletor.framework.third.weixin.wxpay.v3.client;

/**
 * 发请求前校验自身参数的请求
 */
public interface ParamBeanValidate {

    void beforeRequestValidate();
}

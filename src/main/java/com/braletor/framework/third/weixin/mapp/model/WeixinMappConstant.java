/*
 * Holds one constant, a relative mini-program page path string.
 */
package com.braletor.framework.third.weixin.mapp.model;

public interface WeixinMappConstant {
    String commandAwake01Pages = "pages/command/awake";
}

package com.braletor.framework.third.weixin.mapp.model;

/**
 * 微信小程序相应的代码
 *
 */
public class MappCodePhotoResponse extends AbstractResponse {
}

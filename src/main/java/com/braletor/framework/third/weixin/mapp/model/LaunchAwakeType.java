/*
 * Enum with no constants, so its only possible value is null.
 */
package com.braletor.framework.third.weixin.mapp.model;

/**
 * 小程序启动前后台
 *
 */
public enum LaunchAwakeType {

    ;
}

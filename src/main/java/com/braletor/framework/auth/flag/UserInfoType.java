/*
 * Lists the kinds of user information that can be asked for, including a custom kind.
 */
package com.braletor.framework.auth.flag;

/**
 * 用户信息,除了原生的,还可以固定自定义
 *
 */
public enum UserInfoType {
	userId, siteId, userBean, token, custom;

}

/*
 * Base of the official-account reply models. Gson fills errcode and errmsg from the reply JSON.
 * getCode and getMsg expose them through ErrorHandlerResponse, so one shared handler can check any
 * subclass.
 */
package com.braletor.framework.third.weixin.server.comm;

import com.braletor.framework.third.weixin.util.ErrorHandlerResponse;
import com.google.gson.Gson;

/**
 * 微信服务号接口响应的公共部分:errcode/errmsg,没有errcode时为0即成功
 */
public abstract class AbstractResponse implements ErrorHandlerResponse {

	private int errcode;

	private String errmsg;

	/**
	 * Builds a new Gson for each call. Gson fills the subclass fields and the inherited errcode
	 * and errmsg by reflection, so no setters are needed.
	 */
	public static <T extends AbstractResponse> T fromJson(Class<T> type, String json) {
		return new Gson().fromJson(json, type);
	}

	@Override
	public int getCode() {
		return errcode;
	}

	@Override
	public String getMsg() {
		return errmsg;
	}

	public int getErrcode() {
		return errcode;
	}

	public String getErrmsg() {
		return errmsg;
	}
}

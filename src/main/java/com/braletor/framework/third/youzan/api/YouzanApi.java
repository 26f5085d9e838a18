package com.braletor.framework.third.youzan.api;

import com.braletor.framework.core.exception.ThirdException;
import com.braletor.framework.core.status.Status;
import com.youzan.cloud.open.sdk.core.OpenApi;
import com.youzan.cloud.open.sdk.core.OpenClient;

import java.io.IOException;

/**
 * 有赞开放接口能力: the implementation supplies the access token, invoke sends the request with it.
 * The open API host is the system property youzan.open.api.url (default https://open.youzan.com).
 */
public interface YouzanApi {

	String OPEN_API_URL = "youzan.open.api.url";

	/**
	 * 当前的有赞access_token
	 */
	String currentToken();

	default <T> T invoke(OpenApi<?> api, Class<T> resultClass) {
		try {
			return new OpenClient(System.getProperty(OPEN_API_URL, "https://open.youzan.com"))
					.invoke(api, currentToken(), resultClass);
		} catch (IOException e) {
			throw new ThirdException(e, Status.Third.youzan, "有赞接口调用失败:%s", api.getName());
		}
	}
}

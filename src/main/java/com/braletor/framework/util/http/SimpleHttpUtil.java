/*
 * Sends HTTP requests with Apache HttpClient and returns the response body as bytes or as UTF-8
 * text. The send helpers funnel into the private simpleRequest. It either puts url-encoded
 * parameters in the query string of a request with any method name, or posts a string body encoded
 * as UTF-8. Each call builds a fresh client, applies the shared default timeouts, and closes the
 * response and the client when done. It throws HandleIOException on I/O failure and on any status
 * outside 200 to 299.
 */
package com.braletor.framework.util.http;

import com.braletor.framework.core.exception.BadReqException;
import com.braletor.framework.core.exception.HandleEnDeCodeException;
import com.braletor.framework.core.exception.HandleIOException;
import com.braletor.framework.core.status.Status;
import com.braletor.framework.util.params.MapParams;
import com.braletor.framework.util.string.StringUtil;

import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;
import java.util.Optional;

import org.apache.commons.io.IOUtils;
import org.apache.http.HttpEntity;
import org.apache.http.HttpRequest;
import org.apache.http.HttpStatus;
import org.apache.http.client.config.RequestConfig;
import org.apache.http.client.methods.CloseableHttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClientBuilder;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.protocol.HttpContext;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class SimpleHttpUtil {

	protected static final Logger logger = LogManager.getLogger(SimpleHttpUtil.class);

	protected static final String METHOD_POST_NAME = "POST";
	protected static final String METHOD_GET_NAME = "GET";
	protected static final String CHARSET_UTF8 = "utf-8";

	/**
	 * Built once when the class loads and shared by every request; the values are milliseconds.
	 */
	protected static RequestConfig defaultRequestConfig = initDefaultRequestConfig();

	/**
	 * The method name is whatever string the caller gives, so the query-string path can send GET,
	 * POST or any other verb without a body.
	 */
	protected static class SimpleRequest extends HttpRequestBase {

		private String method;

		public SimpleRequest(String method, String url) {
			this.method = method;
			this.setConfig(defaultRequestConfig);

			try {
				super.setURI(new URI(url));
			} catch (URISyntaxException e) {
				// A malformed url surfaces as BadReqException carrying the url, not as the checked
				// URISyntaxException.
				throw new BadReqException(Status.BadReq.illUrlSyntax, "url语法错误:%s", url);
			}
		}

		public String getMethod() {
			return method;
		}

	}

	public static String simpleRequest(String url, String method, Map<String, String> params,
			Map<String, String> headers) {
		byte[] byteBuf = simpleRequest(true, url, method, params, null, headers);
		return StringUtil.toUtf8String(byteBuf);

	}

	private static RequestConfig initDefaultRequestConfig() {
		RequestConfig.Builder builder = RequestConfig.custom();
		// Six seconds to connect, up to a minute to obtain a connection from the manager, twelve
		// seconds of socket inactivity, and at most five redirects.
		builder.setConnectTimeout(6000);
		builder.setConnectionRequestTimeout(60000);
		builder.setSocketTimeout(12000);
		builder.setMaxRedirects(5);
		return builder.build();
	}

	public static String simpleRequest(String url, String method, String body, Map<String, String> headers) {
		byte[] byteBuf = simpleRequest(false, url, method, null, body, headers);
		return StringUtil.toUtf8String(byteBuf);
	}

	/**
	 * keyAndValue为true时按method发送请求，params放入url参数；否则以body为请求体发送POST请求
	 */
	private static byte[] simpleRequest(boolean keyAndValue, String url, String method, Map<String, String> params,
			String body, Map<String, String> headers) {
		logger.debug(
				String.format("http request,keyAndValue:%s,method:%s,url:%s,params:%s,body:%s,header:%s", keyAndValue,
						method, url, params, body, headers));
		// A new client is made for each call and closed in the finally block, so no connection
		// state carries between calls.
		CloseableHttpClient closeableHttpClient = HttpClientBuilder.create().build();
		int status = 0;
		byte[] byteBuf = null;
		String result = null;
		CloseableHttpResponse resp = null;
		HttpContext context = new BasicHttpContext();
		try {
			if (keyAndValue) {
				// Params are sent url-encoded in the query string; the caller's map is left as it is.
				HttpUriRequest request = new SimpleRequest(method,
						assemGetRequestEncode(url, Optional.ofNullable(params).map(HashMap::new)));
				buildHead(headers != null, request, headers);
				resp = closeableHttpClient.execute(request, context);
			} else {
				HttpPost httpPost = new HttpPost(url);
				httpPost.setConfig(defaultRequestConfig);
				HttpEntity entity = new StringEntity(body, CHARSET_UTF8);
				httpPost.setEntity(entity);
				buildHead(headers != null, httpPost, headers);
				resp = closeableHttpClient.execute(httpPost, context);
			}
			status = resp.getStatusLine().getStatusCode();
			HttpEntity respEntity = resp.getEntity();
			if (respEntity != null) {
				InputStream content = respEntity.getContent();
				byteBuf = IOUtils.toByteArray(content);
			} else {
				// A response without an entity yields an empty array, so callers get an empty
				// result instead of null.
				byteBuf = new byte[0];
			}
			result = StringUtil.toUtf8String(byteBuf);
			logger.debug(String.format("http status code:%s,result:%s", status, result));
		} catch (IOException e) {
			throw new HandleIOException(e, "在发http:[%s]请求时出错", url);
		} finally {
			IOUtils.closeQuietly(resp);
			IOUtils.closeQuietly(closeableHttpClient);
		}

		// Checked after the finally block, so resources are already closed. A status from 200
		// through 299 returns the bytes; anything else, such as 404, becomes HandleIOException
		// with the status.
		if (HttpStatus.SC_OK <= status && HttpStatus.SC_MULTIPLE_CHOICES > status) {
			return byteBuf;
		} else {
			throw new HandleIOException("http-error,status:%s,url:%s", status, url);
		}

	}

	public static String simplePost(String url, String body) {
		return simpleRequest(url, METHOD_POST_NAME, body, null);
	}

	public static String simplePost(String url, String body, Map<String, String> headers) {
		return simpleRequest(url, METHOD_POST_NAME, body, headers);
	}

	public static byte[] simpleBytePost(String url, String body) {
		byte[] byteBuf = simpleRequest(false, url, METHOD_POST_NAME, null, body, null);
		return byteBuf;
	}

	/**
	 * Despite the POST verb, the params travel url-encoded in the query string with no body,
	 * through the keyAndValue path.
	 */
	public static String simplePost(String url, Map<String, String> params) {
		return simpleRequest(url, METHOD_POST_NAME, params, null);
	}

	/**
	 * 改方法会对{@link Map#values()}中的元素进行 {@link URLEncoder}
	 */
	public static String simpleGet(String url, Map<String, String> params) {
		// Encoding happens here, so the call below passes null params and the query-string path
		// adds nothing, which avoids a second encoding.
		url = assemGetRequestEncode(url, Optional.ofNullable(params));
		// The cast picks the params overload over the String-body one; a bare null would make the
		// call ambiguous.
		return simpleRequest(url, METHOD_GET_NAME, (Map<String, String>) null, null);
	}

	/**
	 * Replaces each non-null value in the given map with its UTF-8 url encoding, so "a b" becomes
	 * "a+b". The map itself is modified: simpleGet changes the caller's map, while simpleRequest
	 * hands in a copy. Null values are left as they are. MapParams then builds the final url, and
	 * an absent Optional returns the url unchanged.
	 */
	protected static String assemGetRequestEncode(String url, Optional<Map<String, String>> paramsOptional) {
		if (!paramsOptional.isPresent()) {
			return url;
		}

		for (Map.Entry<String, String> entry : paramsOptional.get().entrySet()) {
			try {
				if (entry.getValue() == null) {
					continue;
				}
				String encode = URLEncoder.encode(entry.getValue(), CHARSET_UTF8);
				entry.setValue(encode);
			} catch (UnsupportedEncodingException e) {
				throw new HandleEnDeCodeException(e, "getRequestEncode转码时出现异常,,entry:%s", entry);
			}
		}

		MapParams params = MapParams.build();
		params.putAll(paramsOptional.get());
		return params.toUrlParams(url);
	}

	public static String simplePost(String url) {
		return simplePost(url, (Map<String, String>) null);
	}

	public static String simpleGet(String url) {
		return simpleGet(url, null);
	}

	/**
	 * When explain is false the headers map is never read, which is how callers pass a null map;
	 * each entry replaces any earlier header of the same name.
	 */
	public static void buildHead(boolean explain, HttpRequest request, Map<String, String> headers) {
		if (explain) {
			headers.forEach((k, v) -> {
				request.setHeader(k, v);
			});
		}
	}
}

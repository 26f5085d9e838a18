/*
 * Builds and sends one Apache HttpClient request from a method, a url, header and query maps and
 * an optional string body, and returns the status, headers and body as a FullHttpResponse. execute
 * hands the queries to asRequest, which appends them to the url, picks the request class from the
 * method, attaches the body only for PUT and POST, and applies fixed limits through setConfig.
 * Each execute call builds its own client and closes it before returning. Any IOException comes
 * back as HandleIOException. method and url can be changed through chained setters and are read
 * when execute runs.
 */
package com.braletor.framework.util.http.full;

import com.braletor.framework.core.exception.HandleIOException;
import com.braletor.framework.core.exception.ServerException;
import com.braletor.framework.core.status.Status;
import com.braletor.framework.util.asserts.AssertUtil;
import com.braletor.framework.util.params.MapParams;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.function.Function;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.apache.commons.io.IOUtils;
import org.apache.commons.lang3.builder.ToStringBuilder;
import org.apache.http.HttpEntity;
import org.apache.http.NameValuePair;
import org.apache.http.client.config.RequestConfig;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.CloseableHttpResponse;
import org.apache.http.client.methods.HttpDelete;
import org.apache.http.client.methods.HttpEntityEnclosingRequestBase;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpPut;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClientBuilder;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.protocol.HttpContext;

public class FullHttpRequest {

    private HttpMethod method;
    private String url;

    public FullHttpRequest(HttpMethod method, String url) {
        this.method = method;
        this.url = url;
    }

    /**
     * StringEntity with a charset name marks the body text/plain and encodes it in UTF-8.
     */
    private HttpEntity asEntity(String body) {
        return new StringEntity(body, "utf-8");
    }

    private HttpEntity asEntity(MapParams queries) {
        List<NameValuePair> list = queries.toStringMap().entrySet().stream().map(entry -> new BasicNameValuePair(entry.getKey(), entry.getValue())).collect(Collectors.toList());
        try {
            return new UrlEncodedFormEntity(list, "utf-8");
        } catch (UnsupportedEncodingException e) {
            throw new ServerException(e, "生成url encode参数错误 params:%s", queries.toStringMap());
        }
    }

    /**
     * Wraps the plain map in MapParams so the overload below does all the work.
     */
    private HttpRequestBase asRequest(Map<String, String> queries, Optional<String> bodyOptional) {
        return asRequest(MapParams.build().params(queries), bodyOptional);
    }

    /**
     * The encoded query string goes after & when the url already contains a question mark, and
     * after ? otherwise.
     */
    private HttpRequestBase asRequest(MapParams queries, Optional<String> bodyOptional) {
        // Query parameters always go into the url, url-encoded, for every method, and are not sent
        // as a form body here.
        String urlWithParams = url + (url.contains("?") ? "&" : "?") + queries.toUrlParamsEncodeValue();
        // An empty Optional leaves the request without an entity.
        Function<HttpEntityEnclosingRequestBase, HttpRequestBase> useBodyOptional = request -> {
            bodyOptional.map(this::asEntity).ifPresent(request::setEntity);
            return request;
        };
        Function<HttpEntityEnclosingRequestBase, HttpRequestBase> bodyAttachQueries = request -> {
            request.setEntity(asEntity(queries));
            return request;
        };
        // DELETE and GET never look at bodyOptional, because HttpDelete and HttpGet cannot carry
        // an entity; only PUT and POST go through useBodyOptional.
        switch (method) {
            case DELETE:
                return setConfig(new HttpDelete(urlWithParams));
            case GET:
                return setConfig(new HttpGet(urlWithParams));
            case PUT:
                HttpPut put = new HttpPut(urlWithParams);
                useBodyOptional.apply(put);
                return setConfig(put);
            case POST:
                HttpPost post = new HttpPost(urlWithParams);
                useBodyOptional.apply(post);
                return setConfig(post);
            // All four HttpMethod constants are handled above, so this only fires for a constant
            // not listed; a null method throws NullPointerException at the switch instead.
            default:throw new ServerException(Status.Server.fatalBug, "不知道的method:%s", method);
        }
    }

    /**
     * Every request built in asRequest passes through here, so all methods share one set of
     * limits.
     */
    private static HttpRequestBase setConfig(HttpRequestBase request) {
        request.setConfig(createDefaultRequestConfig());
        return request;
    }

    /**
     * Limits in milliseconds: 6 s to connect, 60 s to obtain a connection from the manager, 12 s
     * of socket inactivity, and at most 5 redirects; a new config is built for each request.
     */
    private static RequestConfig createDefaultRequestConfig() {
        RequestConfig.Builder builder = RequestConfig.custom();
        builder.setConnectTimeout(6000);
        builder.setConnectionRequestTimeout(60000);
        builder.setSocketTimeout(12000);
        builder.setMaxRedirects(5);
        return builder.build();
    }

    /**
     * Sends without a body, so PUT and POST carry no entity.
     */
    public FullHttpResponse execute(Map<String, String> headers, Map<String, String> queries) {
        return execute(headers, queries, Optional.empty());
    }

    public FullHttpResponse execute(Map<String, String> headers, Map<String, String> queries, Optional<String> bodyOptional) {
        AssertUtil.assertMethodRequire(headers, "headers");
        AssertUtil.assertMethodRequire(queries, "queries");
        HttpRequestBase request = asRequest(queries, bodyOptional);
        // Headers are applied after asRequest has built the request; setHeader replaces an
        // existing header of the same name.
        headers.forEach(request::setHeader);
        HttpContext context = new BasicHttpContext();
        // The query entries are also stored as attributes of this call's HttpContext, where client
        // interceptors can read them by name.
        queries.forEach(context::setAttribute);
        // The client and the response are both closed when the block exits, after the body has
        // been read into a string, so nothing is reused across calls.
        try (CloseableHttpClient closeableHttpClient = HttpClientBuilder.create().build();
             CloseableHttpResponse response = closeableHttpClient.execute(request, context)) {
            int responseStatus = response.getStatusLine().getStatusCode();
            // Each name keeps one value, so for a repeated header such as Set-Cookie only the last
            // one read survives.
            HashMap<String, String> responseHeaders = new HashMap<>(20);
            Stream.of(response.getAllHeaders()).forEach(header -> {
                responseHeaders.put(header.getName(), header.getValue());
            });
            HttpEntity entity = response.getEntity();
            // The body is always decoded as UTF-8, whatever charset the response declares; a
            // response without one, such as 204, gives an empty body.
            String responseBody = entity == null ? "" : IOUtils.toString(entity.getContent(), "utf-8");
            // The response keeps a reference to this request, whose method and url the setters can
            // still change.
            return new FullHttpResponse(this, responseStatus, responseHeaders, responseBody);
        } catch (IOException e) {
            throw new HandleIOException(e, "在发http:[%s]请求时出错", this);
        }
    }

    /**
     * Only later execute calls see the new method, because it is read when asRequest runs.
     */
    public FullHttpRequest setMethod(HttpMethod method) {
        this.method = method;
        return this;
    }

    public String getUrl() {
        return url;
    }

    public FullHttpRequest setUrl(String url) {
        this.url = url;
        return this;
    }

    @Override
    public String toString() {
        // Reflection lists every field, here method and url, which also fills the
        // HandleIOException message.
        return ToStringBuilder.reflectionToString(this);
    }
}

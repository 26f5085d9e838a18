/*
 * Holds the outcome of a FullHttpRequest: the status code, the response headers and the body text,
 * all fixed at construction.
 */
package com.braletor.framework.util.http.full;

import java.util.HashMap;

/**
 * 一次FullHttpRequest得到的响应：状态码、响应头和按utf-8读出的响应体
 */
public class FullHttpResponse {
    private FullHttpRequest request;
    private int status;
    private HashMap<String, String> headers;
    private String body;

    public FullHttpResponse(FullHttpRequest request, int status, HashMap<String, String> headers, String body) {
        this.request = request;
        this.status = status;
        this.headers = headers;
        this.body = body;
    }

    public int getStatus() {
        return status;
    }

    /**
     * Returns the stored map itself, so a caller's changes are visible to later calls.
     */
    public HashMap<String, String> getHeaders() {
        return headers;
    }

    public String getBody() {
        return body;
    }
}

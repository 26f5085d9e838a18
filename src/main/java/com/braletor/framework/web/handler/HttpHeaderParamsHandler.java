/*
 * Pairs a header parameter key, fixed at construction, with a handler that subclasses write for
 * that parameter's value.
 */
package com.braletor.framework.web.handler;

public abstract class HttpHeaderParamsHandler {
    private String paramKey;

    public abstract void handle(String value) throws Throwable;

    public String getParamKey() {
        return paramKey;
    }

    public HttpHeaderParamsHandler(String paramKey) {
        this.paramKey = paramKey;
    }
}

package com.braletor.framework.web.controller;

import com.braletor.framework.web.bean.MapResult;

import java.util.Map;

import org.springframework.boot.web.error.ErrorAttributeOptions;
import org.springframework.boot.web.servlet.error.DefaultErrorAttributes;
import org.springframework.web.context.request.WebRequest;

/**
 * Replaces Spring Boot's default error body, so every error response carries the MapResult fail
 * map instead.
 */
public class HandleNullController extends DefaultErrorAttributes {

    /*
     * 找到不页面返回统一处理
     */
    @Override
    public Map<String, Object> getErrorAttributes(WebRequest webRequest, ErrorAttributeOptions options) {
        // Ignores the request and the options; every error yields the same not-found
        // message, never a stack trace.
        return MapResult.buildFail(("找到不页面"));
    }

}

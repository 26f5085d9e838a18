/*
 * Copies the value of a debug header, named debug unless setDebugKey changes it, from each request
 * into a WebHeaderDebugKeyHolder, calling begin before set. The holder must be given through
 * setWebHeaderDebugKeyHolder before any request arrives, since preHandle uses it with no check.
 */
package com.braletor.framework.web.interceptor;

import com.braletor.framework.web.util.WebHeaderDebugKeyHolder;

import jakarta.servlet.http.HttpServletRequest;
import jakarta.servlet.http.HttpServletResponse;

import org.springframework.web.servlet.HandlerInterceptor;

public class DebugSupportInterceptor implements HandlerInterceptor {
    private String debugKey = "debug";
    private WebHeaderDebugKeyHolder webHeaderDebugKeyHolder;
    @Override
    public boolean preHandle(HttpServletRequest request, HttpServletResponse response, Object handler) throws Exception {
        webHeaderDebugKeyHolder.begin();
        String debugModel = request.getHeader(debugKey);
        // A missing header passes null to set, and the request always proceeds.
        webHeaderDebugKeyHolder.set(debugModel);
        return true;
    }

    public void setDebugKey(String debugKey) {
        this.debugKey = debugKey;
    }

    public void setWebHeaderDebugKeyHolder(WebHeaderDebugKeyHolder webHeaderDebugKeyHolder) {
        this.webHeaderDebugKeyHolder = webHeaderDebugKeyHolder;
    }
}

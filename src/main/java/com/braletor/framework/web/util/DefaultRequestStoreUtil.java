/*
 * Static helpers that keep values as attributes of a single HttpServletRequest.
 */
package com.braletor.framework.web.util;

import jakarta.servlet.http.HttpServletRequest;

public class DefaultRequestStoreUtil {

    /**
     * Unchecked cast: a wrong T surfaces as ClassCastException where the caller uses the result.
     */
    protected static <T> T get(HttpServletRequest request, String key) {
        return (T)request.getAttribute(key);
    }

    protected static void set(HttpServletRequest request, String key, Object value) {
        request.setAttribute(key, value);
    }
}

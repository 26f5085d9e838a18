/*
 * Reads data from the HTTP request bound to the current thread through Spring's
 * RequestContextHolder. queryThreadRequest looks the request up, getThreadRequest insists on it,
 * and the map builders use it to copy parameters and headers into insertion-ordered maps.
 * getFullRequestUrl works on any request passed in and rebuilds its URL with a decoded query
 * string.
 */
package com.braletor.framework.web.util;

import com.braletor.framework.core.exception.standard.UnsupportedException;

import jakarta.servlet.http.HttpServletRequest;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.Enumeration;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Optional;

import org.springframework.web.context.request.RequestContextHolder;
import org.springframework.web.context.request.ServletRequestAttributes;

public class RequestUtil {

    /**
     * Fails with UnsupportedException on any thread where Spring has bound no request, such as a
     * scheduled job.
     */
    public static HttpServletRequest getThreadRequest() throws UnsupportedException {

        return queryThreadRequest()
                .orElseThrow(() -> new UnsupportedException("对于非web线程不要允许调用此方法"));

    }

    public static Optional<HttpServletRequest> queryThreadRequest() {
        // The cast assumes the bound attributes are servlet-based; when none are bound, the
        // Optional is empty.
        ServletRequestAttributes sra = (ServletRequestAttributes) RequestContextHolder.getRequestAttributes();
        return Optional.ofNullable(sra).map(ServletRequestAttributes::getRequest);
    }
    
    private static org.apache.logging.log4j.Logger logger = org.apache.logging.log4j.LogManager.getLogger(RequestUtil.class);

    /**
     * getRequestURL excludes the query, so a non-empty query is decoded as UTF-8 and appended
     * after '?'. For example, /list with name=a%20b gives /list?name=a b, and a '+' also turns
     * into a space.
     */
    public static String getFullRequestUrl(HttpServletRequest request) {
        String url = request.getRequestURL().toString();
        String queryString = request.getQueryString();
        //解决中文URL乱码
        try {
            if (queryString != null) {
                queryString= URLDecoder.decode(queryString, "utf-8");
            }
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            // Reached when the query holds a malformed escape (UTF-8 itself is a standard charset);
            // the undecoded query is kept.
            logger.debug("decode 出现 异常", e);
        }
        String fullUrl = url;
        if (queryString != null && queryString.length() > 0) {
            fullUrl = fullUrl + "?" + queryString;
        }
        return fullUrl;
    }

    public static Map<String, String> getParamsMap() {
        // Only the first value of a repeated parameter is kept, because getParameter returns the
        // first; entries follow the container's enumeration order.
        HttpServletRequest req = getThreadRequest();
        Enumeration names = req.getParameterNames();
        Map<String, String> paramsMap = new LinkedHashMap<String,String>();
        while (names.hasMoreElements()){
            String name = (String)names.nextElement();
            paramsMap.put(name, req.getParameter(name));
        }
        return paramsMap;
    }

    private static Map<String, String> getMapFromEnumeration(HttpServletRequest req, Enumeration<String> names) {
        Map<String, String> paramsMap = new LinkedHashMap<String,String>();
        while (names.hasMoreElements()){
            String name = names.nextElement();
            paramsMap.put(name, req.getParameter(name));
        }
        return paramsMap;
    }

    public static Map<String, String> getHeadersMap(){
        // As with parameters, a header sent several times keeps only the value getHeader returns,
        // its first.
        HttpServletRequest req = getThreadRequest();
        Enumeration names = req.getHeaderNames();
        Map<String, String> paramsMap = new LinkedHashMap<String,String>();
        while (names.hasMoreElements()){
            String name = (String)names.nextElement();
            paramsMap.put(name, req.getHeader(name));
        }
        return paramsMap;
    }
}

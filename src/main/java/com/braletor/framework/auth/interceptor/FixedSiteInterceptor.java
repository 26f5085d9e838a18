/*
 * Binds every request to one site id given at construction. preHandle stores that id in the
 * localThreadSiteId holder inherited from SiteStatusInterceptor, then lets the request continue.
 */
package com.braletor.framework.auth.interceptor;

import com.braletor.framework.util.thread.ObjectThreadCachable;

import jakarta.servlet.http.HttpServletRequest;
import jakarta.servlet.http.HttpServletResponse;

import org.springframework.web.method.HandlerMethod;

public class FixedSiteInterceptor extends SiteStatusInterceptor{

    private String siteId;

    public FixedSiteInterceptor(ObjectThreadCachable<String> localThreadSiteId, String siteId) {
        super(localThreadSiteId);
        this.siteId = siteId;
    }

    /**
     * Overrides the parent's preHandle and never reads the request, so any site id the request
     * carries has no effect here.
     */
    @Override
    public boolean preHandle(HttpServletRequest request, HttpServletResponse response, HandlerMethod handler)
            throws Exception {
        super.localThreadSiteId.set(this.siteId);
        return true;
    }

}

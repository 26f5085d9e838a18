/*
 * Builds one ClientActionRecord per request in preHandle, stores it in the thread hold, and passes
 * it to the ClientMarkHandler. The record is built from the request URI, the referer, the client
 * id and client type headers, the user agent, the real IP, the thread's site id and user key, and
 * the server name. Site id and user feature are read from their thread caches, so whatever fills
 * those caches must run before this interceptor, or the record carries whatever they hold then.
 * Nothing is done after completion.
 */
package com.braletor.framework.web.interceptor;

import com.braletor.framework.auth.bean.UserFeature;
import com.braletor.framework.util.thread.ObjectThreadCachable;
import com.braletor.framework.web.HeaderKeyConst;
import com.braletor.framework.web.bean.ClientActionRecord;
import com.braletor.framework.web.handler.ClientMarkHandler;
import com.braletor.framework.web.util.ClientActionRecordThreadHold;
import com.braletor.framework.web.util.RequestUtil;

import jakarta.servlet.http.HttpServletRequest;
import jakarta.servlet.http.HttpServletResponse;

import java.util.Date;
import java.util.Map;
import java.util.Optional;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.springframework.web.servlet.HandlerInterceptor;

/**
 * 收集客户端行为埋点
 */
public class ClientTraceInterceptor implements HandlerInterceptor {
    private Logger logger = LogManager.getLogger(ClientTraceInterceptor.class);
    /**
     * Header names start from the HeaderKeyConst values; the client mark header can be changed
     * through setClientMarkKey, the client type header cannot.
     */
    private String clientMarkKey = HeaderKeyConst.clientId.val();
    private String clientTypeKeyKey = HeaderKeyConst.clientTypeKey.val();
    private ClientMarkHandler clientMarkHandler;
    private ClientActionRecordThreadHold actionMarkThreadHold;
    private ObjectThreadCachable<String> localThreadSiteId;
    private ObjectThreadCachable<UserFeature> localThreadUserFeature;
    private String serverName;

    public ClientTraceInterceptor(String serverName, ClientMarkHandler clientMarkHandler, ClientActionRecordThreadHold actionMarkThreadHold, ObjectThreadCachable<String> localThreadSiteId, ObjectThreadCachable<UserFeature> localThreadUserFeature) {
        this.serverName = serverName;
        this.clientMarkHandler = clientMarkHandler;
        this.actionMarkThreadHold = actionMarkThreadHold;
        this.localThreadSiteId = localThreadSiteId;
        this.localThreadUserFeature = localThreadUserFeature;
    }

    @Override
    public boolean preHandle(HttpServletRequest request, HttpServletResponse response, Object handler) throws Exception {
        // Taken before any header work, so the record's time is the moment preHandle began.
        Date now = new Date();


        // Called on every request before set, the same begin-then-set order that
        // DebugSupportInterceptor uses with its holder.
        actionMarkThreadHold.begin();
        // Client type, user agent and x-real-ip are looked up in this map by literal lower-case
        // names, while the client mark and referer come from request.getHeader, which ignores
        // case.
        Map<String, String> headers = RequestUtil.getHeadersMap();
        logger.debug("headers:" + headers);
        String clientMark = request.getHeader(clientMarkKey);
        String clientTypeKey = headers.get(clientTypeKeyKey);
        String action = request.getRequestURI();
        String referer = request.getHeader("referer");

        // When no user feature is on the thread the user id is null, not an error.
        String userId = Optional.ofNullable(localThreadUserFeature.get())
                .map(UserFeature::getUserKey).orElse(null);

        String userAgent = headers.get("user-agent");
        String realIp = headers.get("x-real-ip");

        // siteId is read here at build time, so it reflects the thread cache as it stands when
        // this interceptor runs.
        ClientActionRecord record = new ClientActionRecord(serverName, referer, action, localThreadSiteId.get(), userId, clientMark, clientTypeKey, now, userAgent, realIp);
        logger.debug("收到的clientMark:[{}]", clientMark);

        actionMarkThreadHold.set(record);
        // The record is read back from the hold before being passed on. nextRecord swallows
        // handler failures, so preHandle still returns true and the request proceeds.
        clientMarkHandler.nextRecord(actionMarkThreadHold.get());
        return true;
    }

    @Override
    public void afterCompletion(HttpServletRequest request, HttpServletResponse response, Object handler, Exception ex) throws Exception {
    }

    public String getClientMarkKey() {
        return clientMarkKey;
    }

    /**
     * Takes effect on later requests, because preHandle reads this field each time.
     */
    public void setClientMarkKey(String clientMarkKey) {
        this.clientMarkKey = clientMarkKey;
    }

    public ClientMarkHandler getClientMarkHandler() {
        return clientMarkHandler;
    }

    public void setClientMarkHandler(ClientMarkHandler clientMarkHandler) {
        this.clientMarkHandler = clientMarkHandler;
    }

    public ClientActionRecordThreadHold getActionMarkThreadHold() {
        return actionMarkThreadHold;
    }

    public void setActionMarkThreadHold(ClientActionRecordThreadHold actionMarkThreadHold) {
        this.actionMarkThreadHold = actionMarkThreadHold;
    }

    public ObjectThreadCachable<String> getLocalThreadSiteId() {
        return localThreadSiteId;
    }

    public void setLocalThreadSiteId(ObjectThreadCachable<String> localThreadSiteId) {
        this.localThreadSiteId = localThreadSiteId;
    }

    public ObjectThreadCachable<UserFeature> getLocalThreadUserFeature() {
        return localThreadUserFeature;
    }

    public void setLocalThreadUserFeature(ObjectThreadCachable<UserFeature> localThreadUserFeature) {
        this.localThreadUserFeature = localThreadUserFeature;
    }

    public String getServerName() {
        return serverName;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }
}

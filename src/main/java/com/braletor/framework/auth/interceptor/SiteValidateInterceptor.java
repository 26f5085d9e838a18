/*
 * Checks, per request, that the site id already placed in siteIdThreadHold agrees with the site of
 * the logged-in user. Handlers marked SkipSiteRequire pass untouched. A missing site id is a
 * noReqSite bad request. When a user feature exists and its site differs, a remove-token command
 * header is added and a conflict is thrown. With no user feature, only the presence of a site id
 * is checked. Whatever fills siteIdThreadHold has to run before this interceptor.
 */
package com.braletor.framework.auth.interceptor;

import com.braletor.framework.auth.bean.UserFeature;
import com.braletor.framework.auth.flag.SkipSiteRequire;
import com.braletor.framework.auth.util.RequestStoreUtil;
import com.braletor.framework.core.exception.BadReqException;
import com.braletor.framework.core.status.Status;
import com.braletor.framework.util.log.Event5WBuilder;
import com.braletor.framework.util.log.MiniLogLevel;
import com.braletor.framework.util.thread.AbstractObjectThreadHold;
import com.braletor.framework.web.HeaderKeyConst;
import com.braletor.framework.web.interceptor.OptionsFilterInterceptor;

import jakarta.servlet.http.HttpServletRequest;
import jakarta.servlet.http.HttpServletResponse;

import java.util.Objects;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.springframework.web.method.HandlerMethod;

public class SiteValidateInterceptor extends OptionsFilterInterceptor {
    private final Logger logger=LogManager.getLogger(SiteValidateInterceptor.class);
    /**
     * Typed as a wildcard; the held value is compared through toString().
     */
    protected AbstractObjectThreadHold<?> siteIdThreadHold;

    public SiteValidateInterceptor(AbstractObjectThreadHold<?> siteIdThreadHold) {
        this.siteIdThreadHold = siteIdThreadHold;
    }

    // 记录日志并添加响应头
    private void simpleAddHeaderCommand(HttpServletResponse response, String headerKey, String value) {
        // 响应头的值不写入日志
        logger.log(MiniLogLevel.getKeyBizLog(), Event5WBuilder.event(1, "headerResponseCommand")
                .what("把响应头的header key:[%s]设置为:[%s]", headerKey, "******"));
        response.addHeader(headerKey, value);
    }

    public boolean preHandle(HttpServletRequest request, HttpServletResponse response, HandlerMethod handler) throws Exception {
        SkipSiteRequire skipSiteRequire = handler.getMethodAnnotation(SkipSiteRequire.class);
        if (skipSiteRequire != null) {
            return true;
        }

        UserFeature userFeature = RequestStoreUtil.userFeature(request);
        // 验证网点
        Object siteIdObj = siteIdThreadHold.get();
        if (siteIdObj == null) {
            throw new BadReqException(Status.BadReq.noReqSite, "需要指定商家id");
        }
        String siteId = siteIdObj.toString();
        // A null user feature, meaning no logged-in user, skips the comparison. Objects.equals
        // means a holder value "s1" passes only against a token site "s1", and a null token site
        // fails against any id.
        if (userFeature != null && !Objects.equals(siteId, userFeature.getSiteId())) {
            // 通过响应头通知前端清除token
            simpleAddHeaderCommand(response, HeaderKeyConst.removeTokenKey.val(), RequestStoreUtil.token(request));
            throw new BadReqException(Status.BadReq.conflict, "token中的商家id:%s与请求中的商家:%s不一致",
                    userFeature.getSiteId(), siteId);
        }
        return true;
    }
}

/*
 * Supplies the current site id as a Long to controller parameters flagged with SiteId, taking the
 * string from a thread-bound site holder. A required flag turns a missing key, or one that is not
 * a valid long, into a bad-request failure with the noReqSite status. A flag that does not require
 * a site always yields null.
 */
package com.braletor.framework.auth.resolver;

import com.braletor.framework.auth.flag.SiteId;
import com.braletor.framework.auth.util.SiteIdThreadHold;
import com.braletor.framework.core.exception.BadReqException;
import com.braletor.framework.core.status.Status;
import com.braletor.framework.util.asserts.AssertUtil;
import com.braletor.framework.web.resolver.ControllerParameterResolver;

import org.springframework.core.MethodParameter;
import org.springframework.web.bind.support.WebDataBinderFactory;
import org.springframework.web.context.request.NativeWebRequest;
import org.springframework.web.method.support.ModelAndViewContainer;

public class ParameterLongSiteResolver implements ControllerParameterResolver<SiteId> {
    private final SiteIdThreadHold siteIdThreadHold;
    public ParameterLongSiteResolver(SiteIdThreadHold siteIdThreadHold){
        AssertUtil.assertNotFatalProgramConfig(siteIdThreadHold!=null, Status.Server.programConfigJava,"siteIdThreadHold不能为空" );
        this.siteIdThreadHold=siteIdThreadHold;
    }
    @Override
    public Object resolve(SiteId siteFlag, MethodParameter parameter, ModelAndViewContainer mavContainer, NativeWebRequest webRequest, WebDataBinderFactory binderFactory) {
        String siteKey = siteIdThreadHold.get();
        if(siteFlag.require()) {
            AssertUtil.assertNoBadReq(siteKey != null, Status.BadReq.noReqSite, "未知站点id(siteId)");
            try {
                return Long.parseLong(siteKey);
            } catch (NumberFormatException e) {
                // Parse failures are rethrown as a bad request that carries the raw key, for
                // example "12a", so NumberFormatException does not escape.
                throw new BadReqException(Status.BadReq.noReqSite,"商家id必须是整数",siteKey);
            }
        }else{
            return null;
        }
    }

}

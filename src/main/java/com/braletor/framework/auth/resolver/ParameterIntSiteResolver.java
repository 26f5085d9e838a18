/*
 * Supplies the current site id as an Integer to controller parameters flagged with SiteId, reading
 * the string from a thread-bound site holder. When the flag requires a site, a missing value fails
 * as a bad request with the noReqSite status. When it does not, the argument is always null, even
 * if a site id is present.
 */
package com.braletor.framework.auth.resolver;

import com.braletor.framework.auth.flag.SiteId;
import com.braletor.framework.auth.util.SiteIdThreadHold;
import com.braletor.framework.core.status.Status;
import com.braletor.framework.util.asserts.AssertUtil;
import com.braletor.framework.web.resolver.ControllerParameterResolver;

import org.springframework.core.MethodParameter;
import org.springframework.web.bind.support.WebDataBinderFactory;
import org.springframework.web.context.request.NativeWebRequest;
import org.springframework.web.method.support.ModelAndViewContainer;

public class ParameterIntSiteResolver implements ControllerParameterResolver<SiteId> {
    private final SiteIdThreadHold siteIdThreadHold;
    public ParameterIntSiteResolver(SiteIdThreadHold siteIdThreadHold){
        // Checking here means a missing holder shows up as a program configuration error when the
        // resolver is built, not on the first request.
        AssertUtil.assertNotFatalProgramConfig(siteIdThreadHold!=null, Status.Server.programConfigJava,"siteIdThreadHold不能为空" );
        this.siteIdThreadHold=siteIdThreadHold;
    }
    @Override
    public Object resolve(SiteId staffFlag, MethodParameter parameter, ModelAndViewContainer mavContainer, NativeWebRequest webRequest, WebDataBinderFactory binderFactory) {
        String siteKey = siteIdThreadHold.get();
        if(staffFlag.require()){
            AssertUtil.assertNoBadReq(siteKey!=null, Status.BadReq.noReqSite,"未知站点id(siteId)");
            // Integer.parseInt throws NumberFormatException for a non-numeric key or one outside
            // the int range, such as "3000000000".
            return Integer.parseInt(siteKey);
        }else{
            return null;
        }
    }


}

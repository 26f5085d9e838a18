/*
 * Resolves which site each request targets and publishes it for the rest of the request. preHandle
 * opens the thread cache and reads the id from the first enabled source that yields one: request
 * parameter, then the configured header, then the referer, then the request URL. It validates the
 * id unless the handler is marked SkipSiteRequire. On success it caches the id, marks it in the
 * trace, and echoes it in a response header. Sources and collaborators come from setters, and
 * afterCreate checks that the needed collaborators are present.
 */
package com.braletor.framework.auth.interceptor;

import com.braletor.framework.auth.flag.SkipSiteRequire;
import com.braletor.framework.auth.resolver.SiteReferUrlResolvable;
import com.braletor.framework.auth.util.SiteIdValidater;
import com.braletor.framework.core.exception.standard.UnsupportedException;
import com.braletor.framework.core.status.Status;
import com.braletor.framework.util.asserts.AssertUtil;
import com.braletor.framework.util.log.trace.LinkTraceFace;
import com.braletor.framework.util.thread.ObjectThreadCachable;
import com.braletor.framework.web.HeaderKeyConst;
import com.braletor.framework.web.interceptor.OptionsFilterInterceptor;
import com.braletor.framework.web.util.RequestUtil;

import jakarta.annotation.PostConstruct;
import jakarta.servlet.http.HttpServletRequest;
import jakarta.servlet.http.HttpServletResponse;

import java.util.Map;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.springframework.web.method.HandlerMethod;

public class SiteStatusInterceptor extends OptionsFilterInterceptor {
    private Logger logger = LogManager.getLogger(SiteStatusInterceptor.class);

    /**
     * Request header checked while headerSupport is on; setHeaderKey replaces this name.
     */
    private String headerKey = "x-mn-site";
    private String paramsKey = "siteId";
    /**
     * Left false, so the parameter source is off unless enabled; header and referer are on by
     * default, URL is off.
     */
    private boolean paramsSupport;
    private boolean headerSupport = true;
    private boolean referSupport = true;
    private boolean urlSupport = false;

    /**
     * preHandle calls begin() on every request before any set(), so each request starts its own
     * cache scope.
     */
    protected ObjectThreadCachable<String> localThreadSiteId;
    private SiteReferUrlResolvable siteResolvable;
    private SiteIdValidater siteIdValidater;

    /**
     * Enforced after property injection: with refer support (the default) or url support on, a
     * siteResolvable must be set, and a siteIdValidater is always required.
     */
    @PostConstruct
    public void afterCreate() {
        if ((referSupport || urlSupport) && siteResolvable == null) {
            throw new UnsupportedException("如果支持refer必须传入localThreadSiteId");
        }
        AssertUtil.assertSupport(siteIdValidater != null, "商家id验证器 siteIdValidater必须添加");
    }

    public SiteStatusInterceptor(ObjectThreadCachable<String> localThreadSiteId) {
        this.localThreadSiteId = localThreadSiteId;
    }

    /**
     * Returns true or throws from validation. A handler marked SkipSiteRequire still gets the id
     * cached and echoed when a source supplied one.
     */
    public boolean preHandle(HttpServletRequest request, HttpServletResponse response, HandlerMethod handler) throws Exception {
        // 开始本次请求的缓存
        localThreadSiteId.begin();

        String siteId = readSiteId(request, response);

        // Validation runs before caching, so an id that fails is never stored, traced or echoed.
        valiSite(handler, siteId);

        // Null only reaches here for skip-marked handlers, because valiSite throws on a null id
        // otherwise.
        if (siteId != null) {
            LinkTraceFace.markSiteId(siteId);
            localThreadSiteId.set(siteId);
            // 返回给前台这次请求的店铺
            response.setHeader(HeaderKeyConst.currSiteId.val(), siteId);
        }
        return true;
    }

    /**
     * The annotation check comes first, so skip-marked handlers neither need an id nor touch
     * siteIdValidater.
     */
    private void valiSite(HandlerMethod handler, String siteId) {
        // 跳过商家设置
        SkipSiteRequire skipSiteRequire = handler.getMethodAnnotation(SkipSiteRequire.class);
        if (skipSiteRequire != null) {
            logger.debug("这个请求可以忽略是哪个商家");
            return;
        }
        // Both checks raise bad-request statuses: noReqSite when no source produced an id,
        // noExistSite when siteIdValidater rejects it.
        AssertUtil.assertNoBadReq(siteId != null, Status.BadReq.noReqSite, "必须指明商家id(siteId)");
        AssertUtil.assertNoBadReq(siteIdValidater.vaildate(siteId), Status.BadReq.noExistSite, "商家id:[%s]没有通过验证", siteId);
    }

    /**
     * Later sources are tried only while siteId is still null. For example, with parameters
     * enabled, a request carrying siteId=a and header x-mn-site: b resolves to "a".
     */
    private String readSiteId(HttpServletRequest request, HttpServletResponse response) {
        String siteId = null;
        // 获取siteId
        if (siteId == null && paramsSupport && request.getParameter(paramsKey) != null) {
            siteId = request.getParameter(paramsKey);
        }

        // Read unconditionally but used only by the referer branch.
        String refer = request.getHeader("referer");
        if (siteId == null && headerSupport && request.getHeader(headerKey) != null) {
            siteId = request.getHeader(headerKey);
        }

        if (siteId == null && referSupport && refer != null) {
            // The resolver receives the referer together with the parameter map from RequestUtil.
            Map<String, String> params = RequestUtil.getParamsMap();
            siteId = siteResolvable.resolve(refer, params);
        }
        // The URL source reuses siteResolvable, which afterCreate requires when url support is
        // on.
        if (siteId == null && urlSupport) {
            // getRequestURL omits the query string, so parameters reach the resolver only through
            // the map.
            String url = request.getRequestURL().toString();
            Map<String, String> params = RequestUtil.getParamsMap();
            siteId = siteResolvable.resolve(url, params);
        }
        return siteId;
    }

    public void setParamsSupport(boolean paramsSupport) {
        this.paramsSupport = paramsSupport;
    }

    public void setHeaderSupport(boolean headerSupport) {
        this.headerSupport = headerSupport;
    }

    public void setReferSupport(boolean referSupport) {
        this.referSupport = referSupport;
    }

    public void setUrlSupport(boolean urlSupport) {
        this.urlSupport = urlSupport;
    }

    public void setHeaderKey(String headerKey) {
        this.headerKey = headerKey;
    }

    public void setParamsKey(String paramsKey) {
        this.paramsKey = paramsKey;
    }

    /**
     * Needed whenever referer or URL support is on; afterCreate throws otherwise.
     */
    public void setSiteResolvable(SiteReferUrlResolvable siteResolvable) {
        this.siteResolvable = siteResolvable;
    }

    public SiteIdValidater getSiteIdValidater() {
        return siteIdValidater;
    }

    public void setSiteIdValidater(SiteIdValidater siteIdValidater) {
        this.siteIdValidater = siteIdValidater;
    }
}

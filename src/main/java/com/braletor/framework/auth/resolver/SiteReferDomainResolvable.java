/*
 * Derives a site id from a request referer. It first looks for a mini-program appid and otherwise
 * passes the URL's host and port to the implementer's domain lookup.
 */
package com.braletor.framework.auth.resolver;

import com.braletor.framework.third.weixin.WeixinAppidType;
import com.braletor.framework.util.string.RegexUtil;

import java.util.Map;

public interface SiteReferDomainResolvable extends SiteReferUrlResolvable {
    String resolve(String domain);
    default String resolveAppid(WeixinAppidType type,String appid){
        return null;
    }
    default String resolveMappid(String referer){
        // For example, a referer containing "servicewechat.com/wx123/" captures "wx123", which the
        // default resolveAppid turns into null, so the domain path runs.
        String appid = RegexUtil.getMatch("servicewechat.com/(wx[^/]*)/", referer, 1);
        return appid==null? null : resolveAppid(WeixinAppidType.mapp, appid);
    }
    @Override
    default String resolve(String referer, Map<String, String> params) {
        String siteId = resolveMappid(referer);
        if(siteId!=null){
            return siteId;
        }
        String domain = RegexUtil.getUrlDomainWithPort(referer);
        if(domain==null){
            return null;
        }else{
            return resolve(domain);
        }
    }

}

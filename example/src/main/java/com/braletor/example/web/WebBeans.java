/*
 * Builds the beans that WebConfig wires into Spring MVC and that ExampleController injects: a
 * trace-log interceptor backed by an in-memory feature cache, site interceptors for request-chosen
 * sites and for the fixed site, two token issuers, the staff lookup, a client-action logger and an
 * OSS-backed response formatter. Site lists, domains, secrets and staff ids come from example.*
 * properties. Both site interceptors and the multi-site token take the same static
 * SiteIdThreadHold instance.
 */
package com.braletor.example.web;

import com.braletor.framework.auth.bean.IntegerUserStaffMapper;
import com.braletor.framework.auth.interceptor.FixedSiteInterceptor;
import com.braletor.framework.auth.interceptor.SiteStatusInterceptor;
import com.braletor.framework.auth.resolver.SiteReferDomainResolvable;
import com.braletor.framework.auth.token.SimpleMutliSiteUserToken;
import com.braletor.framework.auth.token.SimpleSiteUserToken;
import com.braletor.framework.auth.token.SiteTokenConfigProvider;
import com.braletor.framework.auth.util.SiteIdThreadHold;
import com.braletor.framework.util.log.trace.LinkTraceFace;
import com.braletor.framework.util.log.trace.MapStorager;
import com.braletor.framework.util.log.trace.MethodFeatureCache;
import com.braletor.framework.util.oss.OssHelper;
import com.braletor.framework.web.controller.HandleNullController;
import com.braletor.framework.web.handler.ClientMarkHandler;
import com.braletor.framework.web.handler.OssExportResponseFormatHandler;
import com.braletor.framework.web.interceptor.AutoTraceLogInterceptor;

import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.logging.log4j.LogManager;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;

/**
 * The framework's web beans and the small look-ups it asks its caller for, read from application.properties
 * (example.*): known sites, Referer domain to site, token secret and lifetime, staff user ids.
 */
@Configuration
public class WebBeans {

    public WebBeans(@Value("${example.server-id}") String serverId, @Value("${example.colony-index}") String colonyIndex) {
        // Both ids go into LinkTraceFace's static state, so they apply to the whole JVM, not just
        // this bean.
        LinkTraceFace.setServerId(serverId);
        LinkTraceFace.setColonyIndex(colonyIndex);
    }

    /** Feature codes of the controller methods, kept in memory. */
    @Bean(initMethod = "init")
    public static MethodFeatureCache methodFeatureCache() {
        // One map lives as long as the bean; get returns this live map, not a copy.
        Map<String, String> store = new ConcurrentHashMap<>();
        return new MethodFeatureCache(new MapStorager() {
            @Override
            public Map<String, String> get() {
                return store;
            }

            @Override
            public void set(Map<String, String> map) {
                // set merges with putAll instead of replacing, so keys from an earlier call
                // remain: setting {a=1} and then {b=2} leaves both.
                store.putAll(map);
            }
        });
    }

    @Bean
    public static AutoTraceLogInterceptor autoTraceLogInterceptor(MethodFeatureCache methodFeatureCache) {
        return new AutoTraceLogInterceptor(methodFeatureCache);
    }

    @Bean
    public SiteStatusInterceptor siteStatusInterceptor(@Value("${example.sites}") Set<String> sites,
                                                       @Value("#{${example.site-domains}}") Map<String, String> siteDomains) {
        SiteStatusInterceptor interceptor = new SiteStatusInterceptor(SiteIdThreadHold.getStaticInstance());
        // A site id is valid when it is listed in example.sites. The cast below gives the domain
        // lambda its target type; with site-domains {'a.example.com':'s1'}, a.example.com maps to
        // s1 and an unlisted domain maps to null.
        interceptor.setSiteIdValidater(sites::contains);
        interceptor.setSiteResolvable((SiteReferDomainResolvable) siteDomains::get);
        return interceptor;
    }

    @Bean
    public FixedSiteInterceptor fixedSiteInterceptor(@Value("${example.sites}") Set<String> sites,
                                                     @Value("${example.fixed-site}") String fixedSite) {
        FixedSiteInterceptor interceptor = new FixedSiteInterceptor(SiteIdThreadHold.getStaticInstance(), fixedSite);
        // Referer lookup is off for the fixed site, and the fixed site is still checked against
        // example.sites.
        interceptor.setReferSupport(false);
        interceptor.setSiteIdValidater(sites::contains);
        return interceptor;
    }

    /** Tokens of the multi-site paths: each site signs with its own secret. */
    @Bean
    public SimpleMutliSiteUserToken siteUserToken(@Value("${example.token.secret}") String secret,
                                                  @Value("${example.token.expire-seconds}") int expireSeconds) {
        return new SimpleMutliSiteUserToken(SiteIdThreadHold.getStaticInstance(), new SiteTokenConfigProvider() {
            @Override
            public String getSecret(String siteKey) {
                // The shared secret plus ":" and the site key: secret k and site s1 give "k:s1",
                // so each site has a different secret.
                return secret + ":" + siteKey;
            }

            @Override
            public int getExpire(String siteKey) {
                // The same lifetime, in seconds, for every site.
                return expireSeconds;
            }
        });
    }

    /** Tokens of the fixed-site paths (/fixed/**): one secret. */
    @Bean
    public SimpleSiteUserToken fixedSiteUserToken(@Value("${example.token.secret}") String secret) {
        // Uses example.token.secret without a suffix, unlike the per-site secrets above.
        return new SimpleSiteUserToken(secret);
    }

    /** The staff of a user is the user id itself when it is listed in example.staff. */
    @Bean
    public IntegerUserStaffMapper<Integer> staffMapper(@Value("${example.staff}") Set<Integer> staff) {
        // Optional.of needs a non-null key; with example.staff set to 7, user 7 maps to 7 and user
        // 8 to empty.
        return userKey -> Optional.of(userKey).filter(staff::contains);
    }

    /** Client action records go to the log. */
    @Bean
    public ClientMarkHandler clientMarkHandler() {
        // Each record is logged at info level in its string form.
        return record -> LogManager.getLogger(ClientMarkHandler.class).info("client action:{}", record);
    }

    /** The @ResponseFormat aspect; exports go to OSS. */
    @Bean
    public OssExportResponseFormatHandler responseFormatHandler(OssHelper ossHelper) {
        return new OssExportResponseFormatHandler(ossHelper);
    }

    @Bean
    public HandleNullController errorAttributes() {
        // The method name gives this bean the name errorAttributes.
        return new HandleNullController();
    }
}

package com.braletor.example.web;

import com.braletor.framework.auth.bean.IntegerUserStaffMapper;
import com.braletor.framework.auth.flag.SiteId;
import com.braletor.framework.auth.flag.UserStaff;
import com.braletor.framework.auth.interceptor.FixedSiteInterceptor;
import com.braletor.framework.auth.interceptor.LoginStatusInterceptor;
import com.braletor.framework.auth.interceptor.SiteStatusInterceptor;
import com.braletor.framework.auth.interceptor.SiteValidateInterceptor;
import com.braletor.framework.auth.interceptor.StaffStatusInterceptor;
import com.braletor.framework.auth.resolver.ParameterLongSiteResolver;
import com.braletor.framework.auth.resolver.ParameterStaffResolver;
import com.braletor.framework.auth.resolver.UserArgumentResolver;
import com.braletor.framework.auth.token.SimpleMutliSiteUserToken;
import com.braletor.framework.auth.token.SimpleSiteUserToken;
import com.braletor.framework.auth.util.SiteIdThreadHold;
import com.braletor.framework.auth.util.UserFeatureThreadHold;
import com.braletor.framework.web.HeaderKeyConst;
import com.braletor.framework.web.handler.ClientMarkHandler;
import com.braletor.framework.web.handler.HttpHeaderParamsHandler;
import com.braletor.framework.web.handler.MappingInterceptorHandle;
import com.braletor.framework.web.interceptor.AutoTraceLogInterceptor;
import com.braletor.framework.web.interceptor.ClientTraceInterceptor;
import com.braletor.framework.web.interceptor.ControllerMethodAnnotationInterceptorSupport;
import com.braletor.framework.web.interceptor.CrossOriginInterceptor;
import com.braletor.framework.web.interceptor.DebugSupportInterceptor;
import com.braletor.framework.web.interceptor.HttpHeaderParamsInterceptor;
import com.braletor.framework.web.resolver.ControllerParameterResolverSupport;
import com.braletor.framework.web.resolver.JsonStringMapResolver;
import com.braletor.framework.web.resolver.ParameterFormatResolver;
import com.braletor.framework.web.response.MappingJackson2HttpMessageConverterDelegate;
import com.braletor.framework.web.util.ClientActionRecordThreadHold;
import com.braletor.framework.web.util.LongDateConverter;
import com.braletor.framework.web.util.WebHeaderDebugKeyHolder;

import java.util.List;
import java.util.Locale;

import org.springframework.beans.factory.annotation.Value;
import org.springframework.context.annotation.Configuration;
import org.springframework.context.i18n.LocaleContextHolder;
import org.springframework.format.FormatterRegistry;
import org.springframework.http.converter.HttpMessageConverter;
import org.springframework.http.converter.json.MappingJackson2HttpMessageConverter;
import org.springframework.web.method.support.HandlerMethodArgumentResolver;
import org.springframework.web.servlet.config.annotation.CorsRegistration;
import org.springframework.web.servlet.config.annotation.InterceptorRegistry;
import org.springframework.web.servlet.config.annotation.WebMvcConfigurer;

/**
 * Joins the framework's interceptors, argument resolvers and converters to Spring MVC.
 * <p>
 * Interceptor order: cross-origin, trace log, header helpers, site (header/Referer; the fixed site on /fixed/**),
 * login token, site/token check, staff guard, client action record. The site and login steps skip /error.
 */
@Configuration
public class WebConfig implements WebMvcConfigurer {

    /** Holds the debug header of the current request. */
    public static final WebHeaderDebugKeyHolder debugHolder = new WebHeaderDebugKeyHolder();

    /**
     * The siteApi exclusion and the two fixed-site registrations use this one pattern, so changing
     * it here moves both sides together.
     */
    private static final String fixedPaths = "/fixed/**";

    /**
     * The same static instances that the WebBeans interceptors and token were built on.
     */
    private final UserFeatureThreadHold userHold = UserFeatureThreadHold.getStaticInstance();
    private final SiteIdThreadHold siteHold = SiteIdThreadHold.getStaticInstance();
    private final AutoTraceLogInterceptor autoTraceLogInterceptor;
    private final SiteStatusInterceptor siteStatusInterceptor;
    private final FixedSiteInterceptor fixedSiteInterceptor;
    private final SimpleMutliSiteUserToken siteUserToken;
    private final SimpleSiteUserToken fixedSiteUserToken;
    private final IntegerUserStaffMapper<Integer> staffMapper;
    private final ClientMarkHandler clientMarkHandler;
    private final String serverName;

    public WebConfig(AutoTraceLogInterceptor autoTraceLogInterceptor, SiteStatusInterceptor siteStatusInterceptor,
                     FixedSiteInterceptor fixedSiteInterceptor, SimpleMutliSiteUserToken siteUserToken,
                     SimpleSiteUserToken fixedSiteUserToken, IntegerUserStaffMapper<Integer> staffMapper,
                     ClientMarkHandler clientMarkHandler, @Value("${spring.application.name}") String serverName) {
        this.autoTraceLogInterceptor = autoTraceLogInterceptor;
        this.siteStatusInterceptor = siteStatusInterceptor;
        this.fixedSiteInterceptor = fixedSiteInterceptor;
        this.siteUserToken = siteUserToken;
        this.fixedSiteUserToken = fixedSiteUserToken;
        this.staffMapper = staffMapper;
        this.clientMarkHandler = clientMarkHandler;
        this.serverName = serverName;
    }

    @Override
    public void addInterceptors(InterceptorRegistry registry) {
        MappingInterceptorHandle all = MappingInterceptorHandle.buildDefaultAllKnife4j();
        MappingInterceptorHandle api = MappingInterceptorHandle.buildDefaultAllKnife4j().excludePathPatterns("/error");
        MappingInterceptorHandle siteApi = MappingInterceptorHandle.buildDefaultAllKnife4j().excludePathPatterns("/error", fixedPaths);

        all.apply(registry, new CrossOriginInterceptor("/**") {
            @Override
            public void registry(CorsRegistration registration) {
                // Lets cross-origin browser scripts read these six response headers, which CORS
                // would otherwise hide from them.
                registration.exposedHeaders(HeaderKeyConst.reqId.val(), HeaderKeyConst.changeTokenKey.val(),
                        HeaderKeyConst.clearTokenKey.val(), HeaderKeyConst.removeTokenKey.val(),
                        HeaderKeyConst.currSiteId.val(), HeaderKeyConst.currUserId.val());
            }
        });
        // Second in the order and unscoped, so /error requests are traced too.
        all.apply(registry, autoTraceLogInterceptor);
        DebugSupportInterceptor debugSupportInterceptor = new DebugSupportInterceptor();
        // This is the public static holder that ExampleController.headers reads.
        debugSupportInterceptor.setWebHeaderDebugKeyHolder(debugHolder);
        api.apply(registry, debugSupportInterceptor);
        api.apply(registry, new HttpHeaderParamsInterceptor(new HttpHeaderParamsHandler("x-lang") {
            @Override
            public void handle(String value) {
                // A request with x-lang en-US sets the locale to en-US; LocaleContextHolder is
                // per-thread, so the setting belongs to the request's thread.
                LocaleContextHolder.setLocale(Locale.forLanguageTag(value));
            }
        }));

        // The site comes before the token because the multi-site token shares this site holder and
        // its secret depends on the site key.
        siteApi.apply(registry, siteStatusInterceptor);
        siteApi.apply(registry, new LoginStatusInterceptor(siteUserToken, userHold));
        registry.addInterceptor(fixedSiteInterceptor).addPathPatterns(fixedPaths);
        registry.addInterceptor(new LoginStatusInterceptor(fixedSiteUserToken, userHold)).addPathPatterns(fixedPaths);

        // Registered after both login pairs, so it runs on site paths and fixed paths alike, once
        // either chain has filled the holders.
        api.apply(registry, new SiteValidateInterceptor(siteHold));
        ControllerMethodAnnotationInterceptorSupport methodSupport = new ControllerMethodAnnotationInterceptorSupport();
        // Only handlers annotated with @UserStaff, such as ExampleController.staff, get the staff
        // check.
        methodSupport.registerMethodInterceptor(UserStaff.class, new StaffStatusInterceptor<>(staffMapper, userHold));
        api.apply(registry, methodSupport);
        // Last in the chain; it builds records with ClientActionRecordThreadHold(false) and passes
        // them to the logging ClientMarkHandler from WebBeans.
        api.apply(registry, new ClientTraceInterceptor(serverName, clientMarkHandler, new ClientActionRecordThreadHold(false),
                siteHold, userHold));
    }

    @Override
    public void addArgumentResolvers(List<HandlerMethodArgumentResolver> resolvers) {
        // Reads the same user holder that both login interceptors were given.
        resolvers.add(new UserArgumentResolver(userHold));
        ControllerParameterResolverSupport parameterSupport = new ControllerParameterResolverSupport();
        // @SiteId and @UserStaff parameters are dispatched by annotation type through one support
        // resolver; the staff resolver shares its mapper with the staff interceptor, so both agree
        // on who is staff.
        parameterSupport.registerParameterResolver(SiteId.class, new ParameterLongSiteResolver(siteHold));
        parameterSupport.registerParameterResolver(UserStaff.class, new ParameterStaffResolver<>(staffMapper, userHold));
        resolvers.add(parameterSupport);
        resolvers.add(new JsonStringMapResolver());
        resolvers.add(new ParameterFormatResolver());
    }

    @Override
    public void addFormatters(FormatterRegistry registry) {
        // Added to the formatter registry, so it takes part in MVC's conversion of request values.
        registry.addConverter(new LongDateConverter());
    }

    /** Boot's JSON converter is replaced by the one that also logs each response body, with Boot's ObjectMapper. */
    @Override
    public void extendMessageConverters(List<HttpMessageConverter<?>> converters) {
        // Scans the list Boot built; the delegate takes the original's index, so converter
        // precedence is unchanged.
        for (int i = 0; i < converters.size(); i++) {
            if (converters.get(i) instanceof MappingJackson2HttpMessageConverter jackson) {
                MappingJackson2HttpMessageConverterDelegate delegate = new MappingJackson2HttpMessageConverterDelegate();
                // Reusing Boot's ObjectMapper carries its configured modules and settings into the
                // delegate's output.
                delegate.setObjectMapper(jackson.getObjectMapper());
                converters.set(i, delegate);
                // Stops at the first match, so only one converter is replaced; if there is no
                // Jackson converter, the list stays as it was.
                return;
            }
        }
    }
}

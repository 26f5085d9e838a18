/*
 * Adds CORS response headers to every request it intercepts, from a CorsConfiguration that the
 * subclass fills in through registry during construction. The constructor creates a
 * CorsRegistration for the path pattern, lets the subclass set it up, and keeps the resulting
 * configuration. preHandle copies its allowed headers, origins and methods, exposed headers and
 * credentials flag onto the response and never blocks the request. The path pattern only goes to
 * the registration and is not matched against the request.
 */
package com.braletor.framework.web.interceptor;

import jakarta.servlet.http.HttpServletRequest;
import jakarta.servlet.http.HttpServletResponse;

import org.apache.commons.lang3.StringUtils;
import org.springframework.web.cors.CorsConfiguration;
import org.springframework.web.servlet.HandlerInterceptor;
import org.springframework.web.servlet.config.annotation.CorsRegistration;

public abstract class CrossOriginInterceptor implements HandlerInterceptor {
    private CorsConfiguration corsConfiguration;
    private MyCorsRegistration myCorsRegistration;

    @Override
    public boolean preHandle(HttpServletRequest request, HttpServletResponse response, Object handler) throws Exception {
        // Each list becomes one comma-joined value, for example headers a and b give "a,b";
        // StringUtils.join gives null for an unset list. The origin is the request's own origin
        // when it is allowed, or null when it is not.
        String allowedHeaders = StringUtils.join(corsConfiguration.getAllowedHeaders(), ',');
        String allowedOrigins = corsConfiguration.checkOrigin(request.getHeader("Origin"));
        String exposedHeaders = StringUtils.join(corsConfiguration.getExposedHeaders(), ',');
        String allowedMethods = StringUtils.join(corsConfiguration.getAllowedMethods(), ',');
        Boolean allowCredentials = corsConfiguration.getAllowCredentials();

        // The credentials header is written only when the flag was set, either true or false.
        if (allowCredentials != null) {
            response.setHeader("Access-Control-Allow-Credentials", allowCredentials.toString());
        }
        response.setHeader("Access-Control-Expose-Headers", exposedHeaders);
        response.setHeader("Access-Control-Allow-Methods", allowedMethods);
        response.setHeader("Access-Control-Allow-Origin", allowedOrigins);
        response.setHeader("Access-Control-Allow-Headers", allowedHeaders);

        return true;
    }

    public CrossOriginInterceptor(String pathPattern) {
        myCorsRegistration = new MyCorsRegistration(pathPattern);
        // registry runs inside this constructor, before a subclass's own field initializers, so an
        // implementation must not rely on its instance fields.
        registry(myCorsRegistration);
        // The configuration is read once, after registry has run, and reused for every request.
        this.corsConfiguration = myCorsRegistration.config();
    }

    public abstract void registry(CorsRegistration registration);

    /**
     * Exists only so the protected getCorsConfiguration can be reached from this interceptor.
     */
    class MyCorsRegistration extends CorsRegistration {
        public MyCorsRegistration(String pathPattern) {
            super(pathPattern);
        }

        public CorsConfiguration config() {
            return super.getCorsConfiguration();
        }
    }
}

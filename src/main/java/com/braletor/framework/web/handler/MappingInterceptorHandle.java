/*
 * Collects include and exclude path patterns through chained calls, then registers one interceptor
 * with them on a Spring InterceptorRegistry. Instances come only from the static builders, which
 * start with every path included and the Knife4j and Swagger documentation paths excluded. Callers
 * may chain more patterns before calling apply.
 */
package com.braletor.framework.web.handler;

import org.apache.commons.lang3.ArrayUtils;
import org.springframework.web.servlet.HandlerInterceptor;
import org.springframework.web.servlet.config.annotation.InterceptorRegistry;

public class MappingInterceptorHandle {
    /**
     * Each pattern call replaces these arrays with longer copies, so patterns pile up in call
     * order and duplicates are kept.
     */
    private String[] excludePathPatterns = new String[0];
    private String[] addPathPatterns = new String[0];
    private MappingInterceptorHandle() {
    }

    @Deprecated
    public static MappingInterceptorHandle buildDefaultAllSwagger2() {// 接口改名,保留原有版本
        return buildDefaultAllKnife4j();
    }
    public static MappingInterceptorHandle buildDefaultAllKnife4j() {
        return new MappingInterceptorHandle().addDefaultAll().excludeKnife4j();
    }

    public MappingInterceptorHandle excludeNotBusynessApi() {// 排除非业务的的api
        return excludePathPatterns(
                "/swagger-resources/**"
        );
    }

    @Deprecated
    public MappingInterceptorHandle excludeSwagger2() {
        return excludePathPatterns("/swagger-ui.html","/webjars/springfox-swagger-ui/**");
    }
    public MappingInterceptorHandle excludeKnife4j() {
        // Covers both the Knife4j page and the springdoc and Swagger UI resources, so the
        // documentation pages reach the browser without passing through the interceptor.
        return excludePathPatterns("/doc.html","/v3/api-docs", "/v3/api-docs/**","/swagger-ui.html","/swagger-ui/**","/swagger-resources/**","/webjars/**");
    }
    public MappingInterceptorHandle addDefaultAll() {
        return addPathPatterns("/**");
    }
    public MappingInterceptorHandle excludePathPatterns(String... mappings) {
        excludePathPatterns = ArrayUtils.addAll(excludePathPatterns,mappings);
        return this;
    }
    public MappingInterceptorHandle addPathPatterns(String... mappings) {
        addPathPatterns = ArrayUtils.addAll(addPathPatterns,mappings);
        return this;
    }
    public MappingInterceptorHandle apply(InterceptorRegistry registry, HandlerInterceptor interceptor) {
        registry.addInterceptor(interceptor).excludePathPatterns(excludePathPatterns).addPathPatterns(addPathPatterns);
        return this;
    }
}

/*
 * Keeps one interceptor per annotation class and, for each controller method request, asks only
 * those whose annotation is on the method whether the call may go on.
 */
package com.braletor.framework.web.interceptor;

import jakarta.servlet.http.HttpServletRequest;
import jakarta.servlet.http.HttpServletResponse;

import java.lang.annotation.Annotation;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.stream.Collectors;

import org.springframework.web.method.HandlerMethod;

public class ControllerMethodAnnotationInterceptorSupport extends OptionsFilterInterceptor {
    private ConcurrentHashMap<Class<? extends Annotation>, ControllerMethodAnnotationInterceptor<? extends Annotation>> methodInterceptors = new ConcurrentHashMap<>();

    public void registerMethodInterceptor(Class<? extends Annotation> annotation, ControllerMethodAnnotationInterceptor<? extends Annotation> resolver) {
        // A second registration for the same annotation class replaces the first, since the map
        // keeps one value per key.
        methodInterceptors.put(annotation, resolver);
    }

    // 方法上没有已注册的注解时直接放行,否则只要有一个拦截器通过即放行
    @Override
    public boolean preHandle(HttpServletRequest request, HttpServletResponse response, HandlerMethod handler) throws Exception {
        // Example: with interceptors for @A and @B and a method carrying only @A, the list holds
        // just the @A entry, and the result is that interceptor's answer; a method with neither
        // annotation passes.
        List<Map.Entry<Class<? extends Annotation>, ControllerMethodAnnotationInterceptor<? extends Annotation>>> interceptors = methodInterceptors.entrySet()
                .stream().filter(e -> handler.hasMethodAnnotation(e.getKey())).collect(Collectors.toList());

        return interceptors.isEmpty()
                || interceptors.stream().anyMatch(entry -> {
            Class<? extends Annotation> anno = entry.getKey();
            ControllerMethodAnnotationInterceptor<? extends Annotation> interceptor = entry.getValue();
            // Every listed entry already has its annotation, so each reaches testPassDispatch.
            // anyMatch stops at the first interceptor that passes, and the order of trying follows
            // the map's iteration order, which is not fixed.
            return !handler.hasMethodAnnotation(anno) || interceptor.testPassDispatch(handler.getMethodAnnotation(anno), request, response, handler);
        });

    }

}

/*
 * Typed check that decides whether a controller method carrying annotation A may run.
 * testPassDispatch lets a caller that only holds a plain Annotation reach testPass.
 */
package com.braletor.framework.web.interceptor;

import jakarta.servlet.http.HttpServletRequest;
import jakarta.servlet.http.HttpServletResponse;

import java.lang.annotation.Annotation;

import org.springframework.web.method.HandlerMethod;

public interface ControllerMethodAnnotationInterceptor<A extends Annotation> {
    /**
     * 指定类型的转化返回
     *
     * @param annotation 方法栏的注解
     * @param request    request
     * @param response   response
     * @param handler    handler 方法执行器
     * @return 是否执行
     */
    default boolean testPassDispatch(Annotation annotation, HttpServletRequest request, HttpServletResponse response, HandlerMethod handler) {
        // The cast is unchecked. If an interceptor is registered under an annotation class other
        // than A, the call fails with ClassCastException once testPass is reached.
        return testPass((A) annotation, request, response, handler);
    }

    boolean testPass(A annotation, HttpServletRequest request, HttpServletResponse response, HandlerMethod handler);

}

/*
 * Contract for resolving one controller argument from its annotation of type A. resolveDispatcher
 * accepts the annotation untyped and forwards it to resolve.
 */
package com.braletor.framework.web.resolver;

import java.lang.annotation.Annotation;

import org.springframework.core.MethodParameter;
import org.springframework.web.bind.support.WebDataBinderFactory;
import org.springframework.web.context.request.NativeWebRequest;
import org.springframework.web.method.support.ModelAndViewContainer;

/**
 * 将参数处理器分类和稳定
 */
public interface ControllerParameterResolver<A extends Annotation> {

	public default Object resolveDispatcher(Annotation annotation, MethodParameter parameter, ModelAndViewContainer mavContainer,
											NativeWebRequest webRequest, WebDataBinderFactory binderFactory) {
		// The cast is unchecked. The caller must pass an annotation of type A, or a resolver
		// declared for a concrete type fails with a ClassCastException.
		return resolve((A) annotation, parameter, mavContainer, webRequest, binderFactory);
	}

	public Object resolve(A annotation, MethodParameter parameter, ModelAndViewContainer mavContainer,
						  NativeWebRequest webRequest, WebDataBinderFactory binderFactory);
}

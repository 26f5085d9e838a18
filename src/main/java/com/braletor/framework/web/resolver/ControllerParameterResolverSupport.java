/*
 * Spring argument resolver that delegates by annotation: each registered annotation class maps to
 * one ControllerParameterResolver. supportsParameter accepts a parameter that carries any
 * registered annotation. resolveArgument looks that annotation up again, reads its instance from
 * the parameter, and hands it to the matching resolver through resolveDispatcher. The map is
 * concurrent, so registration may run alongside request handling.
 */
package com.braletor.framework.web.resolver;

import com.braletor.framework.core.exception.BusyException;
import com.braletor.framework.core.status.Status;

import java.lang.annotation.Annotation;
import java.util.Optional;
import java.util.concurrent.ConcurrentHashMap;

import org.springframework.core.MethodParameter;
import org.springframework.web.bind.support.WebDataBinderFactory;
import org.springframework.web.context.request.NativeWebRequest;
import org.springframework.web.method.support.HandlerMethodArgumentResolver;
import org.springframework.web.method.support.ModelAndViewContainer;

public class ControllerParameterResolverSupport implements HandlerMethodArgumentResolver {
	/**
	 * ConcurrentHashMap rejects null keys and null values, so registering a null throws
	 * NullPointerException.
	 */
	private ConcurrentHashMap<Class<? extends Annotation>, ControllerParameterResolver<? extends Annotation>> parameterResolvers = new ConcurrentHashMap<>();

	private ControllerParameterResolver<? extends Annotation> showParameterResolver(Class<? extends Annotation> annotation) {

		return parameterResolvers.get(annotation);
	}

	@Deprecated
	public void registerParameterResolver(ControllerParameterResolver<? extends Annotation> resolver) {

	}

	public void registerParameterResolver(Class<? extends Annotation> annotation,
			ControllerParameterResolver<? extends Annotation> resolver) {
		// Registering the same annotation class again replaces the earlier resolver.
		this.parameterResolvers.put(annotation, resolver);
	}

	/**
	 * 查找 参数注解
	 */
	private Optional<Class<? extends Annotation>> findParameterAnnotation(MethodParameter parameter) {

		// If a parameter carries several registered annotations, which one is chosen depends on
		// the map's unspecified iteration order.
		return parameterResolvers.keySet().stream()
				.filter(annotationType -> parameter.hasParameterAnnotation(annotationType)).findFirst();

	}

	@Override
	public boolean supportsParameter(MethodParameter parameter) {

		return findParameterAnnotation(parameter).isPresent();
	}

	@Override
	public Object resolveArgument(MethodParameter parameter, ModelAndViewContainer mavContainer,
			NativeWebRequest webRequest, WebDataBinderFactory binderFactory) throws Exception {
		Optional<Class<? extends Annotation>> annotationOptional = findParameterAnnotation(parameter);

		// This is empty only when the method is called for a parameter that supportsParameter
		// would have rejected.
		Class<? extends Annotation> annotation = annotationOptional
				.orElseThrow(() -> new BusyException(Status.Busy.fatalBug, "supportsParameter判断错误"));
		Annotation anno = parameter.getParameterAnnotation(annotation);
		// This is never null here, because the annotation came from this map's key set and entries
		// are never removed.
		ControllerParameterResolver<? extends Annotation> resolver = showParameterResolver(annotation);
		return resolver.resolveDispatcher(//
				anno, parameter, mavContainer, webRequest, binderFactory);//
	}

}

/*
 * Static helpers for any Throwable. They walk its cause chain upward starting from the throwable
 * itself, render each link as its message plus class name, and return the first frames of its
 * stack trace as strings.
 */
package com.braletor.framework.core.exception.util;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import java.util.stream.Collectors;
import java.util.stream.Stream;

/**
 * 异常处理工具
 * 实例方法的对应版本在 {@link com.braletor.framework.core.exception.standard.CustomException} 中定义
 */
public class ThrowableUtil {

	public static Stream<String> getUpperSimpleMessageCauseLinkFromThis(Throwable throwable){
		return getUpperCauseLinkFromThis(throwable).map(ThrowableUtil::messageAndClass);
	}


	public static String messageAndClass(Throwable throwable) {
		return  String.format("[%s]of:%s",throwable.getMessage(),throwable.getClass().getName());
	}

	/**
	 * 返回当期异常的之上的异常链
	 * @return 以自身为起始点的cause串
	 */
	public static Stream<Throwable> getUpperCauseLinkFromThis(Throwable throwable){

		// The cap stops the walk on cause cycles such as A to B and back to A, which would
		// otherwise never end, so the list holds at most 1000 entries.
		final int linkLimit = 1000;
		List<Throwable> link = new ArrayList<>(10);
		link.add(throwable);

		Throwable cause = getRealCause(throwable).orElse(null);
		while (cause != null && link.size() < linkLimit) {
			link.add(cause);
			cause = getRealCause(cause).orElse(null);
		}
		return link.stream();
	}

	/**
	 * 真正的cause与当前自身相同时, 说明没有真实的cause
	 * @param throwable 目标
	 * @return 真实的cause 或者空
	 */
	public static Optional<Throwable> getRealCause(Throwable throwable){
		Throwable cause = throwable.getCause();
		// An overridden getCause that returns its own throwable ends the chain rather than
		// repeating forever.
		if(throwable == cause){
			return Optional.empty();
		}
		return Optional.ofNullable(cause);
	}


	/**
	 * 默认10条栈 信息
	 * @return 最多10条栈信息的字符串数组
	 */
	public static String[] stackMessageArraySimple(Throwable throwable){
		final int limit = 10;
		return stackMessageArray(throwable,limit);
	}

	public static String[] stackMessageArray(Throwable throwable, int limit){
		return stackMessages(throwable,limit).map(Object::toString).collect(Collectors.toList()).toArray(new String[0]);
	}

	/**
	 * A negative limit makes Stream.limit throw IllegalArgumentException.
	 */
	public static Stream<StackTraceElement> stackMessages(Throwable throwable, int limit) {
		return Stream.of(throwable.getStackTrace()).limit(limit);
	}
}

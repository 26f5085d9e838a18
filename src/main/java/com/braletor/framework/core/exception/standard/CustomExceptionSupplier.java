/*
 * Functional factory that turns a message into a CustomException subtype. Its defaults add
 * template formatting, conversion to and from Function, an assert that throws when its condition
 * is false, and a wrapper that rewrites the message before creating the exception.
 */
package com.braletor.framework.core.exception.standard;

import java.util.function.Function;

@FunctionalInterface
public interface CustomExceptionSupplier<E extends CustomException> {
	E supply(String message) ;
	default E supply(String message, Object... params) {
		return  supply(CustomException.format(message,params));
	}

	default Function<String,E> asFunction(){
		return (message)->supply(message);
	}

	static <E extends CustomException> CustomExceptionSupplier fromFunction(Function<String,E> exceptionSupplier){
		return (message)->exceptionSupplier.apply(message);
	}

	default void applyAssert(boolean explain, String message, Object... params){
		if (!explain) {
			throw this.supply(message, params);
		}
	}

	default CustomExceptionSupplier<E> becauseFrom(Function<String,String> composeTargetFromOrigin){
		return (originCause)->{
			String targetCause = composeTargetFromOrigin.apply(originCause);
			return this.supply(targetCause);
		};
	}
}

package com.braletor.framework.auth.flag;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 挂在请求方法参数上,自动拿到相对于的值
 *
 */

@Target(value = {ElementType.PARAMETER})
@Retention(value = RetentionPolicy.RUNTIME)
@Documented
public @interface AutoUserInfo {
	/**
	 * Type of value
	 * 
	 * @return Type of value
	 */
	UserInfoType value() default UserInfoType.userId;

	// Whether the parameter value must be present.
	boolean require() default true;
	
	/**
	 * {
	 * def oppose = "oppose"
     *	def read   = "read" 
	 * def write  = "write"
	 * }
	 */
	String[] action() default {"read","write"};
}

package com.braletor.framework.core.code.standard.style01.flag.define;

import com.braletor.framework.core.code.standard.style01.flag.tip.CodeStandardTip;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 注释解释：
 * <br><br>
 * 对于当前的方法，如果认为它是进入到操作项目数据，无论是从数据库查询，还是通过PRC接口，或其他命令获取到的数据，它是否处于生效状态。
 */
@CodeStandardTip
@Target({ElementType.METHOD, ElementType.TYPE})
@Retention(RetentionPolicy.RUNTIME)
@Documented
@CodeStandardDefineFind
public @interface CodeStandardDefineFindList {

	/**
	 * 对于当前的方法，如果认为它是进入到操作项目数据，无论是从数据库查询，还是通过PRC接口，或其他命令获取到的数据，它是否处于生效状态。
	 */
	boolean absentActive() default false;

	/**
	 * 当前设置为不存活的原因。
	 */
	String[] absentActiveSuggest() default {};
}

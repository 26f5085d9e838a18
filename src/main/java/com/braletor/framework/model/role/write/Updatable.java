/*
 * Field rules for updates, parallel to Insertable: value, suffice, require and forbid strings,
 * length limits that default to -1, and a role defaulting to "defaultUpdate". The nested Declare
 * singleton formats a flag's attributes as labelled strings.
 */
package com.braletor.framework.model.role.write;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.Stream;

/**
 * 描述
 * <p>
 * 可更新属性
 */
@Target(ElementType.FIELD)
@Retention(RetentionPolicy.RUNTIME)
@Documented
public @interface Updatable {


	/**
	 * update 必须依赖的属性, 不能作用于的属性，主动满足逻辑自动添加
	 * <p>
	 * 标准定义结果应该是先生成该属性的结果选型。
	 * 思考：
	 * 现在的这个值应该是动态可计算出来的即可
	 *
	 * @return
	 */
	String value() default "";

	/**
	 * 反应作用于更新，满足时候等于，不能作用于的属性，主动满足逻辑自动添加
	 *
	 * @return
	 */
	String suffice() default "";


	/**
	 * 前置属性，
	 *
	 * @return
	 */
	String require() default "";

	/**
	 * 前置属性，反应作用于更新，不能等于，存在则异常
	 *
	 * @return
	 */
	String forbid() default "";

	/**
	 * 当值是String 类型的时候，让更新值的长度最大限制
	 *
	 * @return
	 */
	int maxLength() default -1;

	/**
	 * 当值是String 类型的时候，让更新值的长度最小限制
	 *
	 * @return
	 */
	int minLength() default -1;

	/**
	 * 更新角色
	 *
	 * @return
	 */
	String role() default "defaultUpdate";


	/**
	 * Stateless helper, so the single eager instance can be shared.
	 */
	class Declare {
		private final static Declare INSTANCE = new Declare();

		public static Declare instance() {
			return INSTANCE;
		}

		/**
		 * Gives five labelled lines in order: value, forbid, require, max length and min length.
		 * suffice and role are left out. With no attributes set, the two length lines read -1.
		 */
		public List<String> showDescribes(Updatable flag) {
			return Stream.of("value:" + flag.value()
					, "是不是禁用:" + flag.forbid()
					, "是不是必须有:" + flag.require()
					, "最大长度:" + flag.maxLength()
					, "最小长度:" + flag.minLength()
					).collect(Collectors.toList());
		}
	}


}

package com.braletor.framework.model.document.flag;

import com.braletor.framework.model.dbto.Dbto;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 转换类型的目标对象之间的对象引用
 * <p>
 * 该引用会导致当前对象拉取对应的目标对象
 */
@Target(ElementType.FIELD)
@Retention(RetentionPolicy.RUNTIME)
@Documented
public @interface ReferSwitchDbtoById {

	/**
	 * 转换选项集合
	 *
	 * @return
	 */
	OptionDbto[] options();

	/**
	 * 获取转换选项字段
	 *
	 * @return
	 */
	String optionField();


	/**
	 * Each option pairs an optionName with a target class; optionName is expected to match a value
	 * read from optionField, so a mismatch selects no option.
	 */
	@interface OptionDbto {

		/**
		 * 选项名
		 * <p>
		 * 特别说明 : 建议遵守和 {@linkplain ReferSwitchDbtoById#optionField()} 字段取值的一直性
		 *
		 * @return
		 */
		String optionName();

		/**
		 * 当optionName==对应OptionDbto的时候被使用
		 * <p>
		 * 拉取的目标对象引用
		 *
		 * @return
		 */
		Class<? extends Dbto> dbtoClass();

	}

}

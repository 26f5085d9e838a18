/*
 * Marks a type, field, method or local variable with the describe-finder classes to use, kept at
 * runtime so reflection can read them. Because ElementType.TYPE also covers annotation
 * declarations, it is placed on DbtoClassFlag and DbtoFieldFlag with no arguments. Every
 * annotation carrying it then reports the four default finders and an empty extendsDescribeFinder.
 */
package com.braletor.framework.model.document.flag;

import com.braletor.framework.core.code.standard.style01.flag.define.CodeStandardDefineDbto;
import com.braletor.framework.model.document.finder.AutoCreateTableDbtoDescribeFinder;
import com.braletor.framework.model.document.finder.BaomidouDbtoDescribeFinder;
import com.braletor.framework.model.document.finder.BasicDbtoDescribeFinder;
import com.braletor.framework.model.document.finder.DbtoDescribeFinder;
import com.braletor.framework.model.document.finder.History1DbtoDescribeFinder;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target({ElementType.FIELD, ElementType.TYPE, ElementType.LOCAL_VARIABLE, ElementType.METHOD})
@Retention(RetentionPolicy.RUNTIME)
@Documented
@CodeStandardDefineDbto
public @interface DatabaseTransformObject {

	/**
	 * 搜寻描述的类
	 * @return
	 */
	Class<? extends DbtoDescribeFinder<?>>[] describeFinder() default {
			// The default holds four finder classes, kept in the order written here.
			BasicDbtoDescribeFinder.class
			, BaomidouDbtoDescribeFinder.class
			, AutoCreateTableDbtoDescribeFinder.class
			, History1DbtoDescribeFinder.class
	};

	/**
	 * 搜寻描述的类
	 * @return
	 */
	Class<? extends DbtoDescribeFinder<?>>[] extendsDescribeFinder() default {

	};


}

/*
 * Runtime-retained field marker for a database column that is a foreign key. It names the class of
 * the bean that the key points to.
 */
package com.braletor.framework.core.code.standard.style01.flag;

import com.braletor.framework.core.code.standard.style01.flag.tip.CodeStandardTip;
import com.braletor.framework.core.code.standard.style01.flag.tip.WordCommentDatabaseTip;
import com.braletor.framework.core.code.standard.style01.flag.tip.WordCommentForeignKeyTip;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * <pre>
 *      代码标记
 *      标识当前被标记的 db field 是一个表的 外键 字段
 * </pre>
 */
@CodeStandardTip
@WordCommentDatabaseTip
@WordCommentForeignKeyTip
@Target({ElementType.FIELD})
@Retention(RetentionPolicy.RUNTIME)
@Documented
public @interface CodeStandardDatabaseFieldForeignKey {

    // Required Class element that reflection returns as-is. For example, foreignKeyBeanClass =
    // Bean.class makes this return Bean.class.
    Class<?> foreignKeyBeanClass();

    // False unless set.
    boolean absentActive() default false;

    // Empty array when omitted.
    String[] absentActiveSuggest() default {};

}

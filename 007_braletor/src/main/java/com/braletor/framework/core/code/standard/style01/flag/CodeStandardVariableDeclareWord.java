/*
 * Runtime marker for a class, field or local variable whose camel-case name is built from the
 * listed words, each paired with its meaning.
 */
package com.braletor.framework.core.code.standard.style01.flag;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 标记了此注解的类、字段或局部变量
 * <p>
 * 其名字是用多个单词以驼峰命名组成的
 * <p>
 * words为此注解下的所有关键字/单词取值
 * <p>
 * 可以给具备动词属性的代码标记
 */

@Target({ElementType.FIELD, ElementType.TYPE, ElementType.LOCAL_VARIABLE})
@Retention(RetentionPolicy.RUNTIME)
@Documented
public @interface CodeStandardVariableDeclareWord {
    // This element is required, though the compiler accepts an empty array.
    VariableDeclareWord[] words();
}

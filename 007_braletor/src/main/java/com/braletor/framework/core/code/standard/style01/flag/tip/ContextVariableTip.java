package com.braletor.framework.core.code.standard.style01.flag.tip;

import com.braletor.framework.core.code.standard.style01.flag.CodeStandardVariableDeclareWord;
import com.braletor.framework.core.code.standard.style01.flag.VariableDeclareWord;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 此注解用于表明被标注的对象是一个上下文变量
 * <p>
 * 此注解可以放在注解上
 */

@Target({ElementType.FIELD, ElementType.ANNOTATION_TYPE})
@Retention(RetentionPolicy.RUNTIME)
@Documented
@CodeStandardVariableDeclareWord(words = {
        @VariableDeclareWord(word = "context", comment = "一个范围/上下文"),
        @VariableDeclareWord(word = "variable", comment = "代码中的变量"),

})
public @interface ContextVariableTip {
}

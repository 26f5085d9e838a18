package com.braletor.framework.core.code.standard.style01.flag.tip;

import com.braletor.framework.core.code.standard.style01.flag.CodeStandardVariableDeclareWord;
import com.braletor.framework.core.code.standard.style01.flag.VariableDeclareWord;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 该标记用于：上下文变量上的提醒/指导
 */
@CodeStandardVariableDeclareWord(words = {
        @VariableDeclareWord(word = "context", comment = "一个范围/上下文"),
        @VariableDeclareWord(word = "variable", comment = "代码中的变量")
})
@Target(value = {ElementType.FIELD,ElementType.ANNOTATION_TYPE})
@Retention(value = RetentionPolicy.RUNTIME)
@Documented
public @interface ContextVariableTip {
}

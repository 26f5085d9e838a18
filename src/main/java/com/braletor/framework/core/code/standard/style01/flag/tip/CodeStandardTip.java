package com.braletor.framework.core.code.standard.style01.flag.tip;

import com.braletor.framework.core.code.standard.style01.flag.CodeStandardVariableDeclareWord;
import com.braletor.framework.core.code.standard.style01.flag.VariableDeclareWord;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 该标记用于：代码标准[专用]提醒/指导
 */
@CodeStandardVariableDeclareWord(words = {
        @VariableDeclareWord(word = "code", comment = "代码"),
        @VariableDeclareWord(word = "standard",comment = "标准/规范")
})
@WordCommentCodeTip
@Target(value = {ElementType.FIELD,ElementType.ANNOTATION_TYPE})
@Retention(value = RetentionPolicy.RUNTIME)
@Documented
public @interface CodeStandardTip {
}

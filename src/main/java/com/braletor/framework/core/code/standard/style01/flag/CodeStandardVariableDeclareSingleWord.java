/*
 * Runtime-retained marker that pairs one word with comment lines, usable on fields, types, locals
 * and methods. The type is itself annotated with the multi-word marker, which lists five word and
 * comment pairs for the parts of its own name, as a worked example of filling
 * CodeStandardVariableDeclareWord.
 */
package com.braletor.framework.core.code.standard.style01.flag;

import com.braletor.framework.core.code.standard.style01.flag.tip.CodeStandardTip;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * <pre>
 *      代码标记
 *      接受 一个或多个表达思想的单词
 *      表示当前描述的属性是一个多义词, 而当前 sureVariableDeclareWord 只表达 word 所描述的一部分含义.
 * </pre>
 */
@CodeStandardVariableDeclareWord(words = {
        @VariableDeclareWord(word = "variable", comment = "变量"),
        @VariableDeclareWord(word = "declare", comment = "声明/定义"),
        @VariableDeclareWord(word = "comment", comment = "解释"),
        @VariableDeclareWord(word = "single", comment = "仅有一个的"),
        @VariableDeclareWord(word = "word", comment = "单词")
})
@CodeStandardTip
@Target({ElementType.FIELD, ElementType.TYPE, ElementType.LOCAL_VARIABLE, ElementType.METHOD})
@Retention(RetentionPolicy.RUNTIME)
@Documented
public @interface CodeStandardVariableDeclareSingleWord {

    // Required single word; unlike the words array of CodeStandardVariableDeclareWord, only one
    // entry fits here.
    String word();

    // Required; a single string is accepted and becomes a one-element array.
    String[] comment();

    // False unless set.
    boolean absentActive() default false;

    // Empty array when omitted.
    String[] absentActiveSuggest() default {};

}

/*
 * Runtime-retained marker for methods and local variables whose value relates to a variable and
 * the current date. It bundles several tip meta-annotations with a required comment array and the
 * usual absent-active pair. With RUNTIME retention, the marker on a method can be read through
 * reflection. Standard reflection gives no access to annotations on local variables, so uses on
 * locals are visible only in source.
 */
package com.braletor.framework.core.code.standard.style01.flag;

import com.braletor.framework.core.code.standard.style01.flag.tip.CodeStandardTip;
import com.braletor.framework.core.code.standard.style01.flag.tip.ContextVariableTip;
import com.braletor.framework.core.code.standard.style01.flag.tip.UnknownStandardTip;
import com.braletor.framework.core.code.standard.style01.flag.tip.WordCommentCodeTip;
import com.braletor.framework.core.code.standard.style01.flag.tip.WordCommentCommentTip;
import com.braletor.framework.core.code.standard.style01.flag.tip.WordCommentContextTip;
import com.braletor.framework.core.code.standard.style01.flag.tip.WordCommentDateTip;
import com.braletor.framework.core.code.standard.style01.flag.tip.WordCommentNowTip;
import com.braletor.framework.core.code.standard.style01.flag.tip.WordCommentStandardTip;
import com.braletor.framework.core.code.standard.style01.flag.tip.WordCommentVariableTip;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * <pre>
 *      代码标记
 *      表示被标记的内容表示一个或多个与 变量与当前时间dateNow 有关属性的标识.
 *      如果服务代码,更加建议使用 Now
 *      如果涉及比较多的 环境,上下文,容器的因素的时候,建议启用, 以减少因为代码准备过多而污染当前代码分析与阅读.
 * </pre>
 */
@UnknownStandardTip // 该属性与 today 还是该属性与当前时间?
@ContextVariableTip // 变量还是一个指代的概念?
@CodeStandardTip
@WordCommentStandardTip // 规范, 可以灵活使用数字代表指代对象 ? 指代上下文 ?
@WordCommentCodeTip
@WordCommentCommentTip // 注释 ? 字词解释 ? 标识 ?
@WordCommentContextTip // 上下文 ? 环境 ?
@WordCommentVariableTip // 变量 ?
@WordCommentNowTip // 现在 ?
@WordCommentDateTip // 日期
@Target({ElementType.METHOD, ElementType.LOCAL_VARIABLE})
@Retention(RetentionPolicy.RUNTIME)
@Documented
public @interface CodeStandardContextVariableDateNow {

    // Required with no default, so each use must supply it. An empty array literal {} still
    // compiles, and a single string is wrapped into a one-element array.
    String[] comment();

    // When a use leaves it out, this reads as false; the other markers shown here use the same
    // default.
    boolean absentActive() default false;

    // Suggestions that go with the absent-active flag. When left out, it is an empty array rather
    // than null, so readers can loop over it directly.
    String[] absentActiveSuggest() default {};

}

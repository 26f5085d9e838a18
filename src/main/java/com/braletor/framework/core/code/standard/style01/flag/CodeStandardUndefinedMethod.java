package com.braletor.framework.core.code.standard.style01.flag;

import com.braletor.framework.core.code.standard.style01.flag.tip.CodeStandardTip;
import com.braletor.framework.core.code.standard.style01.flag.tip.UnknownStandardTip;
import com.braletor.framework.core.code.standard.style01.flag.tip.WordCommentCauseTip;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * <pre>
 *      代码标记
 *      标识当前方法无实现
 *      注意: 如果某个方法由于历史原因仍然需要存在, 但是后续都调用的是 <通用方法> 时默认有实现时, 在原有 local 方法上上加入注解.
 * </pre>
 * used:
 * <p>
 * 因为该类型的 CodeStandard 为 Deprecated
 * </p>
 */
@CodeStandardTip
@UnknownStandardTip
@WordCommentCauseTip
@Target({ElementType.METHOD})
@Retention(RetentionPolicy.RUNTIME)
@Documented
@Deprecated
public @interface CodeStandardUndefinedMethod {

    /**
     * 挂起的 原因
     */
    String[] cause();

    /**
     * 建议后续的处理方案
     */
    String[] suggest();

    // The cause and suggest members above have no default. Any remaining use of this deprecated
    // marker has to fill in both.
    boolean absentActive() default false;

    String[] absentActiveSuggest() default {};

}

/*
 * Annotation that maps the exact text "true" or "false" to configured results. Support parses the
 * origin and picks trueResult, falseResult or nullResult, so any other text or a null origin gives
 * nullResult. applyCase and findCaseResult wrap that lookup for string input.
 */
package com.braletor.framework.util.export.protocol.branch;

import com.braletor.framework.core.code.standard.style01.flag.define.CodeStandardDefineFind;

import java.util.Optional;
import java.util.stream.Stream;

/**
 * 用来将指定值进行分支处理的流程中的 分支结果中值返回
 */
public @interface BooleanSwitchCase {
    /**
     * 值为true时返回什么处理值
     */
    public String trueResult();

    /**
     * 值为false时返回什么处理值
     */
    public String falseResult();


    /**
     * 值既不是true也不是false时返回什么处理值
     */
    public String nullResult() default "";

    public interface Support {

        public static String applyBooleanCase(BooleanSwitchCase switchCase,Optional<Boolean> stateOptional){
            // An empty Optional, meaning no match, gives nullResult, which is "" unless declared.
            return stateOptional.map(state-> state?switchCase.trueResult():switchCase.falseResult()).orElse(switchCase.nullResult());
        }


        public static String applyCase(BooleanSwitchCase switchCase,String origin){
            return findCaseResult(switchCase,origin).orElse(origin);
        }

        public static Optional<String> findCaseResult(BooleanSwitchCase switchCase,String origin){
            String value = applyBooleanCase(switchCase, findMatchCaseBoolean(switchCase, origin));
            return Optional.ofNullable(value);
        }

        @CodeStandardDefineFind
        static Optional<Boolean> findMatchCaseBoolean(BooleanSwitchCase switchCase, String origin) {
            // Matching is exact and case-sensitive, so "True" or " true" gives an empty Optional,
            // and a null origin is filtered out before comparison.
            return Stream.of("true", "false")
                    .filter(e -> origin != null).filter(e -> e.equals(origin))
                    .map(Boolean::valueOf).findFirst();
        }
    }
}

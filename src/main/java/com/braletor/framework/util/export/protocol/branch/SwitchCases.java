/*
 * Annotation listing name-to-result replacements for a value, read at runtime and applied by
 * Support.applyCases.
 */
package com.braletor.framework.util.export.protocol.branch;

import java.lang.annotation.Documented;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.stream.Stream;

/**
 * 按值的名称分支替换: 值等于某个 case 的 name 时换成它的 result
 */
@Retention(RetentionPolicy.RUNTIME)
@Documented
public @interface SwitchCases {

    NameCase[] nameCases();

    @Retention(RetentionPolicy.RUNTIME)
    @Documented
    @interface NameCase {
        String name();

        String result();
    }

    interface Support {

        /**
         * 第一个名称相等的 case 的结果, 没有相等的时返回原值
         */
        static String applyCases(SwitchCases switchCases, String origin) {
            // Cases are checked in declaration order, so with duplicate names the first one wins.
            // With cases {a→1, a→2}, "a" becomes "1" and "b" stays "b". A null origin matches no
            // case and is returned as null.
            return Stream.of(switchCases.nameCases())
                    .filter(nameCase -> nameCase.name().equals(origin))
                    .map(NameCase::result)
                    .findFirst()
                    .orElse(origin);
        }
    }
}

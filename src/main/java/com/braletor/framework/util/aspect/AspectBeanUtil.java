/*
 * Formats an AspectJ join point as its declaring type, method name and arguments.
 */
package com.braletor.framework.util.aspect;

import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.aspectj.lang.JoinPoint;

/**
 * 切面中用到的信息整理
 */
public class AspectBeanUtil {

    /**
     * "类型.方法(参数...)" 形式的执行点描述
     */
    public static String typeMethodArgsInfo(JoinPoint joinPoint) {
        // Each argument goes through String.valueOf, so a null argument shows as "null". For
        // example: com.x.Svc.run(1,null).
        return String.format("%s.%s(%s)", joinPoint.getSignature().getDeclaringTypeName(),
                joinPoint.getSignature().getName(), Stream.of(joinPoint.getArgs()).map(String::valueOf).collect(Collectors.joining(",")));
    }
}

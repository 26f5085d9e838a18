/*
 * Advises every method executed under the com.brirara.study packages. When such a method throws,
 * it logs the exception message at the key-business log level, together with a description built
 * from the join point. After-throwing advice does not catch the exception, so it still propagates
 * to the caller.
 */
package com.braletor.framework.util.alert;

import com.braletor.framework.util.aspect.AspectBeanUtil;
import com.braletor.framework.util.log.MiniLogLevel;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.annotation.AfterThrowing;
import org.aspectj.lang.annotation.Aspect;
import org.aspectj.lang.annotation.Pointcut;

@Aspect
public class ExceptionLogUtil {
    private Logger logger = LogManager.getLogger(ExceptionLogUtil.class);

    // 切入点
    @Pointcut("execution(* com.brirara.study..*.*(..))")
    // 切入点的标记
    public void execute(){}

    @AfterThrowing(pointcut = "execute()", throwing = "exception")
    // 切片方法
    // 只被execute()声明
    // 如果有exception
    public void executeThrows(JoinPoint joinPoint, Throwable exception) {
        String info = AspectBeanUtil.typeMethodArgsInfo(joinPoint);
        // Only the message is logged here, not the stack trace.
        logger.log(MiniLogLevel.getKeyBizLog(), "found exception:{} on execute {}", exception.getMessage(), info);
    }
}

package com.braletor.framework.core.code.standard.style01.flag;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 符合此注解的Java代码中的包含的动词在其中可以认为是原始意义，并不会破坏语义，只是修饰了语义
 * 例如Create、Construction
 */

@Target({ElementType.FIELD, ElementType.TYPE, ElementType.LOCAL_VARIABLE})
@Retention(RetentionPolicy.RUNTIME)
@Documented
public @interface CodeStandardVariableDeclareWordOrigin {
}

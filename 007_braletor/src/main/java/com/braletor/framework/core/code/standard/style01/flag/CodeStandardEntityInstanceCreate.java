package com.braletor.framework.core.code.standard.style01.flag;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * java类的方法为 create<EntityName>Instance的建议用于约束创建数据库实体实例的建议
 */

@Target({ElementType.METHOD})
@Retention(RetentionPolicy.RUNTIME)
@Documented
public @interface CodeStandardEntityInstanceCreate {
    /**
     *  建议：此方法要对实例完全填充
     */
    boolean sureFullField();
    /**
     *  建议：此方法要对实例的必要字段填充
     */
    boolean sureRequireField();
}

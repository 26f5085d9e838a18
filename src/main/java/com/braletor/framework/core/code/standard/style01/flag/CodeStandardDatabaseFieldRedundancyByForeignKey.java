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
 *      标识被标记的 db 属性 为一个 <冗余冗余> 依赖 某一个 外键  字段.
 *
 *      <p style="color:red">
 *          一个表要不就全是 冗余创建表, 要不全都是 主键表(主键为id的表)
 *          如果要是外键表, 带外键的属性 某些属性加这个数据库字段不创建tag
 *      </p>
 *
 * </pre>
 */
@CodeStandardTip
@Target({ElementType.FIELD})
@Retention(RetentionPolicy.RUNTIME)
@Documented
public @interface CodeStandardDatabaseFieldRedundancyByForeignKey {

    /**
     * 加入的是 db 字段的名字.
     * <p>
     * 关联的外键
     * </p>
     */
    String foreignKeyName();

    /**
     * 依赖的外键 所属的Bean, 用于冗余字段能快速找到依赖对象
     */
    Class<?> foreignKeyBeanClass();

    /**
     * 把本属性值 存放到 依赖外键对象的某个属性上的属性名
     */
    String targetName();

    // All three members above are required. The db column name, the owning bean class and the
    // target property together find where the redundant value goes.
    boolean absentActive() default false;

    // Defaults to an empty array, so code that reads it never has to check for null.
    String[] absentActiveSuggest() default {};

}

/*
 * Runtime annotation on methods that declares how one spreadsheet column is built: its header,
 * source path, default value, order and processing chain. Support turns a raw string into cell
 * text in three steps. It first applies the declared switch-case replacements, then runs a fresh
 * instance of the declared content supplier, then applies each format pattern in turn with the
 * previous result as {0}. contentSupplierFromOrigin wraps this in a Function so the exporter can
 * apply it inside an Optional chain.
 */
package com.braletor.framework.util.export;

import com.braletor.framework.util.asserts.AssertUtil;
import com.braletor.framework.util.export.protocol.DefaultExcelCellContentSupplier;
import com.braletor.framework.util.export.protocol.ExcelCellContentSupplier;
import com.braletor.framework.util.export.protocol.branch.SwitchCases;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;
import java.text.MessageFormat;
import java.util.function.Function;
import java.util.stream.Stream;

/**
 * 仅用来声明属性的时候使用这个注解
 */
@Target(ElementType.METHOD)
@Retention(RetentionPolicy.RUNTIME)
@Documented
public @interface ExcelColumnDeclare {
    /**
     * 排列序号
     * @return 默认100 按排列序号从小到大排列
     */
    int sorter() default 100;
    /**
     * 是否跳过这个字段生成
     *
     * @return 默认值 false
     */
    boolean skip() default false;

    /**
     * 表头中展示的title值
     */
    String title();

    /**
     * 属性列的数据来源位置
     */

    String dataPath();
    /**
     * 默认值,如果从上面的数据路径获取的数据是null时使用的属性值.
     */
    String defaultValue()  default "";

    /**
     * @return 内容供应器的信息
     */
    Class<? extends ExcelCellContentSupplier> contentSupplier()  default DefaultExcelCellContentSupplier.class;


    /**
     * 将内容供应器中的得到的值作最后阶段的一些格式化处理,属于内容处理器之上的封装式的处理模式
     * @return 使用 {0} 作为占位符
     */
    String[] formatsAfterSupplier()  default {"{0}"};

    /**
     * 在所有的   供应处理 之前 先根据这里的 case节点声明先处理替换可能出现的 旧值到新值的情况
     */
    SwitchCases firstSwitchCaseReplace() default @SwitchCases(nameCases = {});



    public interface Support{
        static String contentFromOrigin(ExcelColumnDeclare declare, String origin){
            // A null origin is rejected before any step runs.
            AssertUtil.assertMethodRequire(origin,"origin");
            Class<? extends ExcelCellContentSupplier> contentSupplierClass = declare.contentSupplier();
            SwitchCases switchCaseReplace = declare.firstSwitchCaseReplace();
            origin=SwitchCases.Support.applyCases(switchCaseReplace,origin);
            // A new supplier is created on every call, so the supplier class needs an accessible
            // no-argument constructor.
            ExcelCellContentSupplier columnContentSupplier= ExcelCellContentSupplier.createInstance(contentSupplierClass);
            String content=columnContentSupplier.supplier(origin);
            String[] formatsAfterSupplier = declare.formatsAfterSupplier();
            // Patterns are applied left to right. With {"[{0}]","{0}元"} and content "5", the
            // result is "[5]元". An empty array leaves the content unchanged, and MessageFormat
            // gives single quotes and braces in a pattern special meaning.
            content=Stream.of(formatsAfterSupplier)
                    .reduce(content,(c,e)-> MessageFormat.format(e, c));
            return content;
        }

        static Function<String,String> contentSupplierFromOrigin(ExcelColumnDeclare declare){
            return origin -> contentFromOrigin(declare, origin);
        }
    }
}

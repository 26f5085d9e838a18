/*
 * Declares a response format scheme as a runtime annotation for methods or other annotations. Each
 * scheme carries a name, alias entries and a WorkScheme. The nested Support picks which of several
 * found schemes take part, using only the notJoinFormat, workAlone and workSkipFollow flags.
 */
package com.braletor.framework.util.string.gson.format;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;
import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import java.util.stream.Collectors;

/**
 * 响应格式方案: 标注在控制器方法上(或标注在注解上再由方法深度查找), 请求参数 dataFormat 可以使用其中的别名
 */
@Target({ElementType.METHOD, ElementType.ANNOTATION_TYPE})
@Retention(RetentionPolicy.RUNTIME)
@Documented
public @interface ResponseFormat {

    /**
     * 方案名
     */
    String name() default "";

    /**
     * 别名与命令解释
     */
    FormatAlias[] value() default {};

    /**
     * 与同一方法上其它方案的协作方式
     */
    WorkScheme workScheme() default @WorkScheme;

    // As a member of an annotation type, Support is implicitly public and static.
    class Support {

        /**
         * In the found order: notJoinFormat schemes are dropped; the first workAlone scheme is used
         * alone; a workSkipFollow scheme is the last one used.
         */
        public static List<ResponseFormat> retainUsefulByWorkScheme(List<ResponseFormat> responseFormats) {
            // notJoinFormat schemes are removed before anything else, so they can never be picked
            // as the alone scheme.
            List<ResponseFormat> joins = responseFormats.stream()
                    .filter(responseFormat -> !responseFormat.workScheme().notJoinFormat()).collect(Collectors.toList());
            Optional<ResponseFormat> alone = joins.stream().filter(responseFormat -> responseFormat.workScheme().workAlone()).findFirst();
            // e.g. for A, B(workAlone), C(workAlone) only B is returned, whatever skip flags come
            // before it.
            if (alone.isPresent()) {
                return List.of(alone.get());
            }
            List<ResponseFormat> useful = new ArrayList<>();
            for (ResponseFormat responseFormat : joins) {
                useful.add(responseFormat);
                // With no workAlone scheme, A, B(workSkipFollow), C gives A and B; an empty input
                // gives an empty list.
                if (responseFormat.workScheme().workSkipFollow()) {
                    break;
                }
            }
            return useful;
        }
    }
}

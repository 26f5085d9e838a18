/*
 * Fills the fields of a plain object from a JSON string by reflection, using JsonPath reads.
 * parseFrom builds the instance through a no-arg constructor and passes it to parseFromFill.
 * parseFromFill walks the class's own declared fields, asks parseFirstMatch for a value for each
 * field marked with JsonPathMapping, and writes that value into the field. parseFirstMatch tries
 * the given paths in order and returns the first non-null read. Failures reach callers as the
 * CustomException built by the supplied BiFunction.
 */
package com.braletor.framework.util.string.json;

import com.jayway.jsonpath.JsonPath;
import com.jayway.jsonpath.PathNotFoundException;
import com.jayway.jsonpath.Predicate;
import com.braletor.framework.core.exception.ServerException;
import com.braletor.framework.core.exception.standard.CustomException;
import com.braletor.framework.core.status.Status;
import com.braletor.framework.util.asserts.AssertUtil;
import com.braletor.framework.util.string.json.flag.JsonPathMapping;

import java.lang.reflect.Field;
import java.util.LinkedList;
import java.util.Objects;
import java.util.function.BiFunction;
import java.util.function.Supplier;
import java.util.stream.Stream;

public class JsonFlagHelper {

    /**
     * Requires clazz to have an accessible no-argument constructor; instantiation failures are
     * wrapped in a ServerException that names the class.
     */
    public static <T> T parseFrom(String jsonString, Class<T> clazz) {
        Supplier<T> instanceSupplier = () -> {
            try {
                return clazz.newInstance();
            } catch (InstantiationException | IllegalAccessException e) {
                throw new ServerException(e, Status.Server.programConfigJava, "创建实例时出错,%s", clazz);
            }
        };
        return parseFromFill(jsonString, instanceSupplier);
    }

    /**
     * @param jsonString       json 字符串
     * @param instanceSupplier 带标记的类的实例提供者
     * @param <T>              泛型
     * @return 通过 jsonPath 组件提供的标记能力,将配置的 json 关键字段填充给实例,将实例填充完后返回
     */
    public static <T> T parseFromFill(String jsonString, Supplier<T> instanceSupplier) {
        AssertUtil.assertMethodRequire(jsonString, "jsonString");
        T instance = instanceSupplier.get();
        // getDeclaredFields returns only fields declared by the instance's runtime class, so
        // annotated fields inherited from a superclass are left untouched, and unannotated fields
        // keep whatever the supplier set.
        Field[] fields = instance.getClass().getDeclaredFields();
        Stream.of(fields).forEach(field -> {
            JsonPathMapping pathMapping = field.getAnnotation(JsonPathMapping.class);
            if (pathMapping != null) {
                String[] paths = pathMapping.value();
                try {
                    // Every annotated field must resolve: if none of its paths yields a value, the
                    // ServerException naming the field stops the fill and no instance is returned.
                    Object value = parseFirstMatch(jsonString, (message, runtimeException) -> {
                        return new ServerException(runtimeException, Status.Server.programConfigJava, "给属性:[%s]赋值时出错,%s", field.getName(), message);
                    }, paths);
                    field.setAccessible(true);
                    // The value is written as JsonPath returned it; if its type does not fit the
                    // field, Field.set throws IllegalArgumentException, which is not caught here.
                    field.set(instance, value);
                    field.setAccessible(false);

                } catch (IllegalAccessException e) {
                    throw new ServerException(e, Status.Server.programConfigJava, "给属性:[%s]赋值时出错", field.getName());
                }
            }
        });

        return instance;
    }

    /**
     * @param jsonString        json 字符串
     * @param exceptionSupplier 取值失败时创建异常
     * @param pathExplains      jsonPath 的表达式
     * @param <T>
     * @param <E>
     * @return 1.来源于 {@link JsonFlagHelper#parseFromFill}的表达式解析的抽象
     * 2.尝试用多种路径去解析 json 串
     */
    public static <T, E extends CustomException> T parseFirstMatch(String jsonString, BiFunction<String, RuntimeException, E> exceptionSupplier, String... pathExplains) {
        // Not-found errors are kept so that, when every path misses, the last one can become the
        // cause of the thrown exception.
        LinkedList<RuntimeException> errors = new LinkedList<>();
        // An empty varargs array is rejected here, before any read is attempted.
        AssertUtil.assertSupport(pathExplains.length > 0, "pathExplains 不能不传值");
        // The stream is lazy, so paths after the first non-null result are never read. Example:
        // for paths {"$.a.b", "$..node"}, if $.a.b is absent the miss is recorded and $..node is
        // tried; if $.a.b resolves, $..node is never evaluated.
        return Stream.of(pathExplains).map(explain -> {
            try {
                // The cast is unchecked, so a value of the wrong type fails only where the caller
                // uses it as T. A path that exists but holds JSON null reads as null and is
                // skipped like a miss, without adding to errors.
                T result = (T) JsonPath.read(jsonString, explain, new Predicate[0]);
                return result;
            } catch (PathNotFoundException e) {
                errors.add(e);
                return null;
            } catch (RuntimeException e) {
                // Any other runtime error, such as unparsable JSON or a malformed path, ends the
                // search at once instead of trying the remaining paths.
                throw exceptionSupplier.apply(String.format("根据路径:[%s]取值失败", explain), e);
            }
        })
                .filter(Objects::nonNull)
                .findFirst()
                .orElseThrow(() -> {
                    // When no path matches, the error names the last path and uses the last
                    // recorded not-found error, if any, as its cause.
                    String lastExplain = pathExplains[pathExplains.length - 1];
                    // peekLast gives null when no PathNotFoundException was recorded, for example
                    // when every path read JSON null, so the exception may carry no cause.
                    RuntimeException lastError = errors.peekLast();
                    return exceptionSupplier.apply(String.format("根据路径:[%s]取值失败", lastExplain), lastError);
                });
    }
}

/*
 * Turns a method into a JSON feature string made of its declaring class, its name and its
 * parameter types.
 */
package com.braletor.framework.util.log.trace;

import com.google.gson.Gson;

import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.stream.Collectors;

/**
 * 把method的类名、函数名和参数类型json化作为特征字符串
 */
public class SimpleMethodFeatureResolver implements MethodFeatureResolver {
    private static final Gson gson = new Gson();

    @Override
    public String resolveFeature(Method method) {
        // LinkedHashMap keeps the keys in class, method, params order, so the same method always
        // yields the same string, for example {"class":"a.B","method":"m","params":["int"]}.
        Map<String, Object> feature = new LinkedHashMap<>();
        feature.put("class", method.getDeclaringClass().getName());
        feature.put("method", method.getName());
        feature.put("params", Arrays.stream(method.getParameterTypes()).map(Class::getName).collect(Collectors.toList()));
        return gson.toJson(feature);
    }
}

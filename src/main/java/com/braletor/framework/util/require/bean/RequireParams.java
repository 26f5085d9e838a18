/*
 * Wraps a map of named parameters; create copies the given map into a LinkedHashMap, so later
 * edits to the caller's map don't show here and iteration keeps the source map's order.
 */
package com.braletor.framework.util.require.bean;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 消息模板的参数, 值可以是普通值或者 {@link ParamFieldPair}
 */
public class RequireParams {

    private Map<String, Object> values;

    public static RequireParams create(Map<String, Object> values) {
        RequireParams params = new RequireParams();
        // A null map makes this copy throw.
        params.values = new LinkedHashMap<>(values);
        return params;
    }

    public Object get(String key) {
        return values.get(key);
    }

    public Map<String, Object> getValues() {
        // Returns the internal map itself, so changes made through it change this object.
        return values;
    }

    @Override
    public String toString() {
        return values.toString();
    }
}

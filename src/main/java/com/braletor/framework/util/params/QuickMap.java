/*
 * An insertion-ordered String-to-Object map whose map() puts an entry and returns the same
 * instance, so calls chain as build(k, v).map(k2, v2); reusing a key overwrites its value.
 */
package com.braletor.framework.util.params;

import java.util.LinkedHashMap;

public class QuickMap extends LinkedHashMap<String, Object> {

    private static final long serialVersionUID = 5748967435422272687L;

    public static QuickMap build(String paramKey, Object paramValue) {
        return build().map(paramKey, paramValue);
    }

    public static QuickMap build() {
        return new QuickMap();
    }

    public QuickMap map(String paramKey, Object paramValue) {
        this.put(paramKey, paramValue);
        return this;
    }
}

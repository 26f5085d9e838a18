/*
 * Builds ordered display maps for enum-like values: the implementor fills its own fields, the name
 * entry is then forced in, and showFieldMaps repeats this for each value from showValues.
 */
package com.braletor.framework.util.type;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

public interface EnumTypeShower<E extends EnumTypeShower<E>> extends EnumSupport<E> {
    void fillFieldToMap(Map<String, Object> fieldMap);

    /**
     * 展示的标题, 默认是名称
     */
    default String title() {
        return showName();
    }

    default String getTitle() {
        return title();
    }

    /**
     * 子标题, 默认没有
     */
    default String[] subTitles() {
        return new String[0];
    }

    default Map<String, Object> showFieldMap() {
        // LinkedHashMap keeps insertion order, so the implementor's fields come first, and a
        // "name" key they added keeps its earlier position when overwritten.
        LinkedHashMap<String, Object> map = new LinkedHashMap<>();
        fillFieldToMap(map);
        // Put after fillFieldToMap, so a "name" key from the implementor is overwritten.
        map.put("name", showName());
        return map;
    }

    default List<Map<String, Object>> showFieldMaps() {
        // One map per value, in the order showValues returns them.
        return showValues().stream()
                .map(EnumTypeShower::showFieldMap).collect(Collectors.toList());
    }
}

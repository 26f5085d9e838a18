package com.braletor.framework.util.type;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

public interface EnumTypeShower<E extends EnumTypeShower<E>> extends EnumSupport<E> {
    void fillFieldToMap(Map<String, Object> fieldMap);

    default Map<String, Object> showFieldMap() {
        LinkedHashMap<String, Object> map = new LinkedHashMap<>();
        fillFieldToMap(map);
        // Put after fillFieldToMap, so a "name" key from the implementor is overwritten.
        map.put("name", showName());
        return map;
    }

    default List<Map<String, Object>> showFieldMaps() {
        return showValues().stream()
                .map(EnumTypeShower::showFieldMap).collect(Collectors.toList());
    }
}

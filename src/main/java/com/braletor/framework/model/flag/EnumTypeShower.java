/*
 * Turns each enum constant into a map. The implementation fills its own entries, then a "name"
 * entry from showName is added.
 */
package com.braletor.framework.model.flag;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

/**
 * 枚举进行展示，用于给枚举中的具体字段增加对应的标签标记
 */
public interface EnumTypeShower<E extends EnumTypeShower<E>> extends EnumSupport<E> {

	/**
	 * 约束使用
	 *
	 * @param result
	 */
	void fillFieldToMap(Map<String, Object> result);

	/**
	 * 用于在外部触发的时候进行展示
	 *
	 * @return
	 */
	default Map<String, Object> showFieldMap() {
		Map<String, Object> result = new LinkedHashMap<>();
		fillFieldToMap(result);
		// Added after the fill, so it replaces any "name" the implementation wrote. A
		// LinkedHashMap keeps it last only if the key was new.
		result.put("name", showName());
		return result;
	}

	/**
	 * 返回所有label类型枚举的 字段关系
	 *
	 * @return
	 */
	default List<Map<String, Object>> showFieldMaps() {
		// One map per constant, in declaration order.
		return showValues().stream().map(EnumTypeShower::showFieldMap).collect(Collectors.toList());
	}

}

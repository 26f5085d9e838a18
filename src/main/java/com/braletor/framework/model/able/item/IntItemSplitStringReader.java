/*
 * Reads a comma-joined string of ints such as "1,2,3". Implementers give only showItems; pieces
 * are parsed with Integer.parseInt, the all-match flag is off, and saved lists drop duplicates
 * while keeping first order.
 */
package com.braletor.framework.model.able.item;

import java.util.List;
import java.util.stream.Collectors;

/**
 * 对"1,2,3,4,5"这种按照","分割成的数组
 */
public interface IntItemSplitStringReader extends ItemSplitStringReader<Integer> {

    /**
     * 默认实现方法
     */
    default Integer fromString(String itemString) {
        return Integer.parseInt(itemString);
    }

    /**
     * 默认实现方法
     */
    default boolean matchItemByAll() {
        return false;
    }

    /**
     * 默认实现方法
     */
    default List<Integer> toRightStatusItemList(List<Integer> itemList) {
        return itemList.stream().distinct().collect(Collectors.toList());
    }

    static IntItemSplitStringReader createReaderByIds(String ids) {
        // The returned reader's showItems just yields ids, so a null ids reads as an empty list.
        return () -> ids;
    }
}

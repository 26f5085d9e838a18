/*
 * Treats each comma-separated piece as a plain string. A stored "all" piece makes matchItem with
 * applyAll true accept any target. Every saved list gets an "emptyItem" piece, so removing "a"
 * from "a,emptyItem" saves "emptyItem" and never an empty string.
 */
package com.braletor.framework.model.able.item;

import java.util.List;
import java.util.stream.Collectors;

public interface StringItemSplitStringReader extends ItemSplitStringReader<String>{

    String emptyMatchKey = "emptyItem";
    String allMatchKey = "all";

    /**
     * 默认实现方法
     */
    default String fromString(String itemString) {
        return itemString;
    }

    /**
     * 默认实现方法
     */
    default boolean matchItemByAll() {
        // The false argument keeps this call from asking matchItemByAll again.
        return this.matchItem(allMatchKey,false);
    }

    /**
     * 默认实现方法
     */
    default List<String> toRightStatusItemList(List<String> itemList) {
        itemList.add(emptyMatchKey);
        return itemList.stream().distinct().collect(Collectors.toList());
    }

}

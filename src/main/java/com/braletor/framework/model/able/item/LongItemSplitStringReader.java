/*
 * Reads a comma-joined string of longs such as "1,2,3". Implementers give only showItems. A parse
 * failure is rethrown as a ServerException naming the bad piece, the all-match flag is off, and
 * saved lists drop duplicates while keeping first order.
 */
package com.braletor.framework.model.able.item;

import com.braletor.framework.core.exception.ServerException;

import java.util.List;
import java.util.stream.Collectors;

/**
 * 对"1,2,3,4,5"这种按照","分割成的数组
 */
public interface LongItemSplitStringReader extends ItemSplitStringReader<Long> {

    /**
     * 默认实现方法
     */
    default Long fromString(String itemString) {
        try {
            return Long.parseLong(itemString);
        } catch (NumberFormatException e) {
            throw new ServerException(e, "转化:[%s]成long形出错", itemString);
        }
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
    default List<Long> toRightStatusItemList(List<Long> itemList) {
        return itemList.stream().distinct().collect(Collectors.toList());
    }

    static LongItemSplitStringReader createReaderByIds(String ids){
        // The returned reader's showItems just yields ids, so a null ids reads as an empty list.
        return () -> ids;
    }

}

/*
 * Parses, queries and rebuilds a comma-joined value string, such as a stored "3,1,3", as typed
 * items. Implementers give showItems (the raw string, possibly null), fromString,
 * toRightStatusItemList and matchItemByAll. Everything else flows through showItemList, which
 * splits the raw string afresh on each call, so no parsed state is kept. The update methods never
 * write anything: they return the new string to store, or empty when nothing changes. The static
 * helpers go the other way, joining values into such a string.
 */
package com.braletor.framework.model.able.item;

import com.braletor.framework.util.asserts.AssertUtil;
import com.braletor.framework.util.bean.ArrayUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.Set;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.stream.Collectors;
import java.util.stream.Stream;

/**
 * db以",分割"存一些fd字段，通过一些属性来快速获得属性字符串中的内容
 * <br/>
 */
public interface ItemSplitStringReader<T> {

    /**
     * Used both to split and to join. With "1,2," the split drops the trailing empty piece, but
     * ",1" yields an empty first piece that fromString must accept.
     */
    String attrSplit = ",";

    /**
     * 将值转成item
     * <br/>
     *
     * @param itemString
     * @return
     */
    T fromString(String itemString);

    /**
     * 将list纠正成符合规矩的list
     * <br/>
     *
     * @param itemList
     * @return
     */
    List<T> toRightStatusItemList(List<T> itemList);

    /**
     * 显示db保存的数据
     * <br/>
     *
     * @return
     */
    String showItems();

    /**
     * 是否可以符合全部
     * <br/>
     *
     * @return
     */
    boolean matchItemByAll();

    /**
     * Nulls are dropped and duplicates merged, and the set keeps no order, so "3,1,3" gives {1,3}.
     */
    default Set<T> showItemSetNonNull() {
        return showItemList().stream().filter(Objects::nonNull).collect(Collectors.toSet());
    }

    /**
     * 显示db保存的item的列表数据
     * <br/>
     *
     * @return
     */
    default List<T> showItemList() {
        String items = showItems();
        if (items != null) {
            return toItemList(items);
        } else {
            return new ArrayList<>();
        }
    }

    /**
     * 将此组建转换成另外的对象数据
     * <br/>
     *
     * @param mappers
     * @return
     */
    default <O> List<O> showItemsMapperObjects(Function<Set<T>, List<O>> mappers) {
        return mappers.apply(showItemSetNonNull());
    }

    /**
     * 将collection转换成对应另外对象的key和vlaue
     * <br/>
     *
     * @param readers
     * @param mapper
     * @param itemsMapper 允许特殊处理T，最后一步还原
     * @param keyGetter
     * @return
     */
    static <O, T, M, R extends ItemSplitStringReader<T>> Map<String, List<O>> showItemsStringArrayMapperObjects(Collection<M> readers, Function<M, R> mapper, Function<Set<T>, List<O>> itemsMapper, Function<O, T> keyGetter) {
        // All readers' items are merged into one set so that itemsMapper runs once for the whole
        // batch. Each reader then picks its own results by key. The map is keyed by that reader's
        // raw string in reader order, so two readers with the same string share one entry holding
        // the later results.
        Set<T> allItems = readers.stream().map(mapper).map(ItemSplitStringReader::showItemSetNonNull).reduce(new HashSet<>(), (all, items) -> {
            all.addAll(items);
            return all;
        });
        List<O> allResults = itemsMapper.apply(allItems);
        Map<String, List<O>> mapper0 = new LinkedHashMap<>();
        readers.forEach(reader -> {
            List<T> keys = mapper.apply(reader).showItemList();
            List<O> results = ArrayUtil.findElements(keys, allResults, keyGetter);
            mapper0.put(mapper.apply(reader).showItems(), results);
        });
        return mapper0;
    }

    default boolean matchItem(T targetItem) {
        return this.matchItem(targetItem, true);
    }

    /**
     * 生成判断对象对应的记录是否匹配内容的条件
     * <br/>
     *
     * @param getter
     * @param useScope
     * @return
     */
    static <A, T> Predicate<A> matchItem(Function<A, ItemSplitStringReader<T>> getter, T useScope) {
        return (A source) -> getter.apply(source).matchItem(useScope);
    }

    /**
     * 是否匹配记录的内容
     * <br/>
     *
     * @param targetItem
     * @param applyAll   匹配其他内容，则考虑applyAll参数时默认true的项目
     * @return
     */
    default boolean matchItem(T targetItem, boolean applyAll) {
        // && binds tighter than ||, so the all-match flag counts only when applyAll is true. With
        // items [1,2], target 3 and a reader whose flag is set, applyAll false gives false and
        // applyAll true gives true.
        return showItemList().contains(targetItem) || applyAll && this.matchItemByAll();
    }

    /**
     * 将分割的字符串转换成所有的列表（空字符串返回空列表）
     * <br/>
     *
     * @param items
     * @return
     */
    default List<T> toItemList(String items) {
        AssertUtil.assertMethodRequire(items, "items");
        if (items.length() == 0) {
            return new ArrayList<>();
        } else {
            // The empty string is caught before the split because "".split(",") yields one empty
            // piece, which fromString would then have to parse.
            return Stream.of(items.split(attrSplit)).map(this::fromString).collect(Collectors.toList());
        }
    }

    default String fromItemList(List<T> itemList) {
        return itemList.stream().map(Object::toString).collect(Collectors.joining(attrSplit));
    }

    /**
     * 如果已存在，则不更新，如果不存在则更新
     * <br/>
     *
     * @param targetItem
     * @return
     */
    default Optional<String> sureHaveItemUpdate(T targetItem) {
        // applyAll is false here, so a reader that matches everything still gets the item added.
        // For example, "3,1" plus 5 gives "3,1,5", while "3,1" plus 3 gives empty.
        if (this.matchItem(targetItem, false)) {
            return Optional.empty();
        } else {
            List<T> itemList = showItemList();
            itemList.add(targetItem);
            itemList = this.toRightStatusItemList(itemList);
            return Optional.of(fromItemList(itemList));
        }
    }

    /**
     * 移出指定项目
     * <br/>
     *
     * @param targetItem
     * @return
     */
    default Optional<String> removeItemUpdate(T targetItem) {
        if (this.matchItem(targetItem, false)) {
            List<T> itemList = showItemList();
            // The list is a fresh parse, so changing it leaves the stored string alone. remove
            // drops only the first occurrence, so "3,3" minus 3 gives "3" with an int reader.
            itemList.remove(targetItem);
            itemList = this.toRightStatusItemList(itemList);
            return Optional.of(fromItemList(itemList));
        } else {
            return Optional.empty();
        }
    }

    static String assembleItemsArray(String... items) {
        String assemble = Stream.of(items).filter(Objects::nonNull).filter(s -> !s.isEmpty()).collect(Collectors.joining(attrSplit));
        // Null and empty parts are skipped, and a result with nothing left becomes null rather
        // than "". The Collection overload instead returns "" for an empty collection.
        return assemble.isEmpty() ? null : assemble;
    }

    static String assembleItemsArray(Long... items) {
        return assembleItemsArray(Stream.of(items).collect(Collectors.toList()));
    }

    static String assembleItemsArray(Integer... items) {
        return assembleItemsArray(Stream.of(items).collect(Collectors.toList()));
    }

    /**
     * 所有数据字符串(使用分割法保存的所有值)
     * <br/>
     *
     * @param items
     * @return
     */
    public static <T> String assembleItemsArray(Collection<T> items) {
        AssertUtil.assertMethodRequire(items, "items");
        // Null elements are skipped and the others use toString, so [1, null, 2] becomes "1,2".
        return items.stream().filter(Objects::nonNull).map(Object::toString).collect(Collectors.joining(attrSplit));
    }

    /**
     * 所有关联id字符串(通常用来匹配另外bean的id)
     * <br/>
     *
     * @param items
     * @param getter
     * @return
     */
    public static <T, I> String assembleItemsArray(Collection<T> items, Function<T, I> getter) {
        AssertUtil.assertMethodRequire(items, "items");
        return ItemSplitStringReader.assembleItemsArray(items.stream().map(getter).collect(Collectors.toList()));
    }

    /**
     * 从beans中获得此item保存的所有bean
     * <br/>
     *
     * @param beans
     * @param getter
     * @return
     */
    default <B> Stream<B> queryBeansFromColl(Collection<B> beans, Function<B, T> getter) {
        List<T> items = this.showItemList();
        // The item list is parsed once before filtering. Each bean is kept when the value its
        // getter returns appears in that list.
        return beans.stream().filter(bean -> items.contains(getter.apply(bean)));
    }

}

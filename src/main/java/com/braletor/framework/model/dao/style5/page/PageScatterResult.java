/*
 * Carries one page of results together with its paging meta.
 */
package com.braletor.framework.model.dao.style5.page;

import java.util.List;
import java.util.Map;

/**
 * 分页结果: 当前页数据和分页元数据
 */
public class PageScatterResult<R> {

    private List<R> list;//数据
    private PageScatterMeta meta;//元数据

    /**
     * False both for a null list and for an empty one.
     */
    public boolean haveAnyData() {
        return list != null && !list.isEmpty();
    }

    /**
     * 填充到返回结果的map中
     */
    public void fillToMap(Map<String, Object> map) {
        // Puts under the fixed keys list and meta, replacing any earlier entries; null values are
        // put unchanged.
        map.put("list", list);
        map.put("meta", meta);
    }

    public List<R> getList() {
        return list;
    }

    public void setList(List<R> list) {
        this.list = list;
    }

    public PageScatterMeta getMeta() {
        return meta;
    }

    public void setMeta(PageScatterMeta meta) {
        this.meta = meta;
    }
}

/*
 * Pagination helpers built on a Section's offset and limit. The threadSection methods hand a
 * complete Section to PageHelper for the current thread's next query. quickMapList wraps a result
 * list in an ordered response map whose keys depend on whether the list is a PageHelper Page.
 * memorySectionPage and retainSection instead trim an in-memory list in place. memorySectionPage
 * wraps the result in a Page whose total is the untrimmed size, so quickMapList reports that size
 * as count.
 */
package com.braletor.framework.util.page;

import com.github.pagehelper.Page;
import com.github.pagehelper.PageHelper;
import com.braletor.framework.core.status.Status;
import com.braletor.framework.util.asserts.AssertUtil;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;

public class SectionUtil {

    /**
     * With a complete section, PageHelper records offset, limit and the count flag for this
     * thread. Otherwise the assertion gets false when force is true and true when force is false,
     * so the non-forced form lets a missing or partial section through with no paging.
     */
    public static void threadSection(Section sectionInfo, boolean force) {
        if (completeSection(sectionInfo)) {
            PageHelper.offsetPage(sectionInfo.getOffset(), sectionInfo.getLimit(), sectionInfo.requireCount());
        } else {
            //空的section不断言
            AssertUtil.assertNoBadReq(!force, Status.BadReq.noReq,
                    "必须有正确的分页参数offset和limit, bean section:%s", sectionInfo);
        }
    }

    /**
     * 要求section里的offset和limit不为空
     */
    public static void valiSection(Section sectionInfo) {
        AssertUtil.assertNoBadReq(SectionUtil.completeSection(sectionInfo),
                Status.BadReq.noReq, "必须有正确的分页参数offset和limit, bean section:%s", sectionInfo);
    }

    /**
     * 分页参数完整
     */
    public static boolean completeSection(Section sectionInfo) {
        return sectionInfo != null && sectionInfo.requireParamsComplete();
    }

    public static void threadSection(Section sectionInfo) {
        threadSection(sectionInfo, true);
    }

    /**
     * 快速设置结果上限
     * 一般情况，pageSize用最大int值2^31-1, 否则很容易report the request is too big
     */
    public static void threadSectionLimit(int limit) {
        // Offset 0 and the given limit go through the forced path, so this Section must pass
        // requireParamsComplete.
        threadSection(new Section(0, limit, Integer.MAX_VALUE));
    }

    /**
     * 快速封装列表信息 --- 不带分页信息
     */
    public static <T> Map<String, Object> quickMapList(List<T> list) {
        // The LinkedHashMap keeps the flag or count key ahead of list. Example: a Page with total
        // 42 gives {count=42, list=...}, and a plain ArrayList gives {noPage=true, list=...}.
        Map<String, Object> resp = new LinkedHashMap<>();
        Optional<Page<?>> pageOpt = findPageFromList(list);
        // section 在list上的记录
        if (pageOpt.isPresent()) {
            Page<?> page = pageOpt.get();
            long count = page.getTotal();
            if (count < 0) {
                // 忽略count
                resp.put("ignoreCount", true);
            } else {
                resp.put("count", count);
            }
        } else {
            // 不分页查询
            resp.put("noPage", true);
        }
        // 填充结果列表
        resp.put("list", list);
        return resp;
    }

    /**
     * 快速封装内存分页结果 --- 带分页信息
     */
    public static <T> Map<String, Object> memorySectionMap(List<T> list, Section section) {
        return quickMapList(memorySectionPage(list, section));
    }

    public static <I, T> void fillElementsToPage(List<I> list, List<T> page) {
    }

    /**
     * 创建一个空的分页记录 --- 一般用于快速失败
     */
    public static <T> List<T> createEmptyPage() {
        Page<T> page = new Page<>();
        page.setTotal(0);
        return page;
    }

    //=========================================================内存分页

    /**
     * 快速内存级分页 --- 带分页信息
     * 慎用
     */
    public static <T> Page<T> memorySectionPage(List<T> list, Section section) {
        AssertUtil.assertMethodRequire(section, "section");
        AssertUtil.assertMethodRequire(list, "list");
        // section校验
        valiSection(section);
        // 总记录数
        Page<T> page = new Page<>();
        // The total is taken before trimming. For 10 elements with offset 3 and limit 4, total
        // stays 10 while the page holds the 4 elements that were at indexes 3 to 6; the caller's
        // list is trimmed as well.
        page.setTotal(list.size());
        page.setStartRow(section.getOffset());
        //裁剪结果
        retainSection(list, section);
        // 结果填充到页上
        page.addAll(list);
        return page;
    }

    /**
     * 快速从内存中取数据
     *
     * @param limit 上限
     */
    public static <T> List<T> retainLimit(List<T> list, int limit) {
        return retainSection(list, new Section(0, limit));
    }

    /**
     * 根据section大小，裁剪list记录
     * 注：offset超出部分就丢弃，limit超出部分也丢弃
     */
    public static <T> List<T> retainSection(List<T> list, Section section) {
        // 头去掉
        list.subList(0, Math.min(section.getOffset(), list.size())).clear();
        // 尾去掉
        if (list.size() > section.getLimit()) {
            // The list is changed in place, so it must support removal. An offset past the end
            // clears it entirely: size 10 with offset 12 leaves nothing.
            list.subList(section.getLimit(), list.size()).clear();
        }
        return list;
    }

    /**
     * 如果这个list是page, 则返回，否则，返回不是page
     */
    public static <T> Optional<Page<?>> findPageFromList(List<T> list) {
        if (list instanceof Page) {
            return Optional.of((Page<?>) list);
        }
        return Optional.empty();
    }

}

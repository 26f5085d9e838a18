/*
 * Checks paging two ways: slicing a list in memory while keeping the full count, and starting
 * PageHelper paging on the current thread from a Section.
 */
package com.braletor.framework.util;

import com.braletor.framework.core.exception.BadReqException;
import com.braletor.framework.util.page.Section;
import com.braletor.framework.util.page.SectionUtil;
import com.github.pagehelper.Page;
import com.github.pagehelper.PageHelper;
import org.junit.jupiter.api.Test;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static org.junit.jupiter.api.Assertions.*;

/** Memory paging and PageHelper thread paging. */
class SectionUtilTest {

    @Test
    void memoryPageKeepsTheTotalCount() {
        List<Integer> rows = new ArrayList<>(List.of(1, 2, 3, 4, 5, 6, 7, 8, 9, 10));
        // Section(3, 4) yields the elements at indices 3 to 6, that is 4, 5, 6 and 7.
        Map<String, Object> page = SectionUtil.memorySectionMap(rows, new Section(3, 4));
        assertEquals(List.of(4, 5, 6, 7), page.get("list"));
        // count is the size of the whole list, 10, as a Long.
        assertEquals(10L, page.get("count"));
        // quickMapList wraps the list with noPage set to true.
        assertEquals(Map.of("noPage", true, "list", List.of(1)), SectionUtil.quickMapList(List.of(1)));
    }

    @Test
    void threadSectionStartsPageHelperPaging() {
        try {
            // Section(20, 10) becomes start row 20 and page size 10.
            SectionUtil.threadSection(new Section(20, 10));
            Page<Object> page = PageHelper.getLocalPage();
            assertEquals(20, page.getStartRow());
            assertEquals(10, page.getPageSize());
        } finally {
            // PageHelper keeps the page per thread, so clearing it in finally stops it leaking
            // into later queries on this thread.
            PageHelper.clearPage();
        }
        // A negative size is rejected with BadReqException.
        assertThrows(BadReqException.class, () -> SectionUtil.threadSection(new Section(0, -1)));
        // A null section with false starts no paging.
        SectionUtil.threadSection(null, false);
        assertNull(PageHelper.getLocalPage());
    }
}

/*
 * Checks how smart-filter request parameters become a MyBatis-Plus WHERE clause, and how the same
 * condition type pages a list in memory, with no database. Note's @Filter annotations define a kw
 * scheme over title and code, and a team scheme that maps teamId through a sub-select on t_note
 * using kw. Each case builds a fresh PageScatterCondition and QueryWrapper and compares the
 * generated SQL text.
 */
package com.braletor.framework.model;

import com.baomidou.mybatisplus.annotation.TableName;
import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.braletor.framework.model.dao.style5.AbstractSiteDbto;
import com.braletor.framework.model.dao.style5.flag.filter.Equals;
import com.braletor.framework.model.dao.style5.flag.filter.Filter;
import com.braletor.framework.model.dao.style5.flag.filter.InTableField;
import com.braletor.framework.model.dao.style5.page.PageScatterCondition;
import com.braletor.framework.model.dao.style5.page.PageScatterResult;
import org.junit.jupiter.api.Test;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;
import java.util.stream.IntStream;

import static org.junit.jupiter.api.Assertions.*;

/** Smart filter to WHERE and memory paging, no database. */
public class SmartFilterTest {

    /**
     * The team scheme matches teamId against the ids that the kw scheme finds in the same table.
     */
    @TableName("t_note")
    @Filter(scheme = "team", fields = "teamId", inTableField = @InTableField(dbtoClass = Note.class, mainFieldName = "id", daoScheme = "kw"))
    public static class Note extends AbstractSiteDbto<Note> {
        @Filter(scheme = "kw", equals = @Equals(left = false, right = false))
        private String title;
        @Filter(scheme = "kw", equals = @Equals)
        private String code;
        private Long teamId;
    }

    @Test
    void requestParamsBecomeWhere() {
        PageScatterCondition<Note> condition = PageScatterCondition.ofSimple(0, 10, false);
        // Only the "smartFilter-" key is read. "ab cd,ef" gives the rows "ab cd" and "ef", and the
        // first row has the tokens ab and cd.
        condition.findFiltersFromParams(Map.of("smartFilter-kw", new String[]{"ab cd,ef"}, "other", new String[]{"x"}));
        QueryWrapper<Note> wrapper = new QueryWrapper<>();
        condition.applySmartFilter(wrapper, Note.class);
        // rows (split on ',') are ANDed, the tokens of a row and the fields of a scheme are ORed
        assertEquals("(((((f_title LIKE ?) OR (f_code = ?) OR (f_title LIKE ?) OR (f_code = ?)) AND ((f_title LIKE ?) OR (f_code = ?)))))", wrapper.getTargetSql());

        condition = PageScatterCondition.ofSimple(0, 10, false);
        condition.findFiltersFromParams(Map.of("smartFilter-team", new String[]{"ab"}));
        wrapper = new QueryWrapper<>();
        condition.applySmartFilter(wrapper, Note.class);
        // The team scheme becomes an IN sub-select over t_note.
        assertTrue(wrapper.getTargetSql().contains("f_team_id IN (SELECT f_id from t_note where"), wrapper.getTargetSql());

        // filters bound from the request body, then a parameter that clears one of them
        condition = PageScatterCondition.ofSimple(0, 10, false);
        // The map is mutable because a blank parameter value removes the scheme's entry from it.
        condition.setSmartFilters(new HashMap<>(Map.of("kw", List.of(List.of("ab")))));
        condition.findFiltersFromParams(Map.of("smartFilter-kw", new String[]{" "}));
        assertFalse(condition.getSmartFilters().containsKey("kw"));
    }

    @Test
    void subSelectKeepsTheOrderOfTenAndMoreValues() {
        // six tokens on two fields give twelve parameters
        String where = IntStream.rangeClosed(1, 6).mapToObj(i -> "(f_title LIKE \"%v" + i + "%\") OR (f_code = \"v" + i + "\")").collect(Collectors.joining(" OR "));
        // The values are written inline as quoted literals in placeholder order, including the
        // tenth to twelfth parameters.
        assertEquals("SELECT f_id from t_note where ((((" + where + "))))",
                PageScatterCondition.createInSubSelectSql("kw", "v1 v2 v3 v4 v5 v6", "f_id", Note.class));
    }

    @Test
    void memoryPageScatter() {
        // Page index 1 with size 2 over five items takes indexes 2 and 3, "c" and "d". The total
        // stays 5.
        PageScatterResult<String> page = PageScatterCondition.<String>ofSimple(1, 2, false).executeMemoryPageScatter(List.of("a", "b", "c", "d", "e"));
        assertEquals(List.of("c", "d"), page.getList());
        assertEquals(5L, page.getMeta().getItemCount());
        Map<String, Object> map = new HashMap<>();
        page.fillToMap(map);
        // fillToMap puts the same list instance under "list".
        assertSame(page.getList(), map.get("list"));
        // Page 9 lies beyond a single item and holds no data.
        assertFalse(PageScatterCondition.<String>ofSimple(9, 2, false).executeMemoryPageScatter(List.of("a")).haveAnyData());
        // A negative page index fails validation.
        assertThrows(RuntimeException.class, () -> PageScatterCondition.<String>ofSimple(-1, 2, false).validateCompleteNotBadReq());
    }
}

/*
 * Builds one MapParams chain covering ordering, in and not-in fields, date and number ranges, bean
 * fields and a multi-keyword filter. It then reads back the keys each step writes. A second small
 * map checks the three URL renderings.
 */
package com.braletor.framework.util;

import com.braletor.framework.util.params.MapParams;
import org.junit.jupiter.api.Test;

import java.util.Date;
import java.util.Set;

import static org.junit.jupiter.api.Assertions.*;

/** The MapParams parameter-map builder. */
class MapParamsTest {

    static class Query {
        String name = "a b";
        Integer age = null;
    }

    @Test
    void buildsOrderInRangeFilterAndUrlParams() {
        Date from = new Date(1000), to = new Date(2000);
        MapParams params = MapParams.buildUserId(7)
                .ascBy("name").descBy("age")
                .addInField("id", Set.of(1)).addNotInFieldIfPresent("type", Set.of(2)).addInFieldIfPresent("none", Set.of())
                .dateRange("createDate", from, to)
                .numberBetween("age", 1, null)
                .paramsFromBean(new Query())
                .multiFilterString("title").multiFilterMatch("x y");
        assertEquals("name", params.get("orderBy"));
        assertEquals("asc", params.get("descAsc"));
        // A second sort direction is stored under a numbered key: descAsc, then descAsc1.
        assertEquals("desc", params.get("descAsc1"));
        assertEquals("id", params.get("inField1"));
        // In-field entries are numbered from 1, each with a flag for not-in: id is inField1 with
        // false, and type is inField2 with true.
        assertEquals(false, params.get("notInField1"));
        assertEquals("type", params.get("inField2"));
        assertEquals(true, params.get("notInField2"));
        // The IfPresent variant skips an empty set, so "none" is never written.
        assertFalse(params.containsValue("none"));
        assertEquals(from, params.get("rangeFromDate"));
        assertEquals("createDate", params.get("rangeToField"));
        // A null upper bound still records the lower bound under betweenFromNumber1.
        assertEquals(1, params.get("betweenFromNumber1"));
        assertEquals("a b", params.get("name"));
        // The bean's null age is left out, while name is copied as it is.
        assertFalse(params.containsKey("age"));
        // "x y" is split on the space into one like clause per word, joined by or.
        assertEquals(" ( title like '%x%' or title like '%y%' ) ", params.get("keywordMultiLike"));

        MapParams url = MapParams.build("b", "x y").param("a", 1);
        // The base already holds "?", so pairs are added with "&" in insertion order, and values
        // stay unencoded.
        assertEquals("http://h/p?q=1&b=x y&a=1", url.toUrlParams("http://h/p?q=1"));
        // The encoded form turns the space into "+".
        assertEquals("b=x+y&a=1", url.toUrlParamsEncodeValue());
        // The sorted form orders by key, so a comes before b.
        assertEquals("a=1&b=x y", url.toSortedUrlParams());
    }
}

/*
 * Checks the JSON helpers on small literals. It covers a Gson that writes dates as epoch
 * milliseconds and lookups by nested key path. It also fills a bean's String fields from a
 * document by field name or annotated paths. Last, it checks node formatting and a SQL view bean
 * round trip.
 */
package com.braletor.framework.util;

import com.braletor.framework.util.sql.view.bean.ColumnDefine;
import com.braletor.framework.util.sql.view.bean.SqlViewBean;
import com.braletor.framework.util.sql.view.bean.TableHead;
import com.braletor.framework.util.string.GsonUtil;
import com.braletor.framework.util.string.JsonEditUtil;
import com.braletor.framework.util.string.gson.GsonStringNodeFormat;
import com.braletor.framework.util.string.json.JsonFlagHelper;
import com.braletor.framework.util.string.json.flag.JsonPathMapping;
import com.google.gson.Gson;
import org.junit.jupiter.api.Test;

import java.util.Date;
import java.util.List;
import java.util.Map;

import static org.junit.jupiter.api.Assertions.*;

/** Gson helpers, JSON edits, @JsonPathMapping, node formats, SQL view beans. */
class JsonToolsTest {

    static class Stamp {
        Date at;
    }

    public static class Picked {
        /**
         * "$.missing" finds nothing, so the test expects the value of the next path, "bob".
         */
        @JsonPathMapping({"$.missing", "$.user.name"})
        private String name;
        /**
         * This field has no annotation, yet it is filled from the top-level key "Size", which
         * differs only in case; an object value is kept as its JSON text.
         */
        private String size;
    }

    @Test
    void jsonRoundTripsAndLookups() {
        Stamp stamp = new Stamp();
        stamp.at = new Date(1700000000123L);
        Gson gson = GsonUtil.buildMilliSecondDateGson();
        assertEquals("{\"at\":1700000000123}", gson.toJson(stamp));
        assertEquals(stamp.at, gson.fromJson("{\"at\":1700000000123}", Stamp.class).at);
        assertEquals(Map.of("a", 1), GsonUtil.fromIntegerMap("{\"a\":1}", gson));

        String json = "{\"user\":{\"name\":\"bob\",\"age\":3},\"Size\":{\"value\":\"9\"}}";
        assertEquals("bob", JsonEditUtil.getJsonMapNamespaceValue(json, "user", "name"));
        // A non-leaf value comes back as compact JSON text, not as a map.
        assertEquals("{\"value\":\"9\"}", JsonEditUtil.getJsonMapNamespaceValue(json, "Size"));
        // A missing leaf yields null instead of an exception.
        assertNull(JsonEditUtil.getJsonMapNamespaceValue(json, "user", "none"));
        Picked picked = new Picked();
        JsonEditUtil.fillStringValue(json, picked);
        assertEquals("bob", picked.name);
        assertEquals("{\"value\":\"9\"}", picked.size);
        assertEquals("bob", JsonFlagHelper.parseFrom(json, Picked.class).name);

        // The functions run in the order given: "a" becomes "[a]", then "[a]!".
        assertEquals("[a]!", GsonStringNodeFormat.formatToNode("a", s -> "[" + s + "]", s -> s + "!"));
        String head = TableHead.create(List.of(new ColumnDefine())).toJson();
        // A ColumnDefine with nothing set serialises as {}, so null fields are left out.
        assertEquals("{\"columns\":[{}]}", head);
        assertEquals(1, SqlViewBean.<TableHead>fromJson(head, TableHead.class).getColumns().size());
    }
}

/*
 * Exercises several bean helpers in turn. They sort by a preferred list, find two elements with
 * equal derived values, and round-trip a BeanSerializable through Gson. They also read field
 * descriptions from @Desc and serialize the generated Root example. The steps are independent and
 * share only the Visit fixture.
 */
package com.braletor.framework.util;

import com.braletor.framework.util.bean.ArrayUtil;
import com.braletor.framework.util.bean.BeanSerializable;
import com.braletor.framework.util.bean.desc.Desc;
import com.braletor.framework.util.bean.desc.FieldOptionDesc;
import com.braletor.framework.util.bean.desc.example.Root;
import com.braletor.framework.util.string.GsonUtil;
import com.google.gson.JsonObject;
import org.junit.jupiter.api.Test;

import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import static org.junit.jupiter.api.Assertions.*;

/** ArrayUtil, BeanSerializable, @Desc descriptions and the bean.desc examples. */
class BeanToolsTest {

    public static class Visit implements BeanSerializable {
        @Desc("访问时间")
        Date at = new Date(1700000000000L);
        String who = "bob";
    }

    @Test
    void arraysSerializationAndDescriptions() throws Exception {
        // An element missing from the preference list (c) sorts ahead of listed ones, and listed
        // ones follow list order. So a, c, b becomes c, b, a.
        List<String> sorted = Stream.of("a", "c", "b").sorted(ArrayUtil.asListComparator(List.of("b", "a"), s -> s))
                .collect(Collectors.toList());
        assertEquals(List.of("c", "b", "a"), sorted);
        // The lengths are 1, 2 and 2, so bb and cc are the pair with equal lengths. Copying them
        // into Map.entry compares only the key and value.
        Map.Entry<String, String> same = ArrayUtil.findAnyBiSameStatus(String::length, Objects::equals, "a", "bb", "cc").orElseThrow();
        assertEquals(Map.entry("bb", "cc"), Map.entry(same.getKey(), same.getValue()));

        String text = new Visit().serialize();
        // deserialize below is given no class, so the Visit type is taken from this type-name
        // prefix in the text.
        assertTrue(text.startsWith("serializer:Gson,Type:" + Visit.class.getTypeName()));
        Visit back = (Visit) new BeanSerializable.SimpleImpl().deserialize(text);
        assertEquals(new Date(1700000000000L), back.at);
        assertEquals("bob", back.who);

        // A field without @Desc gets the fallback passed in, here "?".
        assertEquals("访问时间", FieldOptionDesc.fromField(Visit.class.getDeclaredField("at"), "?").getDesc());
        assertEquals("?", FieldOptionDesc.fromField(Visit.class.getDeclaredField("who"), "?").getDesc());

        JsonObject root = GsonUtil.buildMilliSecondDateGson().toJsonTree(Root.createExample(2, "head")).getAsJsonObject();
        assertEquals("head", root.getAsJsonObject("head").get("title").getAsString());
        // The example built from 2 and "head" has a head titled head and four table rows.
        assertEquals(4, root.getAsJsonObject("body").getAsJsonObject("table").getAsJsonArray("rows").size());
    }
}

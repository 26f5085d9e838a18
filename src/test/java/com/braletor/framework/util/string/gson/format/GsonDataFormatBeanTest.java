/*
 * Builds a GsonDataFormatBean over a fixed map of users, roles and cities, applies a command
 * string, and parses the rendered JSON back for assertions. Commands are comma lists, separated by
 * "|" and also by "/". The tests cover joins, field edits, Excel export through a callback, and
 * malformed commands that must raise BadReqException.
 */
package com.braletor.framework.util.string.gson.format;

import com.braletor.framework.core.exception.BadReqException;
import com.braletor.framework.util.export.ExcelColumnDeclare;
import com.braletor.framework.util.export.ExcelColumnDeclares;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import org.junit.jupiter.api.Test;

import java.util.List;
import java.util.Map;

import static org.junit.jupiter.api.Assertions.*;

/** The format commands on a response. */
class GsonDataFormatBeanTest {

    /**
     * Ann (id 1) has idol 2, which is Bob; both roles belong to user 1; cities are keyed by the
     * string "1"; tags hold JSON text.
     */
    static final Map<String, Object> origin = Map.of(
            "users", List.of(Map.of("id", 1, "name", "Ann", "idol", 2, "tags", "[\"a\"]"), Map.of("id", 2, "name", "Bob", "idol", 1, "tags", "[]")),
            "roles", List.of(Map.of("userId", 1, "role", "admin"), Map.of("userId", 1, "role", "staff")),
            "cities", Map.of("1", "Paris"));

    /**
     * Each call builds a fresh bean from the shared origin, so commands from one test never leak
     * into another.
     */
    JsonObject apply(String explain, ExportResourceFromByte export, List<ExcelColumnDeclares> declares) {
        GsonDataFormatBean bean = GsonDataFormatBean.build(export, declares, origin);
        bean.applyCommandsFromExplain(explain);
        return JsonParser.parseString(bean.createString()).getAsJsonObject();
    }

    JsonObject apply(String explain) {
        return apply(explain, null, List.of());
    }

    JsonObject ann(JsonObject root) {
        return root.getAsJsonArray("users").get(0).getAsJsonObject();
    }

    @Test
    void joinCommands() {
        // merge puts the user whose id matches idol into idolUser; mergeList collects every role
        // whose userId matches into a list; union copies one role value; mapper looks up city by
        // id.
        JsonObject root = apply("merge,users,idol,users,id,idolUser/mergeList,users,id,roles,userId,roles"
                + "|union,users,id,roles,userId,role|mapper,users,id,cities,city");
        assertEquals("Bob", ann(root).getAsJsonObject("idolUser").get("name").getAsString());
        assertEquals(2, ann(root).getAsJsonArray("roles").size());
        // A user with no matching roles gets an empty list, not a missing field.
        assertEquals(0, root.getAsJsonArray("users").get(1).getAsJsonObject().getAsJsonArray("roles").size());
        assertEquals("admin", ann(root).get("role").getAsString());
        assertEquals("Paris", ann(root).get("city").getAsString());
        // When mapper finds no key, it adds no field.
        assertFalse(root.getAsJsonArray("users").get(1).getAsJsonObject().has("city"));
    }

    @Test
    void fieldCommands() {
        // concat writes label from name, id and none, joined by ":", with "-" standing in for the
        // missing none, so Ann gives "Ann:1:-".
        JsonObject ann = ann(apply("concat,users,label,-,:,name,id,none|fill,users,kind,user|rename,users,name,title"
                + "|json,deserialize,users,tags,tagList|json,serialize,users,tagList,tagText|remove,users,tags|retain,users,label,kind,title,tagList,tagText"));
        assertEquals("Ann:1:-", ann.get("label").getAsString());
        assertEquals("user", ann.get("kind").getAsString());
        assertEquals("Ann", ann.get("title").getAsString());
        assertEquals("a", ann.getAsJsonArray("tagList").get(0).getAsString());
        assertEquals("[\"a\"]", ann.get("tagText").getAsString());
        // retain drops everything except the five listed fields, so the original id, tags and idol
        // are gone.
        assertEquals(5, ann.size());
    }

    /**
     * This method only carries the annotation, which exportAndBadCommands reads back by
     * reflection.
     */
    @ExcelColumnDeclares(name = "users", listRootPath = "users", value = @ExcelColumnDeclare(title = "name", dataPath = "name"))
    void declared() {
    }

    @Test
    void exportAndBadCommands() throws Exception {
        ExcelColumnDeclares declares = getClass().getDeclaredMethod("declared").getAnnotation(ExcelColumnDeclares.class);
        byte[][] exported = new byte[1][];
        // The callback receives the workbook bytes and the file suffix, and the URL it returns is
        // written into the file field.
        JsonObject root = apply("export,excel,users,file", (bytes, suffix) -> {
            exported[0] = bytes;
            return "http://127.0.0.1/x." + suffix;
        }, List.of(declares));
        assertEquals("http://127.0.0.1/x.xls", root.get("file").getAsString());
        assertEquals((byte) 0xD0, exported[0][0]);
        // An unknown list, too few merge arguments, an unknown json mode and an unknown command
        // each fail as a bad request.
        assertThrows(BadReqException.class, () -> apply("export,excel,nobody,file", null, List.of(declares)));
        assertThrows(BadReqException.class, () -> apply("merge,users,idol"));
        assertThrows(BadReqException.class, () -> apply("json,parse,users,tags,x"));
        assertThrows(BadReqException.class, () -> apply("drop,users"));
    }
}

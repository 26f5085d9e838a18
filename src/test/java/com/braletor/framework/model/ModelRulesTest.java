/*
 * Checks the write-role validation and several static model helpers without a database. Form
 * carries Insertable and Updatable rules that WriteChecker reads field by field. Small records and
 * an enum implement the helper interfaces so their static methods can be traced with fixed
 * numbers.
 */
package com.braletor.framework.model;

import com.braletor.framework.core.exception.standard.CustomException;
import com.braletor.framework.model.able.ApplySettingLevelable;
import com.braletor.framework.model.able.UseStatusOptional;
import com.braletor.framework.model.able.item.IntItemSplitStringReader;
import com.braletor.framework.model.flag.EnumTypeShower;
import com.braletor.framework.model.item.TipItemDto;
import com.braletor.framework.model.role.write.Insertable;
import com.braletor.framework.model.role.write.Updatable;
import com.braletor.framework.model.role.write.WriteChecker;
import com.braletor.framework.model.type.ApplySettingLevelType;
import org.junit.jupiter.api.Test;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import static org.junit.jupiter.api.Assertions.*;

/** Role write validation and the model helpers. */
class ModelRulesTest {

    static class Form {
        /**
         * On insert, name is required and may be at most 5 characters. On update, a set name or a
         * set code is enough.
         */
        @Insertable(require = "名字", maxLength = 5)
        @Updatable(suffice = "名字")
        String name;
        /**
         * On insert, code must stay null.
         */
        @Insertable(forbid = "编号")
        @Updatable(suffice = "编号")
        Long code;
    }

    static Form form(String name, Long code) {
        Form form = new Form();
        form.name = name;
        form.code = code;
        return form;
    }

    /**
     * Returns the status code of the CustomException that check throws. If nothing is thrown, the
     * test fails.
     */
    static int codeOf(Runnable check) {
        return assertThrows(CustomException.class, check::run).statusCode();
    }

    @Test
    void writeRulesPerField() {
        WriteChecker.checkInsert(form("abc", null));
        // "abcdef" has 6 characters, over the limit of 5, giving 244000. A missing name gives
        // 210000, and a code set on insert gives 263100.
        assertEquals(244000, codeOf(() -> WriteChecker.checkInsert(form("abcdef", null))));
        assertEquals(210000, codeOf(() -> WriteChecker.checkInsert(form(null, null))));
        assertEquals(263100, codeOf(() -> WriteChecker.checkInsert(form("abc", 1L))));
        // Code alone satisfies the update rule. With both fields null, the update fails with
        // 210000.
        WriteChecker.checkUpdate(form(null, 1L));
        assertEquals(210000, codeOf(() -> WriteChecker.checkUpdate(form(null, null))));
    }

    record Setting(ApplySettingLevelType level, boolean cover) implements ApplySettingLevelable {
        public ApplySettingLevelType showApplySettingLevel() {
            return level;
        }

        public boolean ifCoverParent() {
            return cover;
        }
    }

    record Node(boolean use, double sorter) implements UseStatusOptional {
        public boolean showUseStatus() {
            return use;
        }

        public double showUseSorter() {
            return sorter;
        }
    }

    enum Color implements EnumTypeShower<Color> {
        red;

        public void fillFieldToMap(Map<String, Object> result) {
            result.put("title", "红");
        }
    }

    @Test
    void helpers() {
        Setting site = new Setting(ApplySettingLevelType.site, false), paas = new Setting(ApplySettingLevelType.paas, false);
        // Asking for paas among paas and site returns paas. Adding a user-level setting that
        // covers its parent makes that setting win instead.
        assertSame(paas, ApplySettingLevelable.findFirstByPriority(List.of(paas, site), ApplySettingLevelType.paas).orElseThrow());
        Setting user = new Setting(ApplySettingLevelType.user, true);
        assertSame(user, ApplySettingLevelable.findFirstByPriority(List.of(paas, site, user), ApplySettingLevelType.paas).orElseThrow());

        List<Node> nodes = List.of(new Node(true, 1), new Node(true, 2), new Node(false, 0.5), new Node(true, 4));
        // The unused node with sorter 0.5 is skipped. The useful node returned has sorter 1.0.
        assertEquals(1.0, UseStatusOptional.findUseful(nodes).orElseThrow().sorter());
        // Sorters are 1, 2 and 4. Moving to index 2 gives 3.0, midway between 2 and 4. Index 5
        // lies past the end of [1, 4] and gives 4 × 1.1.
        assertEquals(3.0, UseStatusOptional.nextSorterOfMoveUseIndex(List.of(nodes.get(0), nodes.get(1), nodes.get(3)), 2));
        assertEquals(4 * 1.1, UseStatusOptional.nextSorterOfMoveUseIndex(List.of(nodes.get(0), nodes.get(3)), 5), 1e-9);
        // Over all four nodes, the largest sorter 4 again gives 4.4.
        assertEquals(4 * 1.1, nodes.stream().collect(UseStatusOptional.findNextExtremeSorter(false)), 1e-9);
        Map<String, Double> sorters = new HashMap<>(), renumbered = new HashMap<>();
        sorters.put("a", null);
        sorters.put("b", 2.0);
        // "a" has no sorter, so the check returns true and writes 1.0 for "a" and 2.0 for "b"
        // through the callback.
        assertTrue(UseStatusOptional.sureSorterHealthy(List.of("a", "b"), sorters::get, key -> key, renumbered::put));
        assertEquals(Map.of("a", 1.0, "b", 2.0), renumbered);

        // Adding 5 to "3,1" appends it, giving "3,1,5". Adding 3, which is already present, gives
        // empty, meaning no update is needed.
        assertEquals(Optional.of("3,1,5"), IntItemSplitStringReader.createReaderByIds("3,1").sureHaveItemUpdate(5));
        assertEquals(Optional.empty(), IntItemSplitStringReader.createReaderByIds("3,1").sureHaveItemUpdate(3));

        // Round-trips a two-level item through JSON. The depth is 2, and the nested title
        // survives.
        TipItemDto tip = TipItemDto.fromJson(TipItemDto.create("a", TipItemDto.create("b", "c")).toJson());
        assertEquals(2, tip.maxDeep());
        assertEquals("c", tip.getSubItems().get(0).getSubItems().get(0).getTitle());

        // The map holds the pair added by fillFieldToMap plus the constant's name under "name".
        assertEquals(List.of(Map.of("title", "红", "name", "red")), Color.red.showFieldMaps());
    }
}

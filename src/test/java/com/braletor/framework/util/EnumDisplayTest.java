/*
 * Checks the enum display helpers and the ratio lookup of PhotoBodilyFormType. showFieldMaps lists
 * every constant as a map of its fields, with height first. findByRatioScope divides its first
 * argument by its second and returns the type whose ratio range holds the result, or nothing when
 * the result falls between ranges.
 */
package com.braletor.framework.util;

import com.braletor.framework.util.photo.PhotoBodilyFormType;
import org.junit.jupiter.api.Test;

import java.util.List;
import java.util.Map;
import java.util.Optional;

import static org.junit.jupiter.api.Assertions.*;

/** Enum display helpers and photo ratio types. */
class EnumDisplayTest {

    @Test
    void enumsShowTheirFieldsAndPhotosTheirForm() {
        // It is called on square yet returns four maps for the whole enum, so the result does not
        // depend on which constant is used.
        List<Map<String, Object>> maps = PhotoBodilyFormType.square.showFieldMaps();
        assertEquals(4, maps.size());
        assertEquals(Map.of("name", "height", "title", "高瘦型", "maxRatio", 2.0d, "minRatio", 1.33d,
                "desc", "高度比宽度大的"), maps.get(0));
        assertEquals("高瘦型", PhotoBodilyFormType.height.getTitle());
        assertTrue(PhotoBodilyFormType.flat.equalAnyType(PhotoBodilyFormType.width, PhotoBodilyFormType.flat));

        // 300/200 = 1.5 lies in height's range of 1.33 to 2.0, and 100/100 = 1 is square. 90/200 =
        // 0.45 is flat. 130/100 = 1.3 is below height's minimum and matches no type.
        assertEquals(Optional.of(PhotoBodilyFormType.height), PhotoBodilyFormType.findByRatioScope(300, 200));
        assertEquals(Optional.of(PhotoBodilyFormType.square), PhotoBodilyFormType.findByRatioScope(100, 100));
        assertEquals(Optional.of(PhotoBodilyFormType.flat), PhotoBodilyFormType.findByRatioScope(90, 200));
        assertEquals(Optional.empty(), PhotoBodilyFormType.findByRatioScope(130, 100));
    }
}

/*
 * Checks the SetLong and SetString wrappers, two OptionalSet types that share a simple name in
 * different packages, and OptionalDateRange. It also checks that copies do not share state with
 * their source.
 */
package com.braletor.framework.util;

import com.braletor.framework.util.generic.define.OptionalDate;
import com.braletor.framework.util.generic.define.OptionalDateRange;
import com.braletor.framework.util.generic.define.OptionalSet;
import com.braletor.framework.util.generic.define.SetLong;
import com.braletor.framework.util.generic.define.SetString;
import org.junit.jupiter.api.Test;

import java.util.Date;
import java.util.List;
import java.util.Optional;
import java.util.Set;

import static org.junit.jupiter.api.Assertions.*;

/** SetLong, SetString, the OptionalSets and OptionalDateRange. */
class SetsAndOptionalsTest {

    @Test
    void setsAndOptionalRanges() {
        SetLong a = SetLong.of(List.of(1L, 2L, 3L)), b = SetLong.of(2L, 3L, 4L);
        assertEquals(Set.of(2L, 3L), a.intersect(b).out());
        assertEquals(Set.of(1L, 2L, 3L, 4L), a.union(b).out());
        // contains accepts the int 1 and finds the long 1L.
        assertTrue(a.contains(1));
        // Intersecting an empty list gives an empty Optional, not an empty set.
        assertEquals(Optional.empty(), SetLong.intersectAll(List.of()));
        // The mapper runs first, then duplicates collapse: 1, 2, 1 becomes "1" and "2".
        assertEquals(Set.of("1", "2"), SetString.of(List.of(1, 2, 1), String::valueOf).out());
        assertTrue(OptionalSet.of().isZeroLength());
        // The full name is needed because the other OptionalSet is imported; an empty array gives
        // an empty Optional, and {1, 1} gives {1}.
        assertEquals(Optional.empty(), com.braletor.framework.util.function.OptionalSet.of(new int[0]));
        assertEquals(Optional.of(Set.of(1)), com.braletor.framework.util.function.OptionalSet.of(new int[]{1, 1}));

        Date from = new Date(1000);
        OptionalDateRange range = OptionalDateRange.of(OptionalDate.ofNullable(from), OptionalDate.ofNullable(null));
        assertEquals(Optional.of(from), range.outFromDate());
        assertEquals(Optional.empty(), range.outToDate());
        // fillToDate supplies the missing end, and outToDate then returns it.
        assertEquals(Optional.of(from), range.fillToDate(from).outToDate());
    }

    @Test
    void copiesAreIndependent() {
        SetLong longs = SetLong.of(1L);
        // Adding to the copy's set leaves the original unchanged.
        longs.copy().out().add(2L);
        assertEquals(Set.of(1L), longs.out());
        SetString strings = SetString.of("a");
        strings.copy().out().add("b");
        assertEquals(Set.of("a"), strings.out());
    }
}

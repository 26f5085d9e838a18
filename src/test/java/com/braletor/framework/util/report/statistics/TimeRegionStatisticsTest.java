/*
 * Checks the arithmetic of TimeRegionUnit and TimeRegionRange, and the batched walk that
 * Statistics.hotWholeNativeRegion makes over every unit. Dates come from ReportTestData.at, and
 * each test asserts on the offsets and ranges the library returns. The first test covers month
 * fences, stepping by one same-sized region, rejection of an offset that does not start its
 * region, and a split that must cover the input exactly. The other two tests record the (unit,
 * range) callbacks of a January-to-March run to check unit order, batch bounds and how the error
 * handler chooses between going on and rethrowing.
 */
package com.braletor.framework.util.report.statistics;

import com.braletor.framework.util.date.DateRange;
import com.braletor.framework.util.report.statistics.protocol.TimeRegionRange;
import com.braletor.framework.util.report.statistics.protocol.TimeRegionUnit;
import org.junit.jupiter.api.Test;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import static com.braletor.framework.util.report.statistics.ReportTestData.at;
import static org.junit.jupiter.api.Assertions.*;

/** Time regions, fences and the split of a range into natural regions; Statistics.hotWholeNativeRegion. */
class TimeRegionStatisticsTest {

    @Test
    void fencesSameRegionAndSplitIntoNaturalRegionsPlusChips() {
        // Only month starts after 2024-01-15 and before 2024-04-01 come back, so the closing
        // boundary itself is not a fence.
        assertEquals(List.of(at("2024-02-01"), at("2024-03-01")), TimeRegionUnit.month
                .regionFences(at("2024-01-15"), at("2024-04-01")).stream().map(TimeRegionRange::getOffset).toList());
        // One step back by a year keeps the month, so March 2024 becomes March 2023.
        assertEquals(at("2023-03-01"), TimeRegionRange.create(TimeRegionUnit.month, at("2024-03-01"))
                .nextSameRegionRange(TimeRegionUnit.year, -1).getOffset());
        // A day region has to start at midnight, so an offset of 10:00 throws.
        assertThrows(RuntimeException.class, () -> TimeRegionRange.create(TimeRegionUnit.day, at("2024-03-01 10:00:00")));

        List<DateRange> chips = new ArrayList<>();
        // The smallest unit allowed is an hour and the largest is a month; any piece shorter than
        // an hour goes to the chips consumer, not into the list.
        List<TimeRegionRange> regions = TimeRegionRange.splitRangeLessPointHandleChip(
                DateRange.create(at("2024-03-30 12:30:00"), at("2024-05-02 06:00:00")), TimeRegionUnit.hour, TimeRegionUnit.month, chips::add);
        // The only sub-hour piece is 12:30 to 13:00; the end at 06:00 already sits on an hour, so
        // it leaves no chip.
        assertEquals(1, chips.size());
        assertEquals(at("2024-03-30 12:30:00"), chips.get(0).getMinDate());
        assertEquals(at("2024-03-30 13:00:00"), chips.get(0).getMaxDate());
        assertTrue(regions.contains(TimeRegionRange.create(TimeRegionUnit.month, at("2024-04-01"))));
        assertTrue(regions.contains(TimeRegionRange.create(TimeRegionUnit.day, at("2024-05-01"))));
        // Region lengths plus the 30-minute chip must equal the whole span, so no time is lost or
        // counted twice.
        long covered = regions.stream().mapToLong(TimeRegionRange::timeScopeCrossMilli).sum() + 30 * 60_000L;
        assertEquals(at("2024-05-02 06:00:00").getTime() - at("2024-03-30 12:30:00").getTime(), covered);
        // mapperToDate is a region's end, so each region must begin where the previous one ends,
        // which keeps the list ordered and free of gaps.
        for (int i = 1; i < regions.size(); i++) {
            assertEquals(regions.get(i - 1).mapperToDate(), regions.get(i).getOffset());
        }
    }

    @Test
    void hotRegionsQueryEveryUnitInBatchesOfAThousandRegions() {
        // LinkedHashMap keeps units in the order of their first callback, which the unit-order
        // assertion relies on.
        Map<TimeRegionUnit, List<DateRange>> calls = new LinkedHashMap<>();
        // The handler gives back a non-empty Optional, which, as the last test shows, makes a
        // failed batch rethrow.
        Statistics.hotWholeNativeRegion(at("2024-01-01"), at("2024-03-01"),
                (unit, range) -> calls.computeIfAbsent(unit, u -> new ArrayList<>()).add(range), Optional::of);
        assertEquals(List.of(TimeRegionUnit.hour, TimeRegionUnit.day, TimeRegionUnit.week, TimeRegionUnit.month), List.copyOf(calls.keySet()));
        List<DateRange> hours = calls.get(TimeRegionUnit.hour);
        // 1440 hours split into batches of at most 1000; the first batch's max is the start of
        // hour 999 (Jan 1 00:00 plus 999 h is Feb 11 15:00), not the range end.
        assertEquals(2, hours.size());
        assertEquals(at("2024-02-11 15:00:00"), hours.get(0).getMaxDate());
        assertEquals(at("2024-02-11 16:00:00"), hours.get(1).getMinDate());
        assertEquals(at("2024-02-29 23:00:00"), hours.get(1).getMaxDate());
        // As for hours, the max date is the start of the last region in the batch: Feb 29 for
        // days, Feb 1 for months.
        assertEquals(at("2024-02-29"), calls.get(TimeRegionUnit.day).get(0).getMaxDate());
        assertEquals(at("2024-02-01"), calls.get(TimeRegionUnit.month).get(0).getMaxDate());
    }

    @Test
    void theErrorHandlerDecidesWhetherAFailedBatchStopsTheRun() {
        List<TimeRegionUnit> done = new ArrayList<>();
        Statistics.hotWholeNativeRegion(at("2024-01-01"), at("2024-03-01"), (unit, range) -> {
            if (unit == TimeRegionUnit.hour) {
                throw new IllegalStateException("down");
            }
            done.add(unit);
        }, e -> Optional.empty());
        // Returning empty swallows every hour failure and the later units still run.
        assertEquals(List.of(TimeRegionUnit.day, TimeRegionUnit.week, TimeRegionUnit.month), done);

        done.clear();
        assertThrows(IllegalStateException.class, () -> Statistics.hotWholeNativeRegion(at("2024-01-01"), at("2024-03-01"),
                (unit, range) -> {
                    done.add(unit);
                    throw new IllegalStateException("down");
                }, Optional::of));
        // With a rethrowing handler the run stops on the first failed call, so not even the second
        // hour batch is reached.
        assertEquals(List.of(TimeRegionUnit.hour), done);
    }
}

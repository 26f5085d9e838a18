/*
 * Builds the shared sales list once in a static initializer and gives the tests a date parser, a
 * [min, max) filter, and brute-force count, sum, min and max over that list. Each expected value
 * in the report tests is computed here from the same list the feature implementations read, so
 * changing the data changes the expectations and the results together.
 */
package com.braletor.framework.util.report.statistics;

import com.braletor.framework.util.report.statistics.protocol.StatisticsSerializeParams;
import com.braletor.framework.util.report.statistics.summation.bean.SummationElementAmount;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.LongSummaryStatistics;
import java.util.stream.Stream;

/** In-memory sales shared by the report tests, and the brute-force sums they are checked against. */
final class ReportTestData {

    /**
     * One sale: time, shop, ranking key and value.
     */
    record Sale(Date time, String shop, String key, long value) {
    }

    static final class ShopParams implements StatisticsSerializeParams<ShopParams> {
        final String shop;

        ShopParams(String shop) {
            this.shop = shop;
        }

        @Override
        public String uniqueSerialize() {
            // The text that identifies these params, such as "shop=s1" for S1.
            return "shop=" + shop;
        }
    }

    static final ShopParams S1 = new ShopParams("s1"), S2 = new ShopParams("s2");

    /** One sale every 433 minutes from 2024-03-01 to 2024-06-01, shops and keys taking turns, plus a few around 2024-04-10 10:30. */
    static final List<Sale> SALES = new ArrayList<>();

    static {
        // 433 minutes in milliseconds, as a long.
        long step = 433 * 60_000L;
        int i = 0;
        for (long t = at("2024-03-01 00:00:00").getTime(); t < at("2024-06-01 00:00:00").getTime(); t += step, i++) {
            // Index i picks the shop, the key and the value. Every third sale (i = 0, 3, 6) goes
            // to s2 and the rest to s1, the key runs k0 to k3 in turn, and the value lies in 1 to
            // 50. For example, i = 1 gives s1, k1, 8.
            SALES.add(new Sale(new Date(t), i % 3 == 0 ? "s2" : "s1", "k" + (i % 4), (i * 7L) % 50 + 1));
        }
        // Five extra s1 k0 sales of 100. Two of them share the minute 10:30, one on each side of
        // 10:30:30, for the before-point test.
        Stream.of("2024-04-10 09:15:00", "2024-04-10 10:05:00", "2024-04-10 10:30:10", "2024-04-10 10:30:50", "2024-04-10 10:45:00")
                .forEach(time -> SALES.add(new Sale(at(time), "s1", "k0", 100)));
    }

    static Date at(String text) {
        try {
            // A 10-character text is read as a date at midnight, and any other text needs seconds.
            // Both are parsed in the JVM's default time zone.
            return new SimpleDateFormat(text.length() == 10 ? "yyyy-MM-dd" : "yyyy-MM-dd HH:mm:ss").parse(text);
        } catch (ParseException e) {
            throw new IllegalArgumentException(e);
        }
    }

    static List<Sale> sales(String shop, Date min, Date max) {
        // Half-open, so a sale exactly at max is excluded.
        return SALES.stream().filter(sale -> sale.shop().equals(shop) && !sale.time().before(min) && sale.time().before(max)).toList();
    }

    /** count, sum, min and max of the shop's sales in [min, max); min and max stay null when there is none. */
    static SummationElementAmount brute(String shop, Date min, Date max) {
        LongSummaryStatistics stats = sales(shop, min, max).stream().mapToLong(Sale::value).summaryStatistics();
        // LongSummaryStatistics reports Long.MAX_VALUE and Long.MIN_VALUE as the min and max of no
        // values, hence the count check.
        boolean any = stats.getCount() > 0;
        return new SummationElementAmount(stats.getCount(), stats.getSum(), any ? stats.getMin() : null, any ? stats.getMax() : null, null);
    }

    static long sum(String shop, String min, String max) {
        return brute(shop, at(min), at(max)).getSum();
    }

    private ReportTestData() {
    }
}

/*
 * Exercises the logging setup: the custom KBIZ and FRWK levels, and a trace id built from server
 * id, colony index and a generated part. It also checks a cache that hands out numeric codes for
 * method features. The first test attaches a capturing appender to the root logger. It logs once
 * with a trace and once after clearing it, then matches the printed fields. LinkTraceFace is used
 * through static calls, so each test sets server id and colony index itself and clears the trace
 * before it ends.
 */
package com.braletor.framework.util;

import com.braletor.framework.util.log.Event5WBuilder;
import com.braletor.framework.util.log.MiniLogLevel;
import com.braletor.framework.util.log.trace.CurrentThreadTimeBean;
import com.braletor.framework.util.log.trace.LinkTraceFace;
import com.braletor.framework.util.log.trace.MapStorager;
import com.braletor.framework.util.log.trace.MethodFeatureCache;
import com.braletor.framework.util.log.trace.SimpleMethodFeatureResolver;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.core.LoggerContext;
import org.apache.logging.log4j.core.appender.WriterAppender;
import org.apache.logging.log4j.core.config.Configuration;
import org.junit.jupiter.api.Test;

import java.io.StringWriter;
import java.lang.reflect.Method;
import java.time.Duration;
import java.util.HashMap;
import java.util.Map;

import static org.junit.jupiter.api.Assertions.*;

/** Log4j2 configuration with the KBIZ/FRWK levels, the trace id and the %aut converter; Event5WBuilder. */
class LoggingJobTest {

    @Test
    void traceIdLevelsAndElapsedTimeArePrinted() {
        LoggerContext ctx = (LoggerContext) LogManager.getContext(false);
        assertNotNull(MiniLogLevel.getFrameWorkLog());
        assertNotNull(MiniLogLevel.getKeyBizLog());
        Configuration cfg = ctx.getConfiguration();
        StringWriter out = new StringWriter();
        // Reusing the Console layout makes captured lines carry the same ti, aut, user and site
        // fields that the patterns below check.
        WriterAppender capture = WriterAppender.newBuilder().setName("capture").setTarget(out)
                .setLayout(cfg.getAppender("Console").getLayout()).build();
        capture.start();
        cfg.getRootLogger().addAppender(capture, null, null);
        // Loggers only see appender changes after updateLoggers, so it is called after adding and
        // again after removing in finally; otherwise later output would still reach the
        // StringWriter.
        ctx.updateLoggers();
        try {
            LinkTraceFace.setServerId("S1");
            LinkTraceFace.setColonyIndex("C2");
            LinkTraceFace.pointTemporary();
            LinkTraceFace.markSiteId("7");
            String traceId = LinkTraceFace.showTraceId();
            // The id is server id plus colony index plus "900003", followed by 23 digits, so 10 +
            // 23 = 33 characters in all.
            assertTrue(traceId.startsWith("S1C2900003"), traceId);
            assertEquals(10 + 17 + 6, traceId.length());
            LogManager.getLogger("u18").log(MiniLogLevel.getKeyBizLog(),
                    Event5WBuilder.event(2, "demo").who("me %s", "x").what("do"));
            // After clearing, the FRWK line prints empty ti, user and site and aut:-1.
            LinkTraceFace.clearTrace();
            LogManager.getLogger("u18").log(MiniLogLevel.getFrameWorkLog(), "after");
        } finally {
            cfg.getRootLogger().removeAppender("capture");
            ctx.updateLoggers();
        }
        // Only lines from logger u18 count, so output from other loggers is ignored.
        String[] lines = out.toString().lines().filter(line -> line.contains(" u18 - ")).toArray(String[]::new);
        assertEquals(2, lines.length, out.toString());
        assertTrue(lines[0].matches(".* KBIZ .* ti:S1C2900003\\d{23} aut:\\d+ user: site:7 .*"), lines[0]);
        // who applies its format arguments ("me %s" with "x" gives "me x"), and fields never set
        // print a fixed filler.
        assertTrue(lines[0].contains("需要关注事件v31#:demo-event(2),时间#:无,地点#:无,谁#:me x,事情#:do,"), lines[0]);
        assertTrue(lines[1].matches(".* FRWK .* ti: aut:-1 user: site: .*after"), lines[1]);
    }

    @Test
    void traceWithoutServerIdAndThreadTime() {
        LinkTraceFace.setServerId(null);
        LinkTraceFace.setColonyIndex(null);
        LinkTraceFace.pointTemporary();
        // With null server id and colony index, the id is only "900003" and the 23 digits.
        assertTrue(LinkTraceFace.showTraceId().matches("900003\\d{23}"), LinkTraceFace.showTraceId());
        // pointTemporary also starts a time value printed as digits; after clearTrace it reads
        // "-1".
        assertTrue(CurrentThreadTimeBean.currentThreadTime.toString().matches("\\d+"));
        LinkTraceFace.clearTrace();
        assertEquals("-1", CurrentThreadTimeBean.currentThreadTime.toString());
    }

    @Test
    void methodFeatureCodesSkipCodesAlreadyHeld() throws Exception {
        // A feature already holds code 300001, so the method under test must get a different code.
        Map<String, String> stored = new HashMap<>(Map.of("{\"old\":1}", "300001"));
        MethodFeatureCache cache = new MethodFeatureCache(new MapStorager() {
            public Map<String, String> get() {
                // Returns a fresh copy each time, so the cache never holds the backing map itself.
                return new HashMap<>(stored);
            }

            public void set(Map<String, String> map) {
                // Merges into stored instead of replacing it, so the held 300001 entry survives.
                stored.putAll(map);
            }
        });
        cache.init();
        Method method = LoggingJobTest.class.getDeclaredMethod("methodFeatureCodesSkipCodesAlreadyHeld");
        // The timeout stops the test if the search for a free code never ends; the expected result
        // is the code after the held 300001.
        assertEquals("300002", assertTimeoutPreemptively(Duration.ofSeconds(2), () -> cache.loadFeature(method)));
        // A second lookup of the same method returns the same code without assigning a new one.
        assertEquals("300002", cache.loadFeature(method));
        // The feature key is JSON text that includes the method name, and showLinkFeatures is
        // keyed by it.
        String feature = new SimpleMethodFeatureResolver().resolveFeature(method);
        assertTrue(feature.contains("\"method\":\"methodFeatureCodesSkipCodesAlreadyHeld\""), feature);
        assertEquals("300002", cache.showLinkFeatures().get(feature));
    }
}

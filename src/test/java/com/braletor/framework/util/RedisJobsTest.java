/*
 * Runs the Redis-backed parts against a live Redis set up by application.properties. It tests the
 * Spring cache from RedisCacheConfig and a counter whose increments land in Redis and are merged
 * asynchronously through a PersistenceIncrementExecutor. It also tests a surplus queue that
 * refills in batches from a database callback. The context is built once before all tests and
 * closed after. Every key written contains the run marker, so stop can delete just this run's
 * keys.
 */
package com.braletor.framework.util;

import com.braletor.example.RedisCacheConfig;
import com.braletor.framework.core.exception.LogicException;
import com.braletor.framework.util.cache.prepare.merge.RedisIncrementPrepareCacheAsyncMergeFlow;
import com.braletor.framework.util.cache.prepare.merge.data.PersistenceIncrementExecutor;
import com.braletor.framework.util.surplus.reduce.ReduceQueueItem;
import com.braletor.framework.util.surplus.reduce.SurplusReduceCacheAgent;
import com.braletor.framework.util.surplus.reduce.SurplusReduceCacheQueueRedisTemplateImpl;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.springframework.cache.annotation.Cacheable;
import org.springframework.context.annotation.AnnotationConfigApplicationContext;
import org.springframework.core.io.support.ResourcePropertySource;
import org.springframework.data.redis.connection.jedis.JedisConnectionFactory;
import org.springframework.data.redis.core.ListOperations;
import org.springframework.data.redis.core.RedisTemplate;
import org.springframework.data.redis.core.StringRedisTemplate;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Optional;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;
import java.util.function.Consumer;

import static org.junit.jupiter.api.Assertions.*;

/** The Redis parts against the real Redis (bin/services.sh), index spring.data.redis.database of application.properties. */
class RedisJobsTest {
    static AnnotationConfigApplicationContext ctx;
    static StringRedisTemplate strings;
    /**
     * System.nanoTime makes the marker differ between runs, so the "*run*" pattern in stop matches
     * only keys from this run.
     */
    static final String run = "h4test" + System.nanoTime();

    public static class UserService {
        /**
         * Counts real method executions across both methods; a cache hit leaves it unchanged.
         */
        static final AtomicInteger calls = new AtomicInteger();

        /**
         * The test expects the "#60" suffix to set a TTL above 10 and at most 60 seconds, and the
         * key to use only "users".
         */
        @Cacheable("users#60")
        public String load(String id) {
            return "user" + id + "/" + calls.incrementAndGet();
        }

        /**
         * Without a suffix, the test expects a TTL of at most 10 seconds.
         */
        @Cacheable("plain")
        public String plain(String id) {
            return "plain" + id + "/" + calls.incrementAndGet();
        }
    }

    @BeforeAll
    static void start() throws Exception {
        ctx = new AnnotationConfigApplicationContext();
        // addFirst lets these properties win over other sources; it has to happen before refresh.
        ctx.getEnvironment().getPropertySources().addFirst(new ResourcePropertySource("classpath:application.properties"));
        ctx.register(RedisCacheConfig.class, UserService.class);
        ctx.refresh();
        // Built on the context's own connection factory, so it reads the same Redis database the
        // cache writes to.
        strings = new StringRedisTemplate(ctx.getBean(JedisConnectionFactory.class));
    }

    @AfterAll
    static void stop() {
        // Removes every key with this run's marker: cache entries, counter, lock and surplus
        // lists.
        strings.delete(strings.keys("*" + run + "*"));
        ctx.close();
    }

    @Test
    void springCacheUsesPrefixAndTtlSuffix() {
        UserService users = ctx.getBean(UserService.class);
        String first = users.load(run);
        assertEquals(first, users.load(run));
        // calls is static and shared with plain, so this holds only because load has run once and
        // plain has not run yet.
        assertEquals(1, UserService.calls.get());
        // The key is the "braletor:" prefix, then the cache name without its TTL suffix, then the
        // argument.
        String key = "braletor:users:" + run;
        // The cached value is stored as a JSON string, hence the surrounding quotes.
        assertEquals("\"" + first + "\"", strings.opsForValue().get(key));
        long ttl = strings.getExpire(key);
        assertTrue(ttl > 10 && ttl <= 60, "ttl " + ttl);
        users.plain(run);
        assertTrue(strings.getExpire("braletor:plain:" + run) <= 10);
    }

    @Test
    void redisCounterIsMergedIntoTheDatabase() throws Exception {
        // The database starts with 5 units; writes adds each increment to it.
        AtomicLong db = new AtomicLong(5);
        List<Integer> writes = new ArrayList<>();
        PersistenceIncrementExecutor persistence = new PersistenceIncrementExecutor() {
            // Records each increment the flow writes; onError is never called here.
            public void writeIncrement(String key, int increment, Consumer<Throwable> onError) {
                writes.add(increment);
                db.addAndGet(increment);
            }

            public long querySurplus(String key) {
                return db.get();
            }
        };
        RedisTemplate<String, String> template = strings;
        // The two lambdas put the counter and lock keys under the run marker so stop cleans them
        // up.
        RedisIncrementPrepareCacheAsyncMergeFlow flow = new RedisIncrementPrepareCacheAsyncMergeFlow("u16",
                new AsyncExecutorJobTest.SiteExecutor(2, 100, 4), template,
                key -> run + ":count:" + key, key -> run + ":lock:" + key, 5000);
        // The site value is set before the flow runs and cleared at the end of this test.
        AsyncExecutorJobTest.SITE.set("7");
        flow.executeFlow("sku1", -3, persistence, LogicException::new);
        // The -3 is in the Redis counter at once, before the database has seen it.
        assertEquals("-3", strings.opsForValue().get(run + ":count:sku1"));
        // the cut is written after about a second, and the flow runs once more to find 0
        for (int i = 0; i < 100 && (db.get() != 2 || strings.hasKey(run + ":lock:sku1")); i++) {
            // Polls at most 100 times at 100 ms, about ten seconds, until the database reads 2 and
            // the lock key is gone.
            Thread.sleep(100);
        }
        // Exactly one write of -3 reaches the database: 5 + (-3) = 2.
        assertEquals(List.of(-3), writes);
        assertEquals(2, db.get());
        // After the merge, the Redis counter is back to "0".
        assertEquals("0", strings.opsForValue().get(run + ":count:sku1"));
        // Another -3 on a surplus of 2 would go below zero, so the flow throws through the given
        // exception factory; the message names the surplus [2] and the increment [-3].
        LogicException e = assertThrows(LogicException.class,
                () -> flow.executeFlow("sku1", -3, persistence, LogicException::new));
        assertTrue(e.getMessage().contains("[2]不可以应用增量:[-3]"), e.getMessage());
        AsyncExecutorJobTest.SITE.clear();
    }

    @Test
    void surplusQueueRefillsFromTheDatabaseAndToleratesLack() {
        // Values use the template's default JDK serialisation; only keys share the string
        // serialiser, so the list keys are plain strings that stop's pattern can match.
        RedisTemplate<String, ReduceQueueItem> items = new RedisTemplate<>();
        items.setConnectionFactory(ctx.getBean(JedisConnectionFactory.class));
        items.setKeySerializer(strings.getKeySerializer());
        // A template built by hand must run afterPropertiesSet before use.
        items.afterPropertiesSet();
        // The subclass supplies the list operations and puts each queue key under the run marker.
        SurplusReduceCacheQueueRedisTemplateImpl<String> queue = new SurplusReduceCacheQueueRedisTemplateImpl<>() {
            protected ListOperations<String, ReduceQueueItem> currentListOperation() {
                return items.opsForList();
            }

            protected String createRedisKey(String key) {
                return run + ":surplus:" + key;
            }
        };
        // The database holds 7 units of stock.
        AtomicInteger stock = new AtomicInteger(7);
        List<Integer> asked = new ArrayList<>();
        // Refills ask the callback for batches of 10.
        SurplusReduceCacheAgent<String> agent = SurplusReduceCacheAgent.createInstance(queue, 10, 60000L);
        for (int i = 0; i < 5; i++) {
            Optional<ReduceQueueItem> item = agent.reduceSurplus("sku", (key, n) -> {
                asked.add(n);
                // The check comes first, so stock is only decreased when it covers n.
                return stock.get() >= n && stock.addAndGet(-n) >= 0;
            });
            assertTrue(item.isPresent() && item.get().ifNotLack(), "item " + i);
        }
        // A request for 10 fails against stock 7; a request for 5 succeeds and leaves 7 - 5 = 2.
        assertEquals(List.of(10, 5), asked);
        assertEquals(2, stock.get());
        // After five successful reductions, five records remain; the next check shows they are
        // lack records.
        assertEquals(5, queue.queueSize("sku"));
        // only lack records are left: they refuse without asking the database again
        assertFalse(agent.reduceSurplus("sku", (key, n) -> fail("db asked")).isPresent());
        // The refusal uses up one lack record, so 5 becomes 4.
        assertEquals(4, queue.queueSize("sku"));
        // more than a refill holds, with no stock left: refused, not asked for without end
        assertFalse(SurplusReduceCacheAgent.createInstance(queue, 3, 60000L).reduceSurplus("few", 5, (key, n) -> false).isPresent());
        // a pop that cannot be served puts every popped item back
        queue.batchPushItem("pop", ReduceQueueItem.createEffectiveAndLackItemArray(new Date(), 2, 0, new Date(), 60000L));
        // Asking for 3 satisfying items from a queue of 2 fails, and the size stays 2 because
        // popped items are pushed back.
        assertFalse(queue.popSatisfiedItems("pop", 3, ReduceQueueItem::ifNotLack).isPresent());
        assertEquals(2, queue.queueSize("pop"));
    }
}

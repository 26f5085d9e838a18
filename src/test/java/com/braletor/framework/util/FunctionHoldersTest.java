/*
 * Checks memoizing function wrappers, a counter, a set-once bean, predicate helpers and a
 * thread-bound holder. One counter counts how often the wrapped functions really run. Its final
 * value of 3 shows that repeated calls with equal arguments were served from the cache. The holder
 * part shows that values are per thread and that begin resets the current thread's value.
 */
package com.braletor.framework.util;

import com.braletor.framework.core.exception.ServerException;
import com.braletor.framework.util.cache.HoldBiFunction;
import com.braletor.framework.util.cache.HoldFunction;
import com.braletor.framework.util.function.FinalUsefulCounter;
import com.braletor.framework.util.function.LazyAssignBean;
import com.braletor.framework.util.function.PredicateSpread;
import com.braletor.framework.util.thread.AbstractObjectThreadHold;
import org.junit.jupiter.api.Test;

import java.util.Optional;
import java.util.concurrent.CompletableFuture;
import java.util.function.Predicate;

import static org.junit.jupiter.api.Assertions.*;

/** Hold functions, counters, lazy beans, predicates and thread holders. */
class FunctionHoldersTest {

    @Test
    void holdersComputeOnceAndCount() throws Exception {
        FinalUsefulCounter calls = FinalUsefulCounter.create();
        HoldFunction<Integer, Integer> square = HoldFunction.create(i -> {
            calls.add();
            return i * i;
        });
        assertEquals(9, square.apply(3));
        assertEquals(9, square.apply(3));
        // addShow increments and returns the new value. The first call gives 2 because square
        // already counted 1, the repeated call with the same arguments is cached, and ("", 0) is a
        // new key that gives 3.
        HoldBiFunction<String, Integer, String> repeat = HoldBiFunction.create((s, n) -> calls.addShow() + s.repeat(n));
        assertEquals("2ab", repeat.apply("ab", 1));
        assertEquals("2ab", repeat.apply("ab", 1));
        assertEquals("3", repeat.apply("", 0));
        assertEquals(3, calls.show());
        // showAdd returns the value before adding, so it reads 3 just as show does.
        assertEquals(3, calls.showAdd());
        // A counter created at 5 and cut once still reports ifHave as true.
        assertTrue(FinalUsefulCounter.create(5).cut().ifHave());

        LazyAssignBean<String> lazy = LazyAssignBean.create();
        // showBean throws before initBean, and a second initBean throws too, so the bean is set
        // exactly once.
        assertThrows(ServerException.class, lazy::showBean);
        lazy.initBean("x");
        assertEquals("x", lazy.showBean());
        assertThrows(ServerException.class, () -> lazy.initBean("y"));

        // applySecondParam fixes n at 2, giving the predicate length > 2, which abc passes and its
        // negation fails.
        Predicate<String> longer = PredicateSpread.applySecondParam(2, (s, n) -> s.length() > n);
        assertTrue(longer.test("abc"));
        assertFalse(PredicateSpread.<String>ofNegate(longer).test("abc"));
        assertTrue(PredicateSpread.isEqual(String::length, 3).test("abc"));
        // A predicate built from an empty Optional accepts any input.
        assertTrue(PredicateSpread.<String>of(Optional.empty()).test("any"));

        AbstractObjectThreadHold<String> hold = new AbstractObjectThreadHold<>() {
        };
        hold.set("main");
        // A pool thread sees null, while the value stays on the thread that set it.
        assertNull(CompletableFuture.supplyAsync(hold::get).get());
        assertEquals("main", hold.get());
        hold.begin();
        assertNull(hold.get());
    }
}

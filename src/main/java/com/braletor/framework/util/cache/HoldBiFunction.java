/*
 * Wraps a two-argument function so that each distinct (t, u) pair is computed once, and later
 * calls with an equal pair return the stored result. apply first scans the executeFlag list for
 * the pair; on a hit it reads the result back from cacheMapper, and on a miss it records the pair,
 * runs the wrapped function and stores the result. Both lookups scan every entry and compare each
 * side with Objects.equals, so lookup time grows with the number of distinct pairs seen. clear
 * empties both collections so every pair is computed again.
 */
package com.braletor.framework.util.cache;

import com.braletor.framework.util.asserts.AssertUtil;
import com.braletor.framework.util.bean.VarUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.function.BiFunction;
import java.util.function.Predicate;

/**
 * <pre>
 *
 * 支持HOLD住当前计算过程，进而加速调用执行
 * 请在确认自己的当前变量会重复计算的前只用这个类，否则没有一个map插入操作不保存换来了重复执行的判定，反而不优！
 * </pre>
 *
 */
public class HoldBiFunction<T, U, R> implements BiFunction<T, U, R> {
    private Map<Map.Entry<T, U>, R> cacheMapper = new HashMap<>();
    private List<Map.Entry<T, U>> executeFlag = new ArrayList<>();
    private BiFunction<T, U, R> biFunction = null;

    private HoldBiFunction(BiFunction<T, U, R> biFunction) {
        this.biFunction = biFunction;
    }

    public static <T, U, R> HoldBiFunction<T, U, R> create(BiFunction<T, U, R> biFunction) {
        AssertUtil.assertMethodRequire(biFunction, "biFunction");
        return new HoldBiFunction<>(biFunction);
    }

    @Override
    public R apply(T t, U u) {
        if (containFlagKey(t, u)) {
            return getFromCacheMapper(t, u).orElse(null);
        }
        // The pair is flagged before the wrapped call. If that call throws, or re-enters apply
        // with the same pair, the pair counts as computed with no stored result, and apply then
        // returns null for it.
        addFlagKey(t, u);
        R r = biFunction.apply(t, u);
        cacheMapper.put(VarUtil.createEntry(t, u), r);
        return r;
    }

    private Optional<R> getFromCacheMapper(T t, U u) {
        Predicate<Map.Entry<T, U>> entryPredicate = entryMatch(t, u);
        return cacheMapper.entrySet().stream()
                .filter(cache -> entryMatch(t, u).test(cache.getKey()))
                .findFirst()
                .map(Map.Entry::getValue);
    }

    private void addFlagKey(T t, U u) {
        executeFlag.add(VarUtil.createEntry(t, u));
    }

    private boolean containFlagKey(T t, U u) {
        return executeFlag.stream().anyMatch(entryMatch(t, u));
    }

    private Predicate<Map.Entry<T, U>> entryMatch(T t, U u) {
        return entry -> varSameStatus(entry.getKey(), t)
                && varSameStatus(entry.getValue(), u);
    }

    private <O> boolean varSameStatus(O t1, O t2) {
        return (t1 == null && t2 == null) || Objects.equals(t1, t2);
    }

    public void clear() {
        executeFlag.clear();
        cacheMapper.clear();
    }
}

/*
 * Memoizes a one-argument function: each distinct argument, judged by its equals and hashCode, is
 * computed once. Later calls return the stored result until clear empties both collections.
 */
package com.braletor.framework.util.cache;

import com.braletor.framework.util.asserts.AssertUtil;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.function.Function;

/**
 * <pre>
 *
 * 支持HOLD住当前计算过程，进而加速调用执行
 * 请在确认自己的当前变量会重复计算的前只用这个类，否则没有一个map插入操作不保存换来了重复执行的判定，反而不优！
 * </pre>
 *
 */
public class HoldFunction<T, R> implements Function<T, R> {
    private Map<T, R> cacheMapper = new HashMap<>();
    private Set<T> executeFlag = new HashSet<>();
    private Function<T, R> function = null;

    private HoldFunction(Function<T, R> function) {
        this.function = function;
    }

    public static <T, R> HoldFunction<T, R> create(Function<T, R> function) {
        AssertUtil.assertMethodRequire(function, "function");
        return new HoldFunction<>(function);
    }

    @Override
    public R apply(T t) {
        if (executeFlag.contains(t)) {
            return cacheMapper.get(t);
        }
        // Marking the argument before the call means a call that throws, or recursion on the same
        // argument, leaves it marked with no stored value, so apply returns null for it.
        executeFlag.add(t);
        R r = function.apply(t);
        cacheMapper.put(t, r);
        return r;
    }

    public void clear() {
        executeFlag.clear();
        cacheMapper.clear();
    }
}

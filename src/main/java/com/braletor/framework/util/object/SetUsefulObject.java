/*
 * Base class that derives equals and hashCode from the values a subclass lists in
 * showHashCodeCells. Objects with equal cell values count as equal.
 */
package com.braletor.framework.util.object;

import java.util.Objects;
import java.util.function.Function;
import java.util.stream.Stream;

/**
 * 按子类给出的取值单元计算 equals 和 hashCode, 使对象可以放入 Set 或作为 Map 的键
 */
public abstract class SetUsefulObject<T extends SetUsefulObject<T>> {

    /**
     * 参与相等判断和散列的取值单元
     */
    protected abstract Function<T, Object>[] showHashCodeCells();

    @SuppressWarnings("unchecked")
    private Object[] showCellValues() {
        // The unchecked cast holds because T is the subclass itself. The cells are evaluated again
        // on each call.
        return Stream.of(showHashCodeCells()).map(cell -> cell.apply((T) this)).toArray();
    }

    @Override
    public int hashCode() {
        return Objects.hash(showCellValues());
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        // The exact class comparison keeps a subclass instance unequal to a parent instance, even
        // when their cell values are the same.
        if (other == null || other.getClass() != getClass()) {
            return false;
        }
        return Objects.deepEquals(showCellValues(), ((SetUsefulObject<?>) other).showCellValues());
    }
}

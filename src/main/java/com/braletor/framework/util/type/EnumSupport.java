/*
 * Gives enums default helpers that find their constants by reflection and compare constants by
 * display name. showValues checks that the implementer is an enum, or a constant body of one, and
 * then lists the constants. showValue picks the constant equal to this, and showName takes that
 * constant's toString. The three comparison methods all go through showName.
 */
package com.braletor.framework.util.type;

import com.braletor.framework.util.asserts.AssertUtil;

import java.util.List;
import java.util.function.Predicate;
import java.util.stream.Collectors;
import java.util.stream.Stream;

public interface EnumSupport<E extends EnumSupport<E>> {
    default String showName() {
        return showValue().toString().toString();
    }

    default E showValue() {
        return showValues().stream()
                .filter(Predicate.isEqual(this)).findFirst()
                .get();
    }

    default List<E> showValues() {
        AssertUtil.assertSupport(ifSuperEnum(),
                "接口%s只允许被enum实现不允许被%s实现",
                EnumSupport.class.getName(), getClass().getName());
        return Stream.of(findClassAnonymousCompatible(getClass()).getEnumConstants())
                .map(e -> (E) e)
                .collect(Collectors.toList());
    }

    /**
     * An enum constant with its own body is an anonymous subclass, whose getEnumConstants returns
     * null, so the enum class above it is used instead.
     */
    static Class<?> findClassAnonymousCompatible(Class<?> clazz) {
        if (clazz.isAnonymousClass()) {
            return clazz.getSuperclass();
        }
        return clazz;
    }

    default boolean ifSuperEnum() {
        return findClassAnonymousCompatible(getClass()).isEnum();
    }

    /**
     * Compares by display name, so a null argument throws NullPointerException.
     */
    default boolean equalType(E other) {
        return equalName(other.showName());
    }

    default boolean equalName(String otherName) {
        return showName().equals(otherName);
    }

    /**
     * With no arguments the stream is empty, so the result is false.
     */
    default boolean equalAnyType(E... others) {
        return Stream.of(others).anyMatch(this::equalType);
    }
}

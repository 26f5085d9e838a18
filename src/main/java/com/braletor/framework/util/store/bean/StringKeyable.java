package com.braletor.framework.util.store.bean;

/**
 * 对象是拥有字符串key的
 *
 * @see Copyable
 */
public interface StringKeyable<E> extends Copyable<E>{
    /**
     * 获取显示的key
     *
     * @return key
     */
    String showKey();

    /**
     * 判断key与传入的对象的key是否一致
     *
     * @param other
     * @param <S>
     * @return
     */
    default <S extends StringKeyable<S>> boolean matchKey(S other) {
        // Compares this object's key with other's key; other must not be null.
        return matchKey(other.showKey());
    }

    /**
     * 判断key与传入的key是否一致
     *
     * @param otherKey
     * @param <S>
     * @return
     */
    default <S extends StringKeyable<S>> boolean matchKey(String otherKey) {
        // Case-sensitive; a null showKey() throws, while a null otherKey simply gives false.
        return showKey().equals(otherKey);
    }

}

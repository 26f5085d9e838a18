/*
 * Describes a notice with a level, message text and receiver, adding a formatted debug string and
 * an ignore flag that defaults to false.
 */
package com.braletor.framework.util.mq;

import com.braletor.framework.util.thread.HaveCurrSiteable;

public interface SystemNoticeAble<U, T> extends HaveCurrSiteable<T> {

    int level();

    String msg();

    U receiver();

    default String debugMsg() {
        return String.format("%s级消息需要发送给用户:[%s]内容是:[%s]", level(), receiver(), msg());
    }

    /**
     * 默认情况下要报错，因为默认情况下要支持这个级别的事件就报错，让我们知道而不是忽略
     */
    default boolean ignore() {
        return false;
    }
}

/*
 * Declares three event-publishing methods, two of which also take a boolean condition;
 * implementing beans supply how events are sent.
 */
package com.braletor.framework.util.mq;

/**
 *
 * 利用这个类可以强制规范当前bean使用appContext作为事件发送，可以在接口等抽象声明中限制
 *
 * @see org.springframework.context.ApplicationEventPublisher
 */
public interface MqEventDelegation {

    void publishEvent(Object event);

    void publishEventIf(boolean cond, Object event);

    void publishEventRequire(boolean cond, Object event);

}

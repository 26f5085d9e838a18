/*
 * Marks serializable messages that each report a queue name as a string.
 */
package com.braletor.framework.util.mq;

import java.io.Serializable;

public interface MqMessage extends Serializable {

    // 有了这个属性后可以编写一个通用的消息处理者
    String queueName();

}

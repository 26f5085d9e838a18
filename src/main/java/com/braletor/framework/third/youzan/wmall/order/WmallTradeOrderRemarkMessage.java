package com.braletor.framework.third.youzan.wmall.order;

/**
 * 订单备注信息 (remark_info); nothing reads its fields yet.
 */
public class WmallTradeOrderRemarkMessage {

}

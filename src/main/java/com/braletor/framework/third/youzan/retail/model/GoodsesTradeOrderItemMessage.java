package com.braletor.framework.third.youzan.retail.model;

import com.braletor.framework.third.youzan.wmall.order.WmallTradeOrderItemMessage;

/**
 * 有赞零售订单的商品项 (orders): the same line item as the micro-mall one, whose fields it reads.
 */
public class GoodsesTradeOrderItemMessage extends WmallTradeOrderItemMessage {

}

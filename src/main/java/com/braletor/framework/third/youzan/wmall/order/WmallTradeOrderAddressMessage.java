package com.braletor.framework.third.youzan.wmall.order;

/**
 * 收货地址信息 (address_info); nothing reads its fields yet.
 */
public class WmallTradeOrderAddressMessage {

}

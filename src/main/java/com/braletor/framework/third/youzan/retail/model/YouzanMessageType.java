/*
 * Maps the type string of a push message onto a constant, grouped into trade, item, customer,
 * coupon and points kinds. fromKey scans the constants in declaration order and returns the first
 * one whose key equals the given string exactly.
 */
package com.braletor.framework.third.youzan.retail.model;

import java.util.Optional;
import java.util.stream.Stream;

public enum YouzanMessageType {
	
	trade("TRADE"), //
	tradeState("TRADE_ORDER_STATE"), //
	tradeRefund("TRADE_ORDER_REFUND"), //
	tradeExpress("TRADE_ORDER_EXPRESS"), //
	tradeRemark("TRADE_ORDER_REMARK"), //
	
	goods("ITEM"), //
	goodsState("ITEM_STATE"), //
	goodsInfo("ITEM_INFO"), //
	goodsSkuInfo("ITEM_SKU_INFO"), //
	
	userUpdate("CUSTOMER_UPDATED"),//
	userCard("SCRM_CUSTOMER_CARD"),//
	userCardEvent("SCRM_CUSTOMER_EVENT"),//
	userCardActivated("CUSTOMER_CARD_ACTIVATED"),//
	userCardTake("CUSTOMER_CARD_TAKE"),//
	
	couponPromotion("COUPON_CUSTOMER_PROMOTION"),//
	score("POINTS"),//
	
	;
	
	private String key;
	
	YouzanMessageType(String key) {
		this.key = key;
	}

	public String key() {
		return key;
	}
	
	public boolean matchKey(String key) {
		return this.key.equals(key);
	}
	
	/**
	 * The match is case-sensitive, so "trade" does not match TRADE, and null matches nothing,
	 * giving empty.
	 */
	public static Optional<YouzanMessageType> fromKey(String key) {
		return Stream.of(YouzanMessageType.values()).filter(t -> t.matchKey(key)).findFirst();
	}
}

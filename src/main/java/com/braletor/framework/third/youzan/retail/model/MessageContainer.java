/*
 * Outer object that Gson reads from the decoded message body; the order sits under the trade key,
 * and trade stays null when that key is absent.
 */
package com.braletor.framework.third.youzan.retail.model;

import com.google.gson.annotations.SerializedName;

public class MessageContainer {

	@SerializedName("trade")
	private GoodsesTradeOrderMessage trade;

	public GoodsesTradeOrderMessage getTrade() {
		return trade;
	}

	public void setTrade(GoodsesTradeOrderMessage trade) {
		this.trade = trade;
	}

}

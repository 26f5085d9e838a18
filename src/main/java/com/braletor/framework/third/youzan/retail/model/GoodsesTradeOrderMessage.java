/*
 * Holds the order part of a retail trade push, filled by Gson. Gson maps each JSON key named in
 * SerializedName onto the differently named Java field, such as alias onto uniqueId and orders
 * onto items. Money values stay as the strings the payload carries, so any arithmetic needs an
 * explicit parse by the caller. Keys missing from the JSON leave their fields null.
 */
package com.braletor.framework.third.youzan.retail.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 有赞零售普通订单消息
 */
public class GoodsesTradeOrderMessage {

	/**
	 * 订单ID
	 */
	@SerializedName("alias")
	private String uniqueId;

	/**
	 * 商品种类
	 */
	@SerializedName("kind")
	private Integer goodsKind;

	/**
	 * 商品数量
	 */
	@SerializedName("num")
	private Integer pieceNum;

	/**
	 * 订单应付金额
	 */
	@SerializedName("payment")
	private String totalAmount;

	/**
	 * 商品支付总金额
	 */
	@SerializedName("total_fee")
	private String productAmonut;

	/**
	 * 运费
	 */
	@SerializedName("post_fee")
	private String expressAmonut;

	/**
	 * Holds the raw order status text from the status key; it is kept as a plain string and not
	 * converted to an enum.
	 */
	@SerializedName("status")
	private String type;

	/**
	 * Holds the line items under the orders key, which stay null rather than empty when the
	 * payload has no orders key.
	 */
	@SerializedName("orders")
	private List<GoodsesTradeOrderItemMessage> items;

	public String getUniqueId() {
		return uniqueId;
	}

	public void setUniqueId(String uniqueId) {
		this.uniqueId = uniqueId;
	}

	public Integer getGoodsKind() {
		return goodsKind;
	}

	public void setGoodsKind(Integer goodsKind) {
		this.goodsKind = goodsKind;
	}

	public Integer getPieceNum() {
		return pieceNum;
	}

	public void setPieceNum(Integer pieceNum) {
		this.pieceNum = pieceNum;
	}

	public String getTotalAmount() {
		return totalAmount;
	}

	public void setTotalAmount(String totalAmount) {
		this.totalAmount = totalAmount;
	}

	public String getProductAmonut() {
		return productAmonut;
	}

	public void setProductAmonut(String productAmonut) {
		this.productAmonut = productAmonut;
	}

	public String getExpressAmonut() {
		return expressAmonut;
	}

	public void setExpressAmonut(String expressAmonut) {
		this.expressAmonut = expressAmonut;
	}

	public List<GoodsesTradeOrderItemMessage> getItems() {
		return items;
	}

	public void setItems(List<GoodsesTradeOrderItemMessage> items) {
		this.items = items;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

}

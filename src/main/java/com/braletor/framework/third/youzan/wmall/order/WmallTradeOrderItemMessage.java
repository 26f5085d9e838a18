/*
 * Describes one line of an order. Prices are kept as the strings received ("payment" fills
 * piecePrice and "total_fee" fills totalAmount) and are converted to Integer only on request
 * through StringUtil.yuan2fen.
 */
package com.braletor.framework.third.youzan.wmall.order;

import com.google.gson.annotations.SerializedName;
import com.braletor.framework.util.string.StringUtil;

import java.util.Optional;

public class WmallTradeOrderItemMessage {
    /**
     * 标题
     */
    @SerializedName(value = "goodsTitle",alternate = "title")
    private String goodsTitle;
    /**
     * 购买件数
     */
    @SerializedName(value = "pieceNum",alternate = "num")
    private Integer pieceNum;
    /**
     * 单价
     */
    @SerializedName(value = "piecePrice",alternate = "payment")
    private String piecePrice;
    /**
     * 总金额(item的 总金额)
     */
    @SerializedName(value = "totalAmount",alternate = "total_fee")
    private String totalAmount;
    /**
     * 子订单ID
     */
    @SerializedName(value = "id", alternate = "oid")
    private String id;
    /**
     * 商品id
     */
    @SerializedName(value = "goodsKey",alternate = "item_id")
    private String goodsKey;
    /**
     * 商品别名
     */
    @SerializedName(value = "uniqueKey",alternate = "alias")
    private String uniqueKey;

    public String getGoodsTitle() {
        return goodsTitle;
    }

    public void setGoodsTitle(String goodsTitle) { this.goodsTitle= goodsTitle;}

    public Integer getPieceNum() {
        return pieceNum;
    }

    public void setPieceNum(Integer pieceNum) {
        this.pieceNum = pieceNum;
    }

    public String getPiecePrice() {
        return piecePrice;
    }

    public void setPiecePrice(String piecePrice) {
        this.piecePrice = piecePrice;
    }

    public String getTotalAmount() {
        return totalAmount;
    }

    public void setTotalAmount(String totalAmount) {
        this.totalAmount = totalAmount;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getGoodsKey() {
        return goodsKey;
    }

    public void setGoodsKey(String goodsKey) {
        this.goodsKey = goodsKey;
    }

    public String getUniqueKey() {
        return uniqueKey;
    }

    public void setUniqueKey(String uniqueKey) {
        this.uniqueKey = uniqueKey;
    }

    /**
     * 转换单价
     */
    public Optional<Integer> showIntPiecePrice(){
        // yuan2fen returns an Optional here, and the filter and get steps flatten it, which works
        // like flatMap. A null piecePrice gives empty, and so does a conversion that yields an
        // empty result; otherwise the converted number is returned.
        return Optional.ofNullable(piecePrice)
                .map(StringUtil::yuan2fen)
                .filter(Optional::isPresent)
                .map(Optional::get);
    }

    /**
     * 转换总计
     */
    public Optional<Integer> showIntTotalAmount(){
        // Uses the same chain on totalAmount, so a null or unconvertible total also gives an empty
        // Optional.
        return Optional.ofNullable(totalAmount)
                .map(StringUtil::yuan2fen)
                .filter(Optional::isPresent)
                .map(Optional::get);
    }

}

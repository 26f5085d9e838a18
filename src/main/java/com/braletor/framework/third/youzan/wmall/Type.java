/*
 * Groups two enums of order status strings, each constant keeping its status value as key; Trade
 * has the same constants and values as Order except close, and both showType methods return
 * "order".
 */
package com.braletor.framework.third.youzan.wmall;

public class Type {


    /**
     * 订单相关
     */
    public enum Order{
        userCreate("WAIT_BUYER_PAY"),//待付款
        userPayed("WAIT_SELLER_SEND_GOODS"),//待发货
        siteSend("WAIT_BUYER_CONFIRM_GOODS"),//待收货
        userSure("TRADE_BUYER_SIGNED"),//买家已签收
        close("TRADE_CLOSED"),//交易关闭
        finish("TRADE_SUCCESS"),//完成
        ;

        /**
         * The status string given to the constructor, for example "TRADE_CLOSED" for close.
         */
        private String key;

        Order(String key) {
            this.key = key;
        }

        public static String showType(){
            return "order";
        }
    }

    /**
     * 交易相关
     */
    public enum Trade{
        userCreate("WAIT_BUYER_PAY"),//待付款
        userPayed("WAIT_SELLER_SEND_GOODS"),//待发货
        siteSend("WAIT_BUYER_CONFIRM_GOODS"),//待收货
        userSure("TRADE_BUYER_SIGNED"),//买家已签收
        finish("TRADE_SUCCESS"),//完成
        ;
        /**
         * Same status strings as the matching Order constants, for example "TRADE_SUCCESS" for
         * finish.
         */
        private String key;

        Trade(String key) {
            this.key = key;
        }
        public static String showType(){
            return "order";
        }
    }
}

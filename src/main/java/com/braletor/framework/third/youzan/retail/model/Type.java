package com.braletor.framework.third.youzan.retail.model;

/**
 * The two enums share status keys, but Trade has no TRADE_CLOSED entry. Both showType methods
 * return "order".
 */
public interface Type {

	public enum Order {
		userCreate("WAIT_BUYER_PAY"), //
		userPayed("WAIT_SELLER_SEND_GOODS"), //
		siteSend("WAIT_BUYER_CONFIRM_GOODS"), //
		userSure("TRADE_BUYER_SIGNED"), //
		close("TRADE_CLOSED"), //
		finish("TRADE_SUCCESS");
		// 订单操作
		// 待支付 -> WAIT_BUYER_PAY
		// 买家已付款 -> WAIT_SELLER_SEND_GOODS
		// 卖家已发货 -> WAIT_BUYER_CONFIRM_GOODS
		// 确认收货 -> TRADE_BUYER_SIGNED
		// 交易关闭 -> TRADE_CLOSED
		// 交易成功 -> TRADE_SUCCESS

		private String key;

		/**
		 * The key is only stored. No accessor exposes it, so lookups by status string have to
		 * compare against it some other way.
		 */
		Order(String key) {
			this.key = key;
		}

		public static String showType() {
			return "order";
		}
	}

	public enum Trade {
		userCreate("WAIT_BUYER_PAY"), //
		userPayed("WAIT_SELLER_SEND_GOODS"), //
		siteSend("WAIT_BUYER_CONFIRM_GOODS"), //
		userSure("TRADE_BUYER_SIGNED"), //
		finish("TRADE_SUCCESS");
		// 订单操作
		// 待支付 -> WAIT_BUYER_PAY
		// 买家已付款 -> WAIT_SELLER_SEND_GOODS
		// 卖家已发货 -> WAIT_BUYER_CONFIRM_GOODS
		// 确认收货 -> TRADE_BUYER_SIGNED
		// 交易成功 -> TRADE_SUCCESS

		private String key;

		Trade(String key) {
			this.key = key;
		}

		public static String showType() {
			return "order";
		}

	}

}

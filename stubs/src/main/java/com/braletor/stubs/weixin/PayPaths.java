/*
 * Stand-in for the Weixin pay servers (pay v2, XML): the paths of the Weixin stand-in for unified order,
 * order query, refund, company transfer and transfer query. Merchants are registered with merchant();
 * every request's MD5 sign is checked with the merchant's key and every reply is signed with it. The user
 * who pays is played by requestPayment() with the JS pay parameters, as wx.requestPayment would send them.
 */
package com.braletor.stubs.weixin;

import com.braletor.stubs.weixin.WeixinStub.Call;
import com.braletor.stubs.weixin.WeixinStub.Reply;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.WeakHashMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;
import java.util.function.BiFunction;
import java.util.stream.Collectors;

import javax.xml.XMLConstants;
import javax.xml.parsers.DocumentBuilderFactory;

import org.apache.commons.codec.digest.DigestUtils;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class PayPaths {

	private static final Map<WeixinStub, PayPaths> byStub = Collections.synchronizedMap(new WeakHashMap<>());
	private static final AtomicLong serials = new AtomicLong(4200000000L);

	static class Merchant {
		final String mchId;
		final String key;
		final Set<String> appids;
		long balance;

		Merchant(String mchId, String key, long balance, Set<String> appids) {
			this.mchId = mchId;
			this.key = key;
			this.balance = balance;
			this.appids = appids;
		}
	}

	static class Order {
		final Merchant merchant;
		final String appid;
		final String outTradeNo;
		final int totalFee;
		final String prepayId;
		String transactionId;
		int refunded;
		final Map<String, Integer> refunds = new ConcurrentHashMap<>();

		Order(Merchant merchant, String appid, String outTradeNo, int totalFee) {
			this.merchant = merchant;
			this.appid = appid;
			this.outTradeNo = outTradeNo;
			this.totalFee = totalFee;
			this.prepayId = "wx" + WeixinStub.randomKey(30).replaceAll("[^A-Za-z0-9]", "0");
		}

		String state() {
			// Only NOTPAY, SUCCESS and REFUND can arise. Weixin's CLOSED, REVOKED, USERPAYING and
			// PAYERROR states never occur here.
			return transactionId == null ? "NOTPAY" : refunded > 0 ? "REFUND" : "SUCCESS";
		}
	}

	/** A rejected request: return_msg, or result err_code with err_code_des. */
	static class Refusal extends RuntimeException {
		final String errCode;

		Refusal(String errCode, String message) {
			super(message);
			this.errCode = errCode;
		}
	}

	private final Map<String, Merchant> merchants = new ConcurrentHashMap<>();
	/** mch_id + out_trade_no -> order */
	private final Map<String, Order> orders = new ConcurrentHashMap<>();
	private final Map<String, Order> byPrepayId = new ConcurrentHashMap<>();
	/** mch_id + partner_trade_no -> the transfer as paid */
	private final Map<String, Map<String, String>> transfers = new ConcurrentHashMap<>();

	static void register(WeixinStub stub) {
		PayPaths paths = new PayPaths();
		byStub.put(stub, paths);
		stub.route("POST", "/pay/unifiedorder", paths.signed(paths::unifiedOrder));
		stub.route("POST", "/pay/orderquery", paths.signed(paths::orderQuery));
		stub.route("POST", "/secapi/pay/refund", paths.signed(paths::refund));
		stub.route("POST", "/mmpaymkttransfers/promotion/transfers", paths.signed(paths::transfer));
		stub.route("POST", "/mmpaymkttransfers/gettransferinfo", paths.signed(paths::transferInfo));
	}

	/** The pay paths of a started stand-in. */
	public static PayPaths of(WeixinStub stub) {
		return byStub.get(stub);
	}

	/** Opens a merchant with its API key, the fen on its account and the appids bound to it. */
	public void merchant(String mchId, String key, long balance, String... appids) {
		merchants.put(mchId, new Merchant(mchId, key, balance, Set.of(appids)));
	}

	/**
	 * The user pays in the mini-program or the official account: params are those of wx.requestPayment
	 * (appId, timeStamp, nonceStr, package, signType, paySign). False if the order or the sign is wrong.
	 */
	public boolean requestPayment(Map<String, String> params) {
		String pack = params.getOrDefault("package", "");
		Order order = byPrepayId.get(pack.replaceFirst("^prepay_id=", ""));
		Map<String, String> signed = new TreeMap<>(params);
		signed.remove("paySign");
		if (order == null || !order.appid.equals(params.get("appId"))
				|| !sign(signed, order.merchant.key).equals(params.get("paySign"))) {
			return false;
		}
		synchronized (order) {
			if (order.transactionId == null) {
				// Payment succeeds at once and nothing is posted to the order's notify_url, unlike
				// Weixin, which sends the payment result there.
				order.transactionId = String.valueOf(serials.incrementAndGet());
			}
		}
		return true;
	}

	static String sign(Map<String, String> params, String key) {
		String text = new TreeMap<>(params).entrySet().stream()
				.filter(e -> !e.getKey().equals("sign") && e.getValue() != null && !e.getValue().isEmpty())
				.map(e -> e.getKey() + "=" + e.getValue())
				.collect(Collectors.joining("&"));
		// Every sign is MD5 here. A sign_type of HMAC-SHA256 is only joined into the signed text,
		// not honoured as Weixin would.
		return DigestUtils.md5Hex(text + "&key=" + key).toUpperCase();
	}

	/**
	 * Reads the XML, finds the merchant and checks the appid binding and the sign, then runs the handler;
	 * the reply carries return/result codes, the request's appid and merchant fields, a nonce and its sign.
	 */
	WeixinStub.Route signed(BiFunction<Merchant, Map<String, String>, Map<String, String>> handler) {
		return call -> {
			Map<String, String> req;
			try {
				req = readXml(call);
			} catch (Exception e) {
				return xml(Map.of("return_code", "FAIL", "return_msg", "XML格式错误"));
			}
			boolean mch = req.containsKey("mchid");
			String appid = req.get(mch ? "mch_appid" : "appid");
			Merchant merchant = merchants.get(req.getOrDefault(mch ? "mchid" : "mch_id", ""));
			String refusal = merchant == null ? "mch_id参数格式错误"
					: appid == null || !merchant.appids.contains(appid) ? "appid和mch_id不匹配"
					: !sign(req, merchant.key).equals(req.get("sign")) ? "签名错误" : null;
			if (refusal != null) {
				return xml(Map.of("return_code", "FAIL", "return_msg", refusal));
			}
			Map<String, String> reply = new TreeMap<>();
			try {
				reply.putAll(handler.apply(merchant, req));
				reply.put("result_code", "SUCCESS");
			} catch (Refusal e) {
				reply.put("result_code", "FAIL");
				reply.put("err_code", e.errCode);
				reply.put("err_code_des", e.getMessage());
			}
			reply.put("return_code", "SUCCESS");
			reply.put("return_msg", "OK");
			reply.put(mch ? "mch_appid" : "appid", appid);
			reply.put(mch ? "mchid" : "mch_id", merchant.mchId);
			reply.put("nonce_str", WeixinStub.randomKey(16).replaceAll("[^A-Za-z0-9]", "0"));
			reply.put("sign", sign(reply, merchant.key));
			return xml(reply);
		};
	}

	static String need(Map<String, String> req, String name) {
		String value = req.get(name);
		if (value == null || value.isEmpty()) {
			throw new Refusal("PARAM_ERROR", name + "参数缺失");
		}
		return value;
	}

	static int fee(Map<String, String> req, String name) {
		try {
			int fee = Integer.parseInt(need(req, name));
			if (fee > 0) {
				return fee;
			}
		} catch (NumberFormatException e) {
			// falls through to the refusal
		}
		throw new Refusal("PARAM_ERROR", name + "参数格式错误");
	}

	Map<String, String> unifiedOrder(Merchant merchant, Map<String, String> req) {
		need(req, "body");
		need(req, "spbill_create_ip");
		need(req, "notify_url");
		if ("JSAPI".equals(need(req, "trade_type"))) {
			need(req, "openid");
		}
		String outTradeNo = need(req, "out_trade_no");
		int totalFee = fee(req, "total_fee");
		Order order = orders.computeIfAbsent(merchant.mchId + "/" + outTradeNo,
				k -> new Order(merchant, req.get("appid"), outTradeNo, totalFee));
		if (order.transactionId != null) {
			throw new Refusal("ORDERPAID", "该订单已支付");
		}
		if (order.totalFee != totalFee || !order.appid.equals(req.get("appid"))) {
			throw new Refusal("INVALID_REQUEST", "201 商户订单号重复");
		}
		byPrepayId.put(order.prepayId, order);
		// Only prepay_id is returned. For NATIVE orders Weixin also gives a code_url, and for MWEB
		// an mweb_url.
		return Map.of("prepay_id", order.prepayId, "trade_type", req.get("trade_type"));
	}

	Order order(Merchant merchant, Map<String, String> req) {
		Order order = orders.get(merchant.mchId + "/" + need(req, "out_trade_no"));
		if (order == null) {
			throw new Refusal("ORDERNOTEXIST", "订单不存在");
		}
		return order;
	}

	Map<String, String> orderQuery(Merchant merchant, Map<String, String> req) {
		Order order = order(merchant, req);
		Map<String, String> reply = new TreeMap<>();
		reply.put("out_trade_no", order.outTradeNo);
		reply.put("trade_state", order.state());
		reply.put("total_fee", String.valueOf(order.totalFee));
		if (order.transactionId != null) {
			reply.put("transaction_id", order.transactionId);
		}
		return reply;
	}

	Map<String, String> refund(Merchant merchant, Map<String, String> req) {
		Order order = order(merchant, req);
		String outRefundNo = need(req, "out_refund_no");
		int refundFee = fee(req, "refund_fee");
		if (fee(req, "total_fee") != order.totalFee) {
			throw new Refusal("INVALID_REQUEST", "订单金额或退款金额与之前请求不一致");
		}
		synchronized (order) {
			if (order.transactionId == null) {
				throw new Refusal("ERROR", "订单未支付");
			}
			Integer done = order.refunds.get(outRefundNo);
			if (done == null) {
				if (order.refunded == order.totalFee) {
					throw new Refusal("ERROR", "订单已全额退款");
				}
				if (order.refunded + refundFee > order.totalFee) {
					throw new Refusal("ERROR", "refund_fee大于可退金额");
				}
				order.refunded += refundFee;
				order.refunds.put(outRefundNo, refundFee);
				done = refundFee;
			}
			// The refund is booked and answered at once, whereas Weixin settles refunds later and
			// reports their progress separately.
			return Map.of("out_trade_no", order.outTradeNo, "out_refund_no", outRefundNo,
					"refund_id", order.transactionId + "-" + outRefundNo, "refund_fee", String.valueOf(done),
					"total_fee", String.valueOf(order.totalFee));
		}
	}

	Map<String, String> transfer(Merchant merchant, Map<String, String> req) {
		String partnerTradeNo = need(req, "partner_trade_no");
		String openid = need(req, "openid");
		// check_name and re_user_name are never read, though Weixin requires check_name on a
		// company transfer.
		need(req, "desc");
		int amount = fee(req, "amount");
		synchronized (merchant) {
			Map<String, String> done = transfers.get(merchant.mchId + "/" + partnerTradeNo);
			if (done == null) {
				if (merchant.balance < amount) {
					throw new Refusal("NOTENOUGH", "余额不足");
				}
				merchant.balance -= amount;
				done = Map.of("partner_trade_no", partnerTradeNo, "payment_no", String.valueOf(serials.incrementAndGet()),
						"openid", openid, "amount", String.valueOf(amount));
				transfers.put(merchant.mchId + "/" + partnerTradeNo, done);
			}
			return Map.of("partner_trade_no", partnerTradeNo, "payment_no", done.get("payment_no"));
		}
	}

	Map<String, String> transferInfo(Merchant merchant, Map<String, String> req) {
		Map<String, String> done = transfers.get(merchant.mchId + "/" + need(req, "partner_trade_no"));
		if (done == null) {
			throw new Refusal("NOT_FOUND", "指定单号数据不存在");
		}
		return Map.of("partner_trade_no", done.get("partner_trade_no"), "detail_id", done.get("payment_no"),
				"status", "SUCCESS", "openid", done.get("openid"), "payment_amount", done.get("amount"));
	}

	static Map<String, String> readXml(Call call) throws Exception {
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		factory.setFeature(XMLConstants.FEATURE_SECURE_PROCESSING, true);
		factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
		Element root = factory.newDocumentBuilder()
				.parse(new ByteArrayInputStream(call.body.getBytes(StandardCharsets.UTF_8))).getDocumentElement();
		Map<String, String> fields = new TreeMap<>();
		for (Node node = root.getFirstChild(); node != null; node = node.getNextSibling()) {
			if (node.getNodeType() == Node.ELEMENT_NODE) {
				fields.put(node.getNodeName(), node.getTextContent().trim());
			}
		}
		return fields;
	}

	static Reply xml(Map<String, String> fields) {
		StringBuilder xml = new StringBuilder("<xml>");
		fields.forEach((name, value) -> xml.append('<').append(name).append("><![CDATA[").append(value)
				.append("]]></").append(name).append('>'));
		return Reply.text("text/xml; charset=utf-8", xml.append("</xml>").toString());
	}
}

/*
 * Builds the body of a Wxpay create-pay-order request from a SiteCreatePayOrderRequest, with Gson
 * field names matching the wire format. A caller starts with createHtml5OrderFrom or
 * createJsapiOrderFrom. Both check the openid rule for their mode and then share createOrderFrom,
 * which copies the site fields, sets a scene and a CNY amount. mchid stays null until
 * applyClientConfig copies the market key from the certificate container, and
 * beforeRequestValidate rejects the request until that has happened and appid is set.
 */
package com.braletor.framework.third.weixin.wxpay.v3.model.weixin;

import com.google.gson.annotations.SerializedName;
import com.braletor.framework.third.weixin.wxpay.util.certificate.WxpayMarketCertificateContainer;
import com.braletor.framework.third.weixin.wxpay.v3.client.ClientConfigAttach;
import com.braletor.framework.third.weixin.wxpay.v3.client.ParamBeanValidate;
import com.braletor.framework.third.weixin.wxpay.v3.model.site.SiteCreatePayOrderRequest;
import com.braletor.framework.util.asserts.AssertUtil;

import java.util.Map;
import java.util.Optional;

public class WxpayCreatePayOrderRequest implements ClientConfigAttach, ParamBeanValidate {

    @SerializedName("appid")
    private String appid;

    /**
     * Serialized as mchid. Left null by the factories and filled only by applyClientConfig or the
     * setter.
     */
    @SerializedName("mchid")
    private String marketKey;

    @SerializedName("description")
    private String description;

    @SerializedName("out_trade_no")
    private String siteOrderNumber;

    /**
     * ISO-8601 instant text in UTC ending in Z, produced by createOrderFrom from the site Date.
     */
    @SerializedName("time_expire")
    private String expireDate;

    @SerializedName("notify_url")
    private String resultPushUrl;

    @SerializedName("amount")
    private OrderMoney orderAmount;

    @SerializedName("scene_info")
    private TradeScene tradeScene;

    /**
     * Never set by the factories. Default Gson omits null fields, so attach is absent unless set
     * through the setter.
     */
    @SerializedName("attach")
    private String attach;

    /**
     * Wraps the integer as total with currency CNY, for example 100 gives
     * {"total":100,"currency":"CNY"}. Zero or a negative value fails the assertion before the
     * field changes.
     */
    public WxpayCreatePayOrderRequest fillChinaAmount(int amount) {
        AssertUtil.assertNotFatalBug(amount>0,"支付金额必须大于0");
        this.orderAmount = OrderMoney.createChinaAmount(amount);
        return this;
    }
    /**
     * Amount object sent under the amount key. Only createChinaAmount fixes the currency.
     */
    public static class OrderMoney {

        public static OrderMoney createChinaAmount(int amount) {
            OrderMoney instance = new OrderMoney();
            instance.amount = amount;
            instance.currency = "CNY";
            return instance;
        }

        @SerializedName("total")
        private Integer amount;

        @SerializedName("currency")
        private String currency;

        public Integer getAmount() {
            return amount;
        }

        public void setAmount(Integer amount) {
            this.amount = amount;
        }

        public String getCurrency() {
            return currency;
        }

        public void setCurrency(String currency) {
            this.currency = currency;
        }
    }

    public WxpayCreatePayOrderRequest fillDefaultScene() {
        this.tradeScene = TradeScene.createDefault();
        return this;
    }

    /**
     * Filled only when an openid is given, which is JSAPI mode. In H5 mode it stays null and is
     * left out of the JSON.
     */
    @SerializedName("payer")
    private ClientUser payerClient;

    public static class ClientUser {

        @SerializedName("openid")
        private String openid;

        /**
         * A null openid fails the requirement check, so a ClientUser never holds a null openid
         * through this factory.
         */
        public static ClientUser createByOpenid(String openid) {
            AssertUtil.assertMethodRequire(openid,"openid");
            ClientUser instance = new ClientUser();
            instance.openid = openid;
            return instance;
        }

        public String getOpenid() {
            return openid;
        }

        public void setOpenid(String openid) {
            this.openid = openid;
        }
    }

    public WxpayCreatePayOrderRequest fillOpenid(String openid) {
        this.payerClient = ClientUser.createByOpenid(openid);
        return this;
    }

    public static class TradeScene {

        @SerializedName("payer_client_ip")
        private String payerClientIp;

        /**
         * Sent only for H5 orders, as {"type":"Wap"}.
         */
        @SerializedName("h5_info")
        private Map<String, String> h5Info;

        public String getPayerClientIp() {
            return payerClientIp;
        }

        public void setPayerClientIp(String payerClientIp) {
            this.payerClientIp = payerClientIp;
        }

        /**
         * A constant payer_client_ip literal, which createOrderFrom replaces by the site request's
         * payer address when one is given.
         */
        public static TradeScene createDefault() {
            TradeScene instance = new TradeScene();
            instance.payerClientIp = "192.168.0.0";
            return instance;
        }
    }

    /**
     * H5 mode asserts that the site request carries no openid, so no payer block is built. It
     * requires the payer's address and adds the H5 scene block.
     */
    public static WxpayCreatePayOrderRequest createHtml5OrderFrom(SiteCreatePayOrderRequest request) {
        AssertUtil.assertNotFatalBug(request.getOpenid()==null, "h5支付不需要openid");
        AssertUtil.assertMethodRequire(request.getPayerClientIp(), "request.getPayerClientIp()");
        WxpayCreatePayOrderRequest instance = createOrderFrom(request);
        instance.tradeScene.h5Info = Map.of("type", "Wap");
        return instance;
    }
    /**
     * JSAPI mode requires an openid, which createOrderFrom turns into the payer block.
     */
    public static WxpayCreatePayOrderRequest createJsapiOrderFrom(SiteCreatePayOrderRequest request) {
        AssertUtil.assertMethodRequire(request.getOpenid(), "request.getOpenid()");
        return createOrderFrom(request);
    }
    /**
     * Shared by both modes. The openid checks are done by the callers, and this method only copies
     * the site fields and applies the defaults.
     */
    private static WxpayCreatePayOrderRequest createOrderFrom(SiteCreatePayOrderRequest request) {
        WxpayCreatePayOrderRequest instance = new WxpayCreatePayOrderRequest();

        instance.marketKey = null;//由 applyClientConfig 填充
        instance.appid = request.getAppid();
        // A null expire date throws NullPointerException here, before any other field is filled.
        instance.expireDate = request.getExpireDate().toInstant().toString();
        instance.description = request.getOrderName();
        instance.siteOrderNumber = request.getOrderNumber();
        instance.resultPushUrl = request.getResultPushUrl();
        Optional.ofNullable(request.getOpenid()).ifPresent(instance::fillOpenid);

        instance.fillDefaultScene();
        Optional.ofNullable(request.getPayerClientIp()).ifPresent(instance.tradeScene::setPayerClientIp);

        // The amount is set last, so an amount that is zero or less aborts only after the other
        // fields have been copied.
        instance.fillChinaAmount(request.getOrderAmount());
        return instance;
    }



    /**
     * Must run before beforeRequestValidate, because it is the factories' only source for mchid.
     */
    @Override
    public void applyClientConfig(WxpayMarketCertificateContainer certificateContainer) {
        this.marketKey = certificateContainer.getMarketKey();
    }
    /**
     * Checks only marketKey and appid. A request built by the factories fails here if
     * applyClientConfig was skipped.
     */
    @Override
    public void beforeRequestValidate() {
        AssertUtil.assertNotFatal(marketKey!=null,"marketKey 不能为空");
        AssertUtil.assertNotFatal(appid!=null,"appid 不能为空");
    }

    public String getAppid() {
        return appid;
    }

    public void setAppid(String appid) {
        this.appid = appid;
    }

    public String getMarketKey() {
        return marketKey;
    }

    public void setMarketKey(String marketKey) {
        this.marketKey = marketKey;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getSiteOrderNumber() {
        return siteOrderNumber;
    }

    public void setSiteOrderNumber(String siteOrderNumber) {
        this.siteOrderNumber = siteOrderNumber;
    }

    public String getExpireDate() {
        return expireDate;
    }

    public void setExpireDate(String expireDate) {
        this.expireDate = expireDate;
    }

    public String getResultPushUrl() {
        return resultPushUrl;
    }

    public void setResultPushUrl(String resultPushUrl) {
        this.resultPushUrl = resultPushUrl;
    }

    public OrderMoney getOrderAmount() {
        return orderAmount;
    }

    public void setOrderAmount(OrderMoney orderAmount) {
        this.orderAmount = orderAmount;
    }

    public String getAttach() {
        return attach;
    }

    public void setAttach(String attach) {
        this.attach = attach;
    }

    public TradeScene getTradeScene() {
        return tradeScene;
    }

    public void setTradeScene(TradeScene tradeScene) {
        this.tradeScene = tradeScene;
    }

    public ClientUser getPayerClient() {
        return payerClient;
    }

    public void setPayerClient(ClientUser payerClient) {
        this.payerClient = payerClient;
    }
}

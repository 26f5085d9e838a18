/*
 * Builds a v3 create-order request from one site-side order and checks it in stages. The HTML5
 * factory throws while no payer client IP is set. The JSAPI factory returns a request that fails
 * validation until a merchant certificate container is applied. Gson serialization then shows the
 * wire field names. The one site object is changed between steps, so each assertion depends on the
 * steps before it.
 */
package com.braletor.framework.third.weixin;

import com.braletor.framework.core.exception.standard.CustomException;
import com.braletor.framework.third.weixin.wxpay.util.certificate.WxpayMarketCertificateContainer;
import com.braletor.framework.third.weixin.wxpay.v3.model.site.SiteCreatePayOrderRequest;
import com.braletor.framework.third.weixin.wxpay.v3.model.weixin.WxpayCreatePayOrderRequest;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import org.junit.jupiter.api.Test;

import java.util.Date;

import static org.junit.jupiter.api.Assertions.*;

/** X7: a Wxpay v3 create-order body built from the site's order, checked before sending. */
class WxpayCreatePayOrderRequestTest {

    @Test
    void jsapiOrderIsValidOnlyOnceTheMerchantIsAttachedAndHtml5OrderCarriesThePayerScene() {
        SiteCreatePayOrderRequest site = new SiteCreatePayOrderRequest();
        site.setAppid("wx-v3-app");
        site.setOpenid("o-v3");
        site.setOrderName("tea");
        site.setOrderNumber("V3-1");
        site.setExpireDate(new Date(1700000000000L));
        site.setResultPushUrl("http://127.0.0.1/notify");
        site.setOrderAmount(990);
        // The site order has an openid here but no payer client IP, and the HTML5 factory throws
        // on it.
        assertThrows(CustomException.class, () -> WxpayCreatePayOrderRequest.createHtml5OrderFrom(site));

        WxpayCreatePayOrderRequest order = WxpayCreatePayOrderRequest.createJsapiOrderFrom(site);
        // The new JSAPI request has no merchant id yet, so validation throws. Applying the
        // container on the next line supplies the id that the mchid assertion below reads back,
        // and validation then passes.
        assertThrows(CustomException.class, order::beforeRequestValidate);
        order.applyClientConfig(new WxpayMarketCertificateContainer("1900000109"));
        order.beforeRequestValidate();

        // Gson serializes the request's own fields, so the keys checked are its serialized names.
        // The expiry comes out as an ISO-8601 UTC text, and the amount 990 is kept as the integer
        // total inside a nested amount object.
        JsonObject body = new Gson().toJsonTree(order).getAsJsonObject();
        assertEquals("1900000109", body.get("mchid").getAsString());
        assertEquals("2023-11-14T22:13:20Z", body.get("time_expire").getAsString());
        assertEquals(990, body.getAsJsonObject("amount").get("total").getAsInt());
        assertEquals("o-v3", body.getAsJsonObject("payer").get("openid").getAsString());

        // With the openid removed and still no client IP, the HTML5 factory keeps throwing. Once
        // the IP is set it succeeds and places the IP under scene_info, with an h5_info type of
        // Wap.
        site.setOpenid(null);
        assertThrows(CustomException.class, () -> WxpayCreatePayOrderRequest.createHtml5OrderFrom(site));
        site.setPayerClientIp("203.0.113.7");
        JsonObject scene = new Gson().toJsonTree(WxpayCreatePayOrderRequest.createHtml5OrderFrom(site))
                .getAsJsonObject().getAsJsonObject("scene_info");
        assertEquals("203.0.113.7", scene.get("payer_client_ip").getAsString());
        assertEquals("Wap", scene.getAsJsonObject("h5_info").get("type").getAsString());
    }
}

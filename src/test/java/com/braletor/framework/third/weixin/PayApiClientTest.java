/*
 * Drives the pay v2 client against the stub that runs inside the example application. The tests
 * cover placing a mini-program order, paying it through signed JS parameters, querying it,
 * refunding it, rejecting bad requests, and the certificate-based transfer calls. Before each test
 * the merchant is registered on the stub, and every request is filled from the shared config and
 * then signed with a key. Failures come back as ThirdException, whose status code the tests
 * compare.
 */
package com.braletor.framework.third.weixin;

import com.braletor.example.ExampleApplication;
import com.braletor.framework.core.exception.ThirdException;
import com.braletor.framework.core.status.Status;
import com.braletor.framework.third.weixin.pay.client.*;
import com.braletor.framework.third.weixin.pay.model.PayStatusType;
import com.braletor.framework.third.weixin.pay.model.UserPublicRefundApplyRequest;
import com.braletor.framework.third.weixin.pay.model.WeixinCompanyPayConfig;
import com.braletor.framework.third.weixin.pay.model.WxMappPayConfig;
import com.braletor.stubs.weixin.PayPaths;
import com.braletor.stubs.weixin.WeixinStub;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.function.Executable;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;

import javax.net.ssl.SSLContext;
import java.util.HashMap;
import java.util.Map;

import static org.junit.jupiter.api.Assertions.*;

/** X6: Weixin pay v2 through PayApiClient, which the example points at the pay paths of the Weixin stand-in it starts. */
@SpringBootTest(classes = ExampleApplication.class, webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT)
class PayApiClientTest {

    /**
     * Holds the appid, merchant id and signing key, and the same key is registered on the stub,
     * which uses it to check signatures.
     */
    static WxMappPayConfig config = new WxMappPayConfig("wx-pay-app", "1900000109", "key-of-the-merchant-0123456789ab");

    @Autowired
    WeixinStub stub;

    @BeforeEach
    void merchant() {
        // Runs before every test, so each test finds the merchant known to the stub under the same
        // id, key and appid as config.
        PayPaths.of(stub).merchant("1900000109", config.getKey(), 1000, "wx-pay-app");
    }

    /**
     * Builds a unified-order request; sign is called last because it covers the fields set before
     * it, and the key parameter lets a test sign with a wrong key.
     */
    static MappPrePayRequest order(String outTradeNo, int fee, String key) {
        MappPrePayRequest request = new MappPrePayRequest();
        request.fillConfig(config);
        request.setBody("tea");
        request.setOutTradeNo(outTradeNo);
        request.setTotalFee(fee);
        request.setSpbillCreateIp("127.0.0.1");
        request.setNotifyUrl("http://127.0.0.1/notify");
        request.setOpenid("o-payer");
        request.sign(key);
        return request;
    }

    /**
     * Looks the order up by the site's own order number, signed with the merchant key.
     */
    static QueryOrderRequest query(String outTradeNo) {
        QueryOrderRequest query = new QueryOrderRequest();
        query.fillConfig(config);
        query.setSitePayOrder(outTradeNo);
        query.sign(config.getKey());
        return query;
    }

    /**
     * Requires the call to throw ThirdException and returns its status code for comparison.
     */
    static int status(Executable call) {
        return assertThrows(ThirdException.class, call).statusCode();
    }

    @Test
    void unifiedOrderGivesSignedJsPayParamsThenQueryShowsThePayment() {
        // Right after prepay the order exists but is unpaid, and its trade state maps to paying.
        MappPrePayResponse prepay = PayApiClient.mappPay(order("T-1", 300, config.getKey()));
        assertEquals("paying", PayStatusType.weixinPublicStatus(PayApiClient.queryOrder(query("T-1")).getTradeState()).name());

        // Signs the parameters that the client-side payment call needs, using the merchant key.
        Map<String, String> jsPay = prepay.jsPayParams(config.getKey());
        // Changes the package in a copy after signing, so the stub's signature check must refuse
        // it, while the untouched map is accepted.
        Map<String, String> forged = new HashMap<>(jsPay);
        forged.put("package", "prepay_id=wx-other");
        assertFalse(PayPaths.of(stub).requestPayment(forged));
        assertTrue(PayPaths.of(stub).requestPayment(jsPay));

        // After requestPayment succeeds the trade state maps to success, and the paid fee of 300
        // is echoed back.
        QueryOrderResponse paid = PayApiClient.queryOrder(query("T-1"));
        assertEquals("success", PayStatusType.weixinPublicStatus(paid.getTradeState()).name());
        assertEquals(300, paid.getTotalFee());
        // a revoked order is finished, as a failure
        assertEquals(PayStatusType.fail, PayStatusType.weixinPublicStatus("REVOKED"));
    }

    @Test
    void refundTakesBackAtMostThePaidAmount() throws Exception {
        // Pays order T-2 for 500 first so that there is a paid amount to refund from.
        PayPaths.of(stub).requestPayment(PayApiClient.mappPay(order("T-2", 500, config.getKey())).jsPayParams(config.getKey()));
        UserPublicRefundApplyRequest apply = new UserPublicRefundApplyRequest();
        apply.setSitePayOrderNo("T-2");
        apply.setSiteRefundNo("R-1");
        apply.setTotalMoney(500);
        apply.setRefundMoney(200);
        UserMappRefundPreRequest refund = new UserMappRefundPreRequest(apply);
        refund.fillConfig(config);
        refund.sign(config.getKey());
        // The first refund of 200 out of 500 is accepted and its fee is echoed.
        assertEquals(200, PayApiClient.mappRefund(refund, SSLContext.getDefault()).getRefundFee());

        // A new refund number asks for 400, and since 200 + 400 = 600 exceeds the 500 paid, the
        // refusal must map to the generic Weixin status.
        apply.setSiteRefundNo("R-2");
        apply.setRefundMoney(400);
        UserMappRefundPreRequest over = new UserMappRefundPreRequest(apply);
        over.fillConfig(config);
        over.sign(config.getKey());
        assertEquals(Status.Third.weixin.code(), status(() -> PayApiClient.mappRefund(over, SSLContext.getDefault())));
    }

    @Test
    void refusalsMapToTheirStatus() {
        // Signing with a wrong key maps to wxConn, an unknown order maps to wxPayNoNotFound, and
        // an appid not bound to the merchant maps to configAppidUnFoundError.
        assertEquals(Status.Third.wxConn.code(), status(() -> PayApiClient.mappPay(order("T-3", 100, "not-the-key"))));
        assertEquals(Status.Third.wxPayNoNotFound.code(), status(() -> PayApiClient.queryOrder(query("T-none"))));
        MappPrePayRequest otherApp = order("T-4", 100, config.getKey());
        otherApp.setAppid("wx-unbound");
        // Signs again after changing the appid, so the stub sees a valid signature and answers
        // with the unbound-appid error rather than a signature error.
        otherApp.sign(config.getKey());
        assertEquals(Status.Third.configAppidUnFoundError.code(), status(() -> PayApiClient.mappPay(otherApp)));
    }

    /** The certificate calls run on Java 9+, without UnsupportedOperationException. */
    @Test
    void transferAndTransferQueryRunWithTheCertificateClient() throws Exception {
        WeixinCompanyPayConfig company = new WeixinCompanyPayConfig("wx-pay-app", "1900000109", config.getKey());
        UserMappTransferPreRequest transfer = new UserMappTransferPreRequest();
        // Transfers are filled from the company config through fillConfig4Mch, and then signed
        // with the same merchant key.
        transfer.fillConfig4Mch(company);
        transfer.setPartnerTradeNo("P-1");
        transfer.setOpenid("o-payee");
        transfer.setAmount(150);
        transfer.setDesc("bonus");
        transfer.sign(company.getKey());
        // Keeps the payment number from the transfer so that the query below can be matched
        // against it as the detail id.
        String paymentNo = PayApiClient.wechatPayTransfer(transfer, SSLContext.getDefault()).getPaymentNo();

        SiteQueryTransferInfoRequest info = new SiteQueryTransferInfoRequest();
        info.setPartnerTradeNo("P-1");
        SiteQueryTransferInfoPreRequest query = new SiteQueryTransferInfoPreRequest(info);
        query.fillConfig(company);
        query.sign(company.getKey());
        // Queries the transfer by its partner trade number P-1 and expects the same amount of 150
        // back.
        MappSiteTransferInfoResponse done = PayApiClient.mappTransferInfo(query, SSLContext.getDefault());
        assertEquals(paymentNo, done.getDetailId());
        assertEquals(150, done.getPaymentAmount());
    }
}

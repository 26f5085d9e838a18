/*
 * Tests the older WeixinProxy and WeixinResponseUtil against a stub started once for the class.
 * The cases cover token creation and its expiry, web-auth user lookup by code, follower detail,
 * text sending, error-code mapping and the push signature check. The proxy gets the current token
 * through a supplier that reads the static token field, so tokenUserAndText sets that field before
 * making the later calls.
 */
package com.braletor.framework.third.weixin;

import com.braletor.framework.core.exception.BadReqException;
import com.braletor.framework.core.exception.ThirdWeixinBadTokenException;
import com.braletor.stubs.weixin.StubAccount;
import com.braletor.stubs.weixin.WeixinStub;
import com.brirara.study.model.third.wx.WxUserWebAuthDetailInfo;
import com.brirara.study.third.WeixinProxy;
import com.brirara.study.third.WeixinResponseUtil;
import com.brirara.study.third.WeixinSiteAccessProvider;
import com.brirara.study.third.model.WeixinToken;
import org.apache.commons.codec.digest.DigestUtils;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.*;

/** X2: the older Weixin proxy (token, web-auth user, follower detail, text) and the push signature check. */
class WeixinProxyTest {

    static WeixinStub stub;
    static StubAccount account;
    static WeixinProxy proxy;
    static WeixinResponseUtil util;
    static String token;

    @BeforeAll
    static void start() {
        stub = WeixinStub.start(0);
        account = stub.account("wxproxy0000000001", "proxy-secret");
        account.follow("o-cat", "Cat", 1);
        // Supplies the appid and secret for the API calls and the push token for the signature
        // check.
        WeixinSiteAccessProvider access = new WeixinSiteAccessProvider() {
            public String siteSceret() { return "proxy-secret"; }
            public String siteAppid() { return "wxproxy0000000001"; }
            public String sitePushToken() { return "push-token"; }
        };
        util = new WeixinResponseUtil(access);
        System.setProperty("weixin.open.api.url", stub.url());
        // The property is cleared in finally right after construction, so the test works only
        // because the proxy reads the API URL while it is being constructed.
        try {
            // The supplier reads token at each call, so it stays null until the test stores the
            // created token.
            proxy = new WeixinProxy(util, () -> token, access);
        } finally {
            System.clearProperty("weixin.open.api.url");
        }
    }

    @AfterAll
    static void stop() {
        stub.stop();
    }

    @Test
    void tokenUserAndText() {
        WeixinToken weixinToken = proxy.createToken();
        token = weixinToken.getToken();
        long left = weixinToken.getExpire().getTime() - System.currentTimeMillis();
        // The expiry must fall in (6990 s, 7000 s] from now, which is 200 s before Weixin's 7200 s
        // with up to 10 s allowed for the call.
        assertTrue(left > 6990_000L && left <= 7000_000L, "expires 200 s before Weixin's 7200 s: " + left);

        String code = account.authorize("o-cat", "snsapi_userinfo");
        WxUserWebAuthDetailInfo cat = proxy.queryUserByCode(code);
        assertTrue(cat.isDetail());
        assertEquals("Cat", cat.getNickname());
        // Reusing a code that has already been exchanged is refused with BadReqException.
        assertThrows(BadReqException.class, () -> proxy.queryUserByCode(code));
        // The snsapi_base scope yields only the openid, so isDetail is false.
        WxUserWebAuthDetailInfo base = proxy.queryUserByCode(account.authorize("o-cat", "snsapi_base"));
        assertFalse(base.isDetail());
        assertEquals("o-cat", base.getOpenId());
        // A code in this form is also refused as a bad request.
        assertThrows(BadReqException.class, () -> proxy.queryUserByCode("too-short"));

        assertEquals("Cat", proxy.queryWeixinDetail("o-cat").getNick());
        proxy.sendText("o-cat", "hi cat");
        assertEquals("hi cat", account.messages().get(0).getAsJsonObject("text").get("content").getAsString());
        // Quotes and a newline must be escaped in the JSON body and arrive at the stub unchanged.
        proxy.sendText("o-cat", "say \"hi\"\nbye");
        assertEquals("say \"hi\"\nbye", account.messages().get(1).getAsJsonObject("text").get("content").getAsString());
        // Error code 40001 maps to ThirdWeixinBadTokenException.
        assertThrows(ThirdWeixinBadTokenException.class, () -> util.handleRespError("{\"errcode\":40001,\"errmsg\":\"x\"}"));
    }

    @Test
    void pushSignature() {
        // Builds the expected signature from the push token, timestamp and nonce, sorted, joined
        // and hashed as SHA-1 hex; any other hash is refused with BadReqException.
        String[] parts = {"push-token", "1700000000", "nonce42"};
        java.util.Arrays.sort(parts);
        util.checkSignature(0, DigestUtils.sha1Hex(String.join("", parts)), "1700000000", "nonce42");
        assertThrows(BadReqException.class, () -> util.checkSignature(0, DigestUtils.sha1Hex("forged"), "1700000000", "nonce42"));
    }
}

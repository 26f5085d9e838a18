/*
 * Drives WeixinServerSdkSimpleImpl, set up by hand against a stub started once for the class, with
 * the example's CachedWeixinTokenProvider fetching tokens through the SDK's own createAccessToken.
 * The stub holds one follower Ann, one non-follower Bob and one library template. The tests cover
 * QR codes, user detail, the follower list, messages, the menu and the JS-API ticket, then the
 * template lifecycle and web auth. They also cover how error replies map to statuses thrown as
 * CustomException.
 */
package com.braletor.framework.third.weixin;

import com.braletor.example.weixin.CachedWeixinTokenProvider;
import com.braletor.framework.core.exception.standard.CustomException;
import com.braletor.framework.core.status.Status;
import com.braletor.framework.core.status.StatusCode;
import com.braletor.framework.third.weixin.server.client.WeixinServerSdkSimpleImpl;
import com.braletor.framework.third.weixin.server.comm.OpenidListResponse;
import com.braletor.framework.third.weixin.server.comm.SceneQrcodeRequest;
import com.braletor.framework.third.weixin.server.comm.SceneQrcodeResponse;
import com.braletor.framework.third.weixin.server.comm.TemplateListResponse;
import com.braletor.framework.third.weixin.server.model.ServerJsapiTicketResponse;
import com.braletor.framework.third.weixin.server.model.WeixinServerAccountAccess;
import com.braletor.framework.third.weixin.server.model.WeixinServerUserDetail;
import com.braletor.framework.third.weixin.server.provider.WeixinServerAccessProvider;
import com.braletor.stubs.weixin.StubAccount;
import com.braletor.stubs.weixin.WeixinStub;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.function.Executable;

import static org.junit.jupiter.api.Assertions.*;

/** X1: the official-account client against the Weixin stand-in, with the example's token provider. */
class WeixinServerSdkTest {

    static WeixinStub stub;
    static StubAccount account;
    /**
     * One SDK instance is shared by all tests, so the token provider replaced at the end of the
     * last test affects any test that runs after it.
     */
    static WeixinServerSdkSimpleImpl sdk = new WeixinServerSdkSimpleImpl();

    @BeforeAll
    static void start() {
        stub = WeixinStub.start(0);
        account = stub.account("wx1234567890abcdef", "s3cret");
        account.follow("o-follower-1", "Ann", 2);
        account.user("o-stranger", "Bob", 1);
        stub.libraryTemplate("TM00015", "订单提醒", "{{first.DATA}}订单:{{keyword1.DATA}}{{remark.DATA}}", "您的订单:123");
        sdk.setServer(stub.url());
        sdk.setWeixinServerAccessProvider(WeixinServerAccessProvider.createInstance(
                new WeixinServerAccountAccess("wx1234567890abcdef", "s3cret")));
        sdk.setSiteTokenProvider(new CachedWeixinTokenProvider(sdk::createAccessToken));
    }

    @AfterAll
    static void stop() {
        stub.stop();
    }

    /**
     * Returns the newest message the stub stored for the account.
     */
    static com.google.gson.JsonObject lastMessage() {
        return account.messages().get(account.messages().size() - 1);
    }

    /**
     * Shows the exception message when the status code does not match.
     */
    static void assertStatus(StatusCode status, Executable call) {
        CustomException e = assertThrows(CustomException.class, call);
        assertEquals(status.code(), e.statusCode(), e.getMessage());
    }

    @Test
    void usersQrcodeMessagesAndMenu() {
        // The 600 s expiry is echoed, and the URL is the stub URL plus /q/ plus the ticket.
        SceneQrcodeResponse qr = sdk.createSceneQrcode(new SceneQrcodeRequest("invite-7", 600));
        assertEquals(600, qr.getExpireSeconds());
        assertEquals(stub.url() + "/q/" + qr.getTicket(), qr.getUrl());

        WeixinServerUserDetail ann = sdk.queryUserDetailByOpenid("o-follower-1");
        assertEquals(1, ann.getSubscribe());
        assertEquals("Ann", ann.getNickname());
        // The non-follower can be looked up but has subscribe 0.
        assertEquals(0, sdk.queryUserDetailByOpenid("o-stranger").getSubscribe());

        // Only followers are listed, so Bob is left out and the total is 1.
        OpenidListResponse followers = sdk.querySubscribeOpenidList(null);
        assertEquals(1, followers.getTotal());
        assertEquals(java.util.List.of("o-follower-1"), followers.getOpenids());

        sdk.sendTextMsg("o-follower-1", "hello");
        assertEquals("hello", lastMessage().getAsJsonObject("text").get("content").getAsString());

        // The menu reports closed before one has been set.
        assertFalse(sdk.getServerDefaultMenu().isMenuOpen());
        sdk.setServerDefaultMenu("{\"button\":[{\"type\":\"click\",\"name\":\"Today\",\"key\":\"V1001\"}]}");
        assertEquals("V1001", sdk.getServerDefaultMenu().getSelfmenuInfo().getAsJsonArray("button")
                .get(0).getAsJsonObject().get("key").getAsString());

        ServerJsapiTicketResponse js = sdk.createJsapiTicket("http://127.0.0.1/page");
        assertEquals("wx1234567890abcdef", js.getAppId());
        // 40 characters is the length of a SHA-1 hex digest.
        assertEquals(40, js.getSignature().length());
    }

    @Test
    void templatesAddedSentListedDeleted() {
        String templateId = sdk.createMsgTempate("TM00015");
        TemplateListResponse list = sdk.queryExistTemplateList();
        assertTrue(list.getTemplates().stream().anyMatch(t -> t.getTemplateId().equals(templateId) && t.getTitle().equals("订单提醒")));

        // The Java string puts a real newline inside the JSON value, and the assertion expects it
        // to reach the stored message unchanged.
        String body = "{\"touser\":\"o-follower-1\",\"template_id\":\"" + templateId + "\",\"data\":{\"first\":{\"value\":\"a\nb\"}}}";
        assertNotNull(sdk.sendTempateMsg(body));
        assertEquals("a\nb", lastMessage().getAsJsonObject("data").getAsJsonObject("first").get("value").getAsString());

        sdk.deleteTemplateResponse(templateId);
        // Deleting the same template a second time maps to illParam.
        assertStatus(Status.BadReq.illParam, () -> sdk.deleteTemplateResponse(templateId));
    }

    @Test
    void webAuthAndErrorCodesMapToStatuses() {
        String code = account.authorize("o-stranger", "snsapi_userinfo");
        String[] userToken = new String[1];
        // The callback receives the user-token response, which the test captures to prove that it
        // was called.
        WeixinServerUserDetail bob = sdk.queryAuthByCode(code, resp -> userToken[0] = resp.getAccessToken());
        assertEquals("Bob", bob.getNickname());
        assertNotNull(userToken[0]);
        // A reused code maps to unsupportWeixinAuthCodeUsed, and an unknown code maps to
        // unsupportWeixinAuthCodeInvalid.
        assertStatus(Status.BadReq.unsupportWeixinAuthCodeUsed, () -> sdk.queryAuthByCode(code, resp -> { }));
        assertStatus(Status.BadReq.unsupportWeixinAuthCodeInvalid, () -> sdk.queryAuthByCode("nope", resp -> { }));

        String baseCode = account.authorize("o-follower-1", "snsapi_base");
        assertEquals("o-follower-1", sdk.queryAuthByCode(baseCode, resp -> { }).getOpenId());
        // The base scope returns no nickname.
        assertNull(sdk.queryAuthByCode(account.authorize("o-follower-1", "snsapi_base"), resp -> { }).getNickname());

        assertStatus(Status.BadReq.illParam, () -> sdk.sendTextMsg("o-nobody", "x"));
        String templateId = sdk.createMsgTempate("TM00015");
        // 43004 (not a follower) is not mapped
        assertStatus(Status.Third.weixin, () -> sdk.sendTempateMsg("{\"touser\":\"o-stranger\",\"template_id\":\"" + templateId + "\"}"));
        // Tokens are invalidated on the stub while the cache still holds one, so the next call
        // fails with expireWeixinAccessToken rather than fetching a new token.
        stub.expireTokens();
        assertStatus(Status.BadReq.expireWeixinAccessToken, () -> sdk.queryUserDetailByOpenid("o-follower-1"));
        // A fresh provider drops the expired cached token, so tests that run afterwards get a new
        // one.
        sdk.setSiteTokenProvider(new CachedWeixinTokenProvider(sdk::createAccessToken));
    }
}

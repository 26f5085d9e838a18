/*
 * Runs the mini-program SDK bean from the example application against the stub that the
 * application provides. The tests cover turning a login code into a session, generating QR code
 * images, and the subscribe-message template lifecycle from library to deletion. Failures surface
 * as CustomException, whose status codes the tests compare.
 */
package com.braletor.framework.third.weixin;

import com.braletor.example.ExampleApplication;
import com.braletor.framework.core.exception.standard.CustomException;
import com.braletor.framework.core.status.Status;
import com.braletor.framework.third.weixin.mapp.WeixinMappSdk;
import com.braletor.framework.third.weixin.mapp.model.MappCodePhotoRequest;
import com.braletor.framework.third.weixin.mapp.model.WeixinMappConstant;
import com.braletor.framework.third.weixin.mapp.model.bean.SubscribeMessageParam;
import com.braletor.framework.third.weixin.mapp.model.template.MessageTemplateDocument;
import com.braletor.framework.third.weixin.mapp.model.template.MessageTemplateLibraryResponse;
import com.braletor.stubs.weixin.MappPaths;
import com.braletor.stubs.weixin.StubAccount;
import com.braletor.stubs.weixin.WeixinStub;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;

import javax.imageio.ImageIO;
import java.io.ByteArrayInputStream;
import java.util.List;
import java.util.Optional;

import static org.junit.jupiter.api.Assertions.*;

/** X3: the mini-program API through the client the example wires, against the Weixin stand-in the example starts. */
@SpringBootTest(classes = ExampleApplication.class, webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT)
class WeixinMappSdkTest {

    @Autowired
    WeixinStub stub;

    @Autowired
    WeixinMappSdk sdk;

    StubAccount account;

    @BeforeEach
    void account() {
        // Fetched before each test with the same appid and secret that the SDK calls below use.
        account = stub.account("wx-mapp", "mapp-secret");
    }

    /**
     * Wraps the call for assertThrows, requires a CustomException and returns its status code.
     */
    static int status(Runnable call) {
        return assertThrows(CustomException.class, call::run).statusCode();
    }

    @Test
    void loginTurnsTheCodeIntoTheUsersSessionOnce() {
        // Registers a login code on the stub for the openid o-mapp-1.
        String code = MappPaths.of(stub).login(account, "o-mapp-1");
        // A wrong secret fails with the generic Weixin status, and the code must stay usable
        // afterwards, because the next call succeeds with it.
        assertEquals(Status.Third.weixin.code(), status(() -> sdk.queryAuthByCode("wx-mapp", "bad-secret", code)));
        var session = sdk.queryAuthByCode("wx-mapp", "mapp-secret", code);
        assertEquals("o-mapp-1", session.getOpenid());
        assertNotNull(session.getSessionKey());
        // Using the same code a second time maps to unsupportWeixinAuthCodeUsed.
        assertEquals(Status.BadReq.unsupportWeixinAuthCodeUsed.code(),
                status(() -> sdk.queryAuthByCode("wx-mapp", "mapp-secret", code)));
    }

    @Test
    void qrcodeIsAnImageAndAnErrorReplyThrows() throws Exception {
        String token = sdk.createAccessToken("wx-mapp", "mapp-secret").getAccessToken();
        MappCodePhotoRequest request = new MappCodePhotoRequest();
        request.setScene("invite=7");
        request.setPage(WeixinMappConstant.commandAwake01Pages);
        // ImageIO.read returns null for bytes it cannot decode, so a non-null result shows that
        // the SDK returned real image data.
        assertNotNull(ImageIO.read(new ByteArrayInputStream(sdk.createMappQrcode(token, request))));
        // An empty scene makes the stub answer with an error reply, which the SDK must detect
        // instead of returning it as image bytes, and which maps to wxLimitHint.
        request.setScene("");
        assertEquals(Status.Third.wxLimitHint.code(), status(() -> sdk.createMappQrcode(token, request)));
    }

    @Test
    void templatesFromTheLibraryAreListedWithDetailAddedAndUsed() {
        MappPaths.of(stub).libraryTemplate("AT0001", "下单成功通知", "订单号", "金额", "时间");
        MappPaths.of(stub).libraryTemplate("AT0002", "退款通知", "订单号", "退款金额");
        String token = sdk.createAccessToken("wx-mapp", "mapp-secret").getAccessToken();

        // Lists from offset 0 with a count of 5, so both library templates come back, each with
        // its keywords in the order they were defined.
        MessageTemplateLibraryResponse library = sdk.listWeixinMessageTemplates(token, 0, 5, true);
        assertEquals(2, library.getTemplates().size());
        assertEquals(List.of("订单号", "金额", "时间"), library.getTemplates().get(0).getKeywords().stream()
                .map(k -> k.getName()).toList());

        // Keyword ids {3, 1} select the third keyword and then the first, which become keyword1
        // and keyword2 in that order, as the content assertion shows.
        String templateId = sdk.createSiteMessageTemplate(token, "AT0001", new int[] {3, 1});
        MessageTemplateDocument document = sdk.getSiteTemplates(token).getDocuments().get(0);
        assertEquals(templateId, document.getTemplateId());
        assertEquals("时间: {{keyword1.DATA}}\n订单号: {{keyword2.DATA}}\n", document.getContent());

        String openid = "o-mapp-2";
        MappPaths.of(stub).login(account, openid);
        // The value sent under character_string2 is read back from the first message the stub
        // stored for the account.
        sdk.sendSubscribeMessage(token, openid, templateId, Optional.empty(),
                List.of(new SubscribeMessageParam("time1", "2024-01-01"), new SubscribeMessageParam("character_string2", "A7")));
        assertEquals("A7", account.messages().get(0).getAsJsonObject("data")
                .getAsJsonObject("character_string2").get("value").getAsString());

        // After deletion the site template list must be empty.
        sdk.deleteSiteMessageTemplate(token, templateId);
        assertTrue(sdk.getSiteTemplates(token).getDocuments().isEmpty());
    }
}

/*
 * Posts Weixin push messages as XML to the example application's notice endpoint and reads the XML
 * replies, then makes one call through the example's account SDK bean. push wraps the given fields
 * in a message envelope sent from o-user-1 to gh_example. content checks that the reply swaps
 * sender and receiver and is a text message, then extracts its Content.
 */
package com.braletor.framework.third.weixin;

import com.braletor.example.ExampleApplication;
import com.braletor.framework.third.weixin.server.client.WeixinServerAccountSdk;
import com.braletor.framework.third.weixin.server.comm.SceneQrcodeRequest;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.boot.test.web.client.TestRestTemplate;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.MediaType;

import static org.junit.jupiter.api.Assertions.*;

/** X5: Weixin pushes posted as XML to the running example application, the XML reply read; X1 as the example wires it. */
@SpringBootTest(classes = ExampleApplication.class, webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT)
class WeixinNoticeTest {

    @Autowired
    TestRestTemplate rest;

    @Autowired
    WeixinServerAccountSdk sdk;

    String push(String msgType, String fields) {
        // The given fields are inserted after MsgType and before the closing tag.
        String xml = "<xml><ToUserName><![CDATA[gh_example]]></ToUserName><FromUserName><![CDATA[o-user-1]]></FromUserName>"
                + "<CreateTime>1700000000</CreateTime><MsgType><![CDATA[" + msgType + "]]></MsgType>" + fields + "</xml>";
        HttpHeaders headers = new HttpHeaders();
        headers.setContentType(MediaType.TEXT_XML);
        // Sends fixed signature, timestamp and nonce values, which the example application
        // accepts, since the tests get replies.
        return rest.postForObject("/weixin/server/notice?signature=s&timestamp=1&nonce=n", new HttpEntity<>(xml, headers), String.class);
    }

    static String content(String reply) {
        assertTrue(reply.contains("<ToUserName>o-user-1</ToUserName>") && reply.contains("<FromUserName>gh_example</FromUserName>")
                && reply.contains("<MsgType>text</MsgType>"), reply);
        // (?s) lets .* span newlines, and if the reply has no Content element the pattern does not
        // match and the reply is returned unchanged.
        return reply.replaceAll("(?s).*<Content>(.*)</Content>.*", "$1");
    }

    @Test
    void textSubscribeClickAndOthersAnswered() {
        assertEquals("已收到一个文本消息:hi", content(push("text", "<Content><![CDATA[hi]]></Content><MsgId>1</MsgId>")));
        // A subscribe event whose key carries a qrscene_ prefix still gets the thank-you text.
        assertEquals("感谢你的关注", content(push("event", "<Event><![CDATA[subscribe]]></Event><EventKey><![CDATA[qrscene_7]]></EventKey>")));
        assertEquals("点击了key:V1001", content(push("event", "<Event><![CDATA[CLICK]]></Event><EventKey><![CDATA[V1001]]></EventKey>")));
        assertEquals("收到image消息", content(push("image", "<PicUrl>http://127.0.0.1/p.jpg</PicUrl><MsgId>2</MsgId>")));
        // Event and key are sent without CDATA here, and the scan-code event must still be
        // answered.
        assertEquals("你干嘛拿我扫！", content(push("event", "<Event>scancode_waitmsg</Event><EventKey>k</EventKey>"
                + "<ScanCodeInfo><ScanType>qrcode</ScanType><ScanResult>r</ScanResult></ScanCodeInfo>")));
        // no reply to an unsubscribe or a menu link
        assertEquals("success", push("event", "<Event><![CDATA[unsubscribe]]></Event>"));
        // A menu link, like an unsubscribe, gets the bare string success instead of an XML reply.
        assertEquals("success", push("event", "<Event>VIEW</Event><EventKey>http://127.0.0.1/</EventKey><MenuId>1</MenuId>"));
    }

    @Test
    void exampleClientCallsTheStandIn() {
        // A request with a null expiry must still return a ticket from the stub.
        assertNotNull(sdk.createSceneQrcode(new SceneQrcodeRequest("invite-1", null)).getTicket());
    }
}

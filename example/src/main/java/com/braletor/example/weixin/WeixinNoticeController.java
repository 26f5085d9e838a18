/*
 * Exposes POST /weixin/server/notice for the service account's pushes and forwards the whole
 * request, meaning the signature, echostr, timestamp and nonce query parameters and the raw body,
 * to the framework's base controller. The overrides supply what the base class leaves open: the
 * handler for parsed notices, how an openid maps to a user, and how an account maps to an appid.
 * The reply is returned as XML.
 */
package com.braletor.example.weixin;

import com.braletor.framework.auth.flag.SkipSiteRequire;
import com.braletor.framework.third.weixin.notice.server.geteway.AbstractWeixinNoticeController;
import com.braletor.framework.third.weixin.notice.server.handler.WeixinServerNoticeHandler;
import com.braletor.framework.third.weixin.notice.server.model.WeixinNoticeType;
import com.braletor.framework.third.weixin.notice.server.model.WeixinOpenidSureResult;

import org.springframework.beans.factory.annotation.Value;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

/**
 * Receives the pushes of the service account (Weixin posts its XML here) and answers with the XML reply.
 */
@RestController
public class WeixinNoticeController extends AbstractWeixinNoticeController {

    /**
     * One handler is created with the controller and reused for every request.
     */
    private final WeixinServerNoticeHandler handler = new WeixinNoticeHandler();

    @Value("${weixin.server.appid}")
    private String appid;

    @Override
    @SkipSiteRequire
    @PostMapping(value = "/weixin/server/notice", produces = "application/xml;charset=UTF-8")
    public String handleReq(@RequestParam(required = false) String signature, @RequestParam(required = false) String echostr,
            @RequestParam(required = false) String timestamp, @RequestParam(required = false) String nonce,
            @RequestBody String body) {
        return super.handleReq(signature, echostr, timestamp, nonce, body);
    }

    @Override
    protected WeixinServerNoticeHandler getWeixinServerNoticeHandler() {
        return handler;
    }

    /**
     * The example keeps no Weixin users of its own: the openid stands for the user.
     */
    @Override
    protected WeixinOpenidSureResult handleWeixinOpenid(WeixinNoticeType type, String appid, String openid) {
        // The openid is passed as both constructor arguments, so no lookup or registration takes
        // place.
        return new WeixinOpenidSureResult(openid, openid);
    }

    /**
     * The example serves one service account.
     */
    @Override
    protected String handleWeixinAccount(String account) {
        // The account argument is ignored: whatever account a push names, the configured appid is
        // returned, so every push is handled as the one service account's.
        return appid;
    }
}

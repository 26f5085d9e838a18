/*
 * Fills in the notice callbacks that the framework's abstract handler leaves open for the example.
 * Each callback writes one info log line and does nothing else. They cover template-send results,
 * unsubscribes, scene invitations and subscribes. All four return void, so they add no reply
 * content of their own.
 */
package com.braletor.example.weixin;

import com.braletor.framework.third.weixin.notice.server.handler.AbstractWeixinServerNoticeHandler;
import com.braletor.framework.third.weixin.notice.server.model.WeixinNoticeType;
import com.braletor.framework.third.weixin.notice.server.model.WeixinOpenidSureResult;
import com.braletor.framework.third.weixin.notice.server.model.resp.EventTemplateResultNotice;
import com.braletor.framework.third.weixin.notice.server.model.resp.EventUnSubscribeNotice;
import com.braletor.framework.third.weixin.notice.server.model.resp.WeixinAskMsg;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * The example's answers to the pushes the framework leaves to its caller: they are logged, no reply.
 */
public class WeixinNoticeHandler extends AbstractWeixinServerNoticeHandler {

    private final Logger logger = LogManager.getLogger(WeixinNoticeHandler.class);

    @Override
    protected void handleEvent(EventTemplateResultNotice weixinNotice, WeixinAskMsg weixinAskMsg) {
        logger.info("template message sent: {}", weixinNotice);
    }

    @Override
    protected void handleEvent(EventUnSubscribeNotice weixinNotice, WeixinAskMsg weixinAskMsg) {
        // Only the openid is logged for an unsubscribe, not the whole notice.
        logger.info("unsubscribed: {}", weixinNotice.getOpenid());
    }

    @Override
    protected void handleSceneInvite(WeixinNoticeType type, WeixinOpenidSureResult sureUser, String sceneCode) {
        // Placeholders fill in order: the user, the scene code, then the notice type.
        logger.info("{} came by scene {} ({})", sureUser, sceneCode, type);
    }

    @Override
    protected void handleSubscribe(WeixinOpenidSureResult sureUser) {
        // Logs the resolved user; with this example's controller both of its values are the
        // openid.
        logger.info("subscribed: {}", sureUser);
    }
}

/*
 * Turns one raw Weixin push body into a reply string through static parsing and subclass hooks.
 * handleReq first reads the account and openid straight from the body, lets the subclass map the
 * account to an appid, then parses the body into a typed notice. Unless the notice is an
 * unsubscribe, the subclass resolves the openid into a user result that is attached to the notice.
 * The notice, now carrying the appid, goes to the subclass's handler, and the handler's reply is
 * rendered and logged before being returned.
 */
package com.braletor.framework.third.weixin.notice.server.geteway;

import com.braletor.framework.third.weixin.notice.server.handler.WeixinServerNoticeHandler;
import com.braletor.framework.third.weixin.notice.server.model.WeixinNoticeType;
import com.braletor.framework.third.weixin.notice.server.model.WeixinOpenidSureResult;
import com.braletor.framework.third.weixin.notice.server.model.resp.WeixinAskMsg;
import com.braletor.framework.third.weixin.notice.server.model.resp.WeixinNotice;
import com.braletor.framework.third.weixin.notice.server.util.WeixinNoticeMsgFactory;
import com.braletor.framework.util.log.Event5WBuilder;
import com.braletor.framework.util.log.MiniLogLevel;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.springframework.web.bind.annotation.RequestBody;

public abstract class AbstractWeixinNoticeController {
    private Logger logger = LogManager.getLogger(AbstractWeixinNoticeController.class);

    protected abstract WeixinServerNoticeHandler getWeixinServerNoticeHandler();

    protected abstract WeixinOpenidSureResult handleWeixinOpenid(WeixinNoticeType type,String appid, String openid);

    protected abstract String handleWeixinAccount(String account);

    public String handleReq(String signature, String echostr, String timestamp, String nonce, @RequestBody String body) {
        Event5WBuilder event = Event5WBuilder.
                event(2,"weixinPush")
                .what("推送body:%s",body)
                .who("微信服务器");
        logger.debug(event);
        String account = WeixinNoticeMsgFactory.showAccount(body);
        String appid = handleWeixinAccount(account);

        String openid = WeixinNoticeMsgFactory.showOpenid(body);
        //1。获取推送的通知
        WeixinNotice weixinNotice = WeixinNoticeMsgFactory.readXmlNotice(body);
        //2。获取相应的openid
        if (weixinNotice.cancelSubscribe()) {
            logger.debug("当前微信事件:{}可以知晓用户已取消关注所以不去走登录流程",weixinNotice.getWeixinNoticeType());
        } else {
            WeixinOpenidSureResult sureOpenid = handleWeixinOpenid(weixinNotice.getWeixinNoticeType(),appid,openid);
            weixinNotice.setOpenidUser(sureOpenid);
        }

        //5.设置当前时发送哪个公众号
        weixinNotice.setAppid(appid);
        //6.获取如何应对的问题
        WeixinAskMsg ask = getWeixinServerNoticeHandler().handle(weixinNotice);

        //7.返回响应
        String response = ask.toAnswerWeixinResponse();
        // The outgoing reply is logged at the key-business level, unlike the debug-level inbound
        // body.
        Event5WBuilder retEvent = Event5WBuilder.event(1,"weixinPush")
                .what("返回报文给微信:[%s]",response)
                .who("服务端")
                .why("正常处理完成");
        logger.log(MiniLogLevel.getKeyBizLog(),retEvent);
        return response;
    }

}

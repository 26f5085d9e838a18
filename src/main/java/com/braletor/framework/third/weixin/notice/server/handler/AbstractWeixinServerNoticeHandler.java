/*
 * Base handler that turns a typed Weixin notice into a reply message and catches runtime errors
 * from dispatch. handle builds a text reply and routes the notice by its type to an overload of
 * handleEvent or a per-message handler. Any runtime failure becomes an error text in the same
 * reply. Default handlers write fixed or echoed replies; subclasses must supply the unsubscribe
 * and template-result handlers and the subscribe and scene-invite hooks, which both subscribe
 * paths call.
 */
package com.braletor.framework.third.weixin.notice.server.handler;

import com.braletor.framework.core.exception.HandleStringException;
import com.braletor.framework.core.exception.standard.CustomException;
import com.braletor.framework.third.weixin.notice.server.model.WeixinNoticeType;
import com.braletor.framework.third.weixin.notice.server.model.WeixinOpenidSureResult;
import com.braletor.framework.third.weixin.notice.server.model.resp.EventClickNotice;
import com.braletor.framework.third.weixin.notice.server.model.resp.EventScanCodeNotice;
import com.braletor.framework.third.weixin.notice.server.model.resp.EventScanSubNotice;
import com.braletor.framework.third.weixin.notice.server.model.resp.EventSubscribeNotice;
import com.braletor.framework.third.weixin.notice.server.model.resp.EventTemplateResultNotice;
import com.braletor.framework.third.weixin.notice.server.model.resp.EventUnSubscribeNotice;
import com.braletor.framework.third.weixin.notice.server.model.resp.EventViewNotice;
import com.braletor.framework.third.weixin.notice.server.model.resp.EventWeixinAwakeSessionNotice;
import com.braletor.framework.third.weixin.notice.server.model.resp.FileNotice;
import com.braletor.framework.third.weixin.notice.server.model.resp.LocationNotice;
import com.braletor.framework.third.weixin.notice.server.model.resp.TextNotice;
import com.braletor.framework.third.weixin.notice.server.model.resp.VoiceNotice;
import com.braletor.framework.third.weixin.notice.server.model.resp.WeixinAskMsg;
import com.braletor.framework.third.weixin.notice.server.model.resp.WeixinNotice;
import com.braletor.framework.util.log.Event5WBuilder;
import com.braletor.framework.util.log.MiniLogLevel;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public abstract class AbstractWeixinServerNoticeHandler implements WeixinServerNoticeHandler {

    private Logger logger = LogManager.getLogger(AbstractWeixinServerNoticeHandler.class);

    @Override
    public WeixinAskMsg handle(WeixinNotice weixinNotice) {
        logger.info("收到微信通知:{}",weixinNotice);
        logger.debug("收到微信通知:{}", weixinNotice);
        // The reply starts as a text message for the same notice, whatever the notice type.
        WeixinAskMsg weixinAskMsg = new WeixinAskMsg(weixinNotice, WeixinNoticeType.text.getType());
        try {
            // Content is reset before dispatch, so handlers that set nothing, like the menu-link
            // one, send whatever setNoneContent leaves.
            weixinAskMsg.setNoneContent();
            WeixinNoticeType type = weixinNotice.getWeixinNoticeType();
            dispatcher(type, weixinNotice, weixinAskMsg);
        } catch (HandleStringException e) {
            logger.log(MiniLogLevel.getKeyBizLog(), "发现一个weixin notice异常:{}", e.getMessage());
            weixinAskMsg.setContent("数据处理异常");
            logger.error("处理微信任务失败", e);
        } catch (CustomException e) {
            logger.log(MiniLogLevel.getKeyBizLog(), "发现一个weixin notice异常:{}", e.getMessage());
            logger.error("处理微信任务失败", e);
            weixinAskMsg.setContent(e.getMessage());
        } catch (RuntimeException e) {
            logger.log(MiniLogLevel.getKeyBizLog(), "发现一个weixin notice未知异常,具体见后面的日志");
            logger.error("处理微信任务失败", e);
            weixinAskMsg.setContent("系统繁忙...");
        }

        return weixinAskMsg;
    }

    /**
     * Each case casts the notice to the subclass its type implies; the parser must build matching
     * subclasses, or the cast fails and handle replies with the busy text. A null type makes the
     * switch itself throw, ending the same way.
     */
    private void dispatcher(WeixinNoticeType type, WeixinNotice weixinNotice, WeixinAskMsg weixinAskMsg) {

        logger.debug("收到 weixinNotice:{}", weixinNotice);

        switch (type) {
            case file:
                handleFile((FileNotice) weixinNotice,weixinAskMsg);
                break;
            case text:
                handleText((TextNotice) weixinNotice,weixinAskMsg);
                break;
            case voice:
                handleVoice((VoiceNotice)weixinNotice,weixinAskMsg);
                break;
            case location:
                handleLocation((LocationNotice)weixinNotice,weixinAskMsg);
                break;
            case eventScancodeWaitmsg:
                handleEvent((EventScanCodeNotice)weixinNotice,weixinAskMsg);
                break;
            case eventView:
                handleEvent((EventViewNotice)weixinNotice,weixinAskMsg);
                break;
            case eventSubscribe:
                handleEvent((EventSubscribeNotice)weixinNotice,weixinAskMsg);
                break;
            case eventUnsubscribe:
                handleEvent((EventUnSubscribeNotice)weixinNotice,weixinAskMsg);
                break;
            case eventScan:
                handleEvent((EventScanSubNotice)weixinNotice,weixinAskMsg);
                break;
            case eventTemplateResult:
                handleEvent((EventTemplateResultNotice)weixinNotice,weixinAskMsg);
                break;
            case eventMappAwake:
                handleEvent((EventWeixinAwakeSessionNotice)weixinNotice,weixinAskMsg);
                break;
            case eventClick:
                handleEvent((EventClickNotice)weixinNotice,weixinAskMsg);
                break;
            // Types without a case are logged and answered with the notice's own type string, so a
            // type t gives 收到t消息.
            default:
                logger.info("收到微信事件还没有定义处理的办法,事件:{}", weixinNotice);
                weixinAskMsg.setContent(String.format("收到%s消息", weixinNotice.getType()));
                break;
        }
        logger.debug("响应 weixinAskMsg:{}", weixinAskMsg);
    }

    //----------------------实现相应的工作任务----------------------------------------
    protected void handleEvent(EventClickNotice weixinNotice, WeixinAskMsg weixinAskMsg) {
        weixinAskMsg.setContent("点击了key:%s", weixinNotice.showButtonFlagKey());
    }


    /**
     * Echoes the session parameter; a null one appears as the word null in the reply.
     */
    protected void handleEvent(EventWeixinAwakeSessionNotice weixinNotice, WeixinAskMsg weixinAskMsg) {
        weixinAskMsg.setContent("知道你打开会话了sessionParam:" + weixinNotice.getSessionParam());
    }

    /**
     * Template-result notices have no default; subclasses decide the reply.
     */
    protected abstract void handleEvent(EventTemplateResultNotice weixinNotice, WeixinAskMsg weixinAskMsg);

    /**
     * Scan by a user who already follows: calls handleSubscribe and then handleSceneInvite with
     * the raw event key as the scene code, and leaves the reply content as reset in handle.
     */
    protected void handleEvent(EventScanSubNotice weixinNotice, WeixinAskMsg weixinAskMsg) {

        String sceneCode = weixinNotice.getEventKey();

        // Set by the controller from handleWeixinOpenid; both hooks below receive this same
        // result.
        WeixinOpenidSureResult sureUser = weixinNotice.getOpenidUser();

        handleSubscribe(weixinNotice.getOpenidUser());

        Event5WBuilder event = Event5WBuilder.event(2, "inviteSubWeixin")
                .who("用户:[%s]", sureUser.getUserId())
                .what("扫码(带code:[%s])关注了:[%s]", sceneCode, weixinNotice.getServAcc())
                .when("非首次关注");
        logger.debug(event);

        handleSceneInvite(weixinNotice.getWeixinNoticeType(), weixinNotice.getOpenidUser(), sceneCode);
    }




    protected void handleLocation(LocationNotice weixinNotice, WeixinAskMsg weixinAskMsg) {
        logger.info("用户发送一个地址:{}", weixinNotice);
        weixinAskMsg.setContent("原来你在 %s ,我马上飞过来", weixinNotice.getLabel());
    }

    protected void handleFile(FileNotice weixinNotice, WeixinAskMsg weixinAskMsg) {
        logger.info("用户上传了一个文件:{}", weixinNotice);
        weixinAskMsg.setContent(String.format("收到文件:%s,%s", weixinNotice.getTitle(), weixinNotice.getDesc()));
    }

    /**
     * Unsubscribe has no default; in the controller these notices skip openid resolution, so their
     * openid user is not resolved first.
     */
    protected abstract void handleEvent(EventUnSubscribeNotice weixinNotice, WeixinAskMsg weixinAskMsg);


    /**
     * First follow: always thanks the user and calls handleSubscribe, but calls handleSceneInvite
     * only when showRightInviteCode returns a code, so a plain follow without a scene gets no
     * invite handling.
     */
    protected void handleEvent(EventSubscribeNotice weixinNotice, WeixinAskMsg weixinAskMsg) {
        weixinAskMsg.setContent("感谢你的关注");
        WeixinOpenidSureResult sureUser = weixinNotice.getOpenidUser();
        handleSubscribe(sureUser);

        String sceneCode = weixinNotice.showRightInviteCode();
        if (sceneCode != null) {
            Event5WBuilder event = Event5WBuilder.event(2, "inviteSubWeixin")
                    .who("用户:[%s]", sureUser.getUserId())
                    .what("扫码(带code:[%s])关注了:[%s]", sceneCode, weixinNotice.getServAcc())
                    .when("首次关注");
            logger.debug(event);
            handleSceneInvite(weixinNotice.getWeixinNoticeType(), sureUser, sceneCode);
        }
    }

    /**
     * Called by both subscribe paths with the notice type, so an implementation can tell a first
     * follow from a scan by an existing follower.
     */
    protected abstract void handleSceneInvite(WeixinNoticeType type, WeixinOpenidSureResult sureUser, String sceneCode);

    /**
     * Called before any scene invite on both subscribe paths.
     */
    protected abstract void handleSubscribe(WeixinOpenidSureResult sureUser);

    /**
     * 用户通过菜单按钮打开了链接
     *
     * @param eventNotice 事件通知
     * @param weixinAskMsg 响应
     */
    protected void handleEvent(EventViewNotice eventNotice, WeixinAskMsg weixinAskMsg) {
        String url = eventNotice.getViewUrl();
        logger.info("用户使用按钮:{}打开了url:{}", eventNotice.getMenuId(), url);
    }

    /**
     * Replies with a fixed text whatever was scanned.
     */
    protected void handleEvent(EventScanCodeNotice weixinNotice, WeixinAskMsg weixinAskMsg) {
        weixinAskMsg.setContent("你干嘛拿我扫！");
        weixinNotice.getScanInfo().getType();
    }

    protected void handleText(TextNotice textNotice, WeixinAskMsg weixinAskMsg) {
        weixinAskMsg.setContent("已收到一个文本消息:" + textNotice.getContent());
    }


    /**
     * Echoes getTranText inside square brackets.
     */
    protected void handleVoice(VoiceNotice voiceNotice, WeixinAskMsg weixinAskMsg) {
        weixinAskMsg.setContent(String.format("我听到的是:[%s]", voiceNotice.getTranText()));
    }

}

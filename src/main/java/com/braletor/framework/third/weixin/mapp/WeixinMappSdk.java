package com.braletor.framework.third.weixin.mapp;

import com.braletor.framework.core.exception.HandleException;
import com.braletor.framework.third.weixin.mapp.model.AccessTokenResponse;
import com.braletor.framework.third.weixin.mapp.model.MappCodePhotoRequest;
import com.braletor.framework.third.weixin.mapp.model.SimpleAuthResponse;
import com.braletor.framework.third.weixin.mapp.model.SimpleResponse;
import com.braletor.framework.third.weixin.mapp.model.bean.SubscribeMessageParam;
import com.braletor.framework.third.weixin.mapp.model.template.MessageTemplateLibraryResponse;
import com.braletor.framework.third.weixin.mapp.model.template.MessageTemplateResponse;
import com.braletor.framework.third.weixin.mapp.model.template.SiteMessageTemplatesResponse;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Optional;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.FutureTask;

import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;

public interface WeixinMappSdk {

    String mappSdkPackage = "com.braletor.framework.third.weixin.mapp";

    static ExecutorService executor = Executors.newCachedThreadPool();
    /**
     * 用户登陆，获取openid
     * @param appid 的id
     * @param secret 密码
     * @param jsCode 外部登陆
     * @return SimpleAuthResponse
     */
    @GetMapping(value = "/sns/jscode2session?appid=%s&secret=%s&js_code=%s&grant_type=authorization_code")
    SimpleAuthResponse queryAuthByCode(String appid, String secret, String jsCode);

    /**
     * 获取二维码图片
     * @param accessToken access_token
     * @param param post的参数
     * @return byte[]
     */
    @PostMapping(value = "/wxa/getwxacodeunlimit?access_token=%s")
    byte[] createMappQrcode(String accessToken, MappCodePhotoRequest param);


    /**
     * 用于获取微信全局accessToken
     *
     * @param appid  用户appid
     * @param secret 用户secret秘钥
     * @return AccessTokenResponse
     */
    @GetMapping(value = "/cgi-bin/token?grant_type=client_credential&appid=%s&secret=%s")
    AccessTokenResponse createAccessToken(String appid, String secret);


    /**
     * 获取小程序帐号下已存在的模板列表 仅供第三方代小程序调用
     * @param accessToken access_token
     * @param offset 0
     * @param count 5
     * @return MessageTemplateLibraryResponse
     */
    @PostMapping(value = "/cgi-bin/wxopen/template/library/list?access_token=%s")
    MessageTemplateLibraryResponse listWeixinMessageTemplates(String accessToken, int offset, int count);

    /**
     * 获取小程序帐号下已存在的模板列表 仅供第三方代小程序调用，多任务版本
     * @param accessToken access_token
     * @param offset 0
     * @param count 5
     * @param detail true 获取详情
     * @return MessageTemplateLibraryResponse
     */
    default MessageTemplateLibraryResponse listWeixinMessageTemplates(String accessToken,int offset, int count,boolean detail) {
        if (!detail) return listWeixinMessageTemplates(accessToken, offset, count);

        MessageTemplateLibraryResponse resp = listWeixinMessageTemplates(accessToken, offset, count);
        List<MessageTemplateResponse> templates = resp.getTemplates();

        List<FutureTask<MessageTemplateResponse>> tasks = new ArrayList<>();
        for (int i = 0; i < templates.size(); i++) {
            String key = templates.get(i).getKey();
            FutureTask<MessageTemplateResponse> task = new FutureTask<MessageTemplateResponse>(() -> {
                MessageTemplateResponse tempDesc = getWeixinMessageTemplate(accessToken, key);
                return tempDesc;
            });
            executor.submit(task);
            tasks.add(task);
        }

        //2。一次获取详情
        templates.clear();
        for (Iterator<FutureTask<MessageTemplateResponse>> iterator = tasks.iterator(); iterator.hasNext(); ) {
            FutureTask<MessageTemplateResponse> futureTask = iterator.next();
            try {
                MessageTemplateResponse tempDesc = futureTask.get();
                templates.add(tempDesc);
            } catch (InterruptedException | ExecutionException e) {
                throw new HandleException(e,"在执行多任务时出错");
            }
        }

        return resp;
    }

    /**
     * 删除指定模板，仅供第三方代小程序调用
     * @param accessToken access_token
     * @param templateId string
     */
    @PostMapping(value = "/cgi-bin/wxopen/template/del?access_token=%s")
    void deleteSiteMessageTemplate(String accessToken, String templateId);

    /**
     * 获取小程序模板库标题列表，仅供第三方代小程序调用
     * @param accessToken access_token
     * @param key string 模板标题
     * @return MessageTemplateResponse
     */
    @PostMapping(value = "/cgi-bin/wxopen/template/library/get?access_token=%s")
    MessageTemplateResponse getWeixinMessageTemplate(String accessToken, String key);

    /**
     * 组合模板并添加至帐号下的个人模板库，仅供第三方代小程序调用
     * @param accessToken access_token
     * @param id 模板标题id 包含所有关键词id集合
     * @return String
     */
    @PostMapping(value = "/cgi-bin/wxopen/template/add?access_token=%s")
    String createSiteMessageTemplate(String accessToken, String id, int[] keywordsid);

    /**
     * 获取帐号下已存在的模板列表，仅供第三方代小程序调用
     * @param accessToken access_token
     * @return SiteMessageTemplatesResponse
     */
    @PostMapping(value = "/cgi-bin/wxopen/template/list?access_token=%s")
    SiteMessageTemplatesResponse getSiteTemplates(String accessToken);

    /**
     * 发送模板消息
     * @param accessToken ACCESS_TOKEN
     * @param toUser 用户openid
     * @param templateId 模板Id
     * @param page 支持带参数,（示例index?foo=bar）。该字段不填则模板无跳转
     * @param formId FORMID
     * @param keywordIds [keywordId]组成的数组 keywordId 模板关键词编号，从1开始，按顺序递增
     * @param colors [keywordColor]组成的数组 keywordColor 模板内容字体颜色，不填默认为黑色
     * @return SiteMessageTemplatesResponse
     */
    @PostMapping(value = "/cgi-bin/message/wxopen/template/send?access_token=%s")
    SiteMessageTemplatesResponse sendTemplateMessage(String accessToken, String toUser, String templateId, String page, String formId, String[] keywordIds, String[] colors);

    /**
     * 客服接口-发消息
     * @param accessToken 调用接口凭证
     * @param text 消息类型，文本为text
     * @param toUser 普通用户openid
     * @return SimpleResponse
     */
    @PostMapping(value = "/cgi-bin/message/custom/send?access_token=%s")
    SimpleResponse sendCustomMessageText(String accessToken, String text, String toUser);

    @PostMapping(value = "/cgi-bin/message/custom/send?access_token=%s")
    SimpleResponse sendCustomMessageMapp(String accessToken, String text, String title, String touser, String pagepath);

    /**
     * 下发图文消息
     * @param accessToken 调用接口凭证
     * @param text 消息类型
     * @param toUser 普通用户openid
     * @param description 消息描述
     * @param title 消息标题
     * @param url 链接
     * @return SimpleResponse
     */
    @PostMapping(value = "/cgi-bin/message/custom/send?access_token=%s")
    SimpleResponse sendCustomMessagePhotoText(String accessToken, String text, String toUser, String description, String title, String url);


    /**
     *
     * 下发图片消息
     * @param accessToken 调用接口凭证
     * @param text 消息类型，文本为image
     * @param toUser 普通用户openid
     * @return SimpleResponse
     */
    @PostMapping(value = "/cgi-bin/message/custom/send?access_token=%s")
    SimpleResponse sendCustomMessagePhoto(String accessToken, String text, String toUser);

    /**
     *
     * 发送订阅消息
     * @param accessToken ACCESS_TOKEN
     * @param touser 接收者（用户）的 openid
     * @param template_id 所需下发的订阅模板id
     * @param page 跳转网页时填写
     * @param data 模板内容
     * @return SimpleResponse
     */
    @PostMapping(value = "/cgi-bin/message/subscribe/send?access_token=%s")
    SimpleResponse sendSubscribeMessage(String accessToken, String touser, String template_id, Optional<String> page, List<SubscribeMessageParam> data);
}

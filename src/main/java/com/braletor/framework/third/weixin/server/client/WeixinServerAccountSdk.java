/*
 * Declares the calls the site makes to the WeChat official-account server: scene QR codes, access
 * tokens, user details, text and template messages, template management, follower lists and the
 * default menu. Most calls return one of the response models in the comm and model packages. The
 * single default method, createJsapiTicket, reduces createJsapiTicketResponse to its ticket text.
 */
package com.braletor.framework.third.weixin.server.client;

import com.braletor.framework.third.weixin.server.comm.AccessTokenResponse;
import com.braletor.framework.third.weixin.server.comm.DefaultMenuResonpse;
import com.braletor.framework.third.weixin.server.comm.OpenidListResponse;
import com.braletor.framework.third.weixin.server.comm.SceneQrcodeRequest;
import com.braletor.framework.third.weixin.server.comm.SceneQrcodeResponse;
import com.braletor.framework.third.weixin.server.comm.TemplateListResponse;
import com.braletor.framework.third.weixin.server.comm.TicketResponse;
import com.braletor.framework.third.weixin.server.model.WeixinServerUserDetail;
import com.braletor.framework.third.weixin.server.model.WeixinWebAuthTokenResp;

import java.util.Optional;
import java.util.function.Consumer;

/**
 * 微信服务号接口
 */
public interface WeixinServerAccountSdk {

	SceneQrcodeResponse createSceneQrcode(SceneQrcodeRequest req);

	/**
	 * 每次都向微信要新的access_token,不缓存
	 */
	AccessTokenResponse createAccessToken();

	WeixinServerUserDetail queryUserDetailByOpenid(String openid);

	/**
	 * tokenRespConsumer receives a WeixinWebAuthTokenResp, the type that holds the user access
	 * token, openid and scope.
	 */
	WeixinServerUserDetail queryAuthByCode(String code, Consumer<WeixinWebAuthTokenResp> tokenRespConsumer);

	WeixinServerUserDetail queryUserDetailByUserAccessToken(String accessToken, String openid);

	void sendTextMsg(String openId, String content);

	TicketResponse createJsapiTicketResponse();

	/**
	 * jsapi_ticket的值
	 */
	default String createJsapiTicket() {
		return createJsapiTicketResponse().getTicket();
	}

	String sendTempateMsg(String reqBody);

	String createMsgTempate(String templateKey);

	TemplateListResponse queryExistTemplateList();

	void deleteTemplateResponse(String templateId);

	String queryTemplateIndustry();

	/**
	 * offset is the openid to continue after. OpenidListResponse.getNextOpenid supplies the value
	 * for the following page.
	 */
	OpenidListResponse querySubscribeOpenidList(String offset);

	DefaultMenuResonpse getServerDefaultMenu();

	void setServerDefaultMenu(String reqJson);

	Optional<String> currentRunnableServerAppid();
}

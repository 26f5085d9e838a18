/*
 * Wraps the WeChat service-account HTTP API: each call builds a URL from the configured server
 * host, usually the /cgi-bin prefix, and a token or appid/secret pair, then sends a GET or POST
 * through SimpleHttpUtil. The JSON reply is parsed into a response type and passed to handle with
 * the URL or request body as context before anything is returned. The /cgi-bin endpoints take the
 * server-account token from the site token provider, while createAccessToken and the /sns OAuth
 * calls use the access provider's credentials or a caller-supplied user token.
 */
package com.braletor.framework.third.weixin.server.client;

import com.google.gson.Gson;
import com.braletor.framework.third.weixin.WeixinAppidType;
import com.braletor.framework.third.weixin.server.comm.AbstractResponse;
import com.braletor.framework.third.weixin.server.comm.AccessTokenResponse;
import com.braletor.framework.third.weixin.server.comm.CreateTemplateResponse;
import com.braletor.framework.third.weixin.server.comm.DefaultMenuResonpse;
import com.braletor.framework.third.weixin.server.comm.OpenidListResponse;
import com.braletor.framework.third.weixin.server.comm.SceneQrcodeRequest;
import com.braletor.framework.third.weixin.server.comm.SceneQrcodeResponse;
import com.braletor.framework.third.weixin.server.comm.SimpleResponse;
import com.braletor.framework.third.weixin.server.comm.TempMsgResponse;
import com.braletor.framework.third.weixin.server.comm.TemplateListResponse;
import com.braletor.framework.third.weixin.server.comm.TicketResponse;
import com.braletor.framework.third.weixin.server.model.ServerJsapiTicketResponse;
import com.braletor.framework.third.weixin.server.model.WeixinServerAccountAccess;
import com.braletor.framework.third.weixin.server.model.WeixinServerUserDetail;
import com.braletor.framework.third.weixin.server.model.WeixinWebAuthTokenResp;
import com.braletor.framework.third.weixin.server.provider.WeixinServerAccessProvider;
import com.braletor.framework.third.weixin.server.provider.WeixinSiteTokenProvider;
import com.braletor.framework.util.asserts.AssertUtil;
import com.braletor.framework.util.http.SimpleHttpUtil;
import com.braletor.framework.util.string.GsonUtil;

import java.util.Optional;
import java.util.function.Consumer;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Component;

/**
 * Registered as a Spring component; both providers are field-injected, and the setters let tests
 * or manual wiring replace them along with the server host.
 */
@Component
public class WeixinServerSdkSimpleImpl implements WeixinServerAccountSdk {

	public static final String defaultWeixinApiHost = "https://api.weixin.qq.com";

	/**
	 * Falls back to the public API host when weixin.open.api.url is not configured.
	 */
	@Value("${weixin.open.api.url:"+defaultWeixinApiHost+"}")
	private String server;

	/**
	 * Prefix only for /cgi-bin endpoints; the /sns OAuth calls join the path straight onto the
	 * server.
	 */
	private String moudle = "/cgi-bin";
	
	@Autowired
	private WeixinSiteTokenProvider siteTokenProvider;
	@Autowired
	private WeixinServerAccessProvider weixinServerAccessProvider;
	
	/**
	 * Used only by setServerDefaultMenu to log the outgoing menu JSON.
	 */
	private Logger logger = LogManager.getLogger(WeixinServerSdkSimpleImpl.class);

	
	public WeixinSiteTokenProvider getSiteTokenProvider() {
		return siteTokenProvider;
	}

	public void setSiteTokenProvider(WeixinSiteTokenProvider siteTokenProvider) {
		this.siteTokenProvider = siteTokenProvider;
	}

	public WeixinServerAccessProvider getWeixinServerAccessProvider() {
		return weixinServerAccessProvider;
	}

	public void setWeixinServerAccessProvider(
			WeixinServerAccessProvider weixinServerAccessProvider) {
		this.weixinServerAccessProvider = weixinServerAccessProvider;
	}

	public String getServer() {
		return server;
	}

	public void setServer(String server) {
		this.server = server;
	}
	
	/**
	 * Always asks for the token of WeixinAppidType.server, so every /cgi-bin call here acts as the
	 * service account; the provider decides whether the value is cached or refreshed.
	 */
	private String currToken() {
		return this.siteTokenProvider.currSiteToken(WeixinAppidType.server);
	}

	/**
	 * Every request URL goes through this, so a missing server value fails as a fatal bug before
	 * any HTTP call.
	 */
	private String getHadServer() {
		AssertUtil.assertNotFatalBug(this.server != null,"微信服务号sdk中参数server不能为空");
		return this.server;
	}

	@Override
	public SceneQrcodeResponse createSceneQrcode(SceneQrcodeRequest req) {
		// The token is fetched twice; the checked value is not the one placed in the URL, so a
		// provider that rotates tokens could send an unchecked one.
		String token = currToken();
		AssertUtil.assertNotFatal(token != null,"微信token不能为空");
		String action = "/qrcode/create?access_token="+currToken();
		String url = getHadServer() + moudle + action;
		String reqBody = req.serialize();
		String respStr = SimpleHttpUtil.simplePost(url, reqBody);
		// Each response runs handle with the request context so error codes are reported with the
		// body or URL that caused them.
		SceneQrcodeResponse resp = new Gson().fromJson(respStr, SceneQrcodeResponse.class);
		resp.handle("reqBody:%s",reqBody);
		return resp ;
	}
	
	@Override
	public AccessTokenResponse createAccessToken() {
		// This call needs no existing token: it exchanges the appid and secret for one, so it must
		// not depend on currToken.
		String action = "/token?grant_type=client_credential&appid=%s&secret=%s";
		WeixinServerAccountAccess access = weixinServerAccessProvider.serverProvide();
		String appid = access.getAppid();
		String secret = access.getSecret();
		// The URL carries the app secret and is passed to handle as context.
		String url = getHadServer() + moudle + String.format(action, appid,secret);
		String respStr = SimpleHttpUtil.simpleGet(url);
		AccessTokenResponse resp = new Gson().fromJson(respStr, AccessTokenResponse.class);
		resp.handle("url:%s",url);
		return resp ;
	}
	
	@Override
	public WeixinServerUserDetail queryUserDetailByOpenid(String openid) {
		// Uses the service-account token under /cgi-bin, unlike queryUserDetailByUserAccessToken,
		// which uses a per-user OAuth token under /sns.
		String action = "/user/info?access_token=%s&openid=%s&lang=zh_CN";
		String token = currToken();
		String url = getHadServer() + moudle +  String.format(action, token,openid);
		String respStr = SimpleHttpUtil.simpleGet(url);
		// Parsed through WeixinServerUserDetail.fromJson rather than a plain Gson instance, then
		// checked by handle like the other responses.
		WeixinServerUserDetail resp = WeixinServerUserDetail.fromJson(WeixinServerUserDetail.class,respStr);
		resp.handle("url:%s",url);
		return resp ;
	}

	@Override
	public WeixinServerUserDetail queryAuthByCode(String code,Consumer<WeixinWebAuthTokenResp> tokenRespConsumer) {
		// The code comes from the OAuth redirect; the appid and secret from the access provider
		// are sent along with it in the query string.
		String action = "/sns/oauth2/access_token?appid=%s&secret=%s&code=%s&grant_type=authorization_code";
		
		WeixinServerAccountAccess access = weixinServerAccessProvider.serverProvide();
		String appid = access.getAppid();
		String secret = access.getSecret();
		
		// No moudle prefix, giving server + /sns/oauth2/access_token.
		String url = getHadServer() + String.format(action, appid,secret,code);
		String respStr = SimpleHttpUtil.simpleGet(url);
		WeixinWebAuthTokenResp tokenResp = GsonUtil.buildSecondDateGson().fromJson(respStr, WeixinWebAuthTokenResp.class);
		tokenResp.handle("url:%s",url);	
		// The consumer runs after handle and before the scope check, so it receives the token
		// response in both branches; a null consumer throws NullPointerException here.
		tokenRespConsumer.accept(tokenResp);
		// Only scopes that grant profile access can fetch user info; otherwise a detail holding
		// only the openid is returned.
		if(tokenResp.haveUserInfoModel()){//scope类型
			//调用转换获取用户信息
			return queryUserDetailByUserAccessToken(tokenResp.getAccessToken(), tokenResp.getOpenId());
		}else{
			// Minimal result for scopes without profile access: only openId is set and every other
			// field keeps its default.
			WeixinServerUserDetail simple = new WeixinServerUserDetail();
			simple.setOpenId(tokenResp.getOpenId());
			return simple;
		}
	}
	

	@Override
	public WeixinServerUserDetail queryUserDetailByUserAccessToken(String accessToken,String openid) {
		String action = "/sns/userinfo?access_token=%s&openid=%s&lang=zh_CN";
		// Like queryAuthByCode, this joins the /sns path directly onto the server with no /cgi-bin
		// prefix.
		String url = getHadServer() + String.format(action,accessToken, openid);
		String respStr = SimpleHttpUtil.simpleGet(url);
		WeixinServerUserDetail resp = WeixinServerUserDetail.fromJson(WeixinServerUserDetail.class,respStr);
		resp.handle("url:%s",url);
		return resp ;
	}
	
	@Override
	public void sendTextMsg(String openId, String content) {
		String token = currToken();
		String action = "/message/custom/send?access_token=%s";
		String bodyTemp = "{\"touser\": \"%s\", \"msgtype\": \"text\", \"text\": {\"content\": %s}}";
		// Content is written as an escaped JSON string; openId is inserted as-is.
		String body = String.format(bodyTemp,openId,new Gson().toJson(content));
		String url = getHadServer() + moudle +  String.format(action, token);
		String respStr = SimpleHttpUtil.simplePost(url, body);
		SimpleResponse resp = new Gson().fromJson(respStr, SimpleResponse.class);
		resp.handle("reqBody:%s",body);
	}
	


	@Override
	public TicketResponse createJsapiTicketResponse() {
		String token = currToken();
		String action = "/ticket/getticket?access_token=%s&type=jsapi";
		String url = getHadServer() + moudle + String.format(action, token) ;
		String respStr = SimpleHttpUtil.simpleGet(url);
		// The generic AbstractResponse.fromJson result is cast back to TicketResponse before
		// handle is called.
		TicketResponse resp = (TicketResponse) AbstractResponse.fromJson(TicketResponse.class, respStr);
		resp.handle("url:%s",url);
		return resp ;
	}
	
	/**
	 * Builds a signed JSAPI config for one page: the ticket string from the no-argument
	 * createJsapiTicket, the page URL and the service appid go into ServerJsapiTicketResponse, and
	 * sign is called before it is returned.
	 */
	public ServerJsapiTicketResponse createJsapiTicket(String url){
		String ticket = this.createJsapiTicket();
		WeixinServerAccountAccess access = weixinServerAccessProvider.serverProvide();
		String appid = access.getAppid();
		ServerJsapiTicketResponse ticketResp = new ServerJsapiTicketResponse(url,ticket,appid);
		ticketResp.sign();
		return ticketResp;
	}
	
	@Override
	public String sendTempateMsg(String reqBody) {
		// Checked before the replacement below, because replaceAll would throw on a null body
		// anyway without naming the parameter.
		AssertUtil.assertMethodRequire(reqBody, "reqBody");
		String token = currToken();
		//把换行符转义成JSON中的\n
		reqBody =  reqBody.replaceAll("\n", "\\\\n");
		String action = "/message/template/send?access_token=%s";
		String url = getHadServer() + moudle + String.format(action, token);
		String respStr = SimpleHttpUtil.simplePost(url, reqBody);
		TempMsgResponse resp = new Gson().fromJson(respStr, TempMsgResponse.class);
		resp.handle("reqBody:%s",reqBody);
		// The message id from the parsed response is the only value handed back; the rest of the
		// reply is dropped after handle.
		return resp.getMessageId();
	}
	
	@Override
	public String createMsgTempate(String templateKey) {
		AssertUtil.assertMethodRequire(templateKey, "templateKey");
		String token = this.currToken();
		String action = "/template/api_add_template?access_token=%s";
		String url = this.getHadServer() + moudle + String.format(action, token);
		// Produces {"template_id_short":"key"}, with templateKey inserted between the quotes as
		// given.
		String reqBody = String.format("{\"template_id_short\":\"%s\"}",templateKey);			
		String respStr = SimpleHttpUtil.simplePost(url, reqBody);
		CreateTemplateResponse resp = new Gson().fromJson(respStr, CreateTemplateResponse.class);
		resp.handle("reqBody:%s",reqBody);
		// Returns the template id WeChat assigns when the short template is added to the account.
		return resp.getTemplateId();
	}

	@Override
	public TemplateListResponse queryExistTemplateList() {
		String token = this.currToken();
		String action = "/template/get_all_private_template?access_token=%s";
		String url = this.getHadServer() + moudle + String.format(action, token);
		String respStr = SimpleHttpUtil.simpleGet(url);
		TemplateListResponse resp = new Gson().fromJson(respStr, TemplateListResponse.class);
		resp.handle("url:%s", url);
		return resp;
	}

	@Override
	public void deleteTemplateResponse(String templateId) {
		AssertUtil.assertMethodRequire(templateId, "templateId");
		String token = this.currToken();
		String action = "/template/del_private_template?access_token=%s";
		String url = this.getHadServer() + moudle + String.format(action, token);
		// Produces {"template_id":"id"}; nothing is returned, so the outcome is visible only
		// through handle.
		String reqBody = String.format("{\"template_id\":\"%s\"}",templateId);				
		String respStr = SimpleHttpUtil.simplePost(url, reqBody);
		SimpleResponse resp = new Gson().fromJson(respStr, SimpleResponse.class);
		resp.handle("reqBody:%s",reqBody);
	}

	@Override
	public String queryTemplateIndustry() {
		String token = this.currToken();
		String action = "/template/get_industry?access_token=%s";
		String url = this.getHadServer() + moudle + String.format(action, token);
		String respStr = SimpleHttpUtil.simpleGet(url);
		// Parsed only so handle can check the error code; the raw JSON string is returned.
		SimpleResponse resp = new Gson().fromJson(respStr, SimpleResponse.class);
		resp.handle("url:%s", url);
		// Callers get the unparsed industry JSON and must read its fields themselves.
		return respStr;
	}

	@Override
	public OpenidListResponse querySubscribeOpenidList(String offset) {
		String token = this.currToken();
		String action = "/user/get?access_token=%s&next_openid=%s";
		// A null offset becomes an empty next_openid, which asks for the list from the start.
		String url = this.getHadServer() + moudle + String.format(action, token,offset == null ? "":offset);
		String respStr = SimpleHttpUtil.simpleGet(url);
		OpenidListResponse resp = new Gson().fromJson(respStr, OpenidListResponse.class);
		resp.handle("url:%s", url);
		return resp;
	}
	
	@Override
	public DefaultMenuResonpse getServerDefaultMenu() {
		String token = this.currToken();
		String action = "/get_current_selfmenu_info?access_token=%s";
		String url = this.getHadServer() + moudle + String.format(action, token);
		String respStr = SimpleHttpUtil.simpleGet(url);
		// Parsed once as SimpleResponse to check errors, then parsed again into the menu type.
		SimpleResponse resp = new Gson().fromJson(respStr, SimpleResponse.class);
		resp.handle("url:%s", url);
		return DefaultMenuResonpse.fromJson(respStr);
	}

	@Override
	public void setServerDefaultMenu(String reqJson) {//必须使用post
		// The full menu JSON is logged at info level before sending.
		logger.info("修改微信服务号默认菜单报文:{}",reqJson);
		String token = this.currToken();
		String action = "/menu/create?access_token=%s";
		String url = this.getHadServer() + moudle + String.format(action, token);
		// Menu creation must be sent as POST with the JSON body.
		String respStr =SimpleHttpUtil.simplePost(url, reqJson);
		SimpleResponse resp = new Gson().fromJson(respStr, SimpleResponse.class);
		// Unlike the other POST calls, handle gets the URL rather than the request body as
		// context.
		resp.handle("url:%s", url);
	}

	@Override
	public Optional<String> currentRunnableServerAppid() {
		// Reads the appid through the same provider call used for OAuth and token requests, so it
		// reflects whatever account the provider currently returns.
		WeixinServerAccountAccess access = weixinServerAccessProvider.serverProvide();
		// Empty when the provider gives no appid, but a null access object still throws.
		return Optional.ofNullable(access.getAppid());
	}
}

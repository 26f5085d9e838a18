/*
 * Calls the Weixin HTTP API for access tokens, web-authorization code exchange, user details and
 * text messages. URLs come from host-based templates. App id and secret come from
 * WeixinSiteAccessProvider, and the current site token comes from WeixinSiteTokenProvider.
 * Responses go through WeixinResponseUtil, which turns error codes into exceptions before any
 * parsing, so callers receive either parsed data or an exception.
 */
package com.brirara.study.third;

import com.brirara.study.model.dto.WeixinDetailDto;
import com.brirara.study.model.third.wx.WxUserWebAuthCodeResp;
import com.brirara.study.model.third.wx.WxUserWebAuthDetailInfo;
import com.brirara.study.third.model.WeixinToken;
import com.braletor.framework.util.asserts.AssertUtil;
import com.braletor.framework.util.asserts.Require;
import com.braletor.framework.util.http.SimpleHttpUtil;
import com.google.gson.Gson;

import java.text.MessageFormat;
import java.util.Map;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class WeixinProxy {

    private Logger logger = LogManager.getLogger(WeixinProxy.class);

    /**
     * Weixin API host; the system property weixin.open.api.url points it elsewhere.
     */
    private final String host = System.getProperty("weixin.open.api.url", "https://sh.api.weixin.qq.com");

    /**
     * The templates are built from host once, when the instance is created, so changing the system
     * property later does not affect an existing proxy.
     */
    private final String validateTokenUrl = host + "/cgi-bin/getcallbackip?access_token=%s";
    private final String createTokenUrl = host + "/cgi-bin/token?grant_type=client_credential&appid=%s&secret=%s";
    private final String webHandleCode = host + "/sns/oauth2/access_token?appid=%s&secret=%s&code=%s&grant_type=authorization_code";
    private final String userDetailUrl = host + "/cgi-bin/user/info?access_token=%s&openid=%s&lang=zh_CN";
    /**
     * This template uses MessageFormat placeholders {0} and {1}, while the others use %s, so each
     * template must be filled by its matching formatter.
     */
    private final String userCodeDetailUrl = host + "/sns/userinfo?access_token={0}&openid={1}&lang=zh_CN";

    private final String sendCustomUrl = host + "/cgi-bin/message/custom/send?access_token=%s";

    private WeixinResponseUtil weixinResponseUtil;
    private WeixinSiteTokenProvider weixinSiteTokenProvider;
    private WeixinSiteAccessProvider weixinSiteAccessProvider;

    public WeixinProxy(WeixinResponseUtil weixinResponseUtil, WeixinSiteTokenProvider weixinSiteTokenProvider, WeixinSiteAccessProvider weixinSiteAccessProvider){
        this.weixinResponseUtil = weixinResponseUtil;
        this.weixinSiteTokenProvider = weixinSiteTokenProvider;
        this.weixinSiteAccessProvider = weixinSiteAccessProvider;
    }

    /**
     * The response goes straight to tranWeixinToken without handleRespError, so an error body
     * fails that method's token and expiry assertions instead.
     */
    public WeixinToken createToken() {
        final String createTokenUrl = String.format(this.createTokenUrl, weixinSiteAccessProvider.siteAppid(), weixinSiteAccessProvider.siteSceret());
        String tokenJson = SimpleHttpUtil.simpleGet(createTokenUrl);
        return weixinResponseUtil.tranWeixinToken(tokenJson);
    }


    public WxUserWebAuthDetailInfo queryUserByCode(String code) {
        // A null code throws on length() before this check runs; the message gives the accepted
        // range as [28,33).
        AssertUtil.assertNoBadReq(code.length(), Require.between, "wxCode长度介于[%s,%s)", 28, 33);
        String url = String.format(webHandleCode, weixinSiteAccessProvider.siteAppid(), weixinSiteAccessProvider.siteSceret(), code);
        String response = SimpleHttpUtil.simpleGet(url);
        logger.debug("webHandleCode resp received");
        // Checked before parsing, so an error body throws here instead of producing an empty
        // authorization object.
        weixinResponseUtil.handleRespError(response);
        WxUserWebAuthCodeResp wxWebUserAuth = WxUserWebAuthCodeResp.createFromJson(response);
        WxUserWebAuthDetailInfo detailInfo = null;
        // When the scope is snsapi_userinfo, a second call fetches the full profile with the
        // user's own access token. Otherwise only the open id is returned and detail is false.
        if ("snsapi_userinfo".equals(wxWebUserAuth.getScope())) {
            detailInfo = queryUserDetailByUserAccessToken(wxWebUserAuth.getAccessToken(), wxWebUserAuth.getOpenId());
            detailInfo.setDetail(true);
        } else {
            detailInfo = new WxUserWebAuthDetailInfo();
            detailInfo.setDetail(false);
            detailInfo.setOpenId(wxWebUserAuth.getOpenId());
        }
        return detailInfo;
    }

    /**
     * Authenticates with the per-user token from the code exchange, not the site token.
     */
    public WxUserWebAuthDetailInfo queryUserDetailByUserAccessToken(String accessToken, String openId) {
        String url = MessageFormat.format(userCodeDetailUrl, accessToken, openId);
        String resp = SimpleHttpUtil.simpleGet(url);
        weixinResponseUtil.handleRespError(resp);
        WxUserWebAuthDetailInfo detail = WxUserWebAuthDetailInfo.fromJson(resp);
        return detail;
    }

    public WeixinDetailDto queryWeixinDetail(String openId) {
        String url = String.format(userDetailUrl, weixinSiteTokenProvider.currSiteToken(), openId);
        String response = SimpleHttpUtil.simpleGet(url);
        weixinResponseUtil.handleRespError(response);
        // The regex matches a backslash followed by a slash and turns "\/" back into "/", so
        // values such as headimgurl read as plain URLs.
        response = response.replaceAll("\\\\/", "/");
        Gson gson = new Gson();
        // A raw Gson map holds JSON numbers as Double. So subscribe 1 becomes 1.0, String.valueOf
        // gives "1.0", and parseDouble with an int cast gives 1. A missing key gives "null", and
        // parseDouble throws.
        Map<String, String> map = gson.fromJson(response, Map.class);
        WeixinDetailDto weixinDetailDto = new WeixinDetailDto();
        weixinDetailDto.setSubscribe((int) Double.parseDouble((String.valueOf(map.get("subscribe")))));
        // Head image, nick and sex are filled only when subscribe is non-zero; with 0 they keep
        // their defaults.
        if (weixinDetailDto.getSubscribe() != 0) {
            weixinDetailDto.setHeadIco((String.valueOf(map.get("headimgurl"))));
            weixinDetailDto.setNick((String.valueOf(map.get("nickname"))));
            weixinDetailDto.setSex((int) Double.parseDouble((String.valueOf(map.get("sex")))));
        }
        return weixinDetailDto;
    }

    /**
     * 发送文本消息
     */
    public void sendText(String openId, String content) {
        String url = String.format(sendCustomUrl, weixinSiteTokenProvider.currSiteToken());
        // Uses the site token, not a user token.
        String temp = "{\"touser\": %s, \"msgtype\": \"text\", \"text\": {\"content\": %s}}";
        // openId and content are placed into the JSON body as JSON string literals.
        Gson gson = new Gson();
        // toJson quotes and escapes each value, so quotes or newlines in content keep the body
        // valid JSON; a null value becomes the JSON literal null.
        String body = String.format(temp, gson.toJson(openId), gson.toJson(content));
        String response = SimpleHttpUtil.simplePost(url, body);
        logger.debug("sendText,result:{}", response);
        weixinResponseUtil.handleRespError(response);
    }

    /**
     * The setters replace collaborators after construction; the URL templates are unaffected.
     */
    public void setWeixinResponseUtil(WeixinResponseUtil weixinResponseUtil) {
        this.weixinResponseUtil = weixinResponseUtil;
    }

    public void setWeixinSiteTokenProvider(WeixinSiteTokenProvider weixinSiteTokenProvider) {
        this.weixinSiteTokenProvider = weixinSiteTokenProvider;
    }

    public void setWeixinSiteAccessProvider(WeixinSiteAccessProvider weixinSiteAccessProvider) {
        this.weixinSiteAccessProvider = weixinSiteAccessProvider;
    }


}

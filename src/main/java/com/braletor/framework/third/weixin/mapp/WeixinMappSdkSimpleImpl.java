/*
 * Implements the mini-program API. Each request URL is built from the path template on the
 * matching WeixinMappSdk method's GetMapping or PostMapping annotation and prefixed with server.
 * Requests go out through SimpleHttpUtil, most with a Gson-serialized JSON body. Each reply is
 * parsed with Gson into a response type whose handle method is then called with the appid or the
 * request body as context. server can be replaced at runtime through setServer.
 */
package com.braletor.framework.third.weixin.mapp;

import com.google.gson.Gson;
import com.google.gson.JsonParser;
import com.braletor.framework.third.weixin.mapp.model.AbstractResponse;
import com.braletor.framework.third.weixin.mapp.model.AccessTokenResponse;
import com.braletor.framework.third.weixin.mapp.model.MappCodePhotoRequest;
import com.braletor.framework.third.weixin.mapp.model.MappCodePhotoResponse;
import com.braletor.framework.third.weixin.mapp.model.SimpleAuthResponse;
import com.braletor.framework.third.weixin.mapp.model.SimpleResponse;
import com.braletor.framework.third.weixin.mapp.model.bean.SubscribeMessageParam;
import com.braletor.framework.third.weixin.mapp.model.template.MessageTemplateLibraryResponse;
import com.braletor.framework.third.weixin.mapp.model.template.MessageTemplateResponse;
import com.braletor.framework.third.weixin.mapp.model.template.SiteMessageTemplatesResponse;
import com.braletor.framework.util.asserts.AssertUtil;
import com.braletor.framework.util.http.SimpleHttpUtil;
import com.braletor.framework.util.params.MapParams;
import com.braletor.framework.util.string.StringUtil;

import java.lang.reflect.Method;
import java.util.List;
import java.util.Optional;

import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Component;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;

/**
 * 小程序接口的实现: 按 {@link WeixinMappSdk} 上声明的路径发到 server (weixin.open.api.url)
 */
@Component
public class WeixinMappSdkSimpleImpl implements WeixinMappSdk {

	/**
	 * Defaults to the public API host when the property is absent.
	 */
	@Value("${weixin.open.api.url:https://api.weixin.qq.com}")
	private String server;

	/**
	 * One Gson instance is shared by all calls; Gson is thread-safe.
	 */
	private final Gson gson = new Gson();

	/**
	 * 接口方法上声明的路径,用参数填好,接在 server 后
	 */
	private String url(String methodName, Object... params) {
		// Guards against a server set to null through setServer.
		AssertUtil.assertNotFatalBug(server != null, "微信小程序sdk中参数server不能为空");
		// Scans the interface's public methods on every call; the first one with this name and a
		// mapping annotation wins, so same-named overloads are not told apart.
		for (Method method : WeixinMappSdk.class.getMethods()) {
			GetMapping get = method.getAnnotation(GetMapping.class);
			PostMapping post = method.getAnnotation(PostMapping.class);
			if (method.getName().equals(methodName) && (get != null || post != null)) {
				// GetMapping is preferred when both annotations are present, and only the first
				// path value is used. The params fill its %s placeholders in order, so with a
				// template ending access_token=%s and token T the URL ends access_token=T.
				return server + String.format(get != null ? get.value()[0] : post.value()[0], params);
			}
		}
		// An unknown name, or one whose method has no mapping annotation, fails with the name as
		// the message.
		throw new IllegalArgumentException(methodName);
	}

	/**
	 * Shared by the JSON POST calls; reqBody is kept so that handle can report it.
	 */
	private <T extends AbstractResponse> T post(Class<T> type, String url, MapParams body) {
		String reqBody = gson.toJson(body);
		T resp = gson.fromJson(SimpleHttpUtil.simplePost(url, reqBody), type);
		resp.handle("reqBody:%s", reqBody);
		return resp;
	}

	@Override
	public SimpleAuthResponse queryAuthByCode(String appid, String secret, String jsCode) {
		// The appid, secret and code fill the path template's placeholders in that order; nothing
		// is sent as a body.
		String respStr = SimpleHttpUtil.simpleGet(url("queryAuthByCode", appid, secret, jsCode));
		SimpleAuthResponse resp = gson.fromJson(respStr, SimpleAuthResponse.class);
		resp.handle("appid:%s", appid);
		return resp;
	}

	/**
	 * 成功时微信回图片; 出错时回 json
	 */
	@Override
	public byte[] createMappQrcode(String accessToken, MappCodePhotoRequest param) {
		String reqBody = gson.toJson(param);
		byte[] photo = SimpleHttpUtil.simpleBytePost(url("createMappQrcode", accessToken), reqBody);
		// A reply that begins with { is parsed as a JSON error and passed to handle; an image
		// reply is returned unchanged. Either way the raw bytes are returned once handle returns.
		if (photo.length > 0 && photo[0] == '{') {
			gson.fromJson(StringUtil.toUtf8String(photo), MappCodePhotoResponse.class).handle("reqBody:%s", reqBody);
		}
		return photo;
	}

	@Override
	public AccessTokenResponse createAccessToken(String appid, String secret) {
		String respStr = SimpleHttpUtil.simpleGet(url("createAccessToken", appid, secret));
		AccessTokenResponse resp = gson.fromJson(respStr, AccessTokenResponse.class);
		resp.handle("appid:%s", appid);
		return resp;
	}

	@Override
	public MessageTemplateLibraryResponse listWeixinMessageTemplates(String accessToken, int offset, int count) {
		// offset and count go in the JSON body, and the token goes into the URL template.
		return post(MessageTemplateLibraryResponse.class, url("listWeixinMessageTemplates", accessToken),
				MapParams.build().param("offset", offset).param("count", count));
	}

	@Override
	public void deleteSiteMessageTemplate(String accessToken, String templateId) {
		post(SimpleResponse.class, url("deleteSiteMessageTemplate", accessToken),
				MapParams.build().param("template_id", templateId));
	}

	@Override
	public MessageTemplateResponse getWeixinMessageTemplate(String accessToken, String key) {
		return post(MessageTemplateResponse.class, url("getWeixinMessageTemplate", accessToken),
				MapParams.build().param("id", key));
	}

	@Override
	public String createSiteMessageTemplate(String accessToken, String id, int[] keywordsid) {
		// Posted without the post helper so the raw reply stays available: it is checked through
		// SimpleResponse.handle first, and then template_id is read from it.
		String reqBody = gson.toJson(MapParams.build().param("id", id).param("keyword_id_list", keywordsid));
		String respStr = SimpleHttpUtil.simplePost(url("createSiteMessageTemplate", accessToken), reqBody);
		gson.fromJson(respStr, SimpleResponse.class).handle("reqBody:%s", reqBody);
		// The reply must contain template_id; otherwise get yields null and the call fails.
		return JsonParser.parseString(respStr).getAsJsonObject().get("template_id").getAsString();
	}

	/**
	 * 微信一次最多回 20 个
	 */
	@Override
	public SiteMessageTemplatesResponse getSiteTemplates(String accessToken) {
		// A fixed offset of 0 and count of 20 fetch only the first page, so templates beyond the
		// twentieth are not returned here.
		return post(SiteMessageTemplatesResponse.class, url("getSiteTemplates", accessToken),
				MapParams.build().param("offset", 0).param("count", 20));
	}

	/**
	 * data 中第 i 项为 keyword{keywordIds[i]},颜色为 colors[i]
	 */
	@Override
	public SiteMessageTemplatesResponse sendTemplateMessage(String accessToken, String toUser, String templateId, String page, String formId, String[] keywordIds, String[] colors) {
		MapParams data = MapParams.build();
		// Example: keywordIds {1, 3} with colors {red} give keyword1 with color red and keyword3
		// with no color, because colors has no second entry; null colors give no colors at all.
		for (int i = 0; i < keywordIds.length; i++) {
			data.param("keyword" + keywordIds[i], MapParams.build().paramIfPresent("color", colors != null && i < colors.length ? colors[i] : null));
		}
		return post(SiteMessageTemplatesResponse.class, url("sendTemplateMessage", accessToken),
				MapParams.build().param("touser", toUser).param("template_id", templateId)
						.paramIfPresent("page", page).param("form_id", formId).param("data", data));
	}

	/**
	 * Every custom message uses the path of sendCustomMessageText. msgtype names the type and is
	 * also the key that holds content, so text gives touser, msgtype text and text holding
	 * content.
	 */
	private SimpleResponse sendCustom(String accessToken, String toUser, String msgtype, MapParams content) {
		return post(SimpleResponse.class, url("sendCustomMessageText", accessToken),
				MapParams.build().param("touser", toUser).param("msgtype", msgtype).param(msgtype, content));
	}

	@Override
	public SimpleResponse sendCustomMessageText(String accessToken, String text, String toUser) {
		return sendCustom(accessToken, toUser, "text", MapParams.build().param("content", text));
	}

	/**
	 * 小程序卡片: text 为卡片封面的 thumb_media_id
	 */
	@Override
	public SimpleResponse sendCustomMessageMapp(String accessToken, String text, String title, String touser, String pagepath) {
		return sendCustom(accessToken, touser, "miniprogrampage",
				MapParams.build().param("title", title).param("pagepath", pagepath).param("thumb_media_id", text));
	}

	/**
	 * 图文链接: text 为图文的 thumb_url
	 */
	@Override
	public SimpleResponse sendCustomMessagePhotoText(String accessToken, String text, String toUser, String description, String title, String url) {
		return sendCustom(accessToken, toUser, "link",
				MapParams.build().param("title", title).param("description", description).param("url", url).param("thumb_url", text));
	}

	/**
	 * 图片: text 为图片的 media_id
	 */
	@Override
	public SimpleResponse sendCustomMessagePhoto(String accessToken, String text, String toUser) {
		return sendCustom(accessToken, toUser, "image", MapParams.build().param("media_id", text));
	}

	@Override
	public SimpleResponse sendSubscribeMessage(String accessToken, String touser, String template_id, Optional<String> page, List<SubscribeMessageParam> data) {
		MapParams values = MapParams.build();
		// Each item becomes name mapped to a map holding value; for example, an item thing1 with
		// value Hi gives thing1 holding value Hi.
		data.forEach(item -> values.param(item.getName(), MapParams.build("value", item.getValue())));
		// page stays an Optional here and is handed to paramIfPresent as it is.
		return post(SimpleResponse.class, url("sendSubscribeMessage", accessToken),
				MapParams.build().param("touser", touser).param("template_id", template_id)
						.paramIfPresent("page", page).param("data", values));
	}

	/**
	 * Takes effect on the next call, because url() reads server each time.
	 */
	public void setServer(String server) {
		this.server = server;
	}
}

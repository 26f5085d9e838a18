/*
 * Stand-in for the Weixin servers: the official-account API paths (/cgi-bin/..., /sns/...) of the Weixin
 * stand-in. Access tokens are issued for a known appid and secret and required on later calls; every answer
 * is computed from the request and the account's state in StubAccount.
 */
package com.braletor.stubs.weixin;

import com.braletor.stubs.weixin.StubAccount.AuthCode;
import com.braletor.stubs.weixin.StubAccount.Template;
import com.braletor.stubs.weixin.StubAccount.User;
import com.braletor.stubs.weixin.WeixinStub.Call;
import com.braletor.stubs.weixin.WeixinStub.Reply;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;
import java.util.function.BiFunction;

import static com.braletor.stubs.weixin.WeixinStub.error;
import static com.braletor.stubs.weixin.WeixinStub.ok;

class OfficialAccountPaths {

	static final int TOKEN_SECONDS = 7200;
	/** the most private templates an account may hold */
	static final int TEMPLATE_LIMIT = 25;
	private static final AtomicLong msgIds = new AtomicLong(2000000000L);

	static void register(WeixinStub stub) {
		stub.route("GET", "/cgi-bin/token", call -> token(stub, call));
		stub.route("POST", "/cgi-bin/qrcode/create", withToken(stub, OfficialAccountPaths::qrcode));
		stub.route("GET", "/cgi-bin/user/info", withToken(stub, OfficialAccountPaths::userInfo));
		stub.route("GET", "/cgi-bin/user/get", withToken(stub, OfficialAccountPaths::followers));
		stub.route("GET", "/cgi-bin/ticket/getticket", withToken(stub, (account, call) -> {
			Map<String, Object> reply = ok();
			// The type query parameter, jsapi or wx_card in Weixin, is ignored here; every call
			// gets a new random ticket.
			reply.put("ticket", WeixinStub.randomKey(86));
			reply.put("expires_in", TOKEN_SECONDS);
			return Reply.json(reply);
		}));
		stub.route("POST", "/cgi-bin/message/custom/send", withToken(stub, OfficialAccountPaths::customSend));
		stub.route("POST", "/cgi-bin/message/template/send", withToken(stub, OfficialAccountPaths::templateSend));
		stub.route("POST", "/cgi-bin/template/api_add_template", withToken(stub, OfficialAccountPaths::addTemplate));
		stub.route("GET", "/cgi-bin/template/get_all_private_template", withToken(stub, OfficialAccountPaths::listTemplates));
		stub.route("POST", "/cgi-bin/template/del_private_template", withToken(stub, OfficialAccountPaths::deleteTemplate));
		stub.route("POST", "/cgi-bin/menu/create", withToken(stub, OfficialAccountPaths::createMenu));
		stub.route("GET", "/cgi-bin/get_current_selfmenu_info", withToken(stub, OfficialAccountPaths::readMenu));
		stub.route("GET", "/sns/oauth2/access_token", call -> webAuthToken(stub, call));
		stub.route("GET", "/sns/userinfo", call -> webUserInfo(stub, call));
	}

	/** Runs the handler for the account that the call's access_token belongs to; a bad JSON body gives 47001. */
	static WeixinStub.Route withToken(WeixinStub stub, BiFunction<StubAccount, Call, Reply> handler) {
		return call -> {
			Reply[] reject = new Reply[1];
			StubAccount account = stub.tokenAccount(call, reject);
			if (account == null) {
				return reject[0];
			}
			try {
				return handler.apply(account, call);
			} catch (JsonParseException | IllegalStateException e) {
				return error(47001, "data format error");
			}
		};
	}

	/** The account for appid and secret, or null with the error in reject[0]. */
	static StubAccount credentials(WeixinStub stub, Call call, Reply[] reject) {
		StubAccount account = stub.findAccount(call.query.get("appid"));
		if (account == null) {
			reject[0] = error(40013, "invalid appid");
		} else if (!account.secret.equals(call.query.get("secret"))) {
			reject[0] = error(40125, "invalid appsecret");
		} else {
			return account;
		}
		return null;
	}

	static Reply token(WeixinStub stub, Call call) {
		if (!"client_credential".equals(call.query.get("grant_type"))) {
			return error(40002, "invalid grant_type");
		}
		Reply[] reject = new Reply[1];
		StubAccount account = credentials(stub, call, reject);
		if (account == null) {
			return reject[0];
		}
		Map<String, Object> reply = new LinkedHashMap<>();
		reply.put("access_token", stub.issueToken(account, TOKEN_SECONDS));
		reply.put("expires_in", TOKEN_SECONDS);
		return Reply.json(reply);
	}

	static Reply qrcode(StubAccount account, Call call) {
		JsonObject req = call.json();
		String action = req.has("action_name") ? req.get("action_name").getAsString() : "";
		JsonObject scene = req.has("action_info") ? req.getAsJsonObject("action_info").getAsJsonObject("scene") : null;
		if (!action.matches("QR(_LIMIT)?(_STR)?_SCENE") || scene == null
				|| !scene.has(action.contains("_STR_") ? "scene_str" : "scene_id")) {
			return error(40097, "invalid args");
		}
		String ticket = WeixinStub.randomKey(56);
		Map<String, Object> reply = new LinkedHashMap<>();
		reply.put("ticket", ticket);
		if (!action.contains("LIMIT")) {
			// expire_seconds is echoed without Weixin's upper bound of 2592000 seconds; the
			// default of 60 when it is absent matches Weixin.
			reply.put("expire_seconds", req.has("expire_seconds") ? req.get("expire_seconds").getAsInt() : 60);
		}
		reply.put("url", account.stub.url() + "/q/" + ticket);
		return Reply.json(reply);
	}

	static Map<String, Object> profile(User user) {
		Map<String, Object> reply = new LinkedHashMap<>();
		reply.put("openid", user.openid);
		reply.put("nickname", user.nickname);
		reply.put("sex", user.sex);
		// language is fixed to zh_CN here, whereas Weixin reports the user's own language setting.
		reply.put("language", "zh_CN");
		reply.put("headimgurl", user.headimgurl);
		return reply;
	}

	static Reply userInfo(StubAccount account, Call call) {
		User user = account.users.get(String.valueOf(call.query.get("openid")));
		if (user == null) {
			return error(40003, "invalid openid");
		}
		if (!user.subscribed) {
			Map<String, Object> reply = new LinkedHashMap<>();
			reply.put("subscribe", 0);
			reply.put("openid", user.openid);
			return Reply.json(reply);
		}
		Map<String, Object> reply = new LinkedHashMap<>();
		reply.put("subscribe", 1);
		reply.putAll(profile(user));
		return Reply.json(reply);
	}

	/** Followers sorted by openid, 10000 a page, after next_openid. */
	static Reply followers(StubAccount account, Call call) {
		List<String> all = new ArrayList<>();
		account.users.values().stream().filter(u -> u.subscribed).forEach(u -> all.add(u.openid));
		all.sort(null);
		String next = call.query.getOrDefault("next_openid", "");
		int from = next.isEmpty() ? 0 : all.indexOf(next) + 1;
		List<String> page = all.subList(Math.min(from, all.size()), Math.min(from + 10000, all.size()));
		Map<String, Object> reply = new LinkedHashMap<>();
		reply.put("total", all.size());
		reply.put("count", page.size());
		if (!page.isEmpty()) {
			reply.put("data", Map.of("openid", page));
		}
		reply.put("next_openid", page.isEmpty() ? "" : page.get(page.size() - 1));
		return Reply.json(reply);
	}

	static Reply customSend(StubAccount account, Call call) {
		JsonObject req = call.json();
		User user = req.has("touser") ? account.users.get(req.get("touser").getAsString()) : null;
		if (user == null) {
			return error(40003, "invalid openid");
		}
		String type = req.has("msgtype") ? req.get("msgtype").getAsString() : "";
		if (!req.has(type) || !req.get(type).isJsonObject()) {
			return error(40008, "invalid message type");
		}
		account.messages.add(req);
		return Reply.json(ok());
	}

	static Reply templateSend(StubAccount account, Call call) {
		JsonObject req = call.json();
		String templateId = req.has("template_id") ? req.get("template_id").getAsString() : null;
		if (templateId == null || !account.templates.containsKey(templateId)) {
			return error(40037, "invalid template_id");
		}
		User user = req.has("touser") ? account.users.get(req.get("touser").getAsString()) : null;
		if (user == null || !user.subscribed) {
			return error(43004, "require subscribe");
		}
		account.messages.add(req);
		Map<String, Object> reply = ok();
		reply.put("msgid", msgIds.incrementAndGet());
		return Reply.json(reply);
	}

	static Reply addTemplate(StubAccount account, Call call) {
		JsonObject req = call.json();
		if (account.templates.size() >= TEMPLATE_LIMIT) {
			return error(45026, "template num exceeds limit");
		}
		String id = account.addTemplate(req.has("template_id_short") ? req.get("template_id_short").getAsString() : null);
		if (id == null) {
			return error(40037, "invalid template_id");
		}
		Map<String, Object> reply = ok();
		reply.put("template_id", id);
		return Reply.json(reply);
	}

	static Reply listTemplates(StubAccount account, Call call) {
		List<Map<String, Object>> list = new ArrayList<>();
		for (Template template : account.templates().values()) {
			list.add(Map.of("template_id", template.id, "title", template.title, "content", template.content,
					"example", template.example));
		}
		return Reply.json(Map.of("template_list", list));
	}

	static Reply deleteTemplate(StubAccount account, Call call) {
		JsonObject req = call.json();
		String id = req.has("template_id") ? req.get("template_id").getAsString() : null;
		if (id == null || account.templates.remove(id) == null) {
			return error(40037, "invalid template_id");
		}
		return Reply.json(ok());
	}

	static Reply createMenu(StubAccount account, Call call) {
		JsonObject req = call.json();
		JsonElement buttons = req.get("button");
		// Only the top-level button count, 1 to 3, is checked. Sub-buttons, names and types pass
		// unchecked, though Weixin rejects invalid ones.
		if (buttons == null || !buttons.isJsonArray() || buttons.getAsJsonArray().size() == 0
				|| buttons.getAsJsonArray().size() > 3) {
			return error(40016, "invalid button size");
		}
		account.menu = req;
		return Reply.json(ok());
	}

	static Reply readMenu(StubAccount account, Call call) {
		JsonObject menu = account.menu;
		JsonObject reply = new JsonObject();
		reply.addProperty("is_menu_open", menu == null ? 0 : 1);
		if (menu != null) {
			JsonObject info = new JsonObject();
			// The buttons come back exactly as they were posted; Weixin's own reply nests each
			// sub_button array under a list field instead.
			info.add("button", menu.get("button"));
			reply.add("selfmenu_info", info);
		}
		return Reply.json(reply.toString());
	}

	static Reply webAuthToken(WeixinStub stub, Call call) {
		if (!"authorization_code".equals(call.query.get("grant_type"))) {
			return error(40002, "invalid grant_type");
		}
		Reply[] reject = new Reply[1];
		StubAccount account = credentials(stub, call, reject);
		if (account == null) {
			return reject[0];
		}
		AuthCode code = account.authCodes.get(String.valueOf(call.query.get("code")));
		if (code == null) {
			return error(40029, "invalid code");
		}
		synchronized (code) {
			if (code.used) {
				return error(40163, "code been used");
			}
			code.used = true;
		}
		String userToken = WeixinStub.randomKey(64);
		// User tokens are looked up with no expiry check, although expires_in announces 7200
		// seconds as Weixin does.
		account.userTokens.put(userToken, code);
		Map<String, Object> reply = new LinkedHashMap<>();
		reply.put("access_token", userToken);
		reply.put("expires_in", TOKEN_SECONDS);
		reply.put("refresh_token", WeixinStub.randomKey(64));
		reply.put("openid", code.openid);
		reply.put("scope", code.scope);
		return Reply.json(reply);
	}

	static Reply webUserInfo(WeixinStub stub, Call call) {
		String token = String.valueOf(call.query.get("access_token"));
		AuthCode code = null;
		StubAccount account = null;
		for (StubAccount each : stub.accounts()) {
			code = each.userTokens.get(token);
			if (code != null) {
				account = each;
				break;
			}
		}
		if (code == null) {
			return error(40001, "invalid credential, access_token is invalid");
		}
		if (!code.openid.equals(call.query.get("openid"))) {
			return error(40003, "invalid openid");
		}
		if (!"snsapi_userinfo".equals(code.scope)) {
			return error(48001, "api unauthorized");
		}
		return Reply.json(profile(account.users.get(code.openid)));
	}
}

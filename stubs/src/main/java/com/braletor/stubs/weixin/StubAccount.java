/*
 * Stand-in for the Weixin servers: the in-memory state of one account (appid) in the Weixin stand-in -
 * followers, web-auth codes and user tokens, private templates, menu, messages sent and console sessions.
 * Tests and the stand-in's main() play the Weixin users through its public methods.
 */
package com.braletor.stubs.weixin;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class StubAccount {

	/** A follower (or any Weixin user known to this account). */
	public static class User {
		public final String openid;
		public final String nickname;
		public final int sex;
		public final String headimgurl;
		public boolean subscribed;

		User(String openid, String nickname, int sex, String headimgurl) {
			this.openid = openid;
			this.nickname = nickname;
			this.sex = sex;
			this.headimgurl = headimgurl;
		}
	}

	/** A message template: in the public library under its short id, or private under its template id. */
	public static class Template {
		public final String id;
		public final String title;
		public final String content;
		public final String example;

		Template(String id, String title, String content, String example) {
			this.id = id;
			this.title = title;
			this.content = content;
			this.example = example;
		}
	}

	static class AuthCode {
		final String openid;
		final String scope;
		boolean used;

		AuthCode(String openid, String scope) {
			this.openid = openid;
			this.scope = scope;
		}
	}

	final WeixinStub stub;
	public final String appid;
	public final String secret;
	final Map<String, User> users = new ConcurrentHashMap<>();
	final Map<String, AuthCode> authCodes = new ConcurrentHashMap<>();
	/** web-auth (sns) access token -> the code it was exchanged for */
	final Map<String, AuthCode> userTokens = new ConcurrentHashMap<>();
	final Map<String, Template> templates = Collections.synchronizedMap(new LinkedHashMap<>());
	/** console token -> cookie session id */
	final Map<String, String> consoleSessions = new ConcurrentHashMap<>();
	final List<JsonObject> messages = Collections.synchronizedList(new ArrayList<>());
	volatile JsonObject menu;

	StubAccount(WeixinStub stub, String appid, String secret) {
		this.stub = stub;
		this.appid = appid;
		this.secret = secret;
	}

	/** A user follows the account. */
	public User follow(String openid, String nickname, int sex) {
		User user = user(openid, nickname, sex);
		user.subscribed = true;
		return user;
	}

	/** A user known to Weixin, not (yet) following the account. */
	public User user(String openid, String nickname, int sex) {
		return users.computeIfAbsent(openid, o -> new User(o, nickname, sex, "http://127.0.0.1/head/" + o));
	}

	/**
	 * The user opens a web-auth page of this account and agrees: Weixin hands the page a code (once usable).
	 * scope is snsapi_base or snsapi_userinfo.
	 */
	public String authorize(String openid, String scope) {
		if (!users.containsKey(openid)) {
			throw new IllegalArgumentException("no such Weixin user: " + openid);
		}
		String code = WeixinStub.randomKey(32);
		authCodes.put(code, new AuthCode(openid, scope));
		return code;
	}

	/** The account logs into the mp console: returns {token, cookie} as a browser would hold them. */
	public String[] consoleLogin() {
		String token = String.valueOf(100000000 + (int) (Math.random() * 899999999));
		String sid = WeixinStub.randomKey(40);
		consoleSessions.put(token, sid);
		return new String[] {token, "slave_user=" + appid + "; slave_sid=" + sid};
	}

	/** Adds the library template shortId to the private templates: its new template id, null when there is none. */
	public String addTemplate(String shortId) {
		Template library = stub.findLibraryTemplate(shortId);
		if (library == null) {
			return null;
		}
		String id = WeixinStub.randomKey(43);
		templates.put(id, new Template(id, library.title, library.content, library.example));
		return id;
	}

	/** The messages sent to users (custom and template), as posted. */
	public List<JsonObject> messages() {
		return new ArrayList<>(messages);
	}

	public Map<String, Template> templates() {
		return new LinkedHashMap<>(templates);
	}
}

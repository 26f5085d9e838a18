/*
 * Stand-in for the Weixin (WeChat) servers, which cannot be reached here: one HTTP server on 127.0.0.1
 * that answers the paths the project calls, computed from the requests and the state kept in memory.
 * Paths are registered per group: OfficialAccountPaths (official-account API), ConsolePaths
 * (mp console pages), MappPaths (mini-program API) and PayPaths (pay v2), each in start().
 */
package com.braletor.stubs.weixin;

import com.braletor.stubs.StubServer;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class WeixinStub extends StubServer {

	/** One request as a path handler sees it. */
	public static class Call {
		public final String method;
		public final String path;
		public final Map<String, String> query;
		public final String body;
		public final HttpExchange exchange;

		Call(HttpExchange exchange) throws IOException {
			this.exchange = exchange;
			this.method = exchange.getRequestMethod();
			this.path = exchange.getRequestURI().getPath();
			this.query = parseQuery(exchange.getRequestURI().getRawQuery());
			this.body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
		}

		public String header(String name) {
			return exchange.getRequestHeaders().getFirst(name);
		}

		public JsonObject json() {
			return JsonParser.parseString(body).getAsJsonObject();
		}
	}

	/** A reply: status, content type and body. */
	public static class Reply {
		final int status;
		final String contentType;
		final byte[] body;

		public Reply(int status, String contentType, byte[] body) {
			this.status = status;
			this.contentType = contentType;
			this.body = body;
		}

		public static Reply json(Object value) {
			String text = value instanceof String ? (String) value : new Gson().toJson(value);
			return new Reply(200, "application/json; charset=utf-8", text.getBytes(StandardCharsets.UTF_8));
		}

		public static Reply text(String contentType, String text) {
			return new Reply(200, contentType, text.getBytes(StandardCharsets.UTF_8));
		}
	}

	@FunctionalInterface
	public interface Route {
		Reply handle(Call call) throws IOException;
	}

	private final Map<String, Route> routes = new ConcurrentHashMap<>();
	private final Map<String, StubAccount> accounts = new ConcurrentHashMap<>();
	/** the public template library: short id (template_id_short) -> template */
	private final Map<String, StubAccount.Template> library = new ConcurrentHashMap<>();
	/** access_token -> the account it was issued to, with its expiry */
	private final Map<String, IssuedToken> tokens = new ConcurrentHashMap<>();
	private static final SecureRandom random = new SecureRandom();

	private WeixinStub(int port) {
		super(port);
	}

	public static WeixinStub start(int port) {
		WeixinStub stub = new WeixinStub(port);
		OfficialAccountPaths.register(stub);
		ConsolePaths.register(stub);
		MappPaths.register(stub);
		PayPaths.register(stub);
		stub.serve("/", stub::dispatch);
		return stub;
	}

	/** Registers the handler of one path ("GET /cgi-bin/token"). */
	public void route(String method, String path, Route route) {
		routes.put(method + " " + path, route);
	}

	/** The account of appid, registered with its secret on first use. */
	public StubAccount account(String appid, String secret) {
		return accounts.computeIfAbsent(appid, a -> new StubAccount(this, a, secret));
	}

	/** Puts a template into the public library, from which accounts add it by its short id. */
	public void libraryTemplate(String shortId, String title, String content, String example) {
		library.put(shortId, new StubAccount.Template(shortId, title, content, example));
	}

	public StubAccount.Template findLibraryTemplate(String shortId) {
		return shortId == null ? null : library.get(shortId);
	}

	public java.util.Collection<StubAccount> accounts() {
		return accounts.values();
	}

	public StubAccount findAccount(String appid) {
		return appid == null ? null : accounts.get(appid);
	}

	private void dispatch(HttpExchange exchange) throws IOException {
		Reply reply;
		try {
			Call call = new Call(exchange);
			Route route = routes.get(call.method + " " + call.path);
			reply = route == null ? new Reply(404, "text/plain", ("no such path: " + call.path).getBytes(StandardCharsets.UTF_8))
					: route.handle(call);
		} catch (RuntimeException e) {
			reply = new Reply(500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
		}
		exchange.getResponseHeaders().set("Content-Type", reply.contentType);
		exchange.sendResponseHeaders(reply.status, reply.body.length == 0 ? -1 : reply.body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(reply.body);
		}
	}

	// ---------------------------- shared helpers for the path groups ----------------------------

	/** The Weixin error reply {"errcode":code,"errmsg":msg}. */
	public static Reply error(int code, String msg) {
		Map<String, Object> map = new LinkedHashMap<>();
		map.put("errcode", code);
		map.put("errmsg", msg);
		return Reply.json(map);
	}

	/** A success reply: errcode 0, errmsg ok, then the given fields. */
	public static Map<String, Object> ok() {
		Map<String, Object> map = new LinkedHashMap<>();
		map.put("errcode", 0);
		map.put("errmsg", "ok");
		return map;
	}

	public static String randomKey(int length) {
		String chars = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789_-";
		StringBuilder builder = new StringBuilder(length);
		for (int i = 0; i < length; i++) {
			builder.append(chars.charAt(random.nextInt(chars.length())));
		}
		return builder.toString();
	}

	/** Issues an access token for the account, valid for expiresIn seconds. */
	public String issueToken(StubAccount account, int expiresIn) {
		String token = randomKey(64);
		tokens.put(token, new IssuedToken(account, System.currentTimeMillis() + expiresIn * 1000L));
		return token;
	}

	/** Ends the validity of every token issued so far (as when Weixin expires them). */
	public void expireTokens() {
		tokens.replaceAll((t, issued) -> new IssuedToken(issued.account, 0));
	}

	/**
	 * The account that the call's access_token belongs to; null with the error reply in reject[0]
	 * when the token is missing (41001), unknown (40001) or expired (42001).
	 */
	public StubAccount tokenAccount(Call call, Reply[] reject) {
		String token = call.query.get("access_token");
		IssuedToken issued = token == null ? null : tokens.get(token);
		if (token == null || token.isEmpty()) {
			reject[0] = error(41001, "access_token missing");
		} else if (issued == null) {
			reject[0] = error(40001, "invalid credential, access_token is invalid or not latest");
		} else if (issued.expireAt < System.currentTimeMillis()) {
			reject[0] = error(42001, "access_token expired");
		} else {
			return issued.account;
		}
		return null;
	}

	static Map<String, String> parseQuery(String rawQuery) {
		Map<String, String> query = new LinkedHashMap<>();
		if (rawQuery == null || rawQuery.isEmpty()) {
			return query;
		}
		for (String pair : rawQuery.split("&")) {
			String[] kv = pair.split("=", 2);
			query.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8),
					kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
		}
		return query;
	}

	private static class IssuedToken {
		final StubAccount account;
		final long expireAt;

		IssuedToken(StubAccount account, long expireAt) {
			this.account = account;
			this.expireAt = expireAt;
		}
	}
}

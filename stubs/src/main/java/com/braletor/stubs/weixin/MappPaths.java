/*
 * Stand-in for the Weixin servers: the mini-program API paths of the Weixin stand-in - login
 * (jscode2session), the unlimited mini-program code image, the wxopen template library and the account's
 * templates, template and subscribe messages. Login codes come from login(), played by a test or main()
 * as the user opening the mini-program; the token and custom-message paths are the official-account ones.
 */
package com.braletor.stubs.weixin;

import com.braletor.stubs.weixin.StubAccount.Template;
import com.braletor.stubs.weixin.WeixinStub.Call;
import com.braletor.stubs.weixin.WeixinStub.Reply;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ConcurrentHashMap;

import javax.imageio.ImageIO;

import static com.braletor.stubs.weixin.OfficialAccountPaths.withToken;
import static com.braletor.stubs.weixin.WeixinStub.error;
import static com.braletor.stubs.weixin.WeixinStub.ok;

public class MappPaths {

	private static final Map<WeixinStub, MappPaths> byStub = Collections.synchronizedMap(new WeakHashMap<>());

	/** A title of the template library with its keywords (numbered from 1). */
	static class LibraryTemplate {
		final String id;
		final String title;
		final List<String> keywords;

		LibraryTemplate(String id, String title, List<String> keywords) {
			this.id = id;
			this.title = title;
			this.keywords = keywords;
		}
	}

	/** A login code handed to the mini-program, usable once. */
	static class Login {
		final StubAccount account;
		final String openid;
		boolean used;

		Login(StubAccount account, String openid) {
			this.account = account;
			this.openid = openid;
		}
	}

	private final Map<String, LibraryTemplate> library = Collections.synchronizedMap(new LinkedHashMap<>());
	private final Map<String, Login> logins = new ConcurrentHashMap<>();

	static void register(WeixinStub stub) {
		MappPaths paths = new MappPaths();
		byStub.put(stub, paths);
		stub.route("GET", "/sns/jscode2session", call -> paths.session(stub, call));
		stub.route("POST", "/wxa/getwxacodeunlimit", withToken(stub, MappPaths::code));
		stub.route("POST", "/cgi-bin/wxopen/template/library/list", withToken(stub, paths::libraryList));
		stub.route("POST", "/cgi-bin/wxopen/template/library/get", withToken(stub, paths::libraryGet));
		stub.route("POST", "/cgi-bin/wxopen/template/add", withToken(stub, paths::addTemplate));
		stub.route("POST", "/cgi-bin/wxopen/template/list", withToken(stub, MappPaths::listTemplates));
		stub.route("POST", "/cgi-bin/wxopen/template/del", withToken(stub, MappPaths::deleteTemplate));
		stub.route("POST", "/cgi-bin/message/wxopen/template/send", withToken(stub, (account, call) -> send(account, call, "form_id")));
		stub.route("POST", "/cgi-bin/message/subscribe/send", withToken(stub, (account, call) -> send(account, call, null)));
	}

	/** The mini-program paths of a started stand-in. */
	public static MappPaths of(WeixinStub stub) {
		return byStub.get(stub);
	}

	/** Puts a title into the template library. */
	public void libraryTemplate(String id, String title, String... keywords) {
		library.put(id, new LibraryTemplate(id, title, List.of(keywords)));
	}

	/** The user opens the mini-program of account, which calls wx.login: returns the code it gets. */
	public String login(StubAccount account, String openid) {
		account.user(openid, openid, 0);
		String code = WeixinStub.randomKey(32);
		// Login codes stay valid until used and never expire here, whereas Weixin's wx.login codes
		// lapse after about five minutes.
		logins.put(code, new Login(account, openid));
		return code;
	}

	Reply session(WeixinStub stub, Call call) {
		if (!"authorization_code".equals(call.query.get("grant_type"))) {
			return error(40002, "invalid grant_type");
		}
		Reply[] reject = new Reply[1];
		StubAccount account = OfficialAccountPaths.credentials(stub, call, reject);
		if (account == null) {
			return reject[0];
		}
		Login login = logins.get(call.query.getOrDefault("js_code", ""));
		if (login == null || login.account != account) {
			return error(40029, "invalid code");
		}
		synchronized (login) {
			if (login.used) {
				return error(40163, "code been used");
			}
			login.used = true;
		}
		Map<String, Object> reply = new LinkedHashMap<>();
		reply.put("openid", login.openid);
		reply.put("session_key", WeixinStub.randomKey(24));
		return Reply.json(reply);
	}

	/** A PNG whose pixels are drawn from the digest of appid, scene and page. */
	static Reply code(StubAccount account, Call call) {
		JsonObject req = call.json();
		String scene = req.has("scene") ? req.get("scene").getAsString() : "";
		String page = req.has("page") ? req.get("page").getAsString() : "";
		if (scene.isEmpty() || scene.length() > 32) {
			return error(40169, "invalid length for scene");
		}
		if (page.startsWith("/")) {
			return error(41030, "invalid page");
		}
		try {
			byte[] digest = MessageDigest.getInstance("SHA-256")
					.digest((account.appid + "\n" + scene + "\n" + page).getBytes(StandardCharsets.UTF_8));
			// The image is a 16 by 16 bit pattern of the SHA-256 digest, not a scannable
			// mini-program code as Weixin returns; equal appid, scene and page always give the
			// same bytes.
			BufferedImage image = new BufferedImage(16, 16, BufferedImage.TYPE_BYTE_BINARY);
			for (int i = 0; i < 256; i++) {
				boolean dark = (digest[i / 8] >> (i % 8) & 1) == 1;
				image.setRGB(i % 16, i / 16, dark ? 0x000000 : 0xFFFFFF);
			}
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			ImageIO.write(image, "png", out);
			return new Reply(200, "image/png", out.toByteArray());
		} catch (NoSuchAlgorithmException | IOException e) {
			throw new IllegalStateException(e);
		}
	}

	/** offset and count (1..20) from the JSON body, or null if they are out of range. */
	static int[] page(JsonObject req) {
		int offset = req.has("offset") ? req.get("offset").getAsInt() : -1;
		int count = req.has("count") ? req.get("count").getAsInt() : -1;
		return offset < 0 || count < 1 || count > 20 ? null : new int[] {offset, count};
	}

	static <T> List<T> slice(List<T> all, int[] page) {
		return all.subList(Math.min(page[0], all.size()), Math.min(page[0] + page[1], all.size()));
	}

	Reply libraryList(StubAccount account, Call call) {
		int[] page = page(call.json());
		if (page == null) {
			return error(40009, "invalid offset or count");
		}
		List<Map<String, Object>> list = new ArrayList<>();
		List<LibraryTemplate> all;
		synchronized (library) {
			all = new ArrayList<>(library.values());
		}
		for (LibraryTemplate template : slice(all, page)) {
			list.add(Map.of("id", template.id, "title", template.title));
		}
		Map<String, Object> reply = ok();
		reply.put("list", list);
		reply.put("total_count", all.size());
		return Reply.json(reply);
	}

	Reply libraryGet(StubAccount account, Call call) {
		JsonObject req = call.json();
		LibraryTemplate template = req.has("id") ? library.get(req.get("id").getAsString()) : null;
		if (template == null) {
			return error(40037, "invalid template id");
		}
		List<Map<String, Object>> keywords = new ArrayList<>();
		for (int i = 0; i < template.keywords.size(); i++) {
			keywords.add(Map.of("keyword_id", i + 1, "name", template.keywords.get(i), "example", template.keywords.get(i) + (i + 1)));
		}
		Map<String, Object> reply = ok();
		reply.put("id", template.id);
		reply.put("title", template.title);
		reply.put("keyword_list", keywords);
		return Reply.json(reply);
	}

	/** Composes a template of the chosen keywords, in the order given, into the account's templates. */
	Reply addTemplate(StubAccount account, Call call) {
		JsonObject req = call.json();
		LibraryTemplate template = req.has("id") ? library.get(req.get("id").getAsString()) : null;
		JsonArray ids = req.has("keyword_id_list") ? req.getAsJsonArray("keyword_id_list") : new JsonArray();
		if (template == null) {
			return error(40037, "invalid template id");
		}
		StringBuilder content = new StringBuilder();
		StringBuilder example = new StringBuilder();
		for (int i = 0; i < ids.size(); i++) {
			int id = ids.get(i).getAsInt();
			if (id < 1 || id > template.keywords.size()) {
				return error(40037, "invalid keyword id");
			}
			String name = template.keywords.get(id - 1);
			content.append(name).append(": {{keyword").append(i + 1).append(".DATA}}\n");
			example.append(name).append(": ").append(name).append(id).append('\n');
		}
		if (ids.size() == 0) {
			return error(40037, "invalid keyword id");
		}
		synchronized (account.templates) {
			if (account.templates.size() >= OfficialAccountPaths.TEMPLATE_LIMIT) {
				return error(45026, "template num exceeds limit");
			}
			String templateId = WeixinStub.randomKey(43);
			account.templates.put(templateId, new Template(templateId, template.title, content.toString(), example.toString()));
			Map<String, Object> reply = ok();
			reply.put("template_id", templateId);
			return Reply.json(reply);
		}
	}

	static Reply listTemplates(StubAccount account, Call call) {
		int[] page = page(call.json());
		if (page == null) {
			return error(40009, "invalid offset or count");
		}
		List<Map<String, Object>> list = new ArrayList<>();
		for (Template template : slice(new ArrayList<>(account.templates().values()), page)) {
			list.add(Map.of("template_id", template.id, "title", template.title, "content", template.content, "example", template.example));
		}
		Map<String, Object> reply = ok();
		reply.put("list", list);
		return Reply.json(reply);
	}

	static Reply deleteTemplate(StubAccount account, Call call) {
		JsonObject req = call.json();
		String templateId = req.has("template_id") ? req.get("template_id").getAsString() : null;
		if (templateId == null || account.templates.remove(templateId) == null) {
			return error(40037, "invalid template id");
		}
		return Reply.json(ok());
	}

	/** A template or subscribe message to a user of the account, with an existing template (and form_id). */
	static Reply send(StubAccount account, Call call, String required) {
		JsonObject req = call.json();
		if (!req.has("touser") || !account.users.containsKey(req.get("touser").getAsString())) {
			return error(40003, "invalid openid");
		}
		if (!req.has("template_id") || !account.templates.containsKey(req.get("template_id").getAsString())) {
			return error(40037, "invalid template id");
		}
		// A form_id is only checked for presence and never spent. Subscribe sends need no earlier
		// user consent. Weixin allows each form_id or subscription grant to be used only once.
		if (required != null && !req.has(required) || !req.has("data") || !req.get("data").isJsonObject()) {
			return error(47003, "argument invalid");
		}
		account.messages.add(req);
		return Reply.json(ok());
	}
}

/*
 * Stand-in for the Weixin servers: the mp console pages of the Weixin stand-in that template sync reads -
 * /advanced/tmplmsg with action=list (the account's private templates, a page at offset/limit, as JSON) and
 * action=tmpl_preview (one template's page, holding its JSON on a "tmplmsg:" line). Both need a console
 * session: the token parameter and the slave_sid cookie that StubAccount.consoleLogin() handed out.
 */
package com.braletor.stubs.weixin;

import com.braletor.stubs.weixin.StubAccount.Template;
import com.braletor.stubs.weixin.WeixinStub.Call;
import com.braletor.stubs.weixin.WeixinStub.Reply;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class ConsolePaths {

	static void register(WeixinStub stub) {
		stub.route("GET", "/advanced/tmplmsg", call -> {
			StubAccount account = session(stub, call);
			String action = call.query.getOrDefault("action", "");
			if ("list".equals(action)) {
				return account == null ? Reply.json(baseResp(200003, "invalid session")) : list(account, call);
			}
			if ("tmpl_preview".equals(action)) {
				return preview(account, call);
			}
			return Reply.json(baseResp(-1, "unknown action"));
		});
	}

	/** The account whose console session the token and the slave_sid cookie belong to, else null. */
	static StubAccount session(WeixinStub stub, Call call) {
		String token = call.query.get("token");
		String cookie = call.header("Cookie");
		for (StubAccount account : stub.accounts()) {
			String sid = token == null ? null : account.consoleSessions.get(token);
			if (sid != null && cookie != null && cookie.matches("(.*;\\s*)?slave_sid=" + sid + "(;.*)?")) {
				return account;
			}
		}
		return null;
	}

	static Map<String, Object> baseResp(int ret, String msg) {
		Map<String, Object> reply = new LinkedHashMap<>();
		reply.put("base_resp", Map.of("ret", ret, "err_msg", msg));
		return reply;
	}

	static Reply list(StubAccount account, Call call) {
		List<Template> all = new ArrayList<>(account.templates().values());
		int offset = Integer.parseInt(call.query.getOrDefault("offset", "0"));
		int limit = Integer.parseInt(call.query.getOrDefault("limit", "20"));
		List<Map<String, Object>> page = new ArrayList<>();
		for (Template template : all.subList(Math.min(offset, all.size()), Math.min(offset + limit, all.size()))) {
			page.add(Map.of("id", template.id, "title", template.title, "content", template.content));
		}
		Map<String, Object> reply = baseResp(0, "ok");
		reply.put("total_count", all.size());
		reply.put("template_list", page);
		return Reply.json(reply);
	}

	static Reply preview(StubAccount account, Call call) {
		Template template = account == null ? null : account.templates.get(String.valueOf(call.query.get("id")));
		StringBuilder page = new StringBuilder("<!DOCTYPE html>\r\n<html>\r\n<head><title>")
				.append(account == null ? "login" : "tmplmsg preview").append("</title></head>\r\n<body>\r\n<script>\r\n");
		if (template != null) {
			Map<String, Object> json = new LinkedHashMap<>();
			json.put("id", template.id);
			json.put("title", template.title);
			json.put("content", template.content);
			json.put("example", template.example);
			page.append("tmplmsg:").append(new Gson().toJson(json)).append("\r\n");
		}
		page.append("</script>\r\n</body>\r\n</html>\r\n");
		return Reply.text("text/html; charset=utf-8", page.toString());
	}
}

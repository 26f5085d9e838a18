// Stand-in for the Youzan open API server (open.youzan.com), which cannot be reached here. It serves
// POST /api/{name}/{version}?access_token=T with the params as a JSON body (snake_case), on 127.0.0.1, for the APIs
// the project calls. Tokens, users and items live in memory; answers are looked up from the request.
package com.braletor.stubs.youzan;

import com.braletor.stubs.StubServer;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class YouzanOpenApiServer extends StubServer {

    private static final Gson GSON = new Gson();

    private final Set<String> tokens = ConcurrentHashMap.newKeySet();
    private final Map<Long, Map<String, Object>> users = new ConcurrentHashMap<>();
    private final Map<String, Map<String, Object>> items = new ConcurrentHashMap<>();

    private YouzanOpenApiServer(int port) {
        super(port);
    }

    public static YouzanOpenApiServer start(int port) {
        YouzanOpenApiServer stub = new YouzanOpenApiServer(port);
        stub.serve("/api/", stub::handle);
        return stub;
    }

    /** Issues an access token that the API calls accept from now on. */
    public String issueToken() {
        // Issued tokens stay valid for as long as this stub runs, unlike access tokens from the
        // real Youzan open API, which expire.
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.add(token);
        return token;
    }

    /** Registers a shop customer; its Youzan and Weixin openids are generated here. */
    public void addUser(long userId, String mobile) {
        Map<String, Object> user = new LinkedHashMap<>();
        user.put("user_id", userId);
        user.put("mobile", mobile);
        user.put("open_id", "yz" + UUID.randomUUID().toString().replace("-", ""));
        user.put("weixin_open_id", "o" + UUID.randomUUID().toString().replace("-", "").substring(0, 27));
        users.put(userId, user);
    }

    /** Registers a goods item under its alias. */
    public void addItem(String alias, String title) {
        Map<String, Object> item = new LinkedHashMap<>();
        item.put("alias", alias);
        item.put("title", title);
        item.put("item_id", items.size() + 1L);
        items.putIfAbsent(alias, item);
    }

    private void handle(HttpExchange exchange) throws IOException {
        try (exchange) {
            if (!"POST".equals(exchange.getRequestMethod())) {
                reply(exchange, 405, null);
                return;
            }
            String[] path = exchange.getRequestURI().getPath().split("/");
            String api = path.length == 4 ? path[2] + "/" + path[3] : "";
            String token = queryValue(exchange.getRequestURI().getRawQuery(), "access_token");
            JsonObject params;
            try (InputStream in = exchange.getRequestBody()) {
                params = GSON.fromJson(new String(in.readAllBytes(), StandardCharsets.UTF_8), JsonObject.class);
            }
            if (params == null) {
                params = new JsonObject();
            }
            Object data;
            switch (api) {
                case "youzan.item.detail.api.item.alias/1.0.0":
                    data = items.get(text(params, "alias"));
                    break;
                case "youzan.user.openid.get/1.0.0":
                    data = params.has("user_id") ? openid(users.get(params.get("user_id").getAsLong()), "open_id") : null;
                    break;
                case "youzan.user.weixin.openid.get/3.0.0":
                    String mobile = text(params, "mobile");
                    data = users.values().stream().filter(u -> u.get("mobile").equals(mobile)).findFirst()
                            .map(u -> openid(u, "weixin_open_id")).orElse(null);
                    break;
                default:
                    reply(exchange, 404, null);
                    return;
            }
            Map<String, Object> body = new LinkedHashMap<>();
            if (token == null || !tokens.contains(token)) {
                body.put("success", false);
                body.put("code", 4201);
                body.put("message", "invalid access_token");
            } else if (data == null) {
                body.put("success", false);
                body.put("code", 4404);
                body.put("message", "not found");
            } else {
                body.put("success", true);
                body.put("code", 200);
                body.put("message", "successful");
                body.put("data", data);
            }
            reply(exchange, 200, GSON.toJson(body));
        }
    }

    private static Map<String, Object> openid(Map<String, Object> user, String key) {
        if (user == null) {
            return null;
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("user_id", user.get("user_id"));
        data.put("open_id", user.get(key));
        return data;
    }

    private static String text(JsonObject params, String key) {
        return params.has(key) && !params.get(key).isJsonNull() ? params.get(key).getAsString() : null;
    }

    private static String queryValue(String query, String key) {
        if (query == null) {
            return null;
        }
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0 && pair.substring(0, eq).equals(key)) {
                return URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8);
            }
        }
        return null;
    }

    private static void reply(HttpExchange exchange, int status, String json) throws IOException {
        byte[] bytes = json == null ? new byte[0] : json.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        if (bytes.length > 0) {
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        }
    }
}

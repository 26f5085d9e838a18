/*
 * Tests the HTTP helpers against a JDK HttpServer on a free loopback port, started once before all
 * tests and stopped after them. Its one handler echoes the method, the raw query, the body and the
 * first x-k header, so each assertion reads back exactly what the client sent. The path /fail
 * answers 500 with the same echo, and /empty answers 204 with no body. The tests share only the
 * static server and url, which start must set before any test runs.
 */
package com.braletor.framework.util;

import com.braletor.framework.core.exception.HandleIOException;
import com.braletor.framework.util.http.SimpleHttpGetReqer;
import com.braletor.framework.util.http.SimpleHttpUtil;
import com.braletor.framework.util.http.full.FullHttpRequest;
import com.braletor.framework.util.http.full.FullHttpResponse;
import com.braletor.framework.util.http.full.HttpMethod;
import com.sun.net.httpserver.HttpServer;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.Optional;

import static org.junit.jupiter.api.Assertions.*;

/** The HTTP client against a loopback server that echoes "METHOD query|body|header x-k". */
class HttpJobTest {
    /**
     * Created in start and stopped in stop; every test sends its requests to this one instance.
     */
    static HttpServer server;
    /**
     * Base address ending in /api; tests swap that segment for /fail or /empty to reach the other
     * two behaviours.
     */
    static String url;

    @BeforeAll
    static void start() throws Exception {
        // Port 0 lets the operating system pick a free port, and backlog 0 asks for the system
        // default.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", ex -> {
            if (ex.getRequestURI().getPath().equals("/empty")) {
                // A length of -1 sends no body at all, so the clients must turn this into an empty
                // string.
                ex.sendResponseHeaders(204, -1);
                ex.close();
                return;
            }
            String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            // getRawQuery and getFirst both return null when the part is absent, so expected
            // strings contain the literal text "null", as in "GET q=a+b||null".
            byte[] out = (ex.getRequestMethod() + " " + ex.getRequestURI().getRawQuery() + "|" + body + "|"
                    + ex.getRequestHeaders().getFirst("x-k")).getBytes(StandardCharsets.UTF_8);
            ex.getResponseHeaders().add("x-echo", "yes");
            // Only the status depends on the path; a 500 still carries the echo text.
            ex.sendResponseHeaders(ex.getRequestURI().getPath().equals("/fail") ? 500 : 200, out.length);
            ex.getResponseBody().write(out);
            ex.close();
        });
        server.start();
        url = "http://127.0.0.1:" + server.getAddress().getPort() + "/api";
    }

    @AfterAll
    static void stop() {
        server.stop(0);
    }

    static Map<String, String> params(String k, String v) {
        Map<String, String> map = new HashMap<>();
        map.put(k, v);
        return map;
    }

    @Test
    void simpleGetAndPost() {
        // The space in "a b" arrives form-encoded as "+", and the body section is empty because a
        // GET sends none.
        assertEquals("GET q=a+b||null", SimpleHttpUtil.simpleGet(url, params("q", "a b")));
        assertEquals("POST null|{\"a\":1}|v", SimpleHttpUtil.simplePost(url, "{\"a\":1}", Map.of("x-k", "v")));
        // A 500 makes simpleGet throw HandleIOException, and the exception message includes the
        // status code.
        HandleIOException e = assertThrows(HandleIOException.class, () -> SimpleHttpUtil.simpleGet(url.replace("/api", "/fail")));
        assertTrue(e.getMessage().contains("500"));
        assertEquals("", SimpleHttpUtil.simpleGet(url.replace("/api", "/empty")));
    }

    @Test
    void keyValueParamsAreSent() {
        // With a parameter map, simplePost puts the pairs in the query string and sends an empty
        // body.
        assertEquals("POST q=a+b||null", SimpleHttpUtil.simplePost(url, Map.of("q", "a b")));
        assertEquals("PUT q=1||v", SimpleHttpUtil.simpleRequest(url, "PUT", Map.of("q", "1"), Map.of("x-k", "v")));
    }

    @Test
    void getReqerSendsGet() {
        assertEquals("GET q=1||null", new SimpleHttpGetReqer(Map.of("q", "1")).req(url));
        // The no-argument constructor adds no query at all, so the raw query is null.
        assertEquals("GET null||null", new SimpleHttpGetReqer().req(url));
    }

    @Test
    void fullRequestCarriesHeadersQueriesAndBody() {
        FullHttpResponse resp = new FullHttpRequest(HttpMethod.POST, url)
                .execute(Map.of("x-k", "v"), Map.of("q", "a b"), Optional.of("hello"));
        assertEquals(200, resp.getStatus());
        assertEquals("POST q=a+b|hello|v", resp.getBody());
        // The JDK Headers class stores the name as "X-echo", which is the spelling the client
        // looks up here.
        assertEquals("yes", resp.getHeaders().get("X-echo"));
        // Unlike SimpleHttpUtil, FullHttpRequest returns a 500 as a status instead of throwing.
        assertEquals(500, new FullHttpRequest(HttpMethod.GET, url.replace("/api", "/fail"))
                .execute(Map.of(), Map.of()).getStatus());
        assertEquals("", new FullHttpRequest(HttpMethod.GET, url.replace("/api", "/empty")).execute(Map.of(), Map.of()).getBody());
    }
}

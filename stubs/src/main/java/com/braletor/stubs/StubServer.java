/*
 * Stand-in support (not an outside server's code): the HTTP server on 127.0.0.1 that each stand-in (OSS, Weixin,
 * Youzan) runs on, with its port, base URL and stop.
 */
package com.braletor.stubs;

import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;

public abstract class StubServer {

    private final HttpServer server;

    /** Binds 127.0.0.1:port (0 = any free port); {@link #serve} starts it. */
    protected StubServer(int port) {
        try {
            this.server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        } catch (IOException e) {
            throw new UncheckedIOException(getClass().getSimpleName() + " cannot start on port " + port, e);
        }
    }

    protected void serve(String path, HttpHandler handler) {
        server.createContext(path, handler);
        server.start();
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public String url() {
        return "http://127.0.0.1:" + port();
    }

    public void stop() {
        server.stop(0);
    }
}

/*
 * Runs the user and goods lookups against a local stub open API server. The server is started once
 * for the class and seeded with one user (id 7 with a phone number) and one goods item. Its URL is
 * published through the system property named by YouzanApi.OPEN_API_URL, which the API calls
 * resolve against. Each API is built from a token supplier, and a goods lookup succeeds only with
 * a token the server issued. The property is JVM-wide state, so the unreachable-host test puts it
 * back in a finally block.
 */
package com.braletor.framework.third.youzan;

import com.braletor.framework.core.exception.ThirdException;
import com.braletor.framework.core.status.Status;
import com.braletor.framework.third.youzan.api.YouzanApi;
import com.braletor.framework.third.youzan.api.wmall.YouzanGoodsApi;
import com.braletor.framework.third.youzan.api.wmall.YouzanUserApi;
import com.braletor.stubs.youzan.YouzanOpenApiServer;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.*;

/** X10: Youzan open API calls through YouzanApi.invoke, against the Youzan stand-in. */
class YouzanApiTest {

    /**
     * Shared by both tests; it is created in start and stopped in stop.
     */
    static YouzanOpenApiServer server;

    @BeforeAll
    static void start() throws Exception {
        server = YouzanOpenApiServer.start(0);
        server.addUser(7, "13800000007");
        server.addItem("goods-a", "tea");
        System.setProperty(YouzanApi.OPEN_API_URL, server.url());
    }

    @AfterAll
    static void stop() {
        // The property is cleared so that later code in the same JVM does not pick up the URL of a
        // stopped server.
        System.clearProperty(YouzanApi.OPEN_API_URL);
        server.stop();
    }

    @Test
    void lookupsSendTheirParamsWithTheToken() {
        // A phone number or id the server does not know gives an empty Optional rather than an
        // exception. A token the server never issued gives a result whose success flag is false,
        // again without throwing.
        String token = server.issueToken();
        YouzanUserApi users = YouzanUserApi.createApi(() -> token);
        assertTrue(users.getWeixinOpenidByPhone("13800000007").isPresent());
        assertFalse(users.getWeixinOpenidByPhone("13800000008").isPresent());
        assertTrue(users.getYouzanOpenidByYouzanId(7).isPresent());
        assertFalse(users.getYouzanOpenidByYouzanId(8).isPresent());
        assertTrue(YouzanGoodsApi.createApi(() -> token).getGoods("goods-a").getSuccess());
        assertFalse(YouzanGoodsApi.createApi(() -> "not-issued").getGoods("goods-a").getSuccess());
    }

    @Test
    void anUnreachableHostIsAYouzanError() {
        // Port 1 on the loopback host is expected to refuse the connection. The failure surfaces
        // as a ThirdException that carries the youzan status. The finally block restores the
        // server URL for the other test.
        System.setProperty(YouzanApi.OPEN_API_URL, "http://127.0.0.1:1");
        try {
            ThirdException e = assertThrows(ThirdException.class,
                    () -> YouzanUserApi.createApi(server::issueToken).getYouzanOpenidByYouzanId(7));
            assertTrue(e.matchStatus(Status.Third.youzan));
        } finally {
            System.setProperty(YouzanApi.OPEN_API_URL, server.url());
        }
    }
}

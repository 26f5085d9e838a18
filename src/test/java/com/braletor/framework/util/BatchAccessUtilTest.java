/*
 * Checks batch access tokens, which are bound to a key, a list of parameters and an expiry. A
 * token made for users with parameters 3 and 4 validates only with that key and those parameters.
 * A changed parameter gives badbatchToken, a past expiry gives badbatchTokenExpire, and a wrong
 * key or a malformed string is also rejected. The second test shows the token depends on the
 * batch.access.secret system property, both when it is made and when it is checked.
 */
package com.braletor.framework.util;

import com.braletor.framework.core.exception.BadReqException;
import com.braletor.framework.core.status.Status;
import com.braletor.framework.util.access.AccessTokenResp;
import com.braletor.framework.util.access.BatchAccessUtil;
import org.junit.jupiter.api.Test;

import java.util.Date;
import java.util.List;

import static org.junit.jupiter.api.Assertions.*;

/** Batch access tokens. */
class BatchAccessUtilTest {

    @Test
    void tokenValidatesOnlyForItsKeyParamsAndTime() {
        // The 60 and the list of integers give a token whose expiry lies after now. It then
        // validates against the same integers 3 and 4.
        AccessTokenResp resp = BatchAccessUtil.createAccessToken("users", 60, List.of(3, 4)).showTokenBean();
        String token = resp.getToken();
        assertTrue(resp.getExpire().after(new Date()));
        BatchAccessUtil.valiAccessToken(token, "users", 3, 4);
        assertEquals(Status.BadReq.badbatchToken.code(),
                assertThrows(BadReqException.class, () -> BatchAccessUtil.valiAccessToken(token, "users", 3, 5)).statusCode());
        assertThrows(BadReqException.class, () -> BatchAccessUtil.valiAccessToken(token, "orders", 3, 4));
        assertThrows(BadReqException.class, () -> BatchAccessUtil.valiAccessToken("garbage", "users", 3, 4));
        // This token is made from the strings "3" and "4" but checked against the integers 3 and
        // 4. The expected code is the expiry code, not badbatchToken.
        String expired = BatchAccessUtil.createAccessToken("users", new Date(System.currentTimeMillis() - 1000), "3", "4")
                .showTokenBean().getToken();
        assertEquals(Status.BadReq.badbatchTokenExpire.code(),
                assertThrows(BadReqException.class, () -> BatchAccessUtil.valiAccessToken(expired, "users", 3, 4)).statusCode());
    }

    @Test
    void tokenHoldsOnlyUnderTheSecretThatMadeIt() {
        try {
            // The secret is a JVM-wide property. The finally block clears it so that later tests
            // run without it.
            System.setProperty("batch.access.secret", "secret-one");
            String token = BatchAccessUtil.createAccessToken("users", 60, "3").showTokenBean().getToken();
            BatchAccessUtil.valiAccessToken(token, "users", "3");
            System.setProperty("batch.access.secret", "secret-two");
            assertThrows(BadReqException.class, () -> BatchAccessUtil.valiAccessToken(token, "users", "3"));
        } finally {
            System.clearProperty("batch.access.secret");
        }
    }
}

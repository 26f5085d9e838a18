/*
 * Runs the example application's login, site and staff checks through MockMvc and asserts HTTP
 * status, JSON fields and token headers. Tokens come from the login endpoints or straight from the
 * injected token beans. The siteToken helper sets the thread's site id before asking the
 * multi-site bean for a key, and the tests then send that key with the same site header. Each
 * failing case goes through fails, which checks the HTTP status, result false and the framework
 * status code.
 */
package com.braletor.example.web;

import com.auth0.jwt.JWT;
import com.auth0.jwt.algorithms.Algorithm;
import com.braletor.example.ExampleApplication;
import com.braletor.framework.auth.bean.UserFeature;
import com.braletor.framework.auth.token.SimpleMutliSiteUserToken;
import com.braletor.framework.auth.token.SimpleSiteUserToken;
import com.braletor.framework.auth.util.SiteIdThreadHold;
import com.braletor.framework.core.status.Status;
import com.braletor.framework.core.status.StatusCode;
import com.jayway.jsonpath.JsonPath;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.boot.test.autoconfigure.web.servlet.AutoConfigureMockMvc;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.test.web.servlet.MockMvc;
import org.springframework.test.web.servlet.ResultActions;
import org.springframework.test.web.servlet.request.MockHttpServletRequestBuilder;

import java.util.function.Consumer;

import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.header;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.status;

/** The auth parts through the example application. */
@SpringBootTest(classes = ExampleApplication.class)
@AutoConfigureMockMvc
class AuthJobsTest {

    @Autowired
    MockMvc mvc;
    @Autowired
    SimpleMutliSiteUserToken siteToken;
    @Autowired
    SimpleSiteUserToken fixedToken;
    @Value("${example.token.secret}")
    String secret;

    /**
     * Names of the request headers that carry the token and the site id, used by every call below.
     */
    static final String token = "x-mn-token", site = "x-mn-site";

    ResultActions call(MockHttpServletRequestBuilder request) throws Exception {
        return mvc.perform(request);
    }

    /**
     * A failure means the given HTTP status, "result" set to false, and "code" equal to the number
     * of the given status code.
     */
    static void fails(ResultActions actions, int http, StatusCode code) throws Exception {
        actions.andExpect(status().is(http)).andExpect(jsonPath("$.result").value(false)).andExpect(jsonPath("$.code").value(code.code()));
    }

    String siteToken(String siteId, String userKey, Consumer<UserFeature> after) {
        // The site is put on a static thread holder and is not cleared here, so it stays set for
        // later code on the same thread.
        SiteIdThreadHold.getStaticInstance().set(siteId);
        return siteToken.createKey(userKey, after);
    }

    @Test
    void singleSecretTokenOnTheFixedSite() throws Exception {
        // Logging in to the fixed-site endpoint with user key 42 returns the issued token under
        // "$.token".
        String body = call(post("/fixed/login").param("userKey", "42")).andExpect(status().isOk()).andReturn().getResponse().getContentAsString();
        String issued = JsonPath.read(body, "$.token");
        // No site header is sent, yet the fixed endpoint reports site "1". The user id comes back
        // as the number 42.
        call(get("/fixed/me").header(token, issued)).andExpect(jsonPath("$.userId").value(42)).andExpect(jsonPath("$.siteId").value("1"));
        // signed with another secret: anonymous, the client is told to drop the token
        String foreign = new SimpleSiteUserToken("other").createToken(new UserFeature("42", "1"), 60_000);
        fails(call(get("/fixed/me").header(token, foreign)).andExpect(header().string("x-clear-token", "true")), 401, Status.Permission.noLogin);
        // a token of another site than the fixed one
        String site7 = fixedToken.createToken(new UserFeature("42", "7"), 60_000);
        // This token is signed by the fixed-site bean itself but names site 7. It is refused with
        // 400 conflict, and x-remove-token echoes this exact token. The foreign-secret case above
        // only gets x-clear-token.
        fails(call(get("/fixed/me").header(token, site7)).andExpect(header().string("x-remove-token", site7)), 400, Status.BadReq.conflict);
    }

    @Test
    void multiSiteTokenBelongsToItsSite() throws Exception {
        // Logs in on the multi-site endpoint under site 7.
        String body = call(post("/login").header(site, "7").param("userKey", "42")).andReturn().getResponse().getContentAsString();
        String issued = JsonPath.read(body, "$.token");
        // With the matching site header the call passes, and the user and site are also echoed in
        // the x-curr-user and x-curr-site headers.
        call(get("/me").header(site, "7").header(token, issued)).andExpect(status().isOk())
                .andExpect(header().string("x-curr-user", "42")).andExpect(header().string("x-curr-site", "7"))
                .andExpect(jsonPath("$.userId").value(42)).andExpect(jsonPath("$.siteId").value("7"));
        // The same token sent under site 8 counts as no login, and the client is told to clear it,
        // so the token holds only for the site it was issued under.
        fails(call(get("/me").header(site, "8").header(token, issued)).andExpect(header().string("x-clear-token", "true")),
                401, Status.Permission.noLogin);
        // With no token at all, the result is 401 noLogin.
        fails(call(get("/me").header(site, "7")), 401, Status.Permission.noLogin);
    }

    @Test
    void badTokensWriteGuardAndRenewal() throws Exception {
        // On /site an unreadable token does not fail the request. It answers 200 as anonymous and
        // tells the client to clear the token.
        call(get("/site").header(site, "7").header(token, "abc")).andExpect(status().isOk()).andExpect(header().string("x-clear-token", "true"));
        // well signed, but without the payload claim: anonymous as well (was a 400 before JsonWebToken let illToken through)
        String noPayload = JWT.create().withClaim("other", "x".repeat(120)).sign(Algorithm.HMAC256(secret + ":7"));
        // A correctly signed token without the payload claim is treated like a garbled one: 200
        // and x-clear-token.
        call(get("/site").header(site, "7").header(token, noPayload)).andExpect(status().isOk()).andExpect(header().string("x-clear-token", "true"));
        // forbidWrite gives a read-only session. Reads on /me pass, but the POST to /login below
        // is refused with 403 noWrite.
        String readOnly = siteToken("7", "42", UserFeature.forbidWrite());
        call(get("/me").header(site, "7").header(token, readOnly)).andExpect(status().isOk());
        fails(call(post("/login").header(site, "7").header(token, readOnly).param("userKey", "42")), 403, Status.Permission.noWrite);
        // A token that lives two seconds, sent after half a second, passes and comes back with a
        // replacement in x-change-token.
        String shortLived = siteToken("7", "42", UserFeature.expireSeconds(2));
        Thread.sleep(500);
        call(get("/me").header(site, "7").header(token, shortLived)).andExpect(header().exists("x-change-token"));
    }

    @Test
    void siteFromHeaderOrReferer() throws Exception {
        // The site header alone selects site 7. It is reported as the number 7 and in x-curr-site.
        call(get("/site").header(site, "7")).andExpect(jsonPath("$.siteId").value(7)).andExpect(header().string("x-curr-site", "7"));
        // Without the site header, the referer alone is enough to resolve site 7.
        call(get("/site").header("referer", "http://shop7.example.com/page")).andExpect(jsonPath("$.siteId").value(7));
        // With neither a site header nor a referer, the request fails with 400 noReqSite.
        fails(call(get("/site")), 400, Status.BadReq.noReqSite);
        // a site the validator does not know (was let through)
        fails(call(get("/site").header(site, "9")), 400, Status.BadReq.noExistSite);
        // /params needs no site and succeeds with neither.
        call(get("/params")).andExpect(status().isOk());
    }

    @Test
    void staffGuardAndParameter() throws Exception {
        // The staff guard accepts user 42 and passes its staff value, 42, to the handler.
        call(get("/staff").header(site, "7").header(token, siteToken("7", "42", UserFeature.undo())))
                .andExpect(jsonPath("$.staff").value(42));
        // User 43 is logged in but is not staff, so the result is 401 noStaff, not noLogin.
        fails(call(get("/staff").header(site, "7").header(token, siteToken("7", "43", UserFeature.undo()))), 401, Status.Permission.noStaff);
        // With no token, the guard reports noLogin.
        fails(call(get("/staff").header(site, "7")), 401, Status.Permission.noLogin);
    }
}

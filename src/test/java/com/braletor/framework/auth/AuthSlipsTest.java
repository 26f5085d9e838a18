/*
 * Tests auth classes directly, without Spring: the thread-held user, the integer staff mapper,
 * unverified token reading, the login interceptor and the staff parameter resolver. Tests that put
 * a user on the static UserFeatureThreadHold clear it in finally, because otherwise that value
 * would stay on the thread for the next test.
 */
package com.braletor.framework.auth;

import com.braletor.framework.auth.bean.IntegerUserStaffMapper;
import com.braletor.framework.auth.bean.UserFeature;
import com.braletor.framework.auth.flag.UserStaff;
import com.braletor.framework.auth.interceptor.LoginStatusInterceptor;
import com.braletor.framework.auth.resolver.ParameterStaffResolver;
import com.braletor.framework.auth.token.SimpleSiteUserToken;
import com.braletor.framework.auth.util.UserFeatureThreadHold;
import com.braletor.framework.core.exception.BusyException;
import com.braletor.framework.core.exception.PermissionException;
import com.braletor.framework.core.exception.standard.UnsupportedException;
import com.braletor.framework.core.status.Status;
import org.junit.jupiter.api.Test;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;
import org.springframework.web.bind.annotation.PatchMapping;
import org.springframework.web.method.HandlerMethod;

import java.util.Optional;

import static org.junit.jupiter.api.Assertions.*;

/** Mended slips of the auth part that the example application cannot show. */
class AuthSlipsTest {

    @Test
    void userWithoutKeyIsRefused() {
        UserFeatureThreadHold hold = UserFeatureThreadHold.getStaticInstance();
        // A user with a null user key on site 7.
        hold.set(new UserFeature(null, "7"));
        try {
            // Asking for the string user id then throws BusyException instead of returning null.
            assertThrows(BusyException.class, hold::getStringUserId);
        } finally {
            hold.clear();
        }
    }

    @Test
    void nullStaffKeyIsRefusedBeforeParsing() {
        // Only the step from a number to a staff is given, as Optional::of, and the string
        // overload handles parsing first.
        IntegerUserStaffMapper<Integer> mapper = Optional::of;
        // A null key is refused with UnsupportedException. "42" is parsed and mapped to an
        // Optional of 42.
        assertThrows(UnsupportedException.class, () -> mapper.mapperStaff((String) null));
        assertEquals(Optional.of(42), mapper.mapperStaff("42"));
    }

    @Test
    void unverifiedReadOfABase64UrlToken() {
        // six '?' in a row always give a "Pz8_" group in the payload segment
        String token = new SimpleSiteUserToken("s3cret").createTokenByUserKey("??????", 60_000);
        // The payload, the second dot-separated part, must contain the URL-safe character "_".
        assertTrue(token.split("\\.")[1].contains("_"));
        // Reading the token without checking it still decodes the payload and returns the same
        // user key.
        assertEquals("??????", new SimpleSiteUserToken("s3cret").tryGetUserFeature(token).orElseThrow().getUserKey());
    }

    /**
     * Holds a PATCH handler whose staff parameter is optional. Both the interceptor test and the
     * resolver test use it.
     */
    static class Calls {
        @PatchMapping("/note")
        public void patch(@UserStaff(require = false) Integer staff) {
        }
    }

    @Test
    void readOnlySessionMayNotPatch() throws Exception {
        SimpleSiteUserToken tokens = new SimpleSiteUserToken("s3cret");
        UserFeature readOnly = new UserFeature();
        readOnly.setUserKey("42");
        // forbidWrite is a Consumer, applied here to mark the feature read-only.
        UserFeature.forbidWrite().accept(readOnly);
        MockHttpServletRequest request = new MockHttpServletRequest("PATCH", "/note");
        // The token is sent as the "token" request parameter, not as a header.
        request.setParameter("token", tokens.createToken(readOnly, 60_000));
        // The interceptor is built by hand from the token bean and the static holder.
        LoginStatusInterceptor login = new LoginStatusInterceptor(tokens, UserFeatureThreadHold.getStaticInstance());
        HandlerMethod handler = new HandlerMethod(new Calls(), Calls.class.getMethod("patch", Integer.class));
        try {
            // A PATCH from a read-only session makes preHandle throw PermissionException with the
            // noWrite code.
            PermissionException e = assertThrows(PermissionException.class, () -> login.preHandle(request, new MockHttpServletResponse(), handler));
            assertEquals(Status.Permission.noWrite.code(), e.statusCode());
        } finally {
            UserFeatureThreadHold.getStaticInstance().clear();
        }
    }

    @Test
    void optionalStaffIsTheMappedStaff() throws Exception {
        // Reads the @UserStaff(require = false) annotation from the patch method's parameter.
        UserStaff optional = Calls.class.getMethod("patch", Integer.class).getParameters()[0].getAnnotation(UserStaff.class);
        UserFeatureThreadHold hold = UserFeatureThreadHold.getStaticInstance();
        hold.set(new UserFeature("42", "7"));
        try {
            IntegerUserStaffMapper<Integer> mapper = Optional::of;
            // With user "42" on the holder, the resolver returns staff 42 even though every
            // request argument is null.
            assertEquals(42, new ParameterStaffResolver<>(mapper, hold).resolve(optional, null, null, null, null));
        } finally {
            hold.clear();
        }
    }
}

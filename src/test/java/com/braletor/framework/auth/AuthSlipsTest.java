package com.braletor.framework.auth;

import com.braletor.framework.auth.bean.IntegerUserStaffMapper;
import com.braletor.framework.auth.bean.UserFeature;
import com.braletor.framework.auth.token.SimpleSiteUserToken;
import com.braletor.framework.auth.util.UserFeatureThreadHold;
import com.braletor.framework.core.exception.BusyException;
import com.braletor.framework.core.exception.standard.UnsupportedException;
import org.junit.jupiter.api.Test;

import java.util.Optional;

import static org.junit.jupiter.api.Assertions.*;

/** Mended slips of 001_auth that the example application cannot show. */
class AuthSlipsTest {

    @Test
    void userWithoutKeyIsRefused() {
        UserFeatureThreadHold hold = UserFeatureThreadHold.getStaticInstance();
        hold.set(new UserFeature(null, "7"));
        try {
            assertThrows(BusyException.class, hold::getStringUserId);
        } finally {
            hold.clear();
        }
    }

    @Test
    void nullStaffKeyIsRefusedBeforeParsing() {
        IntegerUserStaffMapper<Integer> mapper = Optional::of;
        assertThrows(UnsupportedException.class, () -> mapper.mapperStaff((String) null));
        assertEquals(Optional.of(42), mapper.mapperStaff("42"));
    }

    @Test
    void unverifiedReadOfABase64UrlToken() {
        // six '?' in a row always give a "Pz8_" group in the payload segment
        String token = new SimpleSiteUserToken("s3cret").createTokenByUserKey("??????", 60_000);
        assertTrue(token.split("\\.")[1].contains("_"));
        assertEquals("??????", new SimpleSiteUserToken("s3cret").tryGetUserFeature(token).orElseThrow().getUserKey());
    }
}

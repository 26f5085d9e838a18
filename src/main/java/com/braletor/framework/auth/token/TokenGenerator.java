/*
 * Contract for signing a UserFeature into a token and reading it back. Implementors supply
 * createToken and the callback form of verification. The defaults add a no-callback verification,
 * an Optional form that turns any failure into empty, and tryGetUserFeature, which decodes the
 * payload without checking signature or lifetime.
 */
package com.braletor.framework.auth.token;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.braletor.framework.auth.bean.UserFeature;
import com.braletor.framework.util.asserts.AssertUtil;
import com.braletor.framework.util.string.JsonEditUtil;
import com.braletor.framework.util.string.RegexUtil;

import java.io.IOException;
import java.util.Base64;
import java.util.Optional;
import java.util.function.Consumer;

public interface TokenGenerator {


    String createToken(UserFeature userFeature, long expireTime);

    default UserFeature verification(String token) {
        return verification(token, uf -> {
        });
    }

    UserFeature verification(String token, Consumer<UserFeature> after);

    default Optional<UserFeature> tryVerification(String token) {
        // Throwable is caught, so every failure, whether a bad signature, an expired token or a
        // runtime error, yields empty instead of propagating.
        try {
            return Optional.of(verification(token));
        } catch (Throwable e) {
            return Optional.empty();
        }
    }

    /**
     * 尝试反解出数据，不对TOKEN的生命周期进行校验
     * @param token
     * @return
     */
    default Optional<UserFeature> tryGetUserFeature(String token) {
        // A null token fails this assertion and throws, instead of returning empty.
        AssertUtil.assertMethodRequire(token, "token");
        // The greedy group spans from the first dot to the last, which for
        // header.payload.signature is the payload segment; a token without two dots returns empty.
        String base64 = RegexUtil.getMatch("\\.(.*)\\.", token, 1);
        if (base64 == null) return Optional.empty();
        ObjectMapper objectMapper = new ObjectMapper();
        try {
            // JWT segments are base64url encoded.
            String json = new String(Base64.getUrlDecoder().decode(base64));
            // The value under "payload" in the decoded JSON is what Jackson binds to UserFeature.
            String payload = JsonEditUtil.getJsonMapNamespaceValue(json, "payload");
            UserFeature userFeature = objectMapper.readValue(payload, UserFeature.class);
            return Optional.of(userFeature);
        } catch (IOException e) {
            return Optional.empty();
        } catch (Throwable e) {
            // This also covers IllegalArgumentException from malformed base64, so a non-null token
            // never makes this method throw.
            return Optional.empty();
        }
    }
}

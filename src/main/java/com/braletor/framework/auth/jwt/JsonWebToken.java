/*
 * Issues and checks HMAC-SHA256 signed JSON Web Tokens whose "payload" claim carries a UserFeature
 * serialized to JSON with Jackson. Creation stamps the feature, serializes and signs it with an
 * expiry, then calls the afterTokenCreated hook. Verification hands the decoded feature to the
 * caller's consumer, checks length, signature and expiry, and parses the claim again. Both public
 * methods delegate to protected overloads that take the secret explicitly, so subclasses can sign
 * with another key. JWT library failures become PermissionException with a Status code, and other
 * failures become HandleSecretException.
 */
package com.braletor.framework.auth.jwt;

import com.auth0.jwt.JWT;
import com.auth0.jwt.JWTVerifier;
import com.auth0.jwt.algorithms.Algorithm;
import com.auth0.jwt.exceptions.JWTVerificationException;
import com.auth0.jwt.exceptions.SignatureVerificationException;
import com.auth0.jwt.exceptions.TokenExpiredException;
import com.auth0.jwt.interfaces.DecodedJWT;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.braletor.framework.auth.bean.UserFeature;
import com.braletor.framework.auth.token.TokenGenerator;
import com.braletor.framework.core.exception.HandleSecretException;
import com.braletor.framework.core.exception.PermissionException;
import com.braletor.framework.core.status.Status;
import com.braletor.framework.util.asserts.AssertUtil;

import java.util.Date;
import java.util.Optional;
import java.util.function.Consumer;

import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * jwt生成器
 * ```plain
 * 用户登陆后，我们给用户颁发一个令牌，这个令牌用来表明用户身份，每次请求的时候携带上这个令牌就可以了。
 * ```
 */
public class JsonWebToken implements TokenGenerator {
    private Logger logger = LogManager.getLogger(JsonWebToken.class);

    /**
     * Shared HMAC key used by both public methods; setSecret can replace it after construction,
     * and verification asserts it is present before use.
     */
    private String secret;

    public JsonWebToken(String secret) {
        this.secret = secret;
    }

    /**
     * Verification reads the claim under this same name, so tokens issued under an earlier name
     * would yield a null claim and be rejected as illToken.
     */
    private static final String PAYLOAD_CLAIM = "payload";
    /**
     * One mapper writes and reads the payload, so its default configuration decides which
     * UserFeature properties survive the round trip.
     */
    private final ObjectMapper objectMapper = new ObjectMapper();

    /**
     * 生成token
     * @param maxAge ms
     */
    @Override
    public String createToken(UserFeature userFeature, long maxAge) {
        return createToken(userFeature, maxAge, secret);
    }

    /**
     * Mutates the passed userFeature by stamping tokenTime and expire before it is serialized into
     * the payload. The JWT expiry is tokenTime + maxAge ms; for example, a maxAge of 3600000
     * expires one hour after creation.
     */
    protected String createToken(UserFeature userFeature, long maxAge, String secret) {

        try {
            long tokenTime = System.currentTimeMillis();
            userFeature.setTokenTime(tokenTime);
            // 完整生命周期
            userFeature.setExpire(maxAge);
            Algorithm algorithm = Algorithm.HMAC256(secret);
            String jsonString = objectMapper.writeValueAsString(userFeature);
            String token = JWT.create()
                    .withClaim(PAYLOAD_CLAIM, jsonString)
                    .withExpiresAt(new Date(tokenTime + maxAge))
                    .sign(algorithm);
            // The hook runs after signing, with the stamped feature and the finished token; an
            // exception thrown from it stops the token from being returned.
            afterTokenCreated(userFeature, token);
            return token;
        } catch (JsonProcessingException e) {
            throw new HandleSecretException(e, "生成token失败");
        }

    }

    /**
     * Empty extension point, called once for each successfully signed token.
     */
    protected void afterTokenCreated(UserFeature userFeature, String token) {
    }

    /**
     * 检查token并转化成UserFeature
     */
    @Override
    public UserFeature verification(String token, Consumer<UserFeature> userFeatureConsumer) {
        return verification(token, secret, userFeatureConsumer);
    }

    protected UserFeature verification(String token, String secret, Consumer<UserFeature> userFeatureConsumer) {

        AssertUtil.assertMethodRequire(secret, "secret");
        AssertUtil.assertMethodRequire(token, "token");
        AssertUtil.assertMethodRequire(userFeatureConsumer, "userFeatureConsumer");

        // The payload is decoded without verification and handed to the consumer before any check.
        // The consumer therefore sees it even when the token is later rejected as expired or badly
        // signed.
        Optional<UserFeature> tryUserFeature = tryGetUserFeature(token);
        tryUserFeature.ifPresent(userFeatureConsumer);
        // Message prefix that embeds the whole token and is reused by every exception raised
        // below.
        String tokenErrorMsg = String.format("在解析token:[%s]时出错", token);

        // Tokens of 100 characters or fewer are rejected before the signature check, with
        // badFormatToken.
        checkFormat(token);

        try {
            Algorithm algorithm = Algorithm.HMAC256(secret);
            JWTVerifier verifier = JWT.require(algorithm).build();
            // verify checks both the HMAC signature and the exp claim set at creation.
            // TokenExpiredException and SignatureVerificationException are subclasses of
            // JWTVerificationException, which is why they are caught before it.
            DecodedJWT decodedJWT = verifier.verify(token);
            String json = decodedJWT.getClaim(PAYLOAD_CLAIM).asString();
            if (json == null) {
                logger.debug("出现不符合格式的token:{}", token);
                throw new PermissionException(Status.Permission.illToken, "%s token不符jwt格式",
                        tokenErrorMsg);
            }
            // A parse failure here is not a JWT exception, so it falls through to the generic
            // catch and surfaces as HandleSecretException.
            UserFeature userFeature = objectMapper.readValue(json, UserFeature.class);
            // This avoids calling the consumer twice when the unverified read above already
            // succeeded.
            if (!tryUserFeature.isPresent()) {
                userFeatureConsumer.accept(userFeature);
            }
            // This check runs after the consumer has been called, so the consumer can receive a
            // feature that is then rejected as illToken.
            if (!userFeature.verificationFormat()) {
                throw new PermissionException(Status.Permission.illToken, "%s token格式不符userFeature格式",
                        tokenErrorMsg);
            }
            return userFeature;
        } catch (TokenExpiredException e) {
            // 处理过期token
            logger.error(String.format("token已过期,msg:%s", e.getMessage()));
            throw new PermissionException(e, Status.Permission.expireToken, "%s token过期了", tokenErrorMsg);
        } catch (SignatureVerificationException e) {
            // 签名不合法
            logger.warn(String.format("发现不合法的token:[%s],error:%s",
                    token, e.getMessage()));
            throw new PermissionException(e, Status.Permission.illSignature, "%s token格式不正确",
                    tokenErrorMsg);
        } catch (JWTVerificationException e) {
            // token不合法
            logger.warn(String.format("发现不合法的token:[%s],error:%s",
                    token, e.getMessage()));
            throw new PermissionException(e, Status.Permission.illToken, "%s token格式不正确",
                    tokenErrorMsg);
        } catch (PermissionException e) {
            // illToken from the checks above, or a refusal from the consumer
            throw e;
        } catch (Exception e) {
            // Catches any remaining failure, such as bad payload JSON or a non-PermissionException
            // thrown by the consumer, and wraps it with the token message.
            throw new HandleSecretException(e, tokenErrorMsg);
        }
    }

    public void setSecret(String secret) {
        this.secret = secret;
    }

    private void checkFormat(String token) {
        AssertUtil.assertPermission(token != null, Status.Permission.noLogin, "token不能为空");
        // A null token is caught by the noLogin check above first. As examples, a 100-character
        // token fails here, while a 101-character one goes on to the signature check.
        AssertUtil.assertPermission(StringUtils.length(token) > 100, Status.Permission.badFormatToken, "token:[%s]长度必须大于100", token);
    }
}

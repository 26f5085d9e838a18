/*
 * Authenticates each handled request from a token carried in a URL parameter or a header, before
 * the controller method runs. preHandle resets the per-thread user slot, reads and records the raw
 * token, then hands off to tryHandleToken. That method verifies the token, applies the write ban
 * from the session meta and the optional validator, and publishes the resulting UserFeature to the
 * thread slot, the request and a response header. Some token failures stop the request with an
 * exception; for expired, illegal or mismatched tokens the client is instead told through response
 * headers to discard its token, and the request goes on with no user. When a stored user is
 * present, sureTokenStatus may then push a renewed token in another header.
 */
package com.braletor.framework.auth.interceptor;

import com.braletor.framework.auth.bean.UserFeature;
import com.braletor.framework.auth.flag.Meta;
import com.braletor.framework.auth.token.TokenGenerator;
import com.braletor.framework.auth.util.RequestStoreUtil;
import com.braletor.framework.auth.util.UserFeatureValidater;
import com.braletor.framework.core.exception.BadReqException;
import com.braletor.framework.core.exception.BadReqGetNoDataException;
import com.braletor.framework.core.exception.BusyException;
import com.braletor.framework.core.exception.HandleSecretException;
import com.braletor.framework.core.exception.PermissionException;
import com.braletor.framework.core.exception.PermissionUnauthException;
import com.braletor.framework.core.exception.standard.CustomException;
import com.braletor.framework.core.status.Status;
import com.braletor.framework.util.asserts.AssertUtil;
import com.braletor.framework.util.bean.VarUtil;
import com.braletor.framework.util.log.Event5WBuilder;
import com.braletor.framework.util.log.MiniLogLevel;
import com.braletor.framework.util.log.trace.LinkTraceFace;
import com.braletor.framework.util.thread.ObjectThreadCachable;
import com.braletor.framework.web.HeaderKeyConst;
import com.braletor.framework.web.interceptor.OptionsFilterInterceptor;

import jakarta.servlet.http.HttpServletRequest;
import jakarta.servlet.http.HttpServletResponse;

import org.apache.commons.lang3.ArrayUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.springframework.web.bind.annotation.DeleteMapping;
import org.springframework.web.bind.annotation.PatchMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.PutMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.method.HandlerMethod;
import org.springframework.web.servlet.ModelAndView;

/**
 * Reads a token, verifies it, checks session meta and the optional user validator, stores the
 * resulting feature for the thread and request, and may issue a renewed token.
 */
public class LoginStatusInterceptor extends OptionsFilterInterceptor {
    private static Logger logger = LogManager.getLogger(LoginStatusInterceptor.class);

    /**
     * Optional extra check on a verified user; it stays null unless setUserFeatureValidater is
     * called.
     */
    private UserFeatureValidater userFeatureValidater;

    /**
     * Per-thread holder of the current user; preHandle calls begin on it for every request, and
     * tryHandleToken sets it only after every check passes.
     */
    private ObjectThreadCachable<UserFeature> localThreadUserFeature;

    /**
     * Verifies incoming tokens and also signs the renewed ones issued by sureTokenStatus.
     */
    private TokenGenerator tokenGenerator;

    /**
     * Header read only when the URL parameter named by tokenUrlParamkey is absent; both names can
     * be changed through setters.
     */
    private String tokenHeaderkey = "x-mn-token";

    private String tokenUrlParamkey = "token";



    /**
     * Both collaborators are asserted non-null here; the validator and the key names are supplied
     * afterwards through setters.
     */
    public LoginStatusInterceptor(TokenGenerator tokenGenerator, ObjectThreadCachable<UserFeature> localThreadUserFeature) {
        AssertUtil.assertMethodRequire(tokenGenerator,"tokenGenerator");
        AssertUtil.assertMethodRequire(localThreadUserFeature,"localThreadUserFeature");
        this.tokenGenerator = tokenGenerator;
        this.localThreadUserFeature = localThreadUserFeature;
    }

    /**
     * A missing token is not an error here; the request continues with no user stored.
     */
    private void tryHandleToken(String token, HttpServletResponse response, HttpServletRequest request,
                                HandlerMethod handler) {
        // preHandle passes the result of readTokenFromRequset, which is null when neither the
        // parameter nor the header is present.
        if (token == null) {
            return;
        }
        // Catch order matters: HandleSecretException becomes a bad-format error, BadReqException
        // is rethrown as is, PermissionException is sorted by status code, and any other runtime
        // error is wrapped as a BusyException. An exception thrown inside one catch block is not
        // caught by the later blocks of the same try.
        try {// 最后的屏障
            // Verification must come first because every later step reads the returned feature.
            UserFeature userFeature = tokenGenerator.verification(token);
            // Marks the trace with site and user as soon as they are known, so log lines from the
            // later checks carry them.
            LinkTraceFace.markSiteId(userFeature.getSiteId());
            LinkTraceFace.markUserKey(userFeature.getUserKey());

            // Meta is checked before the user is stored, so a write-forbidden session never
            // becomes the current user.
            validateTokenMeta(userFeature, handler);
            validateUserFeature(userFeature, token, response);

            // Set only after all checks pass; a failure leaves the thread value as begun in
            // preHandle.
            localThreadUserFeature.set(userFeature);
            logger.debug(String.format("收到用户请求userId:%s,siteId:%s", userFeature.getUserKey(), userFeature.getSiteId()));

            // Stores the same token preHandle already stored, now paired with the verified feature
            // on the request.
            RequestStoreUtil.userFeature(request, userFeature);
            RequestStoreUtil.token(request, token);
            String userKey = userFeature.getUserKey();
            // Echoes the user key to the client in the response header named by currUserId.
            response.setHeader(HeaderKeyConst.currUserId.val(), userKey);

            // Runs after RequestStoreUtil.userFeature, because renewal reads the feature back from
            // the request.
            sureTokenStatus(request, response);

        } catch (HandleSecretException e) {
            // A secret-handling failure asks the client both to clear its token and to remove this
            // exact token, then fails the request as a bad request.
            simpleAddHeaderCommandTrue(response, HeaderKeyConst.clearTokenKey.val());
            simpleAddHeaderCommand(response, HeaderKeyConst.removeTokenKey.val(), token);
            throw new BadReqException(e, Status.BadReq.badFormatToken, "token格式错误");
        } catch (BadReqException e) {
            if (e.statusCode() == Status.BadReq.conflictSite.code()) {
            }
            // Bad-request errors, including one coded conflictSite, reach the caller unchanged.
            throw e;
        } catch (PermissionException e) {
            // In this branch and the four after it the exception is swallowed: the client is told
            // to drop the token, nothing is stored for the user, and preHandle still returns true.
            if (e.statusCode() == Status.Permission.expireToken.code()) {
                logger.error(String.format("req expireToken,msg:%s", e.getMessage()));
                simpleAddHeaderCommandTrue(response, HeaderKeyConst.clearTokenKey.val());
                simpleAddHeaderCommand(response, HeaderKeyConst.removeTokenKey.val(), token);
            } else if (e.statusCode() == Status.Permission.illToken.code()
                    || e.statusCode() == Status.Permission.illSignature.code()) {
                logger.error(String.format("req illToken,msg:%s", e.getMessage()));
                simpleAddHeaderCommandTrue(response, HeaderKeyConst.clearTokenKey.val());
                simpleAddHeaderCommand(response, HeaderKeyConst.removeTokenKey.val(), token);
            } else if (e.statusCode() == Status.Permission.noUser.code()) {
                simpleAddHeaderCommandTrue(response, HeaderKeyConst.clearTokenKey.val());
                simpleAddHeaderCommand(response, HeaderKeyConst.removeTokenKey.val(), token);
            } else if (e.statusCode() == Status.Permission.tokenSiteIdNotMatch.code()) {
                simpleAddHeaderCommandTrue(response, HeaderKeyConst.clearTokenKey.val());
                simpleAddHeaderCommand(response, HeaderKeyConst.removeTokenKey.val(), token);
            } else if (e.statusCode() == Status.Permission.badFormatToken.code()) {
                simpleAddHeaderCommandTrue(response, HeaderKeyConst.clearTokenKey.val());
                simpleAddHeaderCommand(response, HeaderKeyConst.removeTokenKey.val(), token);
            } else if (e.statusCode() == Status.Permission.noAccess.code()) {
                // Only noAccess and codes with no branch of their own are rethrown, so only they
                // stop the request.
                logger.warn(String.format("发现有用户在尝试执行没有权限的操作:%s", e.getMessage()));
                throw e;

            } else {
                logger.warn(String.format("发现没有分类处理的权限异常code:%s,msg:%s", e.statusCode(), e.getMessage()));
                throw e;
            }
        } catch (RuntimeException e) {
            // Unclassified runtime failures are logged at debug level only, then turned into a
            // BusyException whose message includes the token.
            logger.debug(String.format("尝试解析token出错:%s", e.getMessage()));
            throw new BusyException(e, Status.Busy.bug, "出现bug需要检查程序,token:%s", token);
        }
    }

    /**
     * Sends the literal value "true", which is how the clearTokenKey command is given.
     */
    private void simpleAddHeaderCommandTrue(HttpServletResponse response, String headerKey) {
        simpleAddHeaderCommand(response, headerKey, "true");
    }

    /**
     * Uses addHeader, so repeated calls append values instead of replacing them.
     */
    private void simpleAddHeaderCommand(HttpServletResponse response, String headerKey, String value) {
        // Each header command is written to the key business log before it is added, so client
        // instructions can be traced.
        logger.log(MiniLogLevel.getKeyBizLog(),Event5WBuilder.event(1, "headerResponseCommand").what("把响应头的header key:[%s]设置为:[%s]",
                headerKey, value));
        response.addHeader(headerKey, value);
    }

    // for 检查新增的meta
    private void validateTokenMeta(UserFeature userFeature, HandlerMethod handler) {
        // Any POST, PUT, PATCH or DELETE mapping counts as a write request.
        PostMapping post = handler.getMethodAnnotation(PostMapping.class);
        PutMapping put = handler.getMethodAnnotation(PutMapping.class);
        DeleteMapping del = handler.getMethodAnnotation(DeleteMapping.class);
        PatchMapping patch = handler.getMethodAnnotation(PatchMapping.class);
        RequestMapping mapping = handler.getMethodAnnotation(RequestMapping.class);
        // firstNotNull picks the first non-null of post, put and delete; PATCH is checked just
        // after. Only annotations found on the handler method are consulted.
        Object write = VarUtil.firstNotNull(post, put, del);
        if (write == null) {
            write = patch;
        }
        // A plain RequestMapping counts only if its method list names a write verb; method = {GET,
        // POST} matches through POST, while an empty list does not count.
        if (write == null && mapping != null && isWriteMethod(mapping.method())) {
            write = mapping;
        }

        if (write != null) {    // put post delete 则需要write 授权
            // Example: a session whose oppose list holds Meta.write fails with noWrite on a
            // PostMapping handler, but passes on a handler with no write mapping.
            String[] opposes = userFeature.getMeta(Meta.oppose);
            // Denies the call only when the oppose list contains write; a missing list allows it.
            AssertUtil.assertPermission(opposes == null || !ArrayUtils.contains(opposes, Meta.write), Status.Permission.noWrite,
                    "当前会话不允许作修改操作");
            
        }

    }

    /**
     * True when any of POST, PUT, PATCH or DELETE appears among the mapped methods.
     */
    private static boolean isWriteMethod(RequestMethod[] methods) {
        return ArrayUtils.contains(methods, RequestMethod.POST) || ArrayUtils.contains(methods, RequestMethod.PUT)
                || ArrayUtils.contains(methods, RequestMethod.PATCH) || ArrayUtils.contains(methods, RequestMethod.DELETE);
    }

    private void validateUserFeature(UserFeature userFeature, String token, HttpServletResponse response) {
        // With no validator set, every verified token is accepted.
        if (userFeatureValidater != null) {
            // Stays false unless the validator returns true, because every exception path leaves
            // the method by throwing.
            boolean success = false;
            try {

                success = userFeatureValidater.vaildate(userFeature);
            } catch (BadReqGetNoDataException e) {
                // A missing-data error from the validator is logged and rethrown as a noUser
                // PermissionException, which the PermissionException handler in tryHandleToken
                // then receives.
                logger.log(MiniLogLevel.getKeyBizLog(),"出现了一个找不到用户的userFeature:{}", userFeature);
                throw new PermissionException(e,Status.Permission.noUser, "因为:%s,所以授权不通过", e.getMessage());
            } catch (CustomException e) {
                // Framework exceptions pass through unwrapped so their status codes survive.
                throw e;
            } catch (RuntimeException e) {
                // Any other runtime failure inside the validator is wrapped as a BusyException
                // carrying its message.
                logger.log(MiniLogLevel.getKeyBizLog(),"检查用户出现异常userFeature:{}", userFeature);
                throw new BusyException(e, "出现了一个未知异常:%s", e.getMessage());
            }
            // A validator returning false clears the token and throws an unauth error.
            if (!success) {
                // Same clear-and-remove header pair as for expired tokens, so the client forgets a
                // token whose user fails validation.
                simpleAddHeaderCommandTrue(response, HeaderKeyConst.clearTokenKey.val());
                simpleAddHeaderCommand(response, HeaderKeyConst.removeTokenKey.val(), token);

                throw new PermissionUnauthException("没有这个用户");
            }
        }

    }

    /**
     * Always returns true; a request is refused only by an exception thrown from tryHandleToken.
     */
    public boolean preHandle(HttpServletRequest request, HttpServletResponse response, HandlerMethod handler)
            throws Exception {
        // Starts a fresh thread value so a feature from an earlier request on this thread is not
        // reused.
        localThreadUserFeature.begin();

        String token = readTokenFromRequset(request);

        // The raw token is stored even if verification later fails.
        RequestStoreUtil.token(request, token);

        tryHandleToken(token, response, request, handler);

        return true;
    }

    @Override
    public void postHandle(HttpServletRequest request, HttpServletResponse response, Object handler,
                           ModelAndView modelAndView) throws Exception {
        // Delegates straight to the parent's postHandle with no extra work.
        super.postHandle(request, response, handler, modelAndView);
    }

    /**
     * Protected so subclasses can change renewal; it returns quietly when no verified feature is
     * on the request or the feature does not ask for auto renewal.
     */
    protected void sureTokenStatus(HttpServletRequest request, HttpServletResponse response) {
        UserFeature userFeature = RequestStoreUtil.userFeature(request);
        if (userFeature == null) {
            return;
        }
        if (userFeature.isAutoRelet() == false) {
            return;
        }
        // getTokenTime is subtracted from currentTimeMillis, so both it and getExpire are read as
        // milliseconds.
        long liveTime = System.currentTimeMillis() - userFeature.getTokenTime();
        // Renews once over a fifth of the lifetime has passed; with a 3600000 ms expire that is
        // after 720000 ms.
        if (liveTime > userFeature.getExpire() * (1L) / 5) {
            // Copies only userKey, siteId and meta; keyType, other and autoRelet fall back to
            // defaults.
            UserFeature newUserFeature = new UserFeature(userFeature.getUserKey(), userFeature.getSiteId());
            newUserFeature.setMeta(userFeature.getMeta());
            // The renewed token is signed with the same expire as the old one.
            String newToken = tokenGenerator.createToken(newUserFeature, userFeature.getExpire());

            // setHeader replaces any earlier value of this header, so the response carries one new
            // token here.
            response.setHeader(HeaderKeyConst.changeTokenKey.val(), newToken);
            logger.debug(String.format("token使用时间过1/5了，现在颁发一个新token到header:%s上",
                    HeaderKeyConst.changeTokenKey.val()));
        }
    }

    /**
     * The URL parameter takes precedence over the header when both are present.
     */
    private String readTokenFromRequset(HttpServletRequest request) {
        // getParameter covers both query-string and form parameters of the servlet request.
        String token = request.getParameter(tokenUrlParamkey);
        if (token == null) {
            token = request.getHeader(tokenHeaderkey);
        }
        return token;
    }

    public void setUserFeatureValidater(UserFeatureValidater userFeatureValidater) {
        this.userFeatureValidater = userFeatureValidater;
    }

    /**
     * Read on every request by readTokenFromRequset, so set it before requests arrive.
     */
    public void setTokenHeaderkey(String tokenHeaderkey) {
        this.tokenHeaderkey = tokenHeaderkey;
    }

    public void setTokenUrlParamkey(String tokenUrlParamkey) {
        this.tokenUrlParamkey = tokenUrlParamkey;
    }

    /**
     * Replaces the holder given to the constructor; unlike the constructor, this setter does not
     * assert non-null.
     */
    public void setLocalThreadUserFeature(ObjectThreadCachable<UserFeature> localThreadUserFeature) {
        this.localThreadUserFeature = localThreadUserFeature;
    }

}

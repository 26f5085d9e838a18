/*
 * Holds the current user's UserFeature in one shared instance and derives the user id from it.
 * getStringUserId is the common gate: a missing feature fails with Status.Permission.noUser and a
 * missing user key with Status.Busy.def. The int and long getters add a numeric check before
 * parsing. tryGetIntUserId returns null on any failure and logs every failure except a
 * PermissionException.
 */
package com.braletor.framework.auth.util;

import com.braletor.framework.auth.bean.UserFeature;
import com.braletor.framework.core.exception.PermissionException;
import com.braletor.framework.core.status.Status;
import com.braletor.framework.util.asserts.AssertUtil;
import com.braletor.framework.util.asserts.Require;
import com.braletor.framework.util.thread.AbstractObjectThreadHold;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class UserFeatureThreadHold extends AbstractObjectThreadHold<UserFeature> {

    private Logger logger = LogManager.getLogger(UserFeatureThreadHold.class);

    private static UserFeatureThreadHold staticInstance = new UserFeatureThreadHold();

    private UserFeatureThreadHold() {

    }

    public static UserFeatureThreadHold getStaticInstance() {
        return staticInstance;
    }

    public String getStringUserId() {
        UserFeature userFeature = get();
        AssertUtil.simpleAssertByStatus(userFeature != null, Status.Permission.noUser, "没有找到用户");
        String userKey = userFeature.getUserKey();
        AssertUtil.simpleAssertByStatus(userKey != null, Status.Busy.def, "系统忙...");
        return userKey;
    }
    /***
     * 获取当前线程绑定的userId 并转为Int
     * @see #getStringUserId()
     * @return
     */
    public int getIntUserId() {
        String userKey = getStringUserId();
        // The numeric check runs before parsing so a non-numeric key fails as a bad request; a
        // digit string beyond int range can still make parseInt throw.
        AssertUtil.assertNoBadReq(userKey, Require.isNumber, "用户id格式必须是数字", userKey);
        return Integer.parseInt(userKey);
    }
    /***
     * 与getIntUserId的区别是  没有用户的时候，只会返回null 而不是异常
     */
    public Integer tryGetIntUserId() {
        try {
            return getIntUserId();
        } catch (PermissionException e) {
            return null;
        } catch (Throwable e) {
            // Other failures, such as a non-numeric key, are logged and then also return null.
            logger.error("尝试取用户的时候发现异常，现在返回null", e);
            return null;
        }
    }

    public boolean hasValue() {
        // Only tests that a UserFeature is bound; its user key may still be null, in which case
        // getStringUserId still fails.
        return get() != null;
    }
    /***
     * 获取当前线程绑定的userId 并转为Long
     * @see #getStringUserId()
     * @return
     */
    public long getLongUserId() {
        String userKey = getStringUserId();
        AssertUtil.assertNoBadReq(userKey, Require.isNumber, "用户id格式必须是数字", userKey);
        // Same check as getIntUserId, but parsing to long lets ids above 2147483647 through.
        return Long.parseLong(userKey);
    }

}

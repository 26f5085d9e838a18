/*
 * Issues and checks batch access tokens. A token is the MD5 hex of a secret, the key, the expiry
 * in epoch milliseconds and each parameter, joined with "-". The creation overloads turn lists or
 * a seconds offset into a call to the Date-based method. The public validators parse the token
 * string into a SimpleAccessBean and require its key to equal the expected key. They then rebuild
 * the digest from that bean's key and expiry plus the caller's parameters. A token only verifies
 * where the same secret is in effect, and only with the same parameters in the same order.
 */
package com.braletor.framework.util.access;

import com.braletor.framework.core.status.Status;
import com.braletor.framework.util.asserts.AssertUtil;

import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.UUID;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.apache.commons.codec.digest.DigestUtils;
import org.apache.commons.lang3.ArrayUtils;

// 批处理接口
public class BatchAccessUtil {

    /**
     * Used when the system property batch.access.secret is not set: a random secret per process, so
     * tokens then hold only on the instance that made them.
     */
    private static final String processSecret = UUID.randomUUID().toString();

    /**
     * Each list element is signed as its toString form, so a list [3, 7] signs the same as the
     * strings "3", "7".
     */
    public static <T> SimpleAccessBean createAccessToken(String key, int expireSeconds, List<T> paramList) {
        return createAccessToken(key, expireSeconds, toStringArray(paramList));

    }

    public static SimpleAccessBean createAccessToken(String key, int expireSeconds, String... params) {
        // 计算过期时间
        Date expire = new Date(System.currentTimeMillis() + expireSeconds * 1000L);
        return createAccessToken(key, expire, params);
    }

    public static SimpleAccessBean createAccessToken(String key, Date expire, String... params) {
        // 获取token
        String salt = System.getProperty("batch.access.secret", processSecret);
        AssertUtil.assertMethodRequire(key, "key");
        AssertUtil.assertMethodRequire(expire, "expire");
        AssertUtil.assertMethodRequire(params, "params");
        AssertUtil.assertSupport(Stream.of(params).filter(param -> param == null).count() == 0,
                "不能有参数为空");
        // For key "k", expiry 5000 and params "a", "b", the digest input is the secret followed by
        // "-k-5000-a-b".
        String sum = String.join("-", (String[]) ArrayUtils.addAll(new String[]{salt, key, "" + expire.getTime()}, params));
        String token = DigestUtils.md5Hex(sum);
        return new SimpleAccessBean(key, token, expire, params);
    }
    private static boolean checkAccessToken(String token, String key, Date expire, String... params) {
        // Recomputing from the given key and expiry means a change to either, or to any parameter,
        // gives a different digest.
        SimpleAccessBean realAccessBean = createAccessToken(key, expire, params);
        return realAccessBean.getAccessToken().equals(token);
    }

    // 校验批量token
    public static <T> void valiAccessToken(String token, String key, List<T> paramList) {
        valiAccessToken(token, key, toStringArray(paramList));
    }

    // 校验批量token
    public static <T> void valiAccessToken(String token, String key, Integer... params) {
        valiAccessToken(token, key, Arrays.asList(params));
    }

    public static void valiAccessToken(String token, String key, String... params) {
        AssertUtil.assertMethodRequire(key, "key");
        SimpleAccessBean accessBean = new SimpleAccessBean(token);
        // A token issued for another key is rejected here, before any digest is computed.
        AssertUtil.assertNoBadReq(key.equals(accessBean.getAccessKey()), Status.BadReq.illParam, "accessKey应该为:%s", key);
        valiAccessToken(accessBean, params);
    }

    private static void valiAccessToken(SimpleAccessBean accessBean, String... params) {
        AssertUtil.assertMethodRequire(accessBean, "accessBean");
        valiAccessToken(accessBean.getAccessToken(), accessBean.getAccessKey(), accessBean.getExpireDate(), params);
    }

    private static <T> String[] toStringArray(List<T> paramList) {
        String[] params = paramList.stream().map(Object::toString).collect(Collectors.toList()).toArray(new String[0]);
        return params;
    }

    private static <T> void valiAccessToken(String token, String key, Date expire, List<T> paramList) {
        valiAccessToken(token, key, expire, toStringArray(paramList));
    }

    private static void valiAccessToken(String token, String key, Date expire, String... params) {
        AssertUtil.assertMethodRequire(token, "token");
        AssertUtil.assertMethodRequire(key, "key");
        AssertUtil.assertMethodRequire(expire, "expire");
        AssertUtil.assertMethodRequire(params, "params");
        Date nowDate = new Date();
        // The digest is computed before the expiry assertion, so a null parameter fails inside
        // token creation first. An expired token then reports expiry even if its digest would also
        // mismatch.
        boolean check = checkAccessToken(token, key, expire, params);
        AssertUtil.assertNoBadReq(nowDate.compareTo(expire) < 0, Status.BadReq.badbatchTokenExpire, "%s的batchToken过期了(%s ms)", key, (nowDate.getTime() - expire.getTime()));
        AssertUtil.assertNoBadReq(check, Status.BadReq.badbatchToken, "batchToken无效");
    }
}

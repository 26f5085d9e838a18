/*
 * Packs and unpacks a batch access permit. showTokenBean joins the key, the expiry in milliseconds
 * and the token with dots. The String constructor splits that text back, reading from the right so
 * the key itself may contain dots. params is kept by the four-argument constructor but is not part
 * of the packed text.
 */
package com.braletor.framework.util.access;

import com.braletor.framework.core.status.Status;
import com.braletor.framework.util.asserts.AssertUtil;

import java.util.Date;

/**
 * 批处理许可: 名称, 校验码, 过期时间和参与校验的参数; 交给客户端的是打包成一个串的 "名称.过期毫秒数.校验码"
 */
public class SimpleAccessBean {

    private static final String packSplit = ".";

    private String accessKey;

    private String accessToken;

    private Date expireDate;

    private String[] params;

    public SimpleAccessBean(String accessKey, String accessToken, Date expireDate, String[] params) {
        this.accessKey = accessKey;
        this.accessToken = accessToken;
        this.expireDate = expireDate;
        this.params = params;
    }

    /**
     * 从客户端交回的打包串中解出名称, 过期时间和校验码
     */
    public SimpleAccessBean(String packedToken) {
        AssertUtil.assertNoBadReq(packedToken != null, Status.BadReq.badbatchToken, "batchToken不能为空");
        // The last dot marks the start of the token, so the token itself cannot contain a dot.
        int tokenSplit = packedToken.lastIndexOf(packSplit);
        // The previous dot is searched for only when the last dot lies past index 0; otherwise
        // expireSplit stays -1.
        int expireSplit = tokenSplit > 0 ? packedToken.lastIndexOf(packSplit, tokenSplit - 1) : -1;
        // For example, "job.a.1000.x9" gives the key "job.a", the expiry text "1000" and the token
        // "x9".
        String expire = expireSplit > 0 ? packedToken.substring(expireSplit + 1, tokenSplit) : "";
        // An empty or non-digit expiry, which includes any text with fewer than two dots, fails
        // this check.
        AssertUtil.assertNoBadReq(expire.matches("\\d+"), Status.BadReq.badbatchToken, "batchToken格式不对:%s", packedToken);
        this.accessKey = packedToken.substring(0, expireSplit);
        // The expiry is read as milliseconds. A digit run too long for a long still makes
        // parseLong throw NumberFormatException.
        this.expireDate = new Date(Long.parseLong(expire));
        this.accessToken = packedToken.substring(tokenSplit + 1);
    }

    public String getAccessKey() {
        return accessKey;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public Date getExpireDate() {
        return expireDate;
    }

    /**
     * 交给客户端的许可
     */
    public AccessTokenResp showTokenBean() {
        // For example, key "job", expiry 1000 ms and token "x9" give "job.1000.x9", which the
        // String constructor parses back into the same three values.
        String packedToken = String.join(packSplit, accessKey, String.valueOf(expireDate.getTime()), accessToken);
        return new AccessTokenResp(packedToken, expireDate);
    }
}

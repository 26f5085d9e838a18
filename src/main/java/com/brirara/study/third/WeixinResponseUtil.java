/*
 * Interprets Weixin responses and push requests. handleRespError parses errcode and throws a
 * specific exception for every non-success code. tranWeixinToken turns a token response into a
 * WeixinToken that expires early. checkSignature verifies a push request with a SHA-1 over the
 * site push token, timestamp and nonce, the token coming from WeixinSiteAccessProvider.
 */
package com.brirara.study.third;

import com.brirara.study.model.third.WeixinRespStatus;
import com.brirara.study.sender.proxy.weixin.WinxinErrorResponse;
import com.brirara.study.third.model.WeixinToken;
import com.braletor.framework.util.string.JsonEditUtil;
import com.braletor.framework.core.exception.BadReqException;
import com.braletor.framework.core.exception.HandleSecretException;
import com.braletor.framework.core.exception.ThirdException;
import com.braletor.framework.core.exception.ThirdWeixinBadTokenException;
import com.braletor.framework.core.exception.ThirdWeixinClientException;
import com.braletor.framework.core.exception.ThirdWeixinException;
import com.braletor.framework.core.status.Status;
import com.braletor.framework.util.asserts.AssertUtil;
import com.google.gson.Gson;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;
import java.util.Date;

import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class WeixinResponseUtil {
    private WeixinSiteAccessProvider weixinSiteAccessProvider;

    public WeixinResponseUtil(WeixinSiteAccessProvider weixinSiteAccessProvider) {
        this.weixinSiteAccessProvider = weixinSiteAccessProvider;
    }

    private Logger logger = LogManager.getLogger(WeixinResponseUtil.class);

    public void handleRespError(String response) {
        WinxinErrorResponse resp = null;
        try {
            resp = new Gson().fromJson(response, WinxinErrorResponse.class);
        } catch (RuntimeException e) {
            // A body that is not valid JSON is wrapped with status wxRespForm, and the raw
            // response is kept in the message.
            throw new ThirdException(e, com.braletor.framework.core.status.Status.Third.wxRespForm, "报文无法解析:resp:" + response, new Object[0]);
        }
        WeixinRespStatus status = WeixinRespStatus.to(resp.getErrcode());
        // busy has no case, and unMap only logs, so both fall out of the switch to the generic
        // throw. For example, -1 gives busy and then the generic exception, and 99999 gives unMap,
        // is logged, and then gets the generic exception.
        switch (status) {
            case success:
                return;
            case badToken:
                throw new ThirdWeixinBadTokenException("调用微信出错token无效,status:%s,msg:%s", resp.getErrcode(), resp.getErrmsg());
            case limitHint:
                throw new ThirdWeixinClientException("调用微信出错触发limit限制,status:%s,msg:%s", resp.getErrcode(), resp.getErrmsg());
            case invaildOpenId:
                throw new ThirdWeixinException("openId无效,status:%s,msg:%s", resp.getErrcode(), resp.getErrmsg());
            // Code problems become BadReqException, which treats them as the caller's fault; the
            // Weixin details only go to the log.
            case invaildAccessCode:
                logger.error("授权code无效,status:{},msg:{}", resp.getErrcode(), resp.getErrmsg());
                throw new BadReqException("授权code无效", new Object[0]);
            case accessCodeUsed:
                logger.error("授权code已被使用过了,status:{},msg:{}", resp.getErrcode(), resp.getErrmsg());
                throw new BadReqException("授权code已被使用过了", new Object[0]);
            case unMap:
                logger.error("发现unMap没登记的微信错误码status:{},msg:{}", resp.getErrcode(), resp.getErrmsg());
        }
        // Every status except success therefore ends in an exception.
        throw new ThirdWeixinException("调用微信出错status:%s,msg:%s", resp.getErrcode(), resp.getErrmsg());
    }

    public WeixinToken tranWeixinToken(String json) {
        String token = JsonEditUtil.getJsonMapNamespaceValue(json, new String[]{"access_token"});
        String expireStr = JsonEditUtil.getJsonMapNamespaceValue(json, new String[]{"expires_in"});
        AssertUtil.simpleAssertByStatus(StringUtils.isNotEmpty(token), Status.Third.wxRespForm, "token不能为空,json:%s", json);
        // Only the first four characters must be digits, so "7200" and "7200.5" pass, while a null
        // or empty value fails.
        AssertUtil.simpleAssertByStatus(StringUtils.isNumeric(StringUtils.left(expireStr, 4)), Status.Third.wxRespForm, "expire必须是数字,json:%s", json);
        int expire = (int) Double.parseDouble(expireStr);
        // The token is marked expired 200 seconds early: expires_in 7200 gives now plus 7,000,000
        // ms. The product is int arithmetic, so values above about 2,147,683 seconds would wrap.
        long dateExpire = System.currentTimeMillis() + (expire - 200) * 1000;
        WeixinToken weixinToken = new WeixinToken();
        weixinToken.setExpire(new Date(dateExpire));
        weixinToken.setToken(token);
        return weixinToken;
    }

    /**
     * 1.将token、timestamp、nonce三个参数进行字典序排序 2.将三个参数字符串拼接成一个字符串进行sha1加密
     * 3.开发者获得加密后的字符串可与signature对比，标识该请求来源于微信
     */
    public void checkSignature(int merchant, String signature, String timestamp, String nonce) {
        String token = weixinSiteAccessProvider.sitePushToken();
        String[] arr = new String[]{token, timestamp, nonce};
        // The null check must run before Arrays.sort, which cannot compare null elements.
        AssertUtil.assertAllNotNull(Status.BadReq.illParam, "token:%s, timestamp:%s, nonce:%s都不能为空", token, timestamp, nonce);
        // Sorts by String natural order; for example, "b", "a", "c" becomes "abc" after joining.
        Arrays.sort(arr);
        // 将三个参数字符串拼接成一个字符串进行sha1加密
        StringBuffer content = new StringBuffer();
        for (int i = 0; i < arr.length; i++) {
            content.append(arr[i]);
        }
        String temp = getSha1(content.toString());
        // 开发者获得加密后的字符串可与signature对比，标识该请求来源于微信
        AssertUtil.assertNoBadReq(StringUtils.equals(temp, signature), Status.BadReq.illParam, "微信鉴权异常");
    }

    private String getSha1(String sourse) {
        // Null or empty input gives null rather than the digest of an empty string.
        if (sourse == null || sourse.length() == 0) {
            return null;
        }
        char hexDigits[] = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};
        MessageDigest mdTemp = null;
        try {
            mdTemp = MessageDigest.getInstance("SHA1");
            // Hashes the UTF-8 bytes.
            mdTemp.update(sourse.getBytes("UTF-8"));
        } catch (NoSuchAlgorithmException | UnsupportedEncodingException e) {
            throw new HandleSecretException(e, "Sha1异常sourse:%s", sourse);
        }
        byte[] md = mdTemp.digest();
        int j = md.length;
        char buf[] = new char[j * 2];
        int k = 0;
        // Each byte gives two hex characters, high nibble first, so the 20-byte digest becomes 40
        // characters. The & 0xf drops sign-extension bits: byte 0xAB (-85) gives 'a' then 'b'.
        for (int i = 0; i < j; i++) {
            byte byte0 = md[i];
            buf[k++] = hexDigits[byte0 >>> 4 & 0xf];
            buf[k++] = hexDigits[byte0 & 0xf];
        }
        return new String(buf);
    }
}

/*
 * Encodes text as URL-safe Base64 of its UTF-8 bytes for use in OSS image processing parameters.
 */
package com.braletor.framework.util.oss;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

/**
 * oss水印参数的编码
 */
public class OssWatermarkUtil {

    /**
     * oss图片处理参数(水印图片路径,文字,字体)要求的url安全base64: + 换成 -, / 换成 _
     */
    public static String urlSafeBase64(String value) {
        // The URL encoder keeps the '=' padding.
        return Base64.getUrlEncoder().encodeToString(value.getBytes(StandardCharsets.UTF_8));
    }
}

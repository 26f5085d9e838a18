/*
 * Checks that the mini-program decryption helpers read back AES/CBC/PKCS5 data that the test
 * encrypted itself with a known key and IV. Each case builds ciphertext through encrypt, then
 * passes ciphertext, IV and key to the helpers, all three as Base64 strings. decryptPhoneData is
 * expected to parse the plain JSON into a phone bean, and decryptData to return the plain text as
 * it was.
 */
package com.braletor.framework.third.weixin;

import com.braletor.framework.core.exception.HandleEnDeCodeException;
import com.braletor.framework.third.weixin.util.MappCryptUtil;
import com.braletor.framework.third.weixin.util.WeixinAesCryptUtil;
import com.braletor.framework.third.weixin.util.bean.MappPhoneResponse;
import org.junit.jupiter.api.Test;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Base64;
import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import static org.junit.jupiter.api.Assertions.*;

/** X4: decrypt mini-program data that the test encrypted (AES-128-CBC, PKCS5). */
class MappCryptUtilTest {

    /**
     * Uses the standard Base64 encoder, which is the form in which the helpers take data, IV and
     * key.
     */
    static String b64(byte[] bytes) {
        return Base64.getEncoder().encodeToString(bytes);
    }

    /**
     * Uses the JDK AES/CBC/PKCS5Padding cipher, whose init rejects keys that are not 16, 24 or 32
     * bytes long, so callers must pad a short key before calling this.
     */
    static String encrypt(String text, byte[] key, byte[] iv) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "AES"), new IvParameterSpec(iv));
        return b64(cipher.doFinal(text.getBytes(StandardCharsets.UTF_8)));
    }

    @Test
    void decryptPhoneData() throws Exception {
        // Key and IV are both 16 ASCII bytes, which gives AES-128 with a full one-block IV.
        byte[] key = "0123456789abcdef".getBytes(StandardCharsets.UTF_8);
        byte[] iv = "fedcba9876543210".getBytes(StandardCharsets.UTF_8);
        String json = "{\"phoneNumber\":\"+86 13800138000\",\"purePhoneNumber\":\"13800138000\",\"countryCode\":\"86\","
                + "\"watermark\":{\"appid\":\"wxmapp\",\"timestamp\":1700000000}}";
        MappPhoneResponse phone = MappCryptUtil.decryptPhoneData(encrypt(json, key, iv), b64(iv), b64(key));
        assertEquals("13800138000", phone.getPurePhoneNumber());
        assertEquals("wxmapp", phone.getWatermark().getAppid());
        // Non-ASCII text round-trips only if the helper decodes the plain bytes as UTF-8, the
        // charset that encrypt used.
        assertEquals("{\"a\":\"中文\"}", WeixinAesCryptUtil.decryptData(encrypt("{\"a\":\"中文\"}", key, iv), b64(iv), b64(key)));
        // a wrong key fails as a decode error
        byte[] other = "0123456789abcdeX".getBytes(StandardCharsets.UTF_8);
        // Changing the last key byte leaves the plain bytes unreadable, and the helper must report
        // that as HandleEnDeCodeException rather than as a raw cipher exception.
        assertThrows(HandleEnDeCodeException.class, () -> WeixinAesCryptUtil.decryptData(encrypt(json, key, iv), b64(iv), b64(other)));
    }

    @Test
    void shortKeyIsZeroPadded() throws Exception {
        // This key is only 10 bytes long, so it cannot be handed to the JDK cipher directly.
        byte[] shortKey = "0123456789".getBytes(StandardCharsets.UTF_8);
        byte[] iv = new byte[16];
        // Arrays.copyOf appends six zero bytes, giving the 16-byte key used to encrypt, while the
        // helpers below receive only the original 10 bytes and must pad them the same way.
        String data = encrypt("padded", Arrays.copyOf(shortKey, 16), iv);
        assertEquals("padded", MappCryptUtil.decryptData(data, b64(iv), b64(shortKey)));
        assertEquals("padded", WeixinAesCryptUtil.decryptData(data, b64(iv), b64(shortKey)));
    }
}

/*
 * Decrypts Base64 text with a Base64 session key and IV, using AES in CBC mode with PKCS5 padding,
 * and returns the plaintext as a string. decryptData is the public entry: it calls
 * decryptDataThrows, logs the outcome and turns every failure into HandleEnDeCodeException. Before
 * the cipher is created, sureAddProvider registers the BouncyCastle provider at most once, guarded
 * by a static flag, and fillByte zero-pads the key to a multiple of 16 bytes.
 */
package com.braletor.framework.third.weixin.util;

import com.braletor.framework.core.exception.HandleEnDeCodeException;
import com.braletor.framework.util.asserts.AssertUtil;
import com.braletor.framework.util.log.Event5WBuilder;
import com.braletor.framework.util.string.StringUtil;

import java.security.AlgorithmParameters;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.Security;
import java.security.spec.InvalidParameterSpecException;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.bouncycastle.jce.provider.BouncyCastleProvider;

/**
 * 微信加解密工具
 */
public class WeixinAesCryptUtil {
    private static Logger logger = LogManager.getLogger(WeixinAesCryptUtil.class);
    private static boolean addProvider = false;

    /**
     * Double-checked: the outer test skips the lock once the flag is set, and the test inside the
     * class lock lets only the first caller add the provider.
     */
    private static void sureAddProvider() {
        if (!addProvider) {
            synchronized (WeixinAesCryptUtil.class) {
                if (!addProvider) {
                    Security.addProvider(new BouncyCastleProvider());
                    addProvider = true;
                }
            }
        }
    }

    /**
     * 解密算法
     *
     * @param encryptedData
     * @param iv
     * @param sessionKey
     * @return
     */
    public static String decryptData(String encryptedData, String iv, String sessionKey) {
        try {
            // On success the debug event records encryptedData, iv and the decrypted result, but
            // not the session key.
            String result = decryptDataThrows(encryptedData, iv, sessionKey);
            Event5WBuilder event = Event5WBuilder.event(1, "decryptData")
                    .what("解密微信数据encryptedData:%s,iv:%s", encryptedData, iv)
                    .result("result:%s", result);
            logger.debug(event);
            return result;
        } catch (BadPaddingException e) {
            throw new HandleEnDeCodeException(e, "解密码微信密文时出错,如果 encryptedData 比sessionkey对应的code先获取就会爆出这个错");
        } catch (InvalidKeyException | NoSuchAlgorithmException | NoSuchPaddingException | InvalidParameterSpecException | InvalidAlgorithmParameterException | IllegalBlockSizeException | NoSuchProviderException e) {
            Event5WBuilder event = Event5WBuilder.event(2, "decryptDataError")
                    .what("解密微信数据的时候出错encryptedData:%s,iv:%s", encryptedData, iv)
                    .why("异常:%s", e.getMessage())
                    .how("具体看错误栈");
            logger.error(event);
            throw new HandleEnDeCodeException(e, "解密码微信密文时出错");
        } catch (Throwable e) {
            throw new HandleEnDeCodeException(e, "解密码微信密文时出错未知异常");
        }
    }

    /**
     * 解密
     *
     * @param encryptedData
     * @param iv
     * @param sessionKey
     * @throws NoSuchAlgorithmException
     * @throws NoSuchPaddingException
     * @throws InvalidParameterSpecException
     * @throws InvalidKeyException
     * @throws InvalidAlgorithmParameterException
     * @throws IllegalBlockSizeException
     * @throws BadPaddingException
     * @throws NoSuchProviderException
     */
    private static String decryptDataThrows(String encryptedData, String iv, String sessionKey) throws NoSuchAlgorithmException, NoSuchPaddingException, InvalidParameterSpecException, InvalidKeyException, InvalidAlgorithmParameterException, IllegalBlockSizeException, BadPaddingException, NoSuchProviderException {
        AssertUtil.assertMethodRequire(encryptedData, "encryptedData");
        AssertUtil.assertMethodRequire(sessionKey, "sessionKey");
        AssertUtil.assertMethodRequire(iv, "iv");
        //解密过程
        //base64解码
        byte[] dataByte = Base64.getDecoder().decode(encryptedData);
        AssertUtil.validateParams(dataByte != null, "encryptedData base64格式不正确");
        //加密秘钥
        byte[] keyByte = Base64.getDecoder().decode(sessionKey);
        AssertUtil.validateParams(keyByte != null, "sessionKey base64格式不正确");
        //偏移量
        byte[] ivByte = Base64.getDecoder().decode(iv);
        AssertUtil.validateParams(ivByte != null, "iv base64格式不正确");
        //如果密钥不满128位，将得不到正确的解密字符串
        keyByte = fillByte(keyByte, 16);
        Cipher cipher;
        sureAddProvider();
        cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        SecretKeySpec spec = new SecretKeySpec(keyByte, "AES");
        AlgorithmParameters parameters = AlgorithmParameters.getInstance("AES");
        // CBC needs a 16-byte IV; an IV of any other length fails during parameter or cipher
        // initialization.
        parameters.init(new IvParameterSpec(ivByte));
        //初始化
        cipher.init(Cipher.DECRYPT_MODE, spec, parameters);
        // doFinal checks and strips the PKCS5 padding, so a wrong key or IV usually surfaces here
        // as BadPaddingException.
        byte[] resultByte = cipher.doFinal(dataByte);
        String result = StringUtil.toUtf8String(resultByte);
        return result;
    }


    /**
     * 按照这个长度的整倍数补零
     *
     * @param sourseByte
     * @param length
     * @return
     */
    private static byte[] fillByte(byte[] sourseByte, int length) {
        AssertUtil.assertMethodRequire(sourseByte, "sourseByte");
        byte[] result;
        // Java arrays start zeroed, so after the fill and copy every padding byte is 0.
        byte beFillVal = '\0';
        // An empty array or an exact multiple is returned as the same object, not copied;
        // otherwise groups rounds up, for example 20 bytes gives 20/16 + 1 = 2 groups.
        if (sourseByte.length % length != 0) {
            int groups = sourseByte.length / length + ((sourseByte.length % length != 0) ? 1 : 0);
            result = new byte[groups * length];
            Arrays.fill(result, beFillVal);
            System.arraycopy(sourseByte, 0, result, 0, sourseByte.length);
        } else {
            result = sourseByte;
        }
        return result;
    }
}

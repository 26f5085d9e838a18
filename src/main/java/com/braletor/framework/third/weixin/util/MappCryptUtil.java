/*
 * Decrypts a Base64 AES-CBC ciphertext with a Base64 session key and IV. For phone data, it also
 * parses the UTF-8 plaintext as JSON into a MappPhoneResponse. decryptPhoneData calls decryptData,
 * which calls decryptDataThrows. That method decodes the three inputs, zero-pads the key to a
 * multiple of 16 bytes through fillByte, registers the Bouncy Castle provider once through
 * sureAddProvider, and runs the cipher. The only shared state is the static provider flag.
 */
package com.braletor.framework.third.weixin.util;

import com.google.gson.Gson;
import com.braletor.framework.core.exception.HandleEnDeCodeException;
import com.braletor.framework.third.weixin.util.bean.MappPhoneResponse;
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

public class MappCryptUtil {
	private static Logger logger=LogManager.getLogger(MappCryptUtil.class);
	
	/**
	 * Set once the Bouncy Castle provider has been added, so later calls skip registration; it is
	 * written only under the class lock in sureAddProvider.
	 */
	private static boolean addProvider=false;
	
	private static void sureAddProvider() {
		// The outer test avoids locking on every call, and the inner test stops two threads that
		// both saw false from adding the provider twice.
		if(!addProvider) {
			synchronized(MappCryptUtil.class) {
				if(!addProvider) {
					Security.addProvider(new BouncyCastleProvider());
					addProvider=true;
				}
			}
		}
	}
	
	public  static MappPhoneResponse  decryptPhoneData(String encryptedData,String iv,String sessionKey) {
		
		String result=decryptData(encryptedData, iv, sessionKey);
		
		// Logs the ciphertext, IV and decrypted plaintext at debug level; the session key is not
		// included.
		Event5WBuilder event=Event5WBuilder.event( 1, "decryptData")
		.what("解密微信数据encryptedData:%s,iv:%s",encryptedData,iv)
		.result("result:%s", result);
		logger.debug(event);
		// The plaintext must be JSON matching MappPhoneResponse, and Gson parse errors are not
		// caught here.
		MappPhoneResponse response=new Gson().fromJson(result, MappPhoneResponse.class);
		return response;
	}
	
	public  static String decryptData(String encryptedData,String iv,String sessionKey) {
		try {
			String result=decryptDataThrows(encryptedData,iv,sessionKey);
			return result;
		} catch (InvalidKeyException | NoSuchAlgorithmException | NoSuchPaddingException | InvalidParameterSpecException | InvalidAlgorithmParameterException | IllegalBlockSizeException | BadPaddingException | NoSuchProviderException e) {
			// Any checked crypto failure, such as a wrong key or bad padding, is logged with the
			// inputs and rethrown as an unchecked HandleEnDeCodeException, so callers need no
			// throws clause.
			Event5WBuilder event=	Event5WBuilder.event( 2, "decryptDataError")
					.what("解密微信数据的时候出错encryptedData:%s,iv:%s",encryptedData,iv)
					.why("异常:%s", e.getMessage())
					.how("具体看错误栈");
			logger.error(event);
			throw new HandleEnDeCodeException(e, "解密码微信密文时出错");
			
		}
		
	}

	private static String decryptDataThrows(String encryptedData, String iv, String sessionKey)
			throws NoSuchAlgorithmException, NoSuchPaddingException, InvalidParameterSpecException,
			InvalidKeyException, InvalidAlgorithmParameterException, IllegalBlockSizeException, BadPaddingException, NoSuchProviderException {
		AssertUtil.assertMethodRequire(encryptedData, "encryptedData");
		AssertUtil.assertMethodRequire(sessionKey, "sessionKey");
		AssertUtil.assertMethodRequire(iv, "iv");
		
		// Each input is decoded and checked separately, so the failure message names the field
		// whose Base64 is invalid.
		byte[] dataByte=decodeBase64(encryptedData);
		AssertUtil.validateParams(dataByte!=null, "encryptedData base64格式不正确");
		byte[] keyByte=decodeBase64(sessionKey);
		AssertUtil.validateParams(keyByte!=null, "sessionKey base64格式不正确");
		byte[] ivByte=decodeBase64(iv);
		AssertUtil.validateParams(ivByte!=null, "iv base64格式不正确");
		
		// A key that is not a multiple of 16 bytes gets trailing zeros, so a 20-byte key becomes
		// 32 bytes and a 16-byte key is used as is.
		keyByte=fillByte(keyByte,16);
		
		sureAddProvider();
		Cipher cipher=Cipher.getInstance("AES/CBC/PKCS5Padding");
		SecretKeySpec spec=new SecretKeySpec(keyByte, "AES");
		
		
		AlgorithmParameters parameters = AlgorithmParameters.getInstance("AES");
		parameters.init(new IvParameterSpec(ivByte));
		cipher.init(Cipher.DECRYPT_MODE, spec, parameters);

		
		byte[] resultByte=cipher.doFinal(dataByte);
		String result=StringUtil.toUtf8String(resultByte);
		return result;
	}
	
	// pads the bytes with zeros up to a multiple of length
	private static byte[] fillByte(byte[] sourseByte,int length) {
		AssertUtil.assertMethodRequire(sourseByte, "sourseByte");
		if(sourseByte.length%length!=0) {
			
			// groups rounds the length up to whole blocks: length 20 with block size 16 gives 1 +
			// 1 = 2 groups, so the result is 32 bytes, with the key copied to the front and the
			// rest left zero.
			int groups=(sourseByte.length/length)+(sourseByte.length%length!=0?1:0);
			byte[] result=new byte[groups*length];
			
			Arrays.fill(result, (byte)0);
			System.arraycopy(sourseByte, 0, result, 0,sourseByte.length);
			return result;
		}else {
			return sourseByte;
		}
	}
	
	// returns null when the text is not valid base64
	private static byte[] decodeBase64(String text) {
		try {
			// The basic decoder is used, so any character outside the standard alphabet, line
			// breaks included, makes this return null.
			return Base64.getDecoder().decode(text);
		} catch (IllegalArgumentException e) {
			return null;
		}
	}
}

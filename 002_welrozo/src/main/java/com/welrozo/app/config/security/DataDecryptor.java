package com.welrozo.app.config.security;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.apache.commons.codec.binary.Base64;

/**
 * Undoes the field encryption of the pages: URL-encoded Base64 of AES-CBC with a zero IV, keyed
 * by the first 16 bytes of the SHA-256 of the secret.
 */
public class DataDecryptor {
	public static String decryptContains(String cipherText, String secret) throws Exception {
		String value = URLDecoder.decode(cipherText, StandardCharsets.UTF_8.name());
		byte[] key = MessageDigest.getInstance("SHA-256").digest(secret.getBytes("UTF-8"));
		SecretKeySpec secretKey = new SecretKeySpec(Arrays.copyOf(key, 16), "AES");
		Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
		cipher.init(Cipher.DECRYPT_MODE, secretKey, new IvParameterSpec(new byte[16]));
		return new String(cipher.doFinal(Base64.decodeBase64(value.getBytes("UTF-8"))), "UTF-8");
	}
}

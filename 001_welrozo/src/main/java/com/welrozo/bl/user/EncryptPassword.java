package com.welrozo.bl.user;

import com.sun.org.apache.xerces.internal.impl.dv.util.Base64;

import java.security.MessageDigest;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.apache.log4j.Logger;

/**
 * Encrypts text for the call server: the scheme that userAccount.decryptContains undoes.
 */
public class EncryptPassword {
	private final static Logger logger = Logger.getLogger(EncryptPassword.class);

	public String encryptContains(String value) {
		String rtrVal = "";
		String privatekey = "<AES_PRIVATE_KEY>";
		try {
			// AES key: first 16 bytes of the SHA-1 digest of the passphrase
			byte[] key = Arrays.copyOf(MessageDigest.getInstance("SHA-1").digest(privatekey.getBytes("UTF-8")), 16);
			Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5PADDING");
			cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "AES"));
			rtrVal = Base64.encode(cipher.doFinal(value.getBytes("UTF-8")));
		} catch (Exception e) {
			logger.error(e.getMessage());
		}
		return rtrVal;
	}
}

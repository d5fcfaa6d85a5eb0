/*
 * Turns strings into encoded text and back using two schemes. encryptContains and decryptContains
 * hash a password string with SHA-256, keep the first 16 bytes as an AES key, and either encrypt
 * to URL-safe Base64 or URL-decode, Base64-decode and decrypt. encrypt and decrypt instead XOR
 * each character with a repeating key character, add 0x30, write the numbers as text and
 * hex-encode it, with decrypt undoing those steps. Most failures are logged and give an empty
 * string rather than an exception.
 */
package com.welrozo.uc.api;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.spec.AlgorithmParameterSpec;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.apache.commons.codec.binary.Base64;
import org.apache.log4j.Logger;
import org.apache.log4j.xml.DOMConfigurator;

public class SecurityUtils {
    private static final String secretPassword = "";
    private static final String secretPasswordDesktop = "";
	/**
	 * Static and shared by all callers; decryptContains overwrites it before each decryption.
	 */
	private static AlgorithmParameterSpec spec;
	public SecurityUtils(){
		Log4jPropertyConfigurator("/etc/coraltelecom/Clouduclog4j.xml");
	}

	public static void Log4jPropertyConfigurator(String propertyName){
		try{
			DOMConfigurator.configure(propertyName);
		}catch(Exception e){

		}
	}

	public static String Log4jPrintStackTrace(Exception ex){
		String _ret="";
		try{
			StringWriter sw = new StringWriter();
			ex.printStackTrace(new PrintWriter(sw));
			_ret=sw.toString();
		}catch(Exception e){
			_ret=e.getMessage();
		}
		return _ret;
	}
	/**
	 * Logs under the coralUCAPPAPI category rather than this class's own.
	 */
	private static final Logger logger = Logger.getLogger(coralUCAPPAPI.class);

	public static String encryptContains(String keyvalue) {

		String rtrVal = "";
        String passwordkey="";
		// An empty input returns an empty string without encrypting; null throws because this
		// check is outside the try.
		if(!keyvalue.isEmpty()) {
			MessageDigest sha = null;
			String privatekey = "";
			passwordkey = privatekey;

			try{
				byte[] key = (passwordkey).getBytes("UTF-8");
				sha = MessageDigest.getInstance("SHA-256");
				// SHA-256 gives 32 bytes, and keeping the first 16 yields an AES-128 key;
				// decryptContains repeats the same derivation so both sides use matching keys.
				key = sha.digest(key);
				key = Arrays.copyOf(key, 16);
				SecretKeySpec secretKey = new SecretKeySpec(key, "AES");

				Cipher cipher = Cipher.getInstance("");

				cipher.init(Cipher.ENCRYPT_MODE, secretKey);

				byte[] rtv = cipher.doFinal(keyvalue.getBytes("UTF-8"));
				// URL-safe Base64 without padding or line breaks, so the result can be placed in a
				// URL as is.
				rtrVal = Base64.encodeBase64URLSafeString(rtv);
			}catch(NoSuchAlgorithmException e){
				logger.error("Error in encryptContains "+e.getMessage(),e);
			}catch(UnsupportedEncodingException e){
				logger.error("Error in encryptContains "+e.getMessage(),e);
			}catch (Exception e){
				logger.error("Error in encryptContains "+e.getMessage(),e);
			}
		}

		return rtrVal;
	}

	public static String decryptContains(String encryptValue) {
		MessageDigest sha = null;
		String rtrVal = "";
		String privatekey = "";
		String passwordkey = privatekey;
		try {
			try {
				// The input is URL-decoded first, which also turns any + into a space; the
				// URL-safe alphabet used by encryptContains has no + characters.
				encryptValue = URLDecoder.decode(encryptValue, StandardCharsets.UTF_8.name());
			} catch(UnsupportedEncodingException ex) {
				logger.error("Error in URL Decoder "+ex.getMessage(),ex);
			}

			byte[] key = (passwordkey).getBytes("UTF-8");
			sha = MessageDigest.getInstance("SHA-256");
			key = sha.digest(key);
			key = Arrays.copyOf(key, 16);
			SecretKeySpec secretKey = new SecretKeySpec(key, "AES");

			spec = getIV();

			Cipher cipher = Cipher.getInstance("");

			cipher.init(Cipher.DECRYPT_MODE, secretKey, spec);

			rtrVal = new String(cipher.doFinal(Base64.decodeBase64(encryptValue.getBytes("UTF-8"))));
		} catch (Exception e) {
			logger.error("Error in decryptContains "+e.getMessage(),e);
		}
		return rtrVal;
	}
	public static AlgorithmParameterSpec getIV() {
		byte[] iv = new byte[16];
		return new IvParameterSpec(iv);
	}

    /**
     * Appends each char code as unpadded hex; for the digits, commas and spaces that encrypt
     * passes in, each char gives two digits, e.g. '1' becomes 31 and ',' becomes 2c.
     */
    private static String toHex(String keystr) {
        char[] chars = keystr.toCharArray();
        StringBuffer hex = new StringBuffer();
        for(int i = 0; i < chars.length; i++){
            hex.append(Integer.toHexString(chars[i]));
        }
        return hex.toString();
    }
    /**
     * Reads pairs of hex digits as char codes and ignores an odd trailing digit, e.g. 3132 gives
     * 12 and 313 gives 1.
     */
    private  static String hexToString(String hex){

        // Initialize final string
        StringBuilder finalString = new StringBuilder();

        // Loop through the hex string two digits at a time
        for (int i = 0; i < hex.length() - 1; i += 2) {

            String output
                    = hex.substring(i, (i + 2));

            // Get the hex value
            int decimal = Integer.parseInt(output, 16);

            // Get the character of hex value
            // and append in finalString
            finalString.append((char)decimal);
        }

        // Return the final string
        return finalString.toString();
    }

	public static String encrypt(String str) {
		String encrypted="";
		try {
            String key = "";
            int[] output = new int[str.length()];
            for(int i = 0; i < str.length(); i++){
                // Each value is the char code XOR the key char plus 0x30, e.g. 'A' (65) XOR 'B'
                // (66) is 3, giving 51.
                int o = (Integer.valueOf(str.charAt(i)) ^ Integer.valueOf(key.charAt(i % (key.length() - 1))))+0x30 ;
                output[i]=o;
            }
            // Arrays.toString writes the values as [a, b, c]; the brackets are stripped next and
            // the remaining text is hex-encoded.
            encrypted=Arrays.toString(output);
            encrypted=encrypted.replaceAll("\\[","").replaceAll("\\]","").replaceAll("","");
            encrypted=toHex(encrypted);
            return encrypted;
		}catch(Exception e) {
			logger.error("Error in encrypt "+e.getMessage(),e);
		}
		return encrypted;
	}

    public static String decrypt(String encrypted){

		String output="";
		try {
            String key ="";

            String data = hexToString(encrypted);
            // Limit -1 keeps trailing empty pieces, so a trailing comma makes parseInt throw and
            // the method return an empty string.
            String[] str = data.split(",", -1);
            int[] input = new int[str.length];
			for(int i = 0; i < input.length; i++){
				input[i]=Integer.parseInt(str[i]);
			}
			for(int i = 0; i < input.length; i++){
                // Reverses encrypt: subtracts 0x30, then XORs with the same repeating key
                // character.
                output += (char) ((input[i] - 0x30) ^ key.charAt(i % (key.length() - 1) ));
			}
				return output;
		}catch(Exception e) {
			logger.error("Error in decrypt "+e.getMessage(),e);
		}
	return output;
    }
}

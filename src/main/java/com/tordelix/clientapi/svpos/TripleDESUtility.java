package com.tordelix.clientapi.svpos;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.apache.log4j.Logger;

/**
 * Triple DES for the secrets the POS keeps in text: the Password of pos-config-params.txt, and
 * passwords and card data masked in the log. The cipher text is written as hex digits, one line
 * with no '=', since the configuration reader splits each line on '='.
 */
public class TripleDESUtility {

	private static Logger log = Logger.getLogger(TripleDESUtility.class);

	private static final String ALGORITHM = "DESede/ECB/PKCS5Padding";
	/**
	 * DESede takes a 24-byte key. Any change to these bytes leaves every value already written by
	 * encrypt undecryptable.
	 */
	private static final byte[] KEY = "svpos-config-secret-key!".getBytes(StandardCharsets.US_ASCII);

	/**
	 * Returns the hex cipher text of plainText, or null when it is null or cannot be encrypted.
	 */
	public static String encrypt(String plainText) {
		if (plainText == null)
			return null;
		try {
			Cipher cipher = Cipher.getInstance(ALGORITHM);
			cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(KEY, "DESede"));
			// ECB gives the same cipher text for the same plain text. PKCS5 always adds at least
			// one pad byte up to a whole 8-byte block: 3 bytes become 8 (16 hex digits), and 8
			// bytes become 16 (32 digits).
			byte[] encrypted = cipher.doFinal(plainText.getBytes(StandardCharsets.UTF_8));
			StringBuffer hex = new StringBuffer();
			for (int i = 0; i < encrypted.length; i++)
				hex.append(String.format("%02X", encrypted[i] & 0xff));
			return hex.toString();
		} catch (Exception e) {
			log.error("Encryption failed", e);
			return null;
		}
	}

	/**
	 * Returns the plain text of hex cipher text made by encrypt, or null when it is not such text.
	 */
	public static String decrypt(String cipherText) {
		if (cipherText == null)
			return null;
		try {
			// Whitespace around the value, as read from a configuration line, is ignored.
			String hex = cipherText.trim();
			byte[] encrypted = new byte[hex.length() / 2];
			for (int i = 0; i < encrypted.length; i++)
				encrypted[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
			Cipher cipher = Cipher.getInstance(ALGORITHM);
			cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(KEY, "DESede"));
			return new String(cipher.doFinal(encrypted), StandardCharsets.UTF_8);
		} catch (Exception e) {
			log.error("Decryption failed: the value is not an encrypted text");
			return null;
		}
	}

}

/*
 * Encrypts a string with an RSA public key given as Base64-encoded X.509 data, using PKCS#1
 * padding, and returns the ciphertext in Base64, or null on any failure.
 */
package com.sytetix.lib.utility;

import android.util.Base64;

import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

public class RSAUtility {

	
    public static String encrypt(String rawText, String publicRsaKey) {
		try {
			PublicKey publicKey = KeyFactory.getInstance("RSA").generatePublic(
					new X509EncodedKeySpec(Base64.decode(publicRsaKey, Base64.DEFAULT)));
			Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
			cipher.init(Cipher.ENCRYPT_MODE, publicKey);
			// PKCS#1 padding limits the input to the key size in bytes minus 11, so a 2048-bit key
			// takes at most 245 UTF-8 bytes, and longer text throws and ends in null.
			return Base64.encodeToString(cipher.doFinal(rawText.getBytes("UTF-8")), Base64.DEFAULT);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Reached only after an exception, so callers must check for null.
		return null;
	}

	private static String publicRsaKey;

}

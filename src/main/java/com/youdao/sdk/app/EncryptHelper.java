/*
 * Encrypts a request body for sending as the pair s and et. The receiver splits s at byte 12 into
 * IV and ciphertext, as OcrService does before decrypting with et.
 */
package com.youdao.sdk.app;

import android.util.Base64;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;

public class EncryptHelper {

	/**
	 * Encrypts text with AES-GCM under a fresh random key and IV.
	 *
	 * @return {s, et}: s the Base64 of the 12-byte IV followed by the ciphertext, et the Base64 key
	 */
	public static String[] generateEncryptV1(String text) {
		try {
			SecretKey key = KeyGenerator.getInstance("AES").generateKey();
			Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
			cipher.init(Cipher.ENCRYPT_MODE, key);
			byte[] sealed = cipher.doFinal(text.getBytes(StandardCharsets.UTF_8));
			// The 12 bytes match the IV that Cipher.init picks for GCM when given no parameters;
			// sealed also carries GCM's 16-byte tag, so a 10-byte text gives a 26-byte sealed and
			// a 38-byte s.
			byte[] s = ByteBuffer.allocate(12 + sealed.length).put(cipher.getIV()).put(sealed).array();
			return new String[] {Base64.encodeToString(s, Base64.NO_WRAP),
					Base64.encodeToString(key.getEncoded(), Base64.NO_WRAP)};
		} catch (GeneralSecurityException e) {
			// Makes a missing algorithm an unchecked failure, so callers need no throws clause.
			throw new IllegalStateException(e);
		}
	}
}

/*
 * Computes the request sign that OcrService recomputes from appKey, img and salt and compares; the
 * context argument is unused.
 */
package com.youdao.sdk.ydtranslate;

import android.content.Context;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class TranslateSdk {

	/** The request's sign: the hex SHA-256 digest of appKey, q and salt, joined in that order. */
	public String sign(Context context, String appKey, String q, String salt) {
		try {
			byte[] digest = MessageDigest.getInstance("SHA-256")
					.digest((appKey + q + salt).getBytes(StandardCharsets.UTF_8));
			StringBuilder hex = new StringBuilder();
			for (byte b : digest) {
				// %02x gives two lowercase digits per byte, negative bytes included (-1 becomes
				// "ff"), so a SHA-256 sign is always 64 characters.
				hex.append(String.format("%02x", b));
			}
			return hex.toString();
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}
}

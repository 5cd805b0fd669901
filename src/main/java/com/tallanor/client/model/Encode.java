package com.tallanor.client.model;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.security.InvalidKeyException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * Hashing and encoding for request signatures. Text is taken as UTF-8; digests come back as lower-case hex.
 */
public class Encode {
	private static final char[] HEX = "0123456789abcdef".toCharArray();

	private static String hex(byte[] bytes) {
		char[] out = new char[bytes.length * 2];
		for (int i = 0; i < bytes.length; i++) {
			out[2 * i] = HEX[(bytes[i] >> 4) & 0xf];
			out[2 * i + 1] = HEX[bytes[i] & 0xf];
		}
		return new String(out);
	}

	/** SHA-1 of the text, 40 hex digits. */
	public static String sha1(String data) throws NoSuchAlgorithmException, UnsupportedEncodingException {
		return hex(MessageDigest.getInstance("SHA-1").digest(data.getBytes("UTF-8")));
	}

	/** Form URL encoding (space becomes '+'). */
	public static String urlencode(String data) throws UnsupportedEncodingException {
		return URLEncoder.encode(data, "UTF-8");
	}

	/** HMAC-SHA1 of data with key, 40 hex digits. */
	public static String hash_hmac(String data, String key)
			throws NoSuchAlgorithmException, InvalidKeyException, UnsupportedEncodingException {
		Mac mac = Mac.getInstance("HmacSHA1");
		mac.init(new SecretKeySpec(key.getBytes("UTF-8"), "HmacSHA1"));
		return hex(mac.doFinal(data.getBytes("UTF-8")));
	}
}

/*
 * Holds one static helper that turns text into a 40-character hex SHA-1 digest.
 */
package com.dalmevio.chow.util;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class SHA {
	/** Lower-case hex SHA-1 of the UTF-8 bytes. */
	public static String encryptToSHA(String info) {
		try {
			// A null info throws NullPointerException at getBytes.
			byte[] digest = MessageDigest.getInstance("SHA-1").digest(info.getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder();
			for (byte b : digest) {
				// The 0xff mask stops negative bytes from sign-extending: byte -1 becomes 255 and
				// prints as ff, and %02x pads 10 to 0a.
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (NoSuchAlgorithmException e) {
			// Both checked exceptions become unchecked, since every Java platform must provide
			// SHA-1 and UTF-8.
			throw new IllegalStateException(e);
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}
}

/*
 * True for null or a zero-length string; text of only spaces counts as non-empty.
 */
package com.dalmevio.chow.util;

public class IsNullOrEmpty {
	public static boolean isEmpty(String str) {
		return str == null || str.length() == 0;
	}
}

/*
 * Checks mainland mobile numbers against a precompiled, fully anchored regex.
 */
package com.dalmevio.chow.util;

import java.util.regex.Pattern;

public class PhoneFormatCheckUtils {
	private static final Pattern MAINLAND_MOBILE = Pattern.compile("^1[3-9]\\d{9}$");

	/** Mainland mobile number: 11 digits starting 13-19. */
	public static boolean isPhoneLegal(String str) {
		// Null gives false; 13812345678 matches, 12812345678 does not.
		return str != null && MAINLAND_MOBILE.matcher(str).matches();
	}
}

// Stand-in for the GeekBean utility library: string checks.
package com.geekbean.android.utils;

public class GB_StringUtils {
	public static boolean isBlank(String s) {
		return s == null || s.trim().length() == 0;
	}

	public static boolean isNotBlank(String s) {
		return !isBlank(s);
	}

	public static boolean isNumeric(String s) {
		return s != null && s.matches("[0-9]+");
	}
}

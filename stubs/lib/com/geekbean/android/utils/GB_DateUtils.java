// Stand-in for the GeekBean utility library: date formatting.
package com.geekbean.android.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class GB_DateUtils {
	public static String getStringByFormat(String format, long millis) {
		return new SimpleDateFormat(format, Locale.getDefault()).format(new Date(millis));
	}
}

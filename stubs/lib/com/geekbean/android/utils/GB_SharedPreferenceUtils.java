// Stand-in for the GeekBean utility library: strings kept in one shared preferences file.
package com.geekbean.android.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.geekbean.android.GB_GeekBeanStatic;

public class GB_SharedPreferenceUtils {
	private static SharedPreferences prefs() {
		return GB_GeekBeanStatic.getContext().getSharedPreferences("geekbean", Context.MODE_PRIVATE);
	}

	public static void setString(String key, String value) {
		prefs().edit().putString(key, value).apply();
	}

	public static String getStringForKey(String key) {
		return prefs().getString(key, null);
	}

	public static boolean hasString(String key) {
		return prefs().getString(key, null) != null;
	}

	public static void removeStringForKey(String key) {
		prefs().edit().remove(key).apply();
	}
}

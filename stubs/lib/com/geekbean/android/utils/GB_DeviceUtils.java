// Stand-in for the GeekBean utility library: screen metrics and device identity.
package com.geekbean.android.utils;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;

public class GB_DeviceUtils {
	public static int dp2px(Context context, float dp) {
		return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
	}

	public static int getScreenWidth(Context context) {
		return context.getResources().getDisplayMetrics().widthPixels;
	}

	public static String getDeviceId(Context context) {
		return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
	}

	public static String getOperatingSystem() {
		return "Android " + Build.VERSION.RELEASE;
	}
}

// Stand-in for the GeekBean utility library: keeps the app's package name and context for the other utilities.
package com.geekbean.android;

import android.content.Context;

public class GB_GeekBeanStatic {
	private static String packageName;
	private static Context context;

	public static void welcomeToGeekBean(String name, Context ctx) {
		packageName = name;
		context = ctx.getApplicationContext() != null ? ctx.getApplicationContext() : ctx;
	}

	public static String getPackageName() {
		return packageName;
	}

	public static Context getContext() {
		return context;
	}
}

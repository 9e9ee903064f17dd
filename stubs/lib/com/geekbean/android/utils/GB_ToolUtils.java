// Stand-in for the GeekBean utility library: emptiness checks, soft keyboard, apk install.
package com.geekbean.android.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import java.io.File;
import java.util.Collection;
import java.util.Map;

public class GB_ToolUtils {
	public static boolean isBlank(Object o) {
		if (o instanceof CharSequence) {
			return o.toString().trim().length() == 0;
		}
		if (o instanceof Collection) {
			return ((Collection<?>) o).isEmpty();
		}
		if (o instanceof Map) {
			return ((Map<?, ?>) o).isEmpty();
		}
		return o == null;
	}

	public static boolean isNotBlank(Object o) {
		return !isBlank(o);
	}

	private static InputMethodManager imm(Context context) {
		return (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
	}

	public static void becomeFirstResponder(Context context, View view) {
		view.requestFocus();
		imm(context).showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
	}

	public static void resignFirstResponder(Context context, View view) {
		view.clearFocus();
		imm(context).hideSoftInputFromWindow(view.getWindowToken(), 0);
	}

	public static void runApk(String path, boolean finishActivity, Activity activity) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(new File(path)), "application/vnd.android.package-archive");
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		activity.startActivity(intent);
		if (finishActivity) {
			activity.finish();
		}
	}
}

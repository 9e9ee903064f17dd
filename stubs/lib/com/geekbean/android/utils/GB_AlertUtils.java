// Stand-in for the GeekBean utility library: short messages as toasts.
package com.geekbean.android.utils;

import android.widget.Toast;

import com.geekbean.android.GB_GeekBeanStatic;

public class GB_AlertUtils {
	public static void alertMsgInContext(String msg) {
		Toast.makeText(GB_GeekBeanStatic.getContext(), msg, Toast.LENGTH_SHORT).show();
	}
}

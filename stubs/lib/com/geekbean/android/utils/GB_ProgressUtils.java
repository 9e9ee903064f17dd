// Stand-in for the GeekBean utility library: one progress dialog at a time.
package com.geekbean.android.utils;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;

public class GB_ProgressUtils {
	private static GB_ProgressUtils instance;
	private ProgressDialog dialog;

	public static synchronized GB_ProgressUtils getIntance() {
		if (instance == null) {
			instance = new GB_ProgressUtils();
		}
		return instance;
	}

	public void showProgressDialog(String title, String msg, Activity activity) {
		showProgressDialog(title, msg, null, activity, true);
	}

	public void showProgressDialog(String title, String msg, DialogInterface.OnCancelListener listener, Activity activity, boolean cancelable) {
		dismissProgressDialog();
		if (activity.isFinishing()) {
			return;
		}
		dialog = new ProgressDialog(activity);
		if (title != null) {
			dialog.setTitle(title);
		}
		dialog.setMessage(msg);
		dialog.setCancelable(cancelable);
		dialog.setOnCancelListener(listener);
		dialog.show();
	}

	public boolean isShowing() {
		return dialog != null && dialog.isShowing();
	}

	public void dismissProgressDialog() {
		if (dialog != null) {
			try {
				dialog.dismiss();
			} catch (IllegalArgumentException e) {
				// its window is already gone with its activity
			}
			dialog = null;
		}
	}
}

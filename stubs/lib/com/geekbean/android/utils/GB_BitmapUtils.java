// Stand-in for the GeekBean utility library: bitmap scaling.
package com.geekbean.android.utils;

import android.graphics.Bitmap;

public class GB_BitmapUtils {
	public static Bitmap getScaleBitmap(Bitmap bitmap, float scale) {
		int w = Math.max(1, Math.round(bitmap.getWidth() * scale));
		int h = Math.max(1, Math.round(bitmap.getHeight() * scale));
		return Bitmap.createScaledBitmap(bitmap, w, h, true);
	}
}

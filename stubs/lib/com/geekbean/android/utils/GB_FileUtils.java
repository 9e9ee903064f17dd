// Stand-in for the GeekBean utility library: the temp folder and bitmap files.
package com.geekbean.android.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.geekbean.android.GB_GeekBeanStatic;

import java.io.File;
import java.io.FileOutputStream;

public class GB_FileUtils {
	public static String getGeekBeanTempPath() {
		Context c = GB_GeekBeanStatic.getContext();
		File root = c.getExternalCacheDir() != null ? c.getExternalCacheDir() : c.getCacheDir();
		File dir = new File(root, "geekbean");
		dir.mkdirs();
		return dir.getPath();
	}

	public static Bitmap getBitmapFromPath(String path) {
		return BitmapFactory.decodeFile(path);
	}

	public static boolean writeBitmapToPath(Bitmap bitmap, String path) {
		try (FileOutputStream out = new FileOutputStream(path)) {
			return bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		} catch (Exception e) {
			return false;
		}
	}
}

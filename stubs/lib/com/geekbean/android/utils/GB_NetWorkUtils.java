// Stand-in for the GeekBean utility library: network state, form POST, image loading, update check and download.
package com.geekbean.android.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import com.geekbean.android.GB_GeekBeanStatic;
import com.geekbean.android.generics.GB_Response;
import com.geekbean.android.listeners.GB_OnDownLoadListener;
import com.geekbean.android.listeners.GB_OnNetWorkListener;
import com.geekbean.android.options.GB_ImageCacheType;

import org.apache.http.NameValuePair;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;

public class GB_NetWorkUtils {
	private static final Handler MAIN = new Handler(Looper.getMainLooper());

	public static boolean checkNetWork() {
		ConnectivityManager cm = (ConnectivityManager) GB_GeekBeanStatic.getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	public static void startPostAsyncRequest(final String url, final List<NameValuePair> params, final int requestCode, final GB_OnNetWorkListener listener) {
		new Thread(() -> {
			String body = null;
			try {
				StringBuilder sb = new StringBuilder();
				for (NameValuePair p : params) {
					sb.append(sb.length() > 0 ? "&" : "").append(URLEncoder.encode(p.getName(), "UTF-8")).append('=')
							.append(URLEncoder.encode(p.getValue() == null ? "" : p.getValue(), "UTF-8"));
				}
				HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
				c.setConnectTimeout(15000);
				c.setReadTimeout(30000);
				c.setDoOutput(true);
				c.setRequestMethod("POST");
				c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
				try (OutputStream out = c.getOutputStream()) {
					out.write(sb.toString().getBytes("UTF-8"));
				}
				if (c.getResponseCode() / 100 == 2) {
					body = new String(read(c.getInputStream(), 0, null), "UTF-8");
				}
				c.disconnect();
			} catch (Exception e) {
				body = null;
			}
			final String result = body;
			MAIN.post(() -> {
				if (result == null) {
					listener.GB_requestDidFailed(requestCode);
				} else {
					GB_Response response = new GB_Response();
					response.setResultStr(result);
					listener.GB_requestDidSuccess(response, requestCode);
				}
			});
		}).start();
	}

	public static void loadImage(final String url, final ImageView imageView, GB_ImageCacheType cacheType) {
		new Thread(() -> {
			try (InputStream in = new URL(url).openStream()) {
				final Bitmap bitmap = BitmapFactory.decodeStream(in);
				if (bitmap != null) {
					MAIN.post(() -> imageView.setImageBitmap(bitmap));
				}
			} catch (Exception e) {
				// the view keeps its image
			}
		}).start();
	}

	/** Shows the update dialog when newestCode is above localCode; below minCode the update cannot be refused. */
	public static boolean checkUpdate(final String downloadUrl, int localCode, int minCode, int newestCode, String title, String content,
			final int taskId, final boolean showProgress, boolean cancelable, final GB_OnDownLoadListener listener, final Activity activity) {
		if (newestCode <= localCode) {
			return false;
		}
		boolean canRefuse = cancelable && localCode >= minCode;
		AlertDialog.Builder builder = new AlertDialog.Builder(activity).setTitle(title).setMessage(content).setCancelable(canRefuse)
				.setPositiveButton("立即更新", (dialog, which) -> {
					ProgressDialog pd = null;
					if (showProgress && !activity.isFinishing()) {
						pd = new ProgressDialog(activity);
						pd.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
						pd.setMessage("正在下载…");
						pd.setCancelable(false);
						pd.show();
					}
					download(downloadUrl, taskId, pd, listener);
				});
		if (canRefuse) {
			builder.setNegativeButton("以后再说", (dialog, which) -> listener.GB_downLoadDidCanceled(0, (long) taskId));
		}
		builder.show();
		return true;
	}

	private static void download(final String url, final int taskId, final ProgressDialog pd, final GB_OnDownLoadListener listener) {
		new Thread(() -> {
			try {
				HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
				String name = new File(c.getURL().getPath()).getName();
				final File file = new File(GB_FileUtils.getGeekBeanTempPath(), name.length() > 0 ? name : "update.apk");
				final byte[] data;
				try (InputStream in = c.getInputStream()) {
					data = read(in, c.getContentLength(), (total, done, percent) -> MAIN.post(() -> {
						if (pd != null) {
							pd.setProgress(percent);
						}
						listener.GB_fileSizeChanged(total, done, percent);
					}));
				}
				c.disconnect();
				try (FileOutputStream out = new FileOutputStream(file)) {
					out.write(data);
				}
				MAIN.post(() -> {
					dismiss(pd);
					listener.GB_downLoadDidFinished(data, file.getPath(), (long) data.length);
				});
			} catch (Exception e) {
				MAIN.post(() -> {
					dismiss(pd);
					listener.GB_downLoadDidFailed(-1, (long) taskId);
				});
			}
		}).start();
	}

	private static void dismiss(ProgressDialog pd) {
		if (pd != null && pd.isShowing()) {
			pd.dismiss();
		}
	}

	private interface Progress {
		void changed(int total, int done, int percent);
	}

	private static byte[] read(InputStream in, int total, Progress progress) throws java.io.IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buf = new byte[8192];
		int n, last = -1;
		while ((n = in.read(buf)) > 0) {
			out.write(buf, 0, n);
			int percent = total > 0 ? (int) (out.size() * 100L / total) : 0;
			if (progress != null && percent != last) {
				last = percent;
				progress.changed(total, out.size(), percent);
			}
		}
		return out.toByteArray();
	}
}

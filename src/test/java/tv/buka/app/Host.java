package tv.buka.app;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;

/** The host's part: runs the main looper while background requests finish, and starts the screens an activity asks for. */
public class Host {

	/** Forgets the app's and the SDK's singletons, as a new process would; call it first in each test. */
	public static void reset() throws Exception {
		for (String name : new String[] {"tv.buka.app.manager.ActivityManager", "tv.buka.app.manager.DaoManager",
				"tv.buka.app.manager.VersionManager", "tv.buka.sdk.manager.ConnectManager", "tv.buka.sdk.manager.UserManager",
				"tv.buka.sdk.manager.ChatManager", "tv.buka.sdk.manager.MediaManager", "tv.buka.sdk.manager.RPCManager",
				"tv.buka.sdk.jni.LibBukaInstance"}) {
			for (java.lang.reflect.Field field : Class.forName(name).getDeclaredFields()) {
				if (java.lang.reflect.Modifier.isStatic(field.getModifiers()) && field.getType().getName().equals(name)) {
					field.setAccessible(true);
					field.set(null, null);
				}
			}
		}
	}

	/** Idles the main looper (and the clock) until the condition holds, at most 10 s of real time. */
	public static boolean waitFor(BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 10000;
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > end) return false;
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			try { Thread.sleep(20); } catch (InterruptedException e) { return false; }
		}
		return true;
	}

	/** Starts the activity that from last asked for, as Android would, or null. */
	@SuppressWarnings("unchecked")
	public static <T extends Activity> T next(Activity from) {
		final Intent[] intent = new Intent[1];
		if (!waitFor(() -> (intent[0] = shadowOf(from).getNextStartedActivity()) != null)) return null;
		try {
			Class<T> cls = (Class<T>) Class.forName(intent[0].getComponent().getClassName());
			return Robolectric.buildActivity(cls, intent[0]).setup().get();
		} catch (ClassNotFoundException e) {
			throw new IllegalStateException(e);
		}
	}

	/** The texts a person sees on the screen. */
	public static String texts(View view) {
		StringBuilder sb = new StringBuilder();
		if (view.isShown() && view instanceof TextView) {
			CharSequence t = ((TextView) view).getText();
			if (t.length() == 0) t = ((TextView) view).getHint();
			if (t != null && t.length() > 0) sb.append(t).append(" | ");
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) sb.append(texts(((ViewGroup) view).getChildAt(i)));
		}
		return sb.toString();
	}

	/** Prints the screen's name and texts, and writes a PNG of it. */
	public static void show(Activity activity, File dir) throws Exception {
		View root = activity.getWindow().getDecorView();
		System.out.println("== " + activity.getClass().getSimpleName() + ": " + texts(root));
		android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
		if (dialog != null && dialog.isShowing()) System.out.println("   dialog: " + texts(dialog.getWindow().getDecorView()));
		root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		root.layout(0, 0, 480, 800);
		Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
		root.draw(new android.graphics.Canvas(bitmap));
		dir.mkdirs();
		try (FileOutputStream out = new FileOutputStream(new File(dir, activity.getClass().getSimpleName() + ".png"))) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}
}

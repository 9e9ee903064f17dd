/*
 * Static wrappers that add or remove a global-layout listener on the view's current
 * ViewTreeObserver; removal takes the same listener instance that was added.
 */
package tv.buka.app.utils;

import android.view.View;
import android.view.ViewTreeObserver;

public class UIUtils {

	public static void addOnGlobalLayoutListener(View view, ViewTreeObserver.OnGlobalLayoutListener listener) {
		view.getViewTreeObserver().addOnGlobalLayoutListener(listener);
	}

	public static void removeOnGlobalLayoutListener(View view, ViewTreeObserver.OnGlobalLayoutListener listener) {
		view.getViewTreeObserver().removeOnGlobalLayoutListener(listener);
	}
}

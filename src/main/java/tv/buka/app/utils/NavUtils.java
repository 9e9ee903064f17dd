/*
 * Configures a shared top navigation bar, finding its views by fixed ids in either an Activity or
 * a given parent view. The bar has a title, a logo, a background colour, a search-style text field
 * and three tappable button areas: left, right and secondary right. Each public setter finds the
 * views and hands them to a lower-level overload. That overload fills in text, colour or a
 * background image, makes the surrounding layout visible and routes clicks to the matching
 * NavListener callback. Image buttons are resized after the first layout pass so their height
 * follows the image's aspect ratio.
 */
package tv.buka.app.utils;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.geekbean.android.utils.GB_ToolUtils;

import tv.buka.app.R;
import tv.buka.app.listener.NavListener;

/**
 * All methods are static and keep no state of their own; the bar's current look lives only in its
 * views, so a later call overrides an earlier one.
 */
public class NavUtils {
	
	/**
	 * Switches the bar into text-entry mode by hiding the logo, title and all three button layouts
	 * and showing the field with the given hint. keyListener must be non-null because every key on
	 * the field is forwarded to it, and listener gets onClistEditCancel when the cancel view is
	 * tapped.
	 */
	public static void setEditText(int hintResId, final Activity activity, final NavListener listener, final View.OnKeyListener keyListener) {
		activity.findViewById(R.id.nav_logo).setVisibility(View.INVISIBLE);
		activity.findViewById(R.id.nav_title).setVisibility(View.INVISIBLE);
		activity.findViewById(R.id.btn_secondary_right_layout).setVisibility(View.INVISIBLE);
		
		activity.findViewById(R.id.btn_right_layout).setVisibility(View.INVISIBLE);
		activity.findViewById(R.id.btn_left_layout).setVisibility(View.INVISIBLE);
		activity.findViewById(R.id.edittext_layout).setVisibility(View.VISIBLE);
		
		final EditText edit = (EditText) activity.findViewById(R.id.nav_edit);
		edit.setHint(hintResId);
		GB_ToolUtils.becomeFirstResponder(activity, edit);
		edit.setOnKeyListener(new View.OnKeyListener() {
			
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				// The caller's listener runs first, and its return value is ignored.
				keyListener.onKey(v, keyCode, event);				
				// Only keyCode is tested, not the action, so this runs on both the down and the up
				// event of Enter.
				if (keyCode == KeyEvent.KEYCODE_ENTER) {
					GB_ToolUtils.resignFirstResponder(activity, edit);
				}
				// Returning false leaves the event unconsumed, so the EditText still handles the
				// key itself.
				return false;
			}
		});
		activity.findViewById(R.id.nav_edit_cancel).setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View arg0) {
				GB_ToolUtils.resignFirstResponder(activity, edit);
				listener.onClistEditCancel();
			}
		});
	}
	
	/**
	 * Hides only the text-entry layout. The logo, title and buttons hidden by setEditText stay
	 * hidden until their own setters show them again.
	 */
	public static void hiddenEditText(Activity activity) {
		activity.findViewById(R.id.edittext_layout).setVisibility(View.INVISIBLE);
		final EditText edit = (EditText) activity.findViewById(R.id.nav_edit);
		GB_ToolUtils.resignFirstResponder(activity, edit);
	}
	
	/**
	 * Passes a null layout and colour to the core overload, so the bar background is left as it
	 * is.
	 */
	public static void setTitle(String title, int color, Activity activity) {
		final TextView navTitle = (TextView) activity.findViewById(R.id.nav_title);
		setTitle(null, navTitle, title, color, null);
	}

	public static void setTitle(String title, int color, int bgColor, Activity activity) {
		final TextView navTitle = (TextView) activity.findViewById(R.id.nav_title);
		final RelativeLayout top = (RelativeLayout) activity.findViewById(R.id.top);
		setTitle(top, navTitle, title, color, bgColor);
	}
	
	public static void setTitle(String title, int color, int bgColor, View pView) {
		final TextView navTitle = (TextView) pView.findViewById(R.id.nav_title);
		final RelativeLayout top = (RelativeLayout) pView.findViewById(R.id.top);
		setTitle(top, navTitle, title, color, bgColor);
	}
	
	/**
	 * Core title setter. The background changes only when both top and bgColor are non-null, and
	 * the boxed Integer lets callers skip it with null. The title is made visible even if
	 * setEditText hid it earlier.
	 */
	public static void setTitle(final RelativeLayout top, final TextView navTitle, String title, int color, Integer bgColor) {		
		navTitle.setTextColor(color);
		navTitle.setText(title);
		if (top != null && bgColor != null) {
			top.setBackgroundColor(bgColor);
		}
		navTitle.setVisibility(View.VISIBLE);
	}
	
	public static void setLogo(int resId, Activity activity) {
		final ImageView navLogo = (ImageView) activity.findViewById(R.id.nav_logo);
		navLogo.setImageResource(resId);
		navLogo.setVisibility(View.VISIBLE);
	}
	
	public static void setBackgroundColor(int color, Activity activity) {
		final RelativeLayout top = (RelativeLayout) activity.findViewById(R.id.top);
		top.setBackgroundColor(color);
	}

	public static void setLeftBtn(String text, int color, Activity activity, NavListener listener) {
		final Button leftBtn = (Button) activity.findViewById(R.id.btn_left);
		final LinearLayout leftBtnLayout = (LinearLayout) activity.findViewById(R.id.btn_left_layout);
		setLeftBtn(leftBtn, leftBtnLayout, text, color, listener);
	}

	/**
	 * Searches pView instead of the activity; activity is not read by this overload.
	 */
	public static void setLeftBtn(String text, int color, Activity activity, NavListener listener, View pView) {
		final Button leftBtn = (Button) pView.findViewById(R.id.btn_left);
		final LinearLayout leftBtnLayout = (LinearLayout) pView.findViewById(R.id.btn_left_layout);
		setLeftBtn(leftBtn, leftBtnLayout, text, color, listener);
	}
	
	/**
	 * Image variant. activity is used later to load the drawable for the height calculation, so it
	 * must still be usable at the first layout pass.
	 */
	public static void setLeftBtn(int resId, Activity activity, NavListener listener) {
		final Button leftBtn = (Button) activity.findViewById(R.id.btn_left);
		final LinearLayout leftBtnLayout = (LinearLayout) activity.findViewById(R.id.btn_left_layout);
		setLeftBtn(leftBtnLayout, leftBtn, resId, activity, listener);
	}
	
	/**
	 * Looks the views up under pView but still needs activity to resolve the drawable resource.
	 */
	public static void setLeftBtn(int resId, Activity activity, NavListener listener, View pView) {
		final Button leftBtn = (Button) pView.findViewById(R.id.btn_left);
		final LinearLayout leftBtnLayout = (LinearLayout) pView.findViewById(R.id.btn_left_layout);
		setLeftBtn(leftBtnLayout, leftBtn, resId, activity, listener);
	}
	
	/**
	 * Text variant; setting the click listener replaces any earlier one on the layout, since a
	 * view holds only one OnClickListener.
	 */
	private static void setLeftBtn(final Button leftBtn, final LinearLayout leftBtnLayout, String text, int color, final NavListener listener) {
		leftBtn.setText(text);
		leftBtn.setTextColor(color);
		leftBtnLayout.setVisibility(View.VISIBLE);
		leftBtnLayout.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View arg0) {
				listener.onClickLeft();
			}
		});
	}
	
	/**
	 * Uses the image as the button background and defers sizing until layout, because the button's
	 * width is 0 before it is first measured.
	 */
	private static void setLeftBtn(final LinearLayout leftBtnLayout, final Button leftBtn, final int resId, final Activity activity, final NavListener listener) {	
		leftBtn.setBackgroundResource(resId);
		leftBtnLayout.setVisibility(View.VISIBLE);
		UIUtils.addOnGlobalLayoutListener(leftBtn, new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				// The cast requires the button's parent to be a LinearLayout; with another parent
				// type it throws ClassCastException.
				LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) leftBtn.getLayoutParams();
				Drawable d = activity.getResources().getDrawable(resId);
				// Keeps the image's aspect ratio for the measured width using truncating integer
				// maths. A 100px-wide button with a 40x30 drawable gets 100*30/40 = 75px.
				// Multiplying before dividing avoids losing precision to an early truncation.
				lp.height = leftBtn.getWidth() * d.getIntrinsicHeight() / d.getIntrinsicWidth();
				leftBtn.setLayoutParams(lp);
				// Removed after one run so the new params, which trigger another layout, do not
				// bring this callback back again and again.
				UIUtils.removeOnGlobalLayoutListener(leftBtn, this);
			}
		});
		leftBtnLayout.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View arg0) {
				listener.onClickLeft();
			}
		});
	}
	
	public static void setRightBtn(String text, int color, Activity activity, NavListener listener) {
		final Button rightBtn = (Button) activity.findViewById(R.id.btn_right);
		final LinearLayout rightBtnLayout = (LinearLayout) activity.findViewById(R.id.btn_right_layout);
		setRightBtn(rightBtn, rightBtnLayout, text, color, listener);
	}
	
	/**
	 * Sets the text, colour, visibility and click routing that the private overload called at the
	 * end sets again, so the views end up as that call leaves them.
	 */
	public static void setRightBtn(String text, int color, Activity activity, NavListener listener, View pView) {
		final Button rightBtn = (Button) pView.findViewById(R.id.btn_right);
		final LinearLayout rightBtnLayout = (LinearLayout) pView.findViewById(R.id.btn_right_layout);
		rightBtn.setText(text);
		rightBtn.setTextColor(color);
		rightBtnLayout.setVisibility(View.VISIBLE);
		rightBtnLayout.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View arg0) {
				listener.onClickRight();
			}
		});
		setRightBtn(rightBtn, rightBtnLayout, text, color, listener);
	}

	
	/**
	 * Text variant for the right button; clicks go to onClickRight.
	 */
	private static void setRightBtn(final Button rightBtn, final LinearLayout rightBtnLayout, String text, int color, final NavListener listener) {
		rightBtn.setText(text);
		rightBtn.setTextColor(color);
		rightBtnLayout.setVisibility(View.VISIBLE);
		rightBtnLayout.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View arg0) {
				listener.onClickRight();
			}
		});
	}
	
	public static void setRightBtn(int resId, Activity activity, NavListener listener) {
		final Button rightBtn = (Button) activity.findViewById(R.id.btn_right);
		final LinearLayout rightBtnLayout = (LinearLayout) activity.findViewById(R.id.btn_right_layout);
		setRightBtn(rightBtnLayout, rightBtn, resId, activity, listener);
	}
	
	/**
	 * Applies the text colour before delegating. No text is set, so any label comes from the
	 * layout or from earlier calls.
	 */
	public static void setRightBtn(int resId, int color, Activity activity, NavListener listener, View pView) {
		final Button rightBtn = (Button) pView.findViewById(R.id.btn_right);
		final LinearLayout rightBtnLayout = (LinearLayout) pView.findViewById(R.id.btn_right_layout);
		rightBtn.setTextColor(color);
		setRightBtn(rightBtnLayout, rightBtn, resId, activity, listener);
	}
	
	/**
	 * Changes only the background. Visibility, size and click handling stay as they were, and
	 * activity is not read.
	 */
	public static void setRightBtnBackground(int resId, Activity activity, View pView) {
		final Button rightBtn = (Button) pView.findViewById(R.id.btn_right);
		rightBtn.setBackgroundResource(resId);
	}
	
	public static void setRightBtnBackground(int resId, Activity activity) {
		final Button rightBtn = (Button) activity.findViewById(R.id.btn_right);
		rightBtn.setBackgroundResource(resId);
	}	
	
	/**
	 * Public image variant for the right button, sized like the left one. The background is set at
	 * once, the height follows the image's ratio on the first layout pass, and clicks go to
	 * onClickRight.
	 */
	public static void setRightBtn(final LinearLayout rightBtnLayout, final Button rightBtn, final int resId, final Activity activity, final NavListener listener) {	
		rightBtn.setBackgroundResource(resId);
		rightBtnLayout.setVisibility(View.VISIBLE);
		UIUtils.addOnGlobalLayoutListener(rightBtn, new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) rightBtn.getLayoutParams();
				Drawable d = activity.getResources().getDrawable(resId);
				lp.height = rightBtn.getWidth() * d.getIntrinsicHeight() / d.getIntrinsicWidth();
				rightBtn.setLayoutParams(lp);
				UIUtils.removeOnGlobalLayoutListener(rightBtn, this);
			}
		});
		rightBtnLayout.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View arg0) {
				listener.onClickRight();
			}
		});
	}
	
	public static void setSecondaryRightBtn(String text, int color, Activity activity, NavListener listener) {
		final Button rightBtn = (Button) activity.findViewById(R.id.btn_secondary_right);
		final LinearLayout rightBtnLayout = (LinearLayout) activity.findViewById(R.id.btn_secondary_right_layout);
		setSecondaryRightBtn(rightBtn, rightBtnLayout, text, color, listener);
	}
	
	/**
	 * The listener set here calls onClickRight, but the private overload called at the end
	 * registers a new one on the same layout. Taps therefore end up going to
	 * onClickSecondaryRight.
	 */
	public static void setSecondaryRightBtn(String text, int color, Activity activity, NavListener listener, View pView) {
		final Button rightBtn = (Button) pView.findViewById(R.id.btn_secondary_right);
		final LinearLayout rightBtnLayout = (LinearLayout) pView.findViewById(R.id.btn_secondary_right_layout);
		rightBtn.setText(text);
		rightBtn.setTextColor(color);
		rightBtnLayout.setVisibility(View.VISIBLE);
		rightBtnLayout.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View arg0) {
				listener.onClickRight();
			}
		});
		setSecondaryRightBtn(rightBtn, rightBtnLayout, text, color, listener);
	}

	
	/**
	 * Text variant for the secondary right button; clicks go to onClickSecondaryRight.
	 */
	private static void setSecondaryRightBtn(final Button rightBtn, final LinearLayout rightBtnLayout, String text, int color, final NavListener listener) {
		rightBtn.setText(text);
		rightBtn.setTextColor(color);
		rightBtnLayout.setVisibility(View.VISIBLE);
		rightBtnLayout.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View arg0) {
				listener.onClickSecondaryRight();
			}
		});
	}
	
	public static void setSecondaryRightBtn(int resId, Activity activity, NavListener listener) {
		final Button rightBtn = (Button) activity.findViewById(R.id.btn_secondary_right);
		final LinearLayout rightBtnLayout = (LinearLayout) activity.findViewById(R.id.btn_secondary_right_layout);
		setSecondaryRightBtn(rightBtnLayout, rightBtn, resId, activity, listener);
	}
	
	/**
	 * Sets only the text colour before delegating; the label text is left as it is.
	 */
	public static void setSecondaryRightBtn(int resId, int color, Activity activity, NavListener listener, View pView) {
		final Button rightBtn = (Button) pView.findViewById(R.id.btn_secondary_right);
		final LinearLayout rightBtnLayout = (LinearLayout) pView.findViewById(R.id.btn_secondary_right_layout);
		rightBtn.setTextColor(color);
		setSecondaryRightBtn(rightBtnLayout, rightBtn, resId, activity, listener);
	}
	
	/**
	 * Changes only the background of the secondary right button, and activity is not read.
	 */
	public static void setSecondaryRightBtnBackground(int resId, Activity activity, View pView) {
		final Button rightBtn = (Button) pView.findViewById(R.id.btn_secondary_right);
		rightBtn.setBackgroundResource(resId);
	}
	
	public static void setSecondaryRightBtnBackground(int resId, Activity activity) {
		final Button rightBtn = (Button) activity.findViewById(R.id.btn_secondary_right);
		rightBtn.setBackgroundResource(resId);
	}	
	
	/**
	 * Image variant for the secondary right button, sized the same way as the other image buttons,
	 * with clicks routed to onClickSecondaryRight.
	 */
	public static void setSecondaryRightBtn(final LinearLayout rightBtnLayout, final Button rightBtn, final int resId, final Activity activity, final NavListener listener) {	
		rightBtn.setBackgroundResource(resId);
		rightBtnLayout.setVisibility(View.VISIBLE);
		UIUtils.addOnGlobalLayoutListener(rightBtn, new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) rightBtn.getLayoutParams();
				Drawable d = activity.getResources().getDrawable(resId);
				// For example, a 90px-wide button with a 60x40 image becomes 90*40/60 = 60px tall.
				lp.height = rightBtn.getWidth() * d.getIntrinsicHeight() / d.getIntrinsicWidth();
				rightBtn.setLayoutParams(lp);
				UIUtils.removeOnGlobalLayoutListener(rightBtn, this);
			}
		});
		rightBtnLayout.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View arg0) {
				listener.onClickSecondaryRight();
			}
		});
	}
}

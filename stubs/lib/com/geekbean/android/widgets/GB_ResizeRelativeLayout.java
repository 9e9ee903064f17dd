// Stand-in for the GeekBean utility library: a RelativeLayout that reports its size changes.
package com.geekbean.android.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class GB_ResizeRelativeLayout extends RelativeLayout {
	public interface GB_OnResizeListener {
		void OnResize(int w, int h, int oldw, int oldh, int initw, int inith);
	}

	private GB_OnResizeListener listener;
	private int initw = -1, inith = -1;

	public GB_ResizeRelativeLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnResizeListener(GB_OnResizeListener listener) {
		this.listener = listener;
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		if (initw < 0) {
			initw = w;
			inith = h;
		}
		if (listener != null) {
			listener.OnResize(w, h, oldw, oldh, initw, inith);
		}
	}
}

// Stand-in for the GeekBean utility library: vertical layout around a ListView; drag down at the top refreshes, drag up at the bottom loads the next page.
package com.geekbean.android.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.geekbean.android.listeners.GB_OnNextListener;
import com.geekbean.android.listeners.GB_OnRefreshListener;

public class GB_PullRefreshPullNextLinearLayout extends LinearLayout {
	private GB_OnRefreshListener refreshListener;
	private GB_OnNextListener nextListener;
	private ListView listView;
	private TextView header, footer;
	private final int slop;
	private float downY;

	public GB_PullRefreshPullNextLinearLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		slop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		for (int i = 0; i < getChildCount() && listView == null; i++) {
			View child = getChildAt(i);
			if (child instanceof ListView) {
				listView = (ListView) child;
				header = label("下拉刷新");
				footer = label("正在加载…");
				listView.addHeaderView(header, null, false);
			}
		}
	}

	private TextView label(String text) {
		TextView v = new TextView(getContext());
		v.setGravity(Gravity.CENTER);
		v.setPadding(0, slop, 0, slop);
		v.setText(text);
		return v;
	}

	public void setOnRefreshListener(GB_OnRefreshListener listener) {
		refreshListener = listener;
	}

	public void setOnNextListener(GB_OnNextListener listener) {
		nextListener = listener;
	}

	public void setOnRefreshComplete() {
		if (header != null) {
			header.setText("下拉刷新");
		}
	}

	public void setOnNextComplete() {
		if (footer != null) {
			listView.removeFooterView(footer);
		}
	}

	private boolean atTop() {
		return listView == null || listView.getChildCount() == 0
				|| listView.getFirstVisiblePosition() == 0 && listView.getChildAt(0).getTop() >= listView.getPaddingTop();
	}

	private boolean atBottom() {
		int n = listView == null ? 0 : listView.getChildCount();
		return n > 0 && listView.getLastVisiblePosition() == listView.getCount() - 1
				&& listView.getChildAt(n - 1).getBottom() <= listView.getHeight() - listView.getPaddingBottom();
	}

	private int pull(float dy) {
		return dy > slop && atTop() ? 1 : dy < -slop && atBottom() ? -1 : 0;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
			downY = ev.getY();
		}
		return ev.getActionMasked() == MotionEvent.ACTION_MOVE && pull(ev.getY() - downY) != 0;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
			downY = ev.getY();
		} else if (ev.getActionMasked() == MotionEvent.ACTION_UP) {
			int p = pull(ev.getY() - downY);
			if (p > 0 && refreshListener != null) {
				if (header != null) {
					header.setText("正在刷新…");
				}
				refreshListener.onRefresh();
			} else if (p < 0 && nextListener != null) {
				if (listView.getFooterViewsCount() == 0) {
					listView.addFooterView(footer, null, false);
				}
				nextListener.onNext();
			}
		}
		return true;
	}
}

// Stand-in for the GeekBean utility library: pull-down refresh callback.
package com.geekbean.android.listeners;

public interface GB_OnRefreshListener {
	void onRefresh();
}

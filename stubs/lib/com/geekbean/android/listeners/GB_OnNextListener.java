// Stand-in for the GeekBean utility library: pull-up next page callback.
package com.geekbean.android.listeners;

public interface GB_OnNextListener {
	void onNext();
}

// Stand-in for the GeekBean utility library: answer of an asynchronous request, on the main thread.
package com.geekbean.android.listeners;

import com.geekbean.android.generics.GB_Response;

public interface GB_OnNetWorkListener {
	void GB_requestDidSuccess(GB_Response response, int requestCode);

	void GB_requestDidFailed(int requestCode);
}

// Stand-in for the GeekBean utility library: progress and end of a download, on the main thread.
package com.geekbean.android.listeners;

public interface GB_OnDownLoadListener {
	void GB_fileSizeChanged(int fileSize, int downLoadedSize, int percentDownloaded);

	void GB_downLoadDidFinished(byte[] fileData, String downLoadPath, Long fileSize);

	void GB_downLoadDidFailed(int errorCode, Long taskId);

	void GB_downLoadDidCanceled(int errorCode, Long taskId);
}

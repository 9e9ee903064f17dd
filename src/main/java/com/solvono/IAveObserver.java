/*
 * Callbacks handed as cb to the native publish and play stream calls.
 */
package com.solvono;

public interface IAveObserver {
	public void OnAvePlayDisconnetEvent(int i);
	public void OnAvePublishDisconnetEvent(int i);
	public void OnTimeOut();
	public void OnRTSPPCM(byte[] bsPcm,int nSampleRate);
}

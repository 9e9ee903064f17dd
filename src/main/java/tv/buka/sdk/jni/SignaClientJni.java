/*
 * Exposes the native signaling client as a lazily created singleton. Its native methods set the
 * server lists and send login, logout, status, publish, chat and RPC requests, each returning an
 * int. Loading the class loads the signalclient library first.
 */
package tv.buka.sdk.jni;

import java.util.ArrayList;

public class SignaClientJni
{
	private static final String TAG = "SignaClientJni";
	private static SignaClientJni mSignaClient;
	private SignaClientJni(){
		
	}
	/**
	 * Synchronized, so concurrent first calls still create only one instance.
	 */
	public static synchronized SignaClientJni getInstance()
	{
		if ( mSignaClient == null )
		{
			mSignaClient = new SignaClientJni();
		}
		return mSignaClient;
	}
	
	
	/**
	 * Runs once, when the class is initialized. If the library cannot be loaded,
	 * System.loadLibrary throws UnsatisfiedLinkError and no native method can be used.
	 */
	static
	{
		System.loadLibrary("signalclient");
	}
	
	public native int createSignalClient ();
	public native int destroySignalClient ();
	public native int AveSetMediaServerList (ArrayList<Media_Server> mediaServerList);
	public native int AveSetSignalServerList (ArrayList<Signal_Server> signalServerList);
	public native int AveRequestLogin (C2S_Login_Request loginRequest);
	public native int AveRequestLogout ();
	public native int AveRequestUploadAdditionalInfo (C2S_Upload_Additional_Info_Request uploadInfo);
	public native int AveRequestQueryUserStatus (C2S_Query_User_Status_Request queryInfo);
	public native int AveRequestPublishStarted (C2S_Publish_Started_Request publishStarted);
	public native int AveRequestPublishStoppted (C2S_Publish_Stoppted_Request publishStoppted);
	public native int AveRequestSendChat (C2S_Send_Chat_Request sendChat);  
	public native int AveRequestSendRPC (C2S_Send_RPC_Request sendRpc);
}

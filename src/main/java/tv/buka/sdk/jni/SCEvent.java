/*
 * Receives signaling events as static callbacks and hands most of them to the LibBukaInstance
 * singleton. These cover connect and disconnect, login replies, play start and stop, chat, RPC,
 * and users joining or leaving. Each callback passes the response object on unchanged and does
 * nothing about threads or ordering, which are left to the receiver.
 */
package tv.buka.sdk.jni;

import android.util.Log;

/**
 *	信令事件
 */
public class SCEvent {
	/**
	 * 连接服务器成功
	 */
	public static void onConnected(SDK2UI_Connect_Transactional res){
		// Each callback logs under the "Signal" tag; those a manager receives go on to LibBukaInstance.
		Log.v("Signal", "onConnected--------: ");
		LibBukaInstance.getInstance().onConnected(res);
		
	}
	/**
	 * 断开连接
	 */
	public static void onDisconnected(SDK2UI_Disconnected_Transactional res){
		Log.v("Signal", "onDisconnected--------: ");
		LibBukaInstance.getInstance().onDisconnected(res);
		
	}
	
	/**
	 * 接收查询的用户的信息
	 */
	public static void onUserStatusResponse(S2C_User_Status_Response response){
		// Only logs; the status response is dropped and never reaches LibBukaInstance.
		Log.v("Signal", "onUserStatusResponse----------: ");
		
	}
	
	/**
	 * 接收一次登录(LOGIN请求)的应答消息(成功在线用户列表和流列表)
	 */
	public static void onLoginResponse(S2C_Login_Response response){
		Log.v("Signal", "onLoginResponse----------------: ");
		LibBukaInstance.getInstance().onLoginResponse(response);
		
	}
	

	/**
	 * 接收一次流请求的应答
	 */
	public static void onPlayStartedResponse(S2C_Stream_Response response){
		Log.v("Signal", "onPlayStartedResponse: ");
		LibBukaInstance.getInstance().onPlayStarted(response);
		
	}
	
	
	/**
	 * 接收停止一次流请求的应答
	 */
	public static void onPlayStoppedResponse(S2C_Stream_Response response){
		Log.v("Signal", "onPlayStoppedResponse----------------: ");
		// Play-started and play-stopped both carry an S2C_Stream_Response, so only the callback
		// that runs tells the two events apart.
		LibBukaInstance.getInstance().onPlayStopped(response);
		
	}
	/**
	 * 接收一次聊天信息回调
	 */
	public static void onChatResponse(S2C_Chat_Response response){
		Log.v("Signal", "onChatResponse--------------: ");
		LibBukaInstance.getInstance().onChat(response);
		
	}
	
	/**
	 * 接收SEND_RPC数据信息
	 */
	public static void onRPCResponse(S2C_RPC_Response response){
		Log.v("Signal", "onRPCResponse---------------------: ");
		LibBukaInstance.getInstance().onRPC(response);
		
	}

	/**
	 * 接收有新用户加入的消息
	 */
	public static void onOtherUserJoinResponse(S2C_User_Response response){
		Log.v("Signal", "onOtherUserJoinResponse: ");
		// Join and out events both carry an S2C_User_Response and are told apart only by which
		// callback runs.
		LibBukaInstance.getInstance().onUserJoin(response);
		
	}

	/**
	 * 接收有用户退出的消息
	 */
	public static void onOtherUserOutResponse(S2C_User_Response response){
		Log.v("Signal", "onOtherUserOutResponse---------------: ");
		LibBukaInstance.getInstance().onUserOut(response);
		
	}

	/**
	 * 信令服务器拒绝客户端的连接，消息会随之断开
	 */
	public static void onServerRefuseToConnectResponse(){
		// Only logs; the refusal is not forwarded to LibBukaInstance.
		Log.v("Signal", "onServerRefuseToConnectResponse------------: ");
		
	}
	
	/**
	 * 登录时冲突处理
	 */
	public static void onLoginConflictResponse(){
		// Only logs; a login conflict is not forwarded.
		Log.v("Signal", "onLoginConflictResponse----------------: ");
		
	}
}

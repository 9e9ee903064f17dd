/*
 * Relays received RPC messages to every registered RPCListener and sends outgoing ones through the
 * native library instance; the one-argument send passes "0" as the receiver sid.
 */
package tv.buka.sdk.manager;

import tv.buka.sdk.jni.LibBukaInstance;
import tv.buka.sdk.listener.RPCListener;

public class RPCManager extends Manager<RPCListener>
{
  public static final String RECEIVER_ALL_FLAG = "0";
  private static RPCManager mInstance = null;

  private RPCManager()
  {
  }

  public static RPCManager getInstance()
  {
    if (mInstance == null)
      mInstance = new RPCManager();
    return mInstance;
  }

  public void onRPC(String from, String to, String rpc_message)
  {
    // Listeners are called in registration order with the raw message string.
    for (int i = 0; i < this.mListenerList.size(); ++i)
      this.mListenerList.get(i).onRPCRecv(from, to, rpc_message);
  }

  public void sendRPC(String msg)
  {
    LibBukaInstance.getInstance().sendRPC(RECEIVER_ALL_FLAG, msg);
  }

  public void sendRPC(String sid, String msg)
  {
    LibBukaInstance.getInstance().sendRPC(sid, msg);
  }
}

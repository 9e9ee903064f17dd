/*
 * Forwards init, connect and disconnect requests to the native library instance and relays the
 * resulting connection callbacks to every registered ConnectListener in registration order.
 */
package tv.buka.sdk.manager;

import android.content.Context;

import tv.buka.sdk.jni.LibBukaInstance;
import tv.buka.sdk.listener.ConnectListener;

public class ConnectManager extends Manager<ConnectListener>
{
  private static ConnectManager mInstance = null;

  /**
   * Created lazily on first call; later calls return the same instance.
   */
  public static ConnectManager getInstance()
  {
    if (mInstance == null)
      mInstance = new ConnectManager();
    return mInstance;
  }

  public void connect()
  {
    LibBukaInstance.getInstance().connectServer();
  }

  public void disconnect()
  {
    LibBukaInstance.getInstance().disconnectServer();
  }

  public void init(String PACKAGE, Context context)
  {
    LibBukaInstance.getInstance().init(PACKAGE, context);
  }

  /**
   * Variant that also hands a gslb string to the native init.
   */
  public void init(String PACKAGE, String gslb, Context context)
  {
    LibBukaInstance.getInstance().init(PACKAGE, gslb, context);
  }

  public void onConnected() {
    for (int i = 0; i < this.mListenerList.size(); ++i)
      this.mListenerList.get(i).onConnected();
  }

  public void onDisconnected()
  {
    for (int i = 0; i < this.mListenerList.size(); ++i)
      this.mListenerList.get(i).onDisconnected();
  }
}

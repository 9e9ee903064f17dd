/*
 * Callbacks for the signalling connection being established and being lost.
 */
package tv.buka.sdk.listener;

public interface ConnectListener
{
  void onConnected();

  void onDisconnected();
}

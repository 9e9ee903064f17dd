/*
 * Callback receiving each RPC message with its sender and target sids.
 */
package tv.buka.sdk.listener;

public interface RPCListener
{
  void onRPCRecv(String fromSid, String toSid, String message);
}

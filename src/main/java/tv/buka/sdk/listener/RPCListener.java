package tv.buka.sdk.listener;

/**
 * toSid may be "0", the all-receivers flag used by RPCManager.sendRPC(msg).
 */
public abstract interface RPCListener
{
  public abstract void onRPCRecv(String fromSid, String toSid, String message);
}

package tv.buka.sdk.listener;

/**
 * Callbacks from ChatManager. For each received message, onChatChanged fires before onChatRecv.
 */
public abstract interface ChatListener
{
  public abstract void onChatChanged();

  public abstract void onChatRecv(long timestamp, String fromSid, String toSid, String msg);
}

/*
 * Callbacks notified when the chat list changes or a message arrives.
 */
package tv.buka.sdk.listener;

public interface ChatListener
{
  void onChatChanged();

  void onChatRecv(long timestamp, String fromSid, String toSid, String msg);
}

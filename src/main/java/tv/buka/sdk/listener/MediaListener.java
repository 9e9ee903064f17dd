/*
 * Callbacks notified when the stream list changes or a stream appears or ends.
 */
package tv.buka.sdk.listener;

public interface MediaListener
{
  void onStreamChanged();

  void onStreamCreated(String userSid, String json);

  void onStreamDestroyed(String userSid, String json);
}

package tv.buka.sdk.listener;

/**
 * onStreamChanged fires before every onStreamCreated. It fires before onStreamDestroyed only when
 * that stream was in the list.
 */
public abstract interface MediaListener
{
  public abstract void onStreamChanged();

  public abstract void onStreamCreated(String userSid, String json);

  public abstract void onStreamDestroyed(String userSid, String json);
}

package tv.buka.sdk.listener;

public abstract interface ConnectListener
{
  public abstract void onConnected();

  public abstract void onDisconnected();
}

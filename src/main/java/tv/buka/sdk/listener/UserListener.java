package tv.buka.sdk.listener;

/**
 * onLogin is followed by onUserIn for the local user, then onUserChanged.
 */
public abstract interface UserListener
{
  public abstract void onLogin(String user_sid, String user_role, String user_nick);

  public abstract void onLogout();

  public abstract void onUserChanged();

  public abstract void onUserIn(String user_sid, String role, String nick);

  public abstract void onUserOut(String user_sid);
}

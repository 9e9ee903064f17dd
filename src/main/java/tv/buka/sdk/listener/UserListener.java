/*
 * Callbacks for login, logout, and users entering, leaving or changing the user list.
 */
package tv.buka.sdk.listener;

public interface UserListener
{
  void onLogin(String user_sid, String user_role, String user_nick);

  void onLogout();

  void onUserChanged();

  void onUserIn(String user_sid, String role, String nick);

  void onUserOut(String user_sid);
}

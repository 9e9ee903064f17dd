/*
 * Keeps the list of users in the room, this client included, and the sid assigned at login, and
 * relays login, logout and presence events to every registered UserListener. Login is sent to the
 * native library with the id set through setSingleId, and the confirmation arrives through
 * onLogin, which resets the user and stream lists before adding this client. Logout is refused
 * while MediaManager still reports a publish or a play.
 */
package tv.buka.sdk.manager;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import tv.buka.sdk.entity.User;
import tv.buka.sdk.jni.LibBukaInstance;
import tv.buka.sdk.listener.UserListener;
import tv.buka.sdk.options.Result;

public class UserManager extends Manager<UserListener>
{
  private static UserManager mInstance = null;
  private ArrayList<User> mUserList = new ArrayList<User>();
  /**
   * Sid of this client from the last onLogin; null after logout.
   */
  private String mySid;
  /**
   * Sent with every login request; zero until setSingleId is called.
   */
  private int singleId;

  private UserManager()
  {
  }

  public static UserManager getInstance()
  {
    if (mInstance == null)
      mInstance = new UserManager();
    return mInstance;
  }

  public void login(String userRole, String userSid, String userNickname, String roomId)
  {
    LibBukaInstance.getInstance().login(userRole, userSid, userNickname, roomId, this.singleId);
  }

  public Result logout() {
    if (MediaManager.getInstance().isPublish())
      return Result.RESULT_DID_PUBLISH;
    if (MediaManager.getInstance().isPlay()) {
      return Result.RESULT_DID_PLAY;
    }
    // The native logout is sent before local state is reset, and each listener sees onUserChanged
    // then onLogout.
    LibBukaInstance.getInstance().sendLogout();
    this.mySid = null;
    this.mUserList.clear();
    for (int i = 0; i < this.mListenerList.size(); ++i) {
      this.mListenerList.get(i).onUserChanged();
      this.mListenerList.get(i).onLogout();
    }

    return Result.RESULT_SUCCESS;
  }

  public void onDisconnected()
  {
    clearUserList();
  }

  public void onLogin(String userSid, String userRole, String userNickname)
  {
    this.mySid = userSid;

    // Clearing first means listeners get onUserChanged and onStreamChanged for the empty lists
    // before the login callbacks.
    getInstance().clearUserList();
    MediaManager.getInstance().clearStreamList();

    this.mUserList.add(new User(userSid, userRole, userNickname));

    for (int i = 0; i < this.mListenerList.size(); ++i) {
      this.mListenerList.get(i).onLogin(userSid, userRole, userNickname);
      this.mListenerList.get(i).onUserIn(userSid, userRole, userNickname);
      this.mListenerList.get(i).onUserChanged();
    }
  }

  public void clearUserList()
  {
    this.mUserList.clear();
    for (int i = 0; i < this.mListenerList.size(); ++i)
      this.mListenerList.get(i).onUserChanged();
  }

  public void onUserOut(String userSid)
  {
    // The sid is passed as the stream json, so a stream is removed only if its json string equals
    // the sid; media listeners get onStreamDestroyed regardless.
    MediaManager.getInstance().onStreamDestroyed(userSid, userSid);
    int i;

    // Only the first user with this sid is removed; listeners are notified even when none matched.
    for (i = 0; i < this.mUserList.size(); ++i) {
      User user = this.mUserList.get(i);
      if (user.getUserSid().equals(userSid)) {
        this.mUserList.remove(i);
        break;
      }

    }

    for (i = 0; i < this.mListenerList.size(); ++i) {
      this.mListenerList.get(i).onUserOut(userSid);
      this.mListenerList.get(i).onUserChanged();
    }
  }

  public void onUserIn(String userSid, String userRole, String userNickname)
  {
    boolean isFind = false;

    Iterator<User> iter = this.mUserList.iterator();
    while (iter.hasNext()) {
      User user = iter.next();
      if (user.getUserSid().equals(userSid)) {
        isFind = true;
        break;
      }
    }

    // A sid already listed is ignored without any callback.
    if (!isFind) {
      this.mUserList.add(new User(userSid, userRole, userNickname));
      for (int i = 0; i < this.mListenerList.size(); ++i) {
        this.mListenerList.get(i).onUserIn(userSid, userRole, userNickname);
        this.mListenerList.get(i).onUserChanged();
      }
    }
  }

  public List<User> getUserList()
  {
    return this.mUserList;
  }

  public String getUserId()
  {
    return this.mySid;
  }

  public boolean isLogin()
  {
    // Asks the native layer rather than checking the stored sid.
    return LibBukaInstance.getInstance().isLogin();
  }

  public void setSingleId(int singleId)
  {
    this.singleId = singleId;
  }
}

/*
 * Keeps a history of chat messages in memory and passes chat events to the listeners held by
 * Manager. onChat appends each incoming message and then calls every listener; clearChatList, also
 * run on disconnect, empties the history and reports the change. Outgoing messages go straight to
 * the native library instance.
 */
package tv.buka.sdk.manager;

import java.util.ArrayList;
import java.util.List;

import tv.buka.sdk.entity.Chat;
import tv.buka.sdk.jni.LibBukaInstance;
import tv.buka.sdk.listener.ChatListener;

public class ChatManager extends Manager<ChatListener>
{
  public static final String RECEIVER_ALL_FLAG = "0";
  private static ChatManager mInstance = null;
  private ArrayList<Chat> mChatList = null;

  private ChatManager()
  {
    this.mChatList = new ArrayList<Chat>();
  }

  public static ChatManager getInstance()
  {
    if (mInstance == null)
      mInstance = new ChatManager();
    return mInstance;
  }

  public void clearChatList()
  {
    this.mChatList.clear();
    for (int i = 0; i < this.mListenerList.size(); ++i)
      this.mListenerList.get(i).onChatChanged();
  }

  /**
   * Returns the live list, so later messages and clears show through it.
   */
  public List<Chat> getChatList()
  {
    return this.mChatList;
  }

  public void onChat(long strTime, String from, String to, String msg)
  {
    this.mChatList.add(new Chat(from, to, msg, strTime));
    for (int i = 0; i < this.mListenerList.size(); ++i)
    {
      // The message is already stored when a listener's callbacks run, and each listener gets
      // onChatChanged before onChatRecv.
      this.mListenerList.get(i).onChatChanged();
      this.mListenerList.get(i).onChatRecv(strTime, from, to, msg);
    }
  }

  public void onDisconnected()
  {
    clearChatList();
  }

  public void sendChatMsg(String msg)
  {
    LibBukaInstance.getInstance().sendChat(RECEIVER_ALL_FLAG, msg);
  }

  public void sendChatMsg(String sid, String msg)
  {
    LibBukaInstance.getInstance().sendChat(sid, msg);
  }
}

/*
 * Generic listener registry: addListener skips a listener already present by equals, and
 * clearListener removes all of them.
 */
package tv.buka.sdk.manager;

import java.util.ArrayList;

public class Manager<T>
{
  protected ArrayList<T> mListenerList = new ArrayList<T>();

  public void addListener(T listener)
  {
    if (!this.mListenerList.contains(listener))
      this.mListenerList.add(listener);
  }

  public void clearListener()
  {
    this.mListenerList.clear();
  }
}

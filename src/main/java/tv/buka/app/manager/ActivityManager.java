/*
 * Tracks open activities in a static list used as a stack whose top is the end of the list.
 * Callers push activities, and the pop methods finish and remove them from the top down until a
 * class condition is met. The list is static and is reset by each constructor call. exit adds a
 * double-press rule before finish closes every tracked activity and ends the process.
 */
package tv.buka.app.manager;

import android.app.Activity;

import com.geekbean.android.utils.GB_AlertUtils;

import java.util.ArrayList;
import java.util.List;

public class ActivityManager {

	private static ActivityManager instance;
	private static List<Activity> activityStack;
	private long time;

	public static ActivityManager getInstance() {
		if (instance == null) {
			synchronized (ActivityManager.class) {
				if (instance == null) {
					instance = new ActivityManager();
				}
			}
		}
		return instance;
	}

	public ActivityManager() {
		activityStack = new ArrayList<Activity>();
	}

	/**
	 * 退出栈顶Activity
	 * */
	public void popActivity() {
		if (activityStack.size() > 0) {
			Activity activity = activityStack.remove(activityStack.size() - 1);
			if (activity != null) {
				activity.finish();
			}
		}
	}

	/**
	 * 退出指定的Activity
	 * */
	public void popActivity(Activity activity) {
		if (activity != null) {
			activity.finish();
			activityStack.remove(activity);
		}
	}

	/**
	 * 获取当前Activity（栈顶Activity），并将其移出栈
	 * */
	public Activity currentActivity() {
		Activity activity = null;
		if (activityStack.size() > 0) {
			activity = activityStack.remove(activityStack.size() - 1);
		}
		return activity;
	}

	/**
	 * 将当前Activity推入栈中
	 * */
	public void pushActivity(Activity activity) {
		activityStack.add(activity);
	}

	/**
	 * Finishes and removes activities from the top until the top is an instance of cls, which
	 * stays open. An empty stack or a null entry on top also ends the loop.
	 */
	public void popToActivity(Class<?> cls) {
		while (true) {
			Activity activity = null;
			if (activityStack.size() > 0) {
				activity = activityStack.get(activityStack.size() - 1);
			}
			if (activity != null && !activity.getClass().equals(cls)) {
				popActivity(activity);
			} else {
				break;
			}
		}
	}

	public boolean hasActivity(Class<?> cls) {
		for (Activity activity : activityStack) {
			if (activity.getClass().equals(cls)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Like popToActivity, but it also finishes the first cls instance found from the top. With no
	 * such instance the whole stack is emptied.
	 */
	public void popPassActivity(Class<?> cls) {
		while (true) {
			Activity activity = null;
			if (activityStack.size() > 0) {
				activity = activityStack.get(activityStack.size() - 1);
			}
			if (activity != null) {
				if (activity.getClass().equals(cls)) {
					popActivity(activity);
					break;
				} else {
					popActivity(activity);
				}
			} else {
				break;
			}
		}
	}

	// 只保留栈顶的指定Activity，其余全部退出
	public void saveActivity(Class<?> cls) {
		int i = 0;
		while (activityStack.size() > i) {
			Activity activity = activityStack.get(activityStack.size() - i - 1);
			if (activity.getClass().equals(cls) && i == 0) {
				i++;
			} else {
				popActivity(activity);
			}
		}
	}
	/**
	 * 结束所有的Activity
	 * */
	public void finish() {
		while (activityStack.size() > 0) {
			Activity activity = activityStack.remove(activityStack.size() - 1);
			if (activity != null) {
				activity.finish();
			}
		}
		System.exit(0);
	}

	/**
	 *  退出程序
	 * */
	public void exit(){
		// A press more than 1500 ms after the last prompt shows the prompt and records the time. A
		// press within 1500 ms, for example 1000 ms later, finishes everything. Since time starts
		// at 0, the first press always prompts.
		if (System.currentTimeMillis() - time > 1500) {
			GB_AlertUtils.alertMsgInContext("再按一次退出");
			time = System.currentTimeMillis();
		} else {
			finish();
		}
	}
	
}

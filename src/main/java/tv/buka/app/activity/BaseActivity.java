/*
 * Each activity built on this class registers itself with ActivityManager in onCreate and removes
 * itself in onDestroy, and it gets a navigation-bar cancel hook that does nothing unless
 * overridden.
 */
package tv.buka.app.activity;

import android.app.Activity;
import android.os.Bundle;

import tv.buka.app.manager.ActivityManager;

/**
 * 界面基类：创建时入栈，销毁时出栈
 */
public class BaseActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ActivityManager.getInstance().pushActivity(this);
	}

	@Override
	protected void onDestroy() {
		ActivityManager.getInstance().popActivity(this);
		super.onDestroy();
	}

	/**
	 * 导航栏输入框取消，默认不处理
	 */
	public void onClistEditCancel() {

	}
}

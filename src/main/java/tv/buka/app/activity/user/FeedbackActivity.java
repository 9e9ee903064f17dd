/*
 * Screen where a logged-in user types feedback and sends it with the nav bar's right button.
 * onClickRight checks the text, builds the parameter list and posts it through HttpUtils with this
 * activity as listener. Both GB_OnNetWorkListener callbacks close the progress dialog, and a reply
 * accepted by ResponseUtils.checkStr also closes the screen.
 */
package tv.buka.app.activity.user;

import android.os.Bundle;
import android.widget.EditText;

import com.geekbean.android.generics.GB_Response;
import com.geekbean.android.listeners.GB_OnNetWorkListener;
import com.geekbean.android.utils.GB_AlertUtils;
import com.geekbean.android.utils.GB_DeviceUtils;
import com.geekbean.android.utils.GB_NetWorkUtils;
import com.geekbean.android.utils.GB_ProgressUtils;
import com.geekbean.android.utils.GB_StringUtils;

import java.util.List;

import tv.buka.app.R;
import tv.buka.app.activity.BaseActivity;
import tv.buka.app.generics.GB_NameObjectPair;
import tv.buka.app.listener.NavListener;
import tv.buka.app.manager.ActivityManager;
import tv.buka.app.manager.DaoManager;
import tv.buka.app.manager.UrlManager;
import tv.buka.app.utils.HttpUtils;
import tv.buka.app.utils.NavUtils;
import tv.buka.app.utils.ResponseUtils;

public class FeedbackActivity extends BaseActivity implements NavListener,
		GB_OnNetWorkListener
{
	/**
	 * 内容
	 */
	private EditText content;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		initFrame();
	}

	/**
	 * 设置界面
	 */
	private void initFrame()
	{
		// 设置界面布局
		setContentView(R.layout.activity_user_feedback);

		// 设置参数
		NavUtils
				.setTitle(getString(R.string.a_user_feedback_title), -1,
						getResources().getColor(R.color.app_red_main_color),
						this);
		// This activity listens to both nav buttons: left pops the screen and right sends the
		// feedback. The secondary right callback is left empty.
		NavUtils.setLeftBtn(R.drawable.icon_back, this, this);
		NavUtils.setRightBtn(getString(R.string.a_user_feedback_btn_text), -1,
				this, this);

		content = (EditText) findViewById(R.id.content);
	}

	@Override
	public void onClickLeft()
	{
		ActivityManager.getInstance().popActivity();
	}

	@Override
	public void onClickSecondaryRight()
	{

	}

	@Override
	public void onClickRight()
	{
		// Blank text only raises an alert and sends nothing. When the network check fails, this
		// method does nothing further.
		if (GB_StringUtils.isBlank(content.getText().toString()))
			GB_AlertUtils
					.alertMsgInContext(getString(R.string.a_user_feedback_content_null_alert));
		else
		{
			if (GB_NetWorkUtils.checkNetWork())
			{
				// 显示进度条
				GB_ProgressUtils.getIntance().showProgressDialog(null,
						getString(R.string.progress_login_ing), this);

				// 参数
				List<GB_NameObjectPair> arr = UrlManager.getInstance()
						.getArr();
				// Appended to the list from UrlManager.getArr() are the text, the user id, version
				// code, OS, device id and login token. getUser_id is called on userLoginInfo(), so
				// a logged-in user is required here.
				arr.add(new GB_NameObjectPair("Content", content.getText()
						.toString()));
				arr.add(new GB_NameObjectPair("User_id", DaoManager
						.getInstance().userLoginInfo().getUser_id()));
				arr.add(new GB_NameObjectPair("Version_code", DaoManager
						.getInstance().getVersionCode(FeedbackActivity.this)));
				arr.add(new GB_NameObjectPair("Os", GB_DeviceUtils
						.getOperatingSystem()));
				arr.add(new GB_NameObjectPair("Device", GB_DeviceUtils
						.getDeviceId(FeedbackActivity.this)));
				arr.add(new GB_NameObjectPair("User_token", DaoManager
						.getInstance().userLoginToken()));

				// 网络请求
				HttpUtils.startPostAsyncRequest(UrlManager.getInstance()
						.userFeedbackUrl(), arr, 1, this);
			}
		}
	}

	/**
	 * On failure only the dialog is closed; the typed text stays so the user can press send again.
	 */
	@Override
	public void GB_requestDidFailed(int requestCode)
	{
		// 取消进度框
		GB_ProgressUtils.getIntance().dismissProgressDialog();
	}

	@Override
	public void GB_requestDidSuccess(GB_Response response, int requestCode)
	{
		// 取消进度框
		GB_ProgressUtils.getIntance().dismissProgressDialog();

		// 检测请求
		if (ResponseUtils.checkStr(response.getResultStr(),
				FeedbackActivity.this))
		{
			// Request code 1 is the only one this screen issues. Once checkStr accepts the reply,
			// the screen is popped.
			if (requestCode == 1)
			{
				ActivityManager.getInstance().popActivity();
			}
		}
	}
}

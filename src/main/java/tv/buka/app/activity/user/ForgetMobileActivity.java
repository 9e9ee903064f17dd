/*
 * First step of a password reset: the user enters a phone number, and the screen either asks the
 * server to send a code or skips straight to the forget-code screen. It skips when a code was sent
 * for that number less than 60 seconds ago. The send time is kept in DaoManager.codeTimeData(),
 * the same map the code screen uses for its countdown. It is written only after a reply accepted
 * by ResponseUtils.checkStr.
 */
package tv.buka.app.activity.user;

import android.os.Bundle;
import android.widget.EditText;

import com.geekbean.android.generics.GB_Response;
import com.geekbean.android.listeners.GB_OnNetWorkListener;
import com.geekbean.android.utils.GB_AlertUtils;
import com.geekbean.android.utils.GB_NetWorkUtils;
import com.geekbean.android.utils.GB_ProgressUtils;
import com.geekbean.android.utils.GB_StringUtils;
import com.geekbean.android.utils.GB_ToolUtils;

import java.util.List;

import tv.buka.app.R;
import tv.buka.app.activity.BaseActivity;
import tv.buka.app.generics.GB_NameObjectPair;
import tv.buka.app.listener.NavListener;
import tv.buka.app.manager.ActivityManager;
import tv.buka.app.manager.ControllerManagaer;
import tv.buka.app.manager.DaoManager;
import tv.buka.app.manager.UrlManager;
import tv.buka.app.utils.HttpUtils;
import tv.buka.app.utils.NavUtils;
import tv.buka.app.utils.ResponseUtils;

public class ForgetMobileActivity extends BaseActivity implements NavListener,
		GB_OnNetWorkListener
{
	/**
	 * 手机
	 */
	private EditText mobileEdit;

	/**
	 * 手机
	 */
	private String mobile;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		initFrame();
	}

	/**
	 * 初始化界面
	 */
	private void initFrame()
	{
		// 设置界面布局
		setContentView(R.layout.activity_user_forget_mobile);

		// 设置参数
		NavUtils.setTitle(getString(R.string.a_user_forget_mobile_title), -1,
				getResources().getColor(R.color.app_red_main_color), this);
		NavUtils.setLeftBtn(R.drawable.icon_back, this, this);
		NavUtils.setRightBtn(getString(R.string.a_user_forget_mobile_next), -1,
				this, this);

		mobileEdit = (EditText) findViewById(R.id.edit_mobile);
	}

	/**
	 * 取消输入框第一响应
	 */
	private void resignFirstResponder()
	{
		GB_ToolUtils.resignFirstResponder(this, mobileEdit);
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
		// The keyboard is dismissed before validation so an alert or progress dialog is not hidden
		// behind it.
		resignFirstResponder();

		if (GB_StringUtils.isBlank(mobileEdit.getText().toString()))
			GB_AlertUtils
					.alertMsgInContext(getString(R.string.alert_mobile_null));
		else
		{
			// The number is captured at click time, and the success callback uses this field
			// rather than the live text.
			mobile = mobileEdit.getText().toString();

			// Within 60 s of a recorded send, the code screen opens without a new request: a send
			// 20 s ago gives 20 < 60. At 60 s or more, or with no entry, a new code is requested.
			if (DaoManager.getInstance().codeTimeData().containsKey(mobile)
					&& (System.currentTimeMillis() - DaoManager.getInstance()
							.codeTimeData().get(mobile)) / 1000 < 60)
			{
				ControllerManagaer.getInstance().startUserForgetCode(mobile,
						this);
			}
			else
			{
				if (GB_NetWorkUtils.checkNetWork())
				{
					// 显示进度条
					GB_ProgressUtils.getIntance().showProgressDialog(null,
							getString(R.string.progress_send_ing), this);

					// 参数
					List<GB_NameObjectPair> arr = UrlManager.getInstance()
							.getArr();
					// Request code 1 with Phone_num and Type 1, the same parameters the code
					// screen uses when it resends.
					arr.add(new GB_NameObjectPair("Phone_num", mobile));
					arr.add(new GB_NameObjectPair("Type", 1));

					// 网络请求
					HttpUtils.startPostAsyncRequest(UrlManager.getInstance()
							.userPhoneSendCodeUrl(), arr, 1, this);
				}
			}
		}

	}

	/**
	 * On failure only the dialog closes; nothing is recorded, so the next press tries the request
	 * again.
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
				ForgetMobileActivity.this))
		{
			// The send time is stored before navigating, so the code screen's countdown can read
			// it from the shared map.
			synchronized (DaoManager.getInstance().codeTimeData())
			{
				DaoManager.getInstance().codeTimeData()
						.put(mobile, System.currentTimeMillis());
			}
			ControllerManagaer.getInstance().startUserForgetCode(mobile, this);
		}
	}

}

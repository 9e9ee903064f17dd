/*
 * Second step of a password reset for a phone number passed in by intent: the user enters the
 * received code and a new password, and can ask for the code again. The resend button is governed
 * by DaoManager.codeTimeData(), a shared map from number to last send time in milliseconds. code()
 * runs a one-second Timer whose Handler shows the seconds left until 60 have passed, then
 * re-enables the button. Both requests report to the same callbacks and are told apart by request
 * code: 1 sends a code, 2 resets the password.
 */
package tv.buka.app.activity.user;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.geekbean.android.generics.GB_Response;
import com.geekbean.android.listeners.GB_OnNetWorkListener;
import com.geekbean.android.utils.GB_AlertUtils;
import com.geekbean.android.utils.GB_NetWorkUtils;
import com.geekbean.android.utils.GB_ProgressUtils;
import com.geekbean.android.utils.GB_StringUtils;
import com.geekbean.android.utils.GB_ToolUtils;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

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

public class ForgetCodeActivity extends BaseActivity implements
		GB_OnNetWorkListener, View.OnClickListener, NavListener
{
	/**
	 * 手机
	 */
	private String mobile;

	/**
	 * Code
	 */
	private EditText codeEdit;

	/**
	 * 密码
	 */
	private EditText pwdEdit;

	/**
	 * Code按钮
	 */
	private Button codeBtn;

	/**
	 * 计时器
	 */
	private Timer timer;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		// code() runs at once so the countdown reflects any send time already in codeTimeData for
		// this number.
		initParameter();
		initFrame();

		code();
	}

	/**
	 * 初始化传入参数
	 */
	private void initParameter()
	{
		// The number arrives as an intent extra keyed by the tag_arg_1 string. It is the key into
		// codeTimeData and is sent in both requests.
		mobile = getIntent().getStringExtra(getString(R.string.tag_arg_1));
	}

	/**
	 * 设置界面
	 */
	private void initFrame()
	{
		// 设置界面布局
		setContentView(R.layout.activity_user_forget_code);

		// 设置参数
		NavUtils.setTitle(getString(R.string.a_user_forget_code_title), -1,
				getResources().getColor(R.color.app_red_main_color), this);
		NavUtils.setLeftBtn(R.drawable.icon_back, this, this);
		NavUtils.setRightBtn(getString(R.string.a_user_reg_code_next), -1,
				this, this);

		codeEdit = (EditText) findViewById(R.id.edit_code);
		pwdEdit = (EditText) findViewById(R.id.edit_password);

		codeBtn = (Button) findViewById(R.id.btn_code);
		codeBtn.setOnClickListener(this);
	}

	/**
	 * Greys the button and restarts a one-second tick. Any previous Timer is cancelled first so
	 * two timers never drive the button at the same time.
	 */
	@SuppressLint("HandlerLeak")
	private void code()
	{
		codeBtn.setBackgroundColor(Color.parseColor("#cccccc"));

		if (timer != null)
		{
			timer.cancel();
			timer = null;
		}

		timer = new Timer();

		// The Timer thread only posts messages. This Handler, bound to the looper of the thread
		// calling code(), performs the view updates.
		final Handler handler = new Handler()
		{

			public void handleMessage(Message msg)
			{
				super.handleMessage(msg);
				// Locking the object from codeTimeData() relies on it returning the same shared
				// map on every call, as the other lock sites also assume.
				synchronized (DaoManager.getInstance().codeTimeData())
				{
					if (DaoManager.getInstance().codeTimeData()
							.containsKey(mobile))
					{
						long time = (System.currentTimeMillis() - DaoManager
								.getInstance().codeTimeData().get(mobile)) / 1000;
						// While fewer than 60 whole seconds have elapsed, the wait text is shown
						// with %d replaced by the remainder. For example, a send 15 s ago shows
						// 45.
						if (time < 60)
						{
							codeBtn.setText(getString(
									R.string.a_reg_code_btn_wait_text).replace(
									"%d", (60 - time) + ""));
							return;
						}
					}
					// At 60 s or with no entry, the record is dropped, the button gets its red
					// background and default text back, and the timer is cancelled so the ticks
					// stop.
					DaoManager.getInstance().codeTimeData().remove(mobile);
					codeBtn.setBackgroundResource(R.drawable.bg_red_selector_radius);
					codeBtn.setText(getString(R.string.a_reg_code_btn_code_text));

					if (timer != null) timer.cancel();
				}
			}

		};
		timer.schedule(new TimerTask()
		{

			public void run()
			{
				handler.sendEmptyMessage(0);
			}

		}, 0, 1000);
	}

	/**
	 * 取消输入框第一响应
	 */
	private void resignFirstResponder()
	{
		GB_ToolUtils.resignFirstResponder(this, codeEdit);
		GB_ToolUtils.resignFirstResponder(this, pwdEdit);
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
		resignFirstResponder();

		// The code is checked before the password; each blank field only raises its own alert.
		if (GB_StringUtils.isBlank(codeEdit.getText().toString()))
			GB_AlertUtils
					.alertMsgInContext(getString(R.string.alert_code_null));
		else if (GB_StringUtils.isBlank(pwdEdit.getText().toString()))
			GB_AlertUtils
					.alertMsgInContext(getString(R.string.alert_password_null));
		else
		{
			if (GB_NetWorkUtils.checkNetWork())
			{
				// 显示进度条
				GB_ProgressUtils.getIntance().showProgressDialog(null,
						getString(R.string.progress_reset_ing), this);

				// 参数
				List<GB_NameObjectPair> arr = UrlManager.getInstance()
						.getArr();
				// The code field is sent as an int and the new password under New. Request code 2
				// lets the shared callback tell a reset from a resend.
				arr.add(new GB_NameObjectPair("Code", Integer
						.parseInt(codeEdit.getText().toString())));
				arr.add(new GB_NameObjectPair("Mobile", mobile));
				arr.add(new GB_NameObjectPair("New", pwdEdit.getText()
						.toString()));

				// 网络请求
				HttpUtils.startPostAsyncRequest(UrlManager.getInstance()
						.userForgetUrl(), arr, 2, this);
			}
		}

	}

	@Override
	public void onClick(View v)
	{
		if (v.getId() == R.id.btn_code)
		{ // 点击获取验证码
			synchronized (DaoManager.getInstance().codeTimeData())
			{
				// 检测按钮状态
				if (DaoManager.getInstance().codeTimeData().containsKey(mobile))
				{
					// A press within 60 s of a recorded send is ignored, so repeated taps issue no
					// extra code requests.
					if ((System.currentTimeMillis() - DaoManager.getInstance()
							.codeTimeData().get(mobile)) / 1000 <= 60)
					{
						return;
					}
				}
			}

			resignFirstResponder();

			if (GB_NetWorkUtils.checkNetWork())
			{
				// 显示进度条
				GB_ProgressUtils.getIntance().showProgressDialog(null,
						getString(R.string.progress_send_ing), this);

				// 参数
				List<GB_NameObjectPair> arr = UrlManager.getInstance()
						.getArr();
				arr.add(new GB_NameObjectPair("Phone_num", mobile));
				// Same parameters and Type 1 as the send on the number-entry screen, so a resend
				// asks for the same kind of code.
				arr.add(new GB_NameObjectPair("Type", 1));

				// 网络请求
				HttpUtils
						.startPostAsyncRequest(UrlManager.getInstance()
								.userPhoneSendCodeUrl(), arr, 1, this);
			}
		}
	}

	/**
	 * On failure only the dialog closes; the countdown and typed fields are untouched.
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
				ForgetCodeActivity.this))
		{
			// A successful send records now as this number's send time and restarts the countdown,
			// which then shows 60.
			if (requestCode == 1)
			{
				synchronized (DaoManager.getInstance().codeTimeData())
				{
					DaoManager.getInstance().codeTimeData()
							.put(mobile, System.currentTimeMillis());
				}

				code();
			}

			// A successful reset stops the countdown and clears the number's record so a later
			// send is not blocked. It then calls setDefaultInfo with the number before opening the
			// login screen.
			if (requestCode == 2)
			{
				if (timer != null)
				{
					timer.cancel();
					timer = null;
				}
				synchronized (DaoManager.getInstance().codeTimeData())
				{
					DaoManager.getInstance().codeTimeData().remove(mobile);
				}
				DaoManager.getInstance().setDefaultInfo(mobile);

				ControllerManagaer.getInstance().startUserLogin(
						ForgetCodeActivity.this);
			}
		}
	}

	@Override
	protected void onDestroy()
	{
		// The countdown stops with the screen; a later visit restarts it from codeTimeData.
		if (timer != null)
		{
			timer.cancel();
		}
		super.onDestroy();
	}
}

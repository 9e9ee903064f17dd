/*
 * Second registration step: it collects the SMS code, password and nickname for the mobile number
 * passed in the intent, and runs a 60-second resend countdown on the code button. The countdown
 * reads send times from DaoManager's shared codeTimeData map, keyed by mobile, so a send recorded
 * before this screen opened still counts. Reads and writes here synchronize on that map. Tapping
 * the code button posts a send-code request (type 1); on success it records the time and restarts
 * the countdown. The right nav button posts the registration (type 2); on success it clears the
 * countdown, logs the user in and starts the main screen.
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
import com.geekbean.android.utils.GB_DeviceUtils;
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

/**
 * 注册-验证码
 *
 */
public class RegCodeActivity extends BaseActivity implements NavListener, GB_OnNetWorkListener, View.OnClickListener{

	//自定义成员
	private String mobile;
	/**
	 * Set to the mobile number when registration is submitted, and passed to setDefaultInfo once
	 * it succeeds.
	 */
	private String username;
	/**
	 * Ticks once a second to drive the countdown. It is replaced each time code() runs, and
	 * cancelled when the wait ends, on successful registration and in onDestroy.
	 */
	private Timer timer;
	//自定义控件
	private EditText codeEdit,pwdEdit, nicknameEdit;
	private Button codeBtn;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// initParameter must run before code(), because the countdown looks up the number stored
		// in mobile.
		initParameter();
		initFrame();
		// The countdown starts at once, so a send time already recorded for this number shows its
		// remaining wait on arrival.
		code();
	}
	
	/**初始化参数*/
	private void initParameter(){
		// The number comes from the intent extra under tag_arg_1 and keys every codeTimeData
		// lookup on this screen.
		mobile = getIntent().getStringExtra(getString(R.string.tag_arg_1));
	}
	
	/**初始化页面*/
	private void initFrame(){
		setContentView(R.layout.activity_user_reg_code);
		//初始化导航
		NavUtils.setTitle(getString(R.string.a_user_reg_code_title), -1, getResources().getColor(R.color.app_red_main_color), this);
		NavUtils.setLeftBtn(R.drawable.icon_back, this, this);
		NavUtils.setRightBtn(getString(R.string.a_user_reg_code_next), -1, this, this);
		//初始化控件
		codeEdit = (EditText)findViewById(R.id.edit_code);
		pwdEdit = (EditText)findViewById(R.id.edit_password);
		codeBtn = (Button)findViewById(R.id.btn_code);
		nicknameEdit = (EditText)findViewById(R.id.edit_nickname);
		//事件绑定
		codeBtn.setOnClickListener(this);
	}
	
	/**倒计时*/
	@SuppressLint("HandlerLeak")
	private void code(){
		//初始化颜色
		codeBtn.setBackgroundColor(Color.parseColor("#cccccc"));
		//销毁定时器
		if (timer != null) {
			// Any earlier timer is cancelled first, so two timers never tick the same button.
			timer.cancel();
			timer = null;
		}
		timer = new Timer();
		// The Handler binds to the looper of the thread that calls code(). The TimerTask only
		// posts an empty message, so the button is updated on that thread and not on the Timer's
		// own thread.
		final Handler handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				synchronized (DaoManager.getInstance().codeTimeData()) {
					//判断当前号码是否还在计时中
					if (DaoManager.getInstance().codeTimeData().containsKey(mobile)) {
						//获取剩余时间
						long time = ((System.currentTimeMillis()-DaoManager.getInstance().codeTimeData().get(mobile))/1000);
						// time is the number of whole seconds since the send. For example, a send
						// 23.4 s ago gives 23, and the button shows 37 until time reaches 60.
						if (time < 60) {
							//剩余时间计数
							codeBtn.setText(getString(R.string.a_reg_code_btn_wait_text).replace("%d", (60-time)+""));
							// Returning here keeps the timer running for the next tick.
							return;
						}
					}
					// This is reached when the number has no entry or 60 s have passed. The entry
					// is dropped, the button gets its red background and send text back, and the
					// timer stops.
					DaoManager.getInstance().codeTimeData().remove(mobile);
					codeBtn.setBackgroundResource(R.drawable.bg_red_selector_radius);
					codeBtn.setText(getString(R.string.a_reg_code_btn_code_text));
					if (timer != null) timer.cancel();
				}
			}
		};
		timer.schedule(new TimerTask() {
			@Override
			public void run() {
				// The first tick fires at once (delay 0), and ticks then repeat every 1000 ms.
				handler.sendEmptyMessage(0);
			}
		}, 0, 1000);
	}
	
	/**将输入框失去焦点*/
	private void resignFirstResponder(){
		//将软键盘取消
		GB_ToolUtils.resignFirstResponder(this, codeEdit);
		GB_ToolUtils.resignFirstResponder(this, pwdEdit);
		GB_ToolUtils.resignFirstResponder(this, nicknameEdit);
	}

	@Override
	public void onClickLeft() {
		ActivityManager.getInstance().popActivity();
	}

	@Override
	public void onClickRight() {
		resignFirstResponder();
		// Fields are checked in the order code, password, nickname, and only the first blank one
		// is reported.
		if (GB_StringUtils.isBlank(codeEdit.getText().toString())) {
			GB_AlertUtils.alertMsgInContext(getString(R.string.alert_code_null));
		}else if (GB_StringUtils.isBlank(pwdEdit.getText().toString())) {
			GB_AlertUtils.alertMsgInContext(getString(R.string.alert_password_null));
		}else if (GB_StringUtils.isBlank(nicknameEdit.getText().toString())) {
			GB_AlertUtils.alertMsgInContext(getString(R.string.alert_nickname_null));
		}else {
			// username keeps the number used for this registration, for setDefaultInfo after
			// success.
			username = mobile;
			if (GB_NetWorkUtils.checkNetWork()) {
				GB_ProgressUtils.getIntance().showProgressDialog(null,getString(R.string.progress_reg_ing),this);
				//参数名：Code
				//说明：验证码
				//参数名：Mobile
				//说明：手机号
				//参数名：Nickname
				//说明：昵称
				//参数名：Pwd
				//说明：登录密码原文
				//参数名：Device
				//说明：设备码
				List<GB_NameObjectPair> arr = UrlManager.getInstance().getArr();
				arr.add(new GB_NameObjectPair("Code", Integer.parseInt(codeEdit.getText().toString())));
				arr.add(new GB_NameObjectPair("Mobile", mobile));
				arr.add(new GB_NameObjectPair("Nickname", nicknameEdit.getText().toString()));
				arr.add(new GB_NameObjectPair("Pwd", pwdEdit.getText().toString()));
				arr.add(new GB_NameObjectPair("Device", GB_DeviceUtils.getDeviceId(this)));
				// Registration uses request type 2 so the success callback can tell it apart from
				// a code send.
				HttpUtils.startPostAsyncRequest(UrlManager.getInstance().userRegUrl(),arr,2,this);
			}
		}
	}

	@Override
	public void onClickSecondaryRight() {
		
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.btn_code) {
			synchronized (DaoManager.getInstance().codeTimeData()) {
				//判断当前号码是否还在计时中
				if (DaoManager.getInstance().codeTimeData().containsKey(mobile)) {
					//获取剩余时间
					long time = ((System.currentTimeMillis()-DaoManager.getInstance().codeTimeData().get(mobile))/1000);
					// Taps are ignored while 60 s or less have passed since the recorded send. The
					// countdown resets the button once time reaches 60, so a tap in that same
					// second is still ignored.
					if (time <= 60) {
						return ;
					}
				}
			}
			//将软键盘取消
			resignFirstResponder();
			//网络请求发送验证码
			if (GB_NetWorkUtils.checkNetWork()) {
				GB_ProgressUtils.getIntance().showProgressDialog(null,getString(R.string.progress_send_ing),this);
				//参数名：Phone_num
				//说明：手机号
				//参数名：Type
				//说明：验证码类型
				List<GB_NameObjectPair> arr = UrlManager.getInstance().getArr();
				arr.add(new GB_NameObjectPair("Phone_num", mobile));
				// Type 0 is the code type sent both here and by the mobile-number screen.
				arr.add(new GB_NameObjectPair("Type", 0));
				HttpUtils.startPostAsyncRequest(UrlManager.getInstance().userPhoneSendCodeUrl(),arr,1,this);
			}
		}
	}

	@Override
	public void GB_requestDidFailed(int requestType) {
		// On failure only the dialog is dismissed. No new send time is recorded, so the countdown
		// isn't restarted.
		GB_ProgressUtils.getIntance().dismissProgressDialog();
	}

	@Override
	public void GB_requestDidSuccess(GB_Response resp, int requestType) {
		GB_ProgressUtils.getIntance().dismissProgressDialog();
		if(ResponseUtils.checkStr(resp.getResultStr(), this)){
			if (requestType == 1) {
				//记录倒计时数据
				synchronized (DaoManager.getInstance().codeTimeData()) {
					// The send time is stored only after the server accepts the send. code() then
					// restarts the countdown from it.
					DaoManager.getInstance().codeTimeData().put(mobile, System.currentTimeMillis());
				}
				//更新验证按键状态
				code();
			}
			// Registration success ends the flow. The timer and the map entry are cleared, so this
			// number carries no wait afterwards. username is then stored as default info, the
			// returned data logs the user in, and the main screen starts.
			if (requestType == 2) {
				if (timer != null) {
					timer.cancel();
					timer = null;
				}
				synchronized (DaoManager.getInstance().codeTimeData()) {
					DaoManager.getInstance().codeTimeData().remove(mobile);
				}
				//默认配置
				DaoManager.getInstance().setDefaultInfo(username);
				//用户登录
				DaoManager.getInstance().userLogin(ResponseUtils.getData(resp.getResultStr()));
				//进行跳转
				ControllerManagaer.getInstance().startMain(this);
			}
		}
	}

	@Override
	protected void onDestroy() {
		// The countdown stops with the screen; a later visit restarts it from codeTimeData.
		if (timer != null) {
			timer.cancel();
		}
		super.onDestroy();
	}
}

/*
 * First registration step: it takes a mobile number and either moves straight to the code screen
 * or asks the server to send a code first. If codeTimeData holds a send time less than 60 s old
 * for that number, no request is made and the code screen opens at once. Otherwise a send-code
 * request goes out. On success, the send time is stored in DaoManager's shared codeTimeData map
 * and the code screen is opened with the number.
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

/**
 * 注册-手机号
 *
 */
public class RegMobileActivity extends BaseActivity implements NavListener, GB_OnNetWorkListener{

	//自定义成员
	private String mobile;
	//自定义控件
	private EditText mobileEdit;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initFrame();
	}
	
	/**初始化页面*/
	private void initFrame(){
		setContentView(R.layout.activity_user_reg_mobile);
		//初始化导航
		NavUtils.setTitle(getString(R.string.a_user_reg_mobile_title), -1, getResources().getColor(R.color.app_red_main_color), this);
		NavUtils.setLeftBtn(R.drawable.icon_back, this, this);
		NavUtils.setRightBtn(getString(R.string.a_user_reg_mobile_next), -1, this, this);
		//初始化控件
		mobileEdit = (EditText)findViewById(R.id.edit_mobile);
	}
	
	/**将输入框失去焦点*/
	private void resignFirstResponder(){
		//将软键盘取消
		GB_ToolUtils.resignFirstResponder(this, mobileEdit);
	}

	@Override
	public void onClickLeft() {
		ActivityManager.getInstance().popActivity();
	}

	@Override
	public void onClickRight() {
		//将软键盘取消
		resignFirstResponder();
		if (GB_StringUtils.isBlank(mobileEdit.getText().toString())) {
			GB_AlertUtils.alertMsgInContext(getString(R.string.alert_mobile_null));
		}else {
			// The number is kept in a field because the success callback needs the number that was
			// sent.
			mobile = mobileEdit.getText().toString();
			//验证时间是否过期
			if (DaoManager.getInstance().codeTimeData().containsKey(mobile) && ((System.currentTimeMillis()-DaoManager.getInstance().codeTimeData().get(mobile))/1000) < 60) {
				// Within 60 s of an earlier send, the code screen opens without a new request. For
				// example, a send 45 s ago gives 45 < 60 and goes straight on, while one 75 s ago
				// leads to a new request.
				ControllerManagaer.getInstance().startUserRegCode(mobile,this);
			}else {
				//网络请求发送验证码
				if (GB_NetWorkUtils.checkNetWork()) {
					GB_ProgressUtils.getIntance().showProgressDialog(null,getString(R.string.progress_send_ing),this);
					//参数名：Phone_num
					//说明：手机号
					//参数名：Type
					//说明：验证码类型
					List<GB_NameObjectPair> arr = UrlManager.getInstance().getArr();
					arr.add(new GB_NameObjectPair("Phone_num", mobile));
					arr.add(new GB_NameObjectPair("Type", 0));
					// Type 1 is the only request type this screen sends, and the success callback
					// doesn't check it.
					HttpUtils.startPostAsyncRequest(UrlManager.getInstance().userPhoneSendCodeUrl(),arr,1,this);
				}
			}
		}
	}

	@Override
	public void onClickSecondaryRight() {
		
	}

	@Override
	public void GB_requestDidFailed(int requestType) {
		// On failure the dialog closes and the user stays on this screen to try again.
		GB_ProgressUtils.getIntance().dismissProgressDialog();
	}

	@Override
	public void GB_requestDidSuccess(GB_Response resp, int requestType) {
		GB_ProgressUtils.getIntance().dismissProgressDialog();
		// Only a response that checkStr accepts records the send time and moves on.
		if(ResponseUtils.checkStr(resp.getResultStr(), this)){
			//记录倒计时数据
			synchronized (DaoManager.getInstance().codeTimeData()) {
				// The current time becomes the send time that the 60-second checks compare
				// against.
				DaoManager.getInstance().codeTimeData().put(mobile, System.currentTimeMillis());
			}
			//进行跳转
			ControllerManagaer.getInstance().startUserRegCode(mobile,this);
		}
	}
}

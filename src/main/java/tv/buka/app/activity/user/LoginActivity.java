/*
 * Logs the user in with a mobile number and password, then opens the main screen. The form is
 * prefilled with the last stored username. The login button validates both fields, keeps the typed
 * name in username and posts it with the password and device id as request type 1. An accepted
 * reply stores the name as the default, saves the login data, registers the numeric user id with
 * the SDK's UserManager and starts the main controller. Registration and password recovery are
 * handed to ControllerManagaer.
 */
package tv.buka.app.activity.user;

import android.os.Bundle;
import android.view.View;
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
import tv.buka.app.manager.ControllerManagaer;
import tv.buka.app.manager.DaoManager;
import tv.buka.app.manager.UrlManager;
import tv.buka.app.manager.VersionManager;
import tv.buka.app.utils.HttpUtils;
import tv.buka.app.utils.ResponseUtils;
import tv.buka.sdk.manager.UserManager;

/**
 * 登录
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener, GB_OnNetWorkListener {

	private EditText usernameEdit, passwordEdit;/* 用户名、密码表单 */

	/**
	 * Captured at click time so the success callback saves the name that was actually submitted.
	 */
	private String username;/* 登陆用户名，用于本地缓存记录 */

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initFrame();
		// Runs after the layout is set, once per creation of the activity.
		VersionManager.getInstance().checkLocalVersion(this);
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// Back on this screen (e.g. after a password reset), the stored name is shown again.
		usernameEdit.setText(DaoManager.getInstance().defaultUsername());
	}

	/* 初始化布局 */
	private void initFrame() {
		setContentView(R.layout.activity_login);
		usernameEdit = (EditText) findViewById(R.id.edit_username);
		passwordEdit = (EditText) findViewById(R.id.edit_password);
		findViewById(R.id.btn_login).setOnClickListener(this);
		findViewById(R.id.btn_reg).setOnClickListener(this);
		findViewById(R.id.btn_forget).setOnClickListener(this);
		usernameEdit.setText(DaoManager.getInstance().defaultUsername());
	}

	@Override
	public void onClick(View view) {
		/* 注册 */
		if (view.getId() == R.id.btn_reg) {
			ControllerManagaer.getInstance().startUserRegMobile(this);
		}
		/* 忘记密码 */
		if (view.getId() == R.id.btn_forget) {
			ControllerManagaer.getInstance().startUserForgetMobile(this);
		}
		/* 登陆 */
		if (view.getId() == R.id.btn_login) {
			// The blank checks run in order, so only the first missing field is reported.
			if (GB_StringUtils.isBlank(usernameEdit.getText().toString())) {
				GB_AlertUtils.alertMsgInContext(getString(R.string.alert_mobile_null));
			} else if (GB_StringUtils.isBlank(passwordEdit.getText().toString())) {
				GB_AlertUtils.alertMsgInContext(getString(R.string.alert_password_null));
			} else {
				username = usernameEdit.getText().toString();
				// Without a network no request is sent and no dialog is shown.
				if (GB_NetWorkUtils.checkNetWork()) {
					GB_ProgressUtils.getIntance().showProgressDialog(null, getString(R.string.progress_login_ing), this);
					List<GB_NameObjectPair> arr = UrlManager.getInstance().getArr();

					arr.add(new GB_NameObjectPair("mobile", usernameEdit.getText().toString()));
					arr.add(new GB_NameObjectPair("pwd", passwordEdit.getText().toString()));
					arr.add(new GB_NameObjectPair("device", GB_DeviceUtils.getDeviceId(getApplicationContext())));

					HttpUtils.startPostAsyncRequest(UrlManager.getInstance().userLoginUrl(), arr, 1, this);
				}
			}
		}
	}

	@Override
	public void GB_requestDidFailed(int requestType) {
		GB_ProgressUtils.getIntance().dismissProgressDialog();
	}

	@Override
	public void GB_requestDidSuccess(GB_Response response, int requestType) {
		// Dismissed before the result check, so the dialog closes whether or not the reply is
		// accepted.
		GB_ProgressUtils.getIntance().dismissProgressDialog();
		if (ResponseUtils.checkStr(response.getResultStr(), this) && requestType == 1) {
			DaoManager.getInstance().setDefaultInfo(username);
			// userLogin must run before the id is read back through userLoginInfo. The id must
			// parse as a decimal int, or Integer.valueOf throws NumberFormatException.
			DaoManager.getInstance().userLogin(ResponseUtils.getData(response.getResultStr()));
			UserManager.getInstance().setSingleId(Integer.valueOf(DaoManager.getInstance().userLoginInfo().getUser_id()));
			ControllerManagaer.getInstance().startMain(this);
		}
	}
}

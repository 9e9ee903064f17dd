/*
 * Changes the logged-in user's password. The right nav button checks the three fields, then posts
 * the user id, the old and new passwords and the login token as request type 1. An accepted reply
 * pops the screen, and every reply or failure closes the progress dialog. The left button leaves
 * without saving.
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

/**
 * 修改密码
 */
public class PasswordActivity extends BaseActivity implements NavListener, GB_OnNetWorkListener {

	/**
	 * Old password, new password and its repeat, in that order.
	 */
	private EditText old, last, re;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initFrame();
	}

	private void initFrame() {
		setContentView(R.layout.activity_user_password);
		NavUtils.setTitle(getString(R.string.a_user_password_title), -1, getResources().getColor(R.color.app_red_main_color), this);
		NavUtils.setLeftBtn(R.drawable.icon_back, this, this);
		NavUtils.setRightBtn(getString(R.string.a_user_password_btn_text), -1, this, this);

		old = (EditText) findViewById(R.id.old);
		last = (EditText) findViewById(R.id.last);
		re = (EditText) findViewById(R.id.re);
	}

	@Override
	public void onClickLeft() {
		ActivityManager.getInstance().popActivity();
	}

	@Override
	public void onClickRight() {
		// Checks stop at the first failure; a blank repeat and a repeat that differs from the new
		// password show the same alert.
		if (GB_StringUtils.isBlank(old.getText().toString())) {
			GB_AlertUtils.alertMsgInContext(getString(R.string.a_user_password_old_null_alert));
		} else if (GB_StringUtils.isBlank(last.getText().toString())) {
			GB_AlertUtils.alertMsgInContext(getString(R.string.a_user_password_last_null_alert));
		} else if (GB_StringUtils.isBlank(re.getText().toString())) {
			GB_AlertUtils.alertMsgInContext(getString(R.string.a_user_password_re_error_alert));
		} else if (!re.getText().toString().equals(last.getText().toString())) {
			GB_AlertUtils.alertMsgInContext(getString(R.string.a_user_password_re_error_alert));
		} else {
			if (GB_NetWorkUtils.checkNetWork()) {
				GB_ProgressUtils.getIntance().showProgressDialog(null, getString(R.string.progress_login_ing), this);
				List<GB_NameObjectPair> arr = UrlManager.getInstance().getArr();
				arr.add(new GB_NameObjectPair("User_id", DaoManager.getInstance().userLoginInfo().getUser_id()));
				arr.add(new GB_NameObjectPair("Old", old.getText().toString()));
				// Only last is sent as the new password; re serves only for the match check.
				arr.add(new GB_NameObjectPair("New", last.getText().toString()));
				arr.add(new GB_NameObjectPair("User_token", DaoManager.getInstance().userLoginToken()));
				HttpUtils.startPostAsyncRequest(UrlManager.getInstance().userPasswordUrl(), arr, 1, this);
			}
		}
	}

	@Override
	public void onClickSecondaryRight() {

	}

	@Override
	public void GB_requestDidFailed(int requestType) {
		GB_ProgressUtils.getIntance().dismissProgressDialog();
	}

	@Override
	public void GB_requestDidSuccess(GB_Response response, int requestType) {
		// Dismissed before the check, so the dialog closes on rejected replies too.
		GB_ProgressUtils.getIntance().dismissProgressDialog();
		// The screen stays open on a rejected reply so the user can correct the fields.
		if (ResponseUtils.checkStr(response.getResultStr(), this) && requestType == 1) {
			ActivityManager.getInstance().popActivity();
		}
	}
}

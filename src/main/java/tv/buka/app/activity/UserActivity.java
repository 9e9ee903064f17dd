/*
 * Shows the logged-in user's nickname, phone number and avatar, read from DaoManager's stored
 * login info, and sends taps on to settings, profile editing or logout. Logout asks for
 * confirmation first. It then posts the stored token and user id to the logout URL, and on an
 * accepted response clears the local login and opens the login screen. The profile is drawn again
 * when the edit screen returns RESULT_OK for REQUEST_USER_INFO_UPDATE.
 */
package tv.buka.app.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.geekbean.android.generics.GB_Response;
import com.geekbean.android.listeners.GB_OnNetWorkListener;
import com.geekbean.android.options.GB_ImageCacheType;
import com.geekbean.android.utils.GB_AlertUtils;
import com.geekbean.android.utils.GB_NetWorkUtils;
import com.geekbean.android.utils.GB_ProgressUtils;
import com.geekbean.android.utils.GB_StringUtils;

import java.util.List;

import tv.buka.app.R;
import tv.buka.app.generics.GB_NameObjectPair;
import tv.buka.app.listener.NavListener;
import tv.buka.app.manager.ActivityManager;
import tv.buka.app.manager.ControllerManagaer;
import tv.buka.app.manager.DaoManager;
import tv.buka.app.manager.UrlManager;
import tv.buka.app.options.Key;
import tv.buka.app.utils.DaoUtils;
import tv.buka.app.utils.HttpUtils;
import tv.buka.app.utils.NavUtils;
import tv.buka.app.utils.ResponseUtils;

public class UserActivity extends BaseActivity implements NavListener , View.OnClickListener , GB_OnNetWorkListener {

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The profile is redrawn only on RESULT_OK for the user-info update request. Cancelled
		// edits and other requests leave the views as they are.
		if(resultCode == RESULT_OK && requestCode == Key.REQUEST_USER_INFO_UPDATE){
			refreshFrame();
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key is consumed and returns to MainActivity instead of finishing this screen.
		if (keyCode == KeyEvent.KEYCODE_BACK ) {
			ActivityManager.getInstance().popToActivity(MainActivity.class);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	
	/*
	 *	Frame
	 * */
	

	private TextView nickname;
	private TextView phone;
	private TextView logout;
	private ImageView avatar;
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initFrame();
	}
	
	private void initFrame(){
		setContentView(R.layout.activity_user);
		NavUtils.setTitle(getString(R.string.a_user_title), -1, getResources().getColor(R.color.app_red_main_color), this);
		NavUtils.setLeftBtn(R.drawable.icon_back, this, this);
		
		nickname = (TextView)findViewById(R.id.nickname);
		phone = (TextView)findViewById(R.id.phone);
		avatar = (ImageView)findViewById(R.id.avatar);
		logout = (TextView)findViewById(R.id.logout);
		
		findViewById(R.id.developer_layout).setOnClickListener(this);
		findViewById(R.id.setting_layout).setOnClickListener(this);
		logout.setOnClickListener(this);
		findViewById(R.id.user_layout).setOnClickListener(this);
		refreshFrame();
	}
	
	private void refreshFrame(){
		// The nickname goes through DaoUtils.getMayNullStr before display. The phone number is set
		// directly.
		nickname.setText(DaoUtils.getMayNullStr(DaoManager.getInstance().userLoginInfo().getUser_nickname()));
		phone.setText(DaoManager.getInstance().userLoginInfo().getPhone_num());
		// A blank avatar path shows the default drawable. Otherwise the image is loaded from the
		// URL that UrlManager builds, using every cache type.
		if(GB_StringUtils.isBlank(DaoManager.getInstance().userLoginInfo().getUser_avatar())){
			avatar.setImageResource(R.drawable.bg_default_avatar);
		}else{
			GB_NetWorkUtils.loadImage(UrlManager.getInstance().imageUrl(DaoManager.getInstance().userLoginInfo().getUser_avatar()), avatar, GB_ImageCacheType.GB_ImageCacheTypeAll);	
		}
	}
	
	@Override
	public void onClickLeft() {
		ActivityManager.getInstance().popToActivity(MainActivity.class);
	}

	@Override
	public void onClickRight() {
		// The right navigation button opens user settings, the same screen as setting_layout.
		ControllerManagaer.getInstance().startUserSetting(this);
	}
	
	@Override 
	public void onClickSecondaryRight() {
		
	}
	
	
	@Override
	public void onClick(View v) {
		if(v.getId() == R.id.developer_layout){
			// The developer entry only shows a message and opens nothing.
			GB_AlertUtils.alertMsgInContext(getString(R.string.alert_wait));
		}
		if(v.getId() == R.id.setting_layout){
			ControllerManagaer.getInstance().startUserSetting(this);
		}
		if(v.getId() == R.id.user_layout){
			ControllerManagaer.getInstance().startUserInfoUpdate(this);
		}
		if(v.getId() == R.id.logout){
			new AlertDialog.Builder(this).setTitle(getString(R.string.app_name))
			.setPositiveButton(getString(R.string.a_user_dialog_yes), new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					// If checkNetWork returns false, confirming does nothing and no request is
					// sent.
					if(GB_NetWorkUtils.checkNetWork()){
						// The token and user id are appended to the base parameter list that
						// UrlManager.getArr returns.
						List<GB_NameObjectPair> arr = UrlManager.getInstance().getArr();
						arr.add(new GB_NameObjectPair("User_token",DaoManager.getInstance().userLoginToken()));
						arr.add(new GB_NameObjectPair("User_id",DaoManager.getInstance().userLoginInfo().getUser_id()));
						HttpUtils.startPostAsyncRequest(UrlManager.getInstance().userLogoutUrl(), arr, REQUEST_LOGOUT, UserActivity.this);
					}
				}
			}).setNegativeButton(getString(R.string.a_user_dialog_no), null).show();
		}
	}
	
	
	/**
	 * The tag passed with the logout request, checked again in the success callback.
	 */
	private final int REQUEST_LOGOUT = 1;

	@Override
	public void GB_requestDidFailed(int tag) {
		// A failed request only dismisses the progress dialog, so the local login is kept.
		GB_ProgressUtils.getIntance().dismissProgressDialog();
	}

	@Override
	public void GB_requestDidSuccess(GB_Response response, int tag) {
		// The local session is cleared only when the tag matches and ResponseUtils.checkStr
		// accepts the result string. The progress dialog is dismissed either way.
		if(tag == REQUEST_LOGOUT && ResponseUtils.checkStr(response.getResultStr(), this)){
			DaoManager.getInstance().userLogout();
			ControllerManagaer.getInstance().startUserLogin(this);
		}
		GB_ProgressUtils.getIntance().dismissProgressDialog();
	}
}

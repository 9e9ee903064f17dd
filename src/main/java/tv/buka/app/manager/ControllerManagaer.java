/*
 * Central navigation helper: each method builds an explicit Intent from the calling activity to
 * one target screen and starts it. Arguments travel as extras keyed by the string resources
 * tag_arg_1 and tag_arg_2, so a receiving screen reads them under the same keys. Edit-profile and
 * recharge use startActivityForResult with request codes from Key, so their results return to the
 * caller's onActivityResult. Login navigation also reshapes the ActivityManager stack.
 */
package tv.buka.app.manager;

import android.app.Activity;
import android.content.Intent;

import com.geekbean.android.utils.GB_StringUtils;
import com.geekbean.android.utils.GB_ToolUtils;

import tv.buka.app.R;
import tv.buka.app.activity.CaptureActivity;
import tv.buka.app.activity.MainActivity;
import tv.buka.app.activity.RoomMultiPlayActivity;
import tv.buka.app.activity.RoomPlayActivity;
import tv.buka.app.activity.UserActivity;
import tv.buka.app.activity.user.FeedbackActivity;
import tv.buka.app.activity.user.ForgetCodeActivity;
import tv.buka.app.activity.user.ForgetMobileActivity;
import tv.buka.app.activity.user.InfoUpdateActivity;
import tv.buka.app.activity.user.LoginActivity;
import tv.buka.app.activity.user.PasswordActivity;
import tv.buka.app.activity.user.PayRecordActivity;
import tv.buka.app.activity.user.RechargeActivity;
import tv.buka.app.activity.user.RechargeRecordActivity;
import tv.buka.app.activity.user.RegCodeActivity;
import tv.buka.app.activity.user.RegMobileActivity;
import tv.buka.app.activity.user.SettingActivity;
import tv.buka.app.options.Key;
import tv.buka.app.options.RoomType;

// 视图跳转Manager
public class ControllerManagaer {

	private static ControllerManagaer instance;

	public static ControllerManagaer getInstance() {
		if (instance == null) {
			synchronized (ControllerManagaer.class) {
				if (instance == null) {
					instance = new ControllerManagaer();
				}
			}
		}
		return instance;
	}

	/**
	 * If a login screen is already tracked, everything above it is finished and it becomes visible
	 * again. Otherwise a new one is started, and because no LoginActivity was in the stack,
	 * saveActivity finishes every activity tracked before the new screen starts, the caller
	 * included.
	 */
	public void startUserLogin(Activity activity) {
		if (ActivityManager.getInstance().hasActivity(LoginActivity.class)) {
			ActivityManager.getInstance().popToActivity(LoginActivity.class);
		} else {
			Intent intent = new Intent(activity, LoginActivity.class);
			activity.startActivity(intent);
			ActivityManager.getInstance().saveActivity(LoginActivity.class);
		}
	}
	
	/**
	 * Starts MainActivity without touching the tracked stack.
	 */
	public void startMain(Activity activity){
		Intent intent = new Intent(activity, MainActivity.class);
		activity.startActivity(intent);
	}
	
	/**
	 * android -> 用户扫码
	 * */
	public void startScan(Activity activity) {
		Intent intent = new Intent(activity, CaptureActivity.class);
		activity.startActivity(intent);
	}
	
	/**
	 * android -> 设置
	 * */
	public void startUserSetting(Activity activity){
		Intent intent = new Intent(activity, SettingActivity.class);
		activity.startActivity(intent);
	}
	
	/**
	 * android -> 意见反馈
	 * */
	public void startUserFeedback(Activity activity){
		Intent intent = new Intent(activity, FeedbackActivity.class);
		activity.startActivity(intent);
	}
	
	/**
	 * android -> 修改密码
	 * */
	public void startUserPassword(Activity activity){
		Intent intent = new Intent(activity, PasswordActivity.class);
		activity.startActivity(intent);
	}
	
	/**
	 * android -> 个人信息编辑
	 * */
	public void startUserInfoUpdate(Activity activity){
		Intent intent = new Intent(activity, InfoUpdateActivity.class);
		activity.startActivityForResult(intent, Key.REQUEST_USER_INFO_UPDATE);
	}
	
	/**
	 * android -> 充值
	 * */
	public void startUserRecharge(Activity activity){
		Intent intent = new Intent(activity, RechargeActivity.class);
		activity.startActivityForResult(intent, Key.REQUEST_USER_RECHARGE);
	}
	
	/**
	 * android -> 充值记录
	 * */
	public void startUserRechargeRecord(Activity activity){
		Intent intent = new Intent(activity, RechargeRecordActivity.class);
		activity.startActivity(intent);
	}
	
	/**
	 * android -> 点播记录
	 * */
	public void startUserPayRecord(Activity activity){
		// Opens only when GB_ToolUtils.isNotBlank accepts the application list held by DaoManager;
		// otherwise the call does nothing.
		if (GB_ToolUtils.isNotBlank(DaoManager.getInstance()
				.getApplicationData())) {
			Intent intent = new Intent(activity, PayRecordActivity.class);
			activity.startActivity(intent);
		}
	}
	
	/**
	 * android -> 注册 -> 手机号
	 * */
	public void startUserRegMobile(Activity activity){
		Intent intent = new Intent(activity, RegMobileActivity.class);
		activity.startActivity(intent);
	}
	
	/**
	 * android -> 注册 -> 验证码
	 * */
	public void startUserRegCode(String mobile, Activity activity){
		Intent intent = new Intent(activity, RegCodeActivity.class);
		intent.putExtra(activity.getString(R.string.tag_arg_1), mobile);
		activity.startActivity(intent);
	}
	
	/**
	 * android -> 忘记密码
	 * */
	public void startUserForgetMobile(Activity activity){
		Intent intent = new Intent(activity, ForgetMobileActivity.class);
		activity.startActivity(intent);
	}
	
	/**
	 * android -> 忘记密码
	 * */
	public void startUserForgetCode(String mobile, Activity activity){
		Intent intent = new Intent(activity, ForgetCodeActivity.class);
		intent.putExtra(activity.getString(R.string.tag_arg_1), mobile);
		activity.startActivity(intent);
	}
	
	// 点播
	public void startRoomPlay(String roomId, String appKey, String type,
			Activity activity) {
		// A blank type falls back to the live room type. Example: type null becomes the live id,
		// so RoomPlayActivity opens with appKey under tag_arg_1 and roomId under tag_arg_2.
		if (GB_StringUtils.isBlank(type)) {
			type = RoomType.ROOM_TYPE_LIVE.getId();
		}
		if (type.equals(RoomType.ROOM_TYPE_LIVE.getId())) {
			Intent intent = new Intent(activity, RoomPlayActivity.class);
			intent.putExtra(activity.getString(R.string.tag_arg_1), appKey);
			intent.putExtra(activity.getString(R.string.tag_arg_2), roomId);
			activity.startActivity(intent);
		}
		// The multi type opens RoomMultiPlayActivity with the same two extras. A type matching
		// neither id starts nothing.
		if (type.equals(RoomType.ROOM_TYPE_MULTI.getId())) {
			Intent intent = new Intent(activity, RoomMultiPlayActivity.class);
			intent.putExtra(activity.getString(R.string.tag_arg_1), appKey);
			intent.putExtra(activity.getString(R.string.tag_arg_2), roomId);
			activity.startActivity(intent);
		}
	}
	
	public void startUser(Activity activity){
		Intent intent = new Intent(activity, UserActivity.class);
		activity.startActivity(intent);
	}

}

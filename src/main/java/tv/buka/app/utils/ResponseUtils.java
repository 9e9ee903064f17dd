/*
 * Reads JSON response text in two shapes. One has capitalised Code, Msg and Data keys, where 0
 * means success; the other has lowercase code, msg and data keys, where 1 means success. The check
 * methods alert any non-blank message whether or not the call succeeded. The capitalised check
 * also sends the user to login when Code is -1, and fields that are missing or cannot be read fall
 * back to -100 or null.
 */
package tv.buka.app.utils;

import android.app.Activity;

import com.geekbean.android.utils.GB_AlertUtils;
import com.geekbean.android.utils.GB_JsonUtils;
import com.geekbean.android.utils.GB_StringUtils;

import org.json.JSONException;

import tv.buka.app.activity.user.LoginActivity;
import tv.buka.app.manager.ActivityManager;
import tv.buka.app.manager.ControllerManagaer;

/**
 * 有默认提示
 *
 */
public class ResponseUtils {

	/**
	 * Parses the text again for each field it reads. A Code of -1 returns to a LoginActivity
	 * already in the stack, or else starts a new login, and the method still returns false.
	 */
	public static boolean checkStr(String responseString, Activity activity) {
		boolean bool = false;
		if (GB_StringUtils.isNotBlank(getMsg(responseString))) {
			GB_AlertUtils.alertMsgInContext(getMsg(responseString));
		}
		if (isSuccessStr(responseString)) {
			bool = true;
		} else if (getCode(responseString) == -1) {
			if (ActivityManager.getInstance().hasActivity(LoginActivity.class)) {
				ActivityManager.getInstance().popToActivity(LoginActivity.class);
			} else {
				ControllerManagaer.getInstance().startUserLogin(activity);	
			}
		}
		return bool;
	}

	public static boolean isSuccessStr(String responseString) {
		return getCode(responseString) == 0;
	}

	public static int getCode(String responseString) {
		// -100 matches neither success value nor -1, so unreadable input counts as failure without
		// forcing a login.
		int code = -100;
		try {
			code = GB_JsonUtils.getJSONObjectByJSONString(responseString).getInt("Code");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return code;
	}

	public static String getMsg(String responseString) {
		String msg = null;
		try {
			msg = GB_JsonUtils.getJSONObjectByJSONString(responseString).getString("Msg");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return msg;
	}

	public static String getData(String responseString) {
		String data = null;
		try {
			// org.json's getString turns a nested object or array into its JSON text, so callers
			// must parse Data again.
			data = GB_JsonUtils.getJSONObjectByJSONString(responseString).getString("Data");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return data;
	}
	
	/**
	 * Same flow as checkStr for the lowercase shape, but a failed code never leads to a login.
	 */
	public static boolean checkCommonStr(String responseString, Activity activity) {
		if (GB_StringUtils.isNotBlank(getCommonMsg(responseString))) {
			GB_AlertUtils.alertMsgInContext(getCommonMsg(responseString));
		}
		return isSuccessCommonStr(responseString);
	}
	
	public static boolean isSuccessCommonStr(String responseString) {
		return getCommonCode(responseString) == 1;
	}
	
	public static int getCommonCode(String responseString) {
		int code = -100;
		try {
			code = GB_JsonUtils.getJSONObjectByJSONString(responseString).getInt("code");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return code;
	}

	public static String getCommonMsg(String responseString) {
		String msg = null;
		try {
			msg = GB_JsonUtils.getJSONObjectByJSONString(responseString).getString("msg");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return msg;
	}

	public static String getCommonData(String responseString) {
		String data = null;
		try {
			data = GB_JsonUtils.getJSONObjectByJSONString(responseString).getString("data");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return data;
	}
}

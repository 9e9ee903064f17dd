/*
 * Keeps login state in shared preferences through GB_SharedPreferenceUtils and holds app-wide
 * in-memory data: the loaded application list, a map of timestamps and the package name. Login is
 * a pair of stored strings, user info JSON and token, written by userLogin and read back by
 * userLoginInfo and userLoginToken; userIsLogin needs both. The remaining methods are helpers for
 * relative time text, app version lookup, color parsing and floor rounding.
 */
package tv.buka.app.manager;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;

import com.geekbean.android.utils.GB_JsonUtils;
import com.geekbean.android.utils.GB_SharedPreferenceUtils;
import com.geekbean.android.utils.GB_StringUtils;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import tv.buka.app.entity.ApplicationBean;
import tv.buka.app.entity.UserBean;

public class DaoManager {

	private static DaoManager instance;
	private Map<String, Long> codeTimeData;
	private String packageName;

	/**
	 * Preference keys are built once, when the singleton is constructed, from getPackageName() at
	 * that moment. A later setPackageName does not change them.
	 */
	private final String k_default_mobile = getPackageName() + "k_default_mobile#DaoManager+user.m";
	private final String k_login_info = getPackageName() + "k_login_info#DaoManager+user.m";
	private final String k_login_token = getPackageName() + "k_login_token#DaoManager+user.m";
	private final String k_login_username = getPackageName() + "k_login_username#DaoManager+user.m";
	private List<ApplicationBean> applicationData = new ArrayList<ApplicationBean>();
	// 每页最大条数
	private final int page_max = 10;

	public static DaoManager getInstance() {
		if (instance == null) {
			synchronized (DaoManager.class) {
				if (instance == null) {
					instance = new DaoManager();
				}
			}
		}
		return instance;
	}

	/**
	 * Created lazily on first call and shared through the singleton; this class never reads or
	 * writes its entries.
	 */
	public Map<String, Long> codeTimeData() {
		if (codeTimeData == null) {
			codeTimeData = new HashMap<String, Long>();
		}
		return codeTimeData;
	}

	// 默认登录名
	public void setDefaultInfo(String userName) {
		if (GB_StringUtils.isBlank(userName)) {
			GB_SharedPreferenceUtils.removeStringForKey(k_login_username);
		} else {
			GB_SharedPreferenceUtils.setString(k_login_username, userName);
		}
	}
	public String defaultUsername(){
		return GB_SharedPreferenceUtils.getStringForKey(k_login_username);
	}
	/**
	 * True only when both the user info and the token are stored. userLogout removes both but
	 * keeps the default username and mobile.
	 */
	public boolean userIsLogin() {
		return GB_SharedPreferenceUtils.hasString(k_login_info)
				&& GB_SharedPreferenceUtils.hasString(k_login_token);
	}

	// 退出登录
	public void userLogout() {
		GB_SharedPreferenceUtils.removeStringForKey(k_login_info);
		GB_SharedPreferenceUtils.removeStringForKey(k_login_token);
	}
	
	// 用户登录后信息持久化
	public void userLogin(String data) {
		// Reads User_token as a string and the User object as raw JSON text. If User is missing,
		// the JSONException is caught, info stays null and setUserInfo clears any stored info.
		String token = GB_JsonUtils.getBean(data, "User_token", String.class);
		JSONObject obj = GB_JsonUtils.getJSONObjectByJSONString(data);
		String info = null;
		try {
			info = obj.getString("User");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		setUserInfo(info);
		if (GB_StringUtils.isNotBlank(token)) {
			GB_SharedPreferenceUtils.setString(k_login_token, token);
		} else {
			GB_SharedPreferenceUtils.removeStringForKey(k_login_token);
		}
		// 默认用户手机号
		GB_SharedPreferenceUtils.setString(k_default_mobile, userLoginInfo()
				.getPhone_num());
	}
	
	// 用户信息修改
	public void setUserInfo(String info) {
		if (GB_StringUtils.isNotBlank(info)) {
			GB_SharedPreferenceUtils.setString(k_login_info, info);
		} else {
			GB_SharedPreferenceUtils.removeStringForKey(k_login_info);
		}
	}

	public String userLoginToken() {
		// The assert only runs when assertions are enabled for the app; otherwise no login check
		// is made here.
		assert userIsLogin();
		return GB_SharedPreferenceUtils.getStringForKey(k_login_token);
	}

	/**
	 * 获取用户信息
	 * */
	public UserBean userLoginInfo() {
		assert userIsLogin();
		return GB_JsonUtils.getBean(
				GB_SharedPreferenceUtils.getStringForKey(k_login_info),
				UserBean.class);
	}

	/**
	 * 计算两个时间戳之间的相对时间字符串（天、时、分、秒前）
	 * */
	public String diffTime(long currentTime, long addTime) {
		// Works in whole seconds. Example: a 3725 s gap gives 1时2分5秒前, and a 90061 s gap gives
		// 1天1时1分1秒前. An addTime later than currentTime gives a negative seconds value from the
		// first branch.
		long nowTime = currentTime / 1000;
		long orginTime = addTime / 1000;
		long cha = nowTime - orginTime;
		String timeString;
		if (cha < 60) {
			timeString = cha + "秒前";
		} else if (cha < 60 * 60) {
			timeString = (long) Math.floor(cha / 60) + "分" + (cha % 60) + "秒前";
		} else if (cha < 60 * 60 * 24) {
			timeString = (long) Math.floor(cha / 3600) + "时"
					+ (long) Math.floor((cha % 3600) / 60) + "分"
					+ ((cha % 3600) % 60) + "秒前";
		} else {
			timeString = (long) Math.floor(cha / 60 / 60 / 24) + "天"
					+ (long) Math.floor((cha % 86400) / 3600) + "时"
					+ (long) Math.floor(((cha % 86400) % 3600) / 60) + "分"
					+ (((cha % 86400) % 3600) % 60) + "秒前";
		}
		return timeString;
	}

	/**
	 * android 获取当前版本号
	 * */
	public int getVersionCode(Context context) {
		// Returns -1 when the package manager cannot find this app's own package.
		int versionCode = -1;
		PackageManager manager = context.getPackageManager();
		try {
			PackageInfo packInfo = manager.getPackageInfo(
					context.getPackageName(), 0);
			versionCode = packInfo.versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return versionCode;
	}
	/** 获取当前版本名称 */
	public String getVersionName(Context context) {
		String versionName = "";
		PackageManager manager = context.getPackageManager();
		try {
			PackageInfo packInfo = manager.getPackageInfo(
					context.getPackageName(), 0);
			versionName = packInfo.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return versionName;
	}

	/**
	 * 获取app网络请求默认时间格式
	 * */
	public String getDefaultDateFormatString() {
		return "yyyy-MM-dd HH:mm:ss";
	}

	/**
	 * 字符串转化颜色
	 * */
	public int parseColor(String color) {
		// A 10-character value keeps its last six characters behind a '#'. Any other string goes
		// to Color.parseColor unchanged, which throws IllegalArgumentException for a format it
		// cannot read.
		if (color.length() == 10) {
			color = "#" + color.substring(4);
			return  Color.parseColor(color);
		} else {
			return  Color.parseColor(color);
		}
	}

	/**
	 * 按指定小数位数向下取整
	 * */
	public double bigDecimalScale(double scientificValue, int scale) {
		// ROUND_FLOOR rounds toward negative infinity: 2.789 at scale 2 gives 2.78, and -2.781
		// gives -2.79. BigDecimal.valueOf uses the double's shortest decimal string, so 0.1 stays
		// 0.1.
		return BigDecimal.valueOf(scientificValue).setScale(scale,
				BigDecimal.ROUND_FLOOR).doubleValue();
	}

	/**
	 * 获取app initial data info
	 * */
	public List<ApplicationBean> getApplicationData() {
		return applicationData;
	}

	public void setApplicationData(List<ApplicationBean> applicationData) {
		this.applicationData = applicationData;
	}
	public boolean didLoadApplication() {
		return applicationData.size() > 0;
	}

	/**
	 * An empty list also counts as single, since 0 is below 2.
	 */
	public boolean isSingleApplication() {
		return applicationData.size() < 2;
	}

	/**
	 * 获取每页最大条数
	 * */
	public int getPageMax() {
		return page_max;
	}

	// 包名
	public String getPackageName() {
		return packageName;
	}

	public void setPackageName(String packageName) {
		this.packageName = packageName;
	}

}

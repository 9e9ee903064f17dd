/*
 * Builds server addresses from three roots, each read from a JVM system property with a built-in
 * default, so a property set before the call redirects all endpoints under that root. Most
 * endpoints hang off baseUrl, live room status off statusUrl, and file upload and update checks
 * off commonUrl. Roots end in a slash and paths do not, so plain concatenation joins them.
 */
package tv.buka.app.manager;

import com.geekbean.android.utils.GB_StringUtils;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;

import tv.buka.app.generics.GB_NameObjectPair;

public class UrlManager {

	private static UrlManager instance;

	public static UrlManager getInstance() {
		if (instance == null) {
			synchronized (UrlManager.class) {
				if (instance == null) {
					instance = new UrlManager();
				}
			}
		}
		return instance;
	}

	public String baseUrl() {
		return System.getProperty("app.baseUrl", "https://api.service.example/");
	}

	public String statusUrl() {
		return System.getProperty("app.statusUrl", "https://203.0.113.10:10010/");
	}

	public String commonUrl() {
		return System.getProperty("app.commonUrl", "http://common.service.example/");
	}

	public String alipayNotifyUrl() {
		return baseUrl() + "alipay_wap_notify";
	}

	public String applicationListUrl() {
		return baseUrl() + "app/info";
	}

	public String applicationRoomListUrl() {
		return baseUrl() + "app/room/list";
	}

	public String applicationAllRoomListUrl() {
		return baseUrl() + "get/user/rooms/v2";
	}

	public String applicationLiveRoomUrl() {
		return statusUrl() + "get/live/rooms";
	}

	public String applicationRoomAddUrl() {
		return baseUrl() + "app/room/create";
	}

	/**
	 * Returns the same address as roomInfoByAliasUrl.
	 */
	public String getRoomInfoByAliasUrl() {
		return baseUrl() + "get/room/info/by/alias";
	}

	public String userUpdateUrl() {
		return baseUrl() + "user/update";
	}

	public String userRechargeRecordUrl() {
		return baseUrl() + "recharge/history";
	}

	public String userPayRecordUrl() {
		return baseUrl() + "app/get/cost/log";
	}

	public String orderCreateUrl() {
		return baseUrl() + "order/create";
	}

	public String userLoginUrl() {
		return baseUrl() + "login";
	}

	public String userRegUrl() {
		return baseUrl() + "reg";
	}

	public String userLogoutUrl() {
		return baseUrl() + "logout";
	}

	public String userFeedbackUrl() {
		return baseUrl() + "feedback";
	}

	public String userPasswordUrl() {
		return baseUrl() + "password";
	}

	public String userPhoneSendCodeUrl() {
		return baseUrl() + "phone/send/code";
	}

	public String userForgetUrl() {
		return baseUrl() + "password/forget";
	}

	public String roomInfoByAliasUrl() {
		return baseUrl() + "get/room/info/by/alias";
	}

	public String uploadImageUrl() {
		return commonUrl() + "file/upload";
	}

	public String updateUrl() {
		return commonUrl() + "update";
	}

	/**
	 * Blank input is returned as is, and any value containing http anywhere is treated as absolute
	 * and returned unchanged. A leading slash is dropped so the join with baseUrl has one slash:
	 * /img/a.png becomes baseUrl plus img/a.png.
	 */
	public String imageUrl(String catalog) {
		if (GB_StringUtils.isBlank(catalog)) {
			return catalog;
		} else if (catalog.contains("http")) {
			return catalog;
		} else if (catalog.startsWith("/")) {
			return baseUrl() + catalog.substring(1);
		} else {
			return baseUrl() + catalog;
		}
	}

	// 网络请求参数
	public List<GB_NameObjectPair> getArr() {
		// Each call returns a new empty list, so parameter lists built by different requests never
		// share entries.
		return new ArrayList<GB_NameObjectPair>();
	}

	public List<NameValuePair> getNormalArr() {
		return new ArrayList<NameValuePair>();
	}
}

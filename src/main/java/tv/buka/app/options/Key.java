/*
 * Holds activity request codes and the Alipay merchant settings. initAlipay copies the three
 * setting constants into PayUtils' static fields, so PayUtils sees these values only after it has
 * run.
 */
package tv.buka.app.options;

import com.alipay.sdk.pay.demo.PayUtils;

/**
 * 请求码与第三方配置
 */
public class Key {

	public static final int REQUEST_USER_INFO_UPDATE = 101;
	public static final int REQUEST_USER_RECHARGE = 102;
	public static final int REQUEST_TAKE_PHOTO_CODE = 103;
	public static final int REQUEST_GALLERY_CODE = 104;
	public static final int REQUEST_CUT_CODE = 105;

	// 支付宝商户配置，发布时填写
	public static final String ALIPAY_PARTNER = "";
	public static final String ALIPAY_SELLER = "";
	public static final String ALIPAY_RSA_PRIVATE = "";

	public static void initAlipay() {
		PayUtils.PARTNER = ALIPAY_PARTNER;
		PayUtils.SELLER = ALIPAY_SELLER;
		PayUtils.RSA_PRIVATE = ALIPAY_RSA_PRIVATE;
	}
}

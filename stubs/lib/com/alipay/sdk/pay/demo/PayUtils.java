// Stand-in for the Alipay SDK: holds the merchant settings and never charges; every payment answers unpaid.
package com.alipay.sdk.pay.demo;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public class PayUtils {
	public static String PARTNER;
	public static String SELLER;
	public static String RSA_PRIVATE;

	public static void pay(String subject, String body, String price, String outTradeNo, String notifyUrl, final PayListener listener, Activity activity) {
		new Handler(Looper.getMainLooper()).post(() -> listener.onResult(new PayResult("6001", "支付未完成：支付服务不可用")));
	}
}

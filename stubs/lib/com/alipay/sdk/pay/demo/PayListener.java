// Stand-in for the Alipay SDK: receives the result of a payment.
package com.alipay.sdk.pay.demo;

public interface PayListener {
	void onResult(PayResult pay);
}

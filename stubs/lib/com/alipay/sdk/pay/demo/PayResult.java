// Stand-in for the Alipay SDK: status and memo of a payment.
package com.alipay.sdk.pay.demo;

public class PayResult {
	private final String resultStatus;
	private final String memo;

	PayResult(String resultStatus, String memo) {
		this.resultStatus = resultStatus;
		this.memo = memo;
	}

	public String getResultStatus() {
		return resultStatus;
	}

	public String getMemo() {
		return memo;
	}
}

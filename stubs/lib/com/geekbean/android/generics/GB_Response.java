// Stand-in for the GeekBean utility library: the body of a finished request.
package com.geekbean.android.generics;

public class GB_Response {
	private String resultStr;

	public String getResultStr() {
		return resultStr;
	}

	public void setResultStr(String resultStr) {
		this.resultStr = resultStr;
	}
}

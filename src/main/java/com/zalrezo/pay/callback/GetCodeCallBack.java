/*
 * Declares a listener whose success method gets a string plus a boolean flag, while failure gets
 * nothing.
 */
package com.zalrezo.pay.callback;

public interface GetCodeCallBack {
	public void onRequestSuccess(String signSign, boolean isReSign);
	public void onRequestFailure();
}

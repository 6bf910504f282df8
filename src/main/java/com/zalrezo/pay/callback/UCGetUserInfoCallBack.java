/*
 * Declares a listener that delivers a UCUserInfoResult on success and nothing on failure.
 */
package com.zalrezo.pay.callback;

import com.zalrezo.pay.model.response.UCUserInfoResult;

public interface UCGetUserInfoCallBack {
	public void onRequestSuccess(UCUserInfoResult ucUserInfoResult);
	public void onRequestFailure();
}

/*
 * Declares a listener that delivers a UCSignInfoResult on success and nothing on failure.
 */
package com.zalrezo.pay.callback;

import com.zalrezo.pay.model.response.UCSignInfoResult;

public interface GetSignInfoCallBack {
	public void onRequestSuccess(UCSignInfoResult result);
	public void onRequestFailure();
}

/*
 * Declares a listener that delivers a VipPrivilegeTypeResult on success and nothing on failure.
 */
package com.zalrezo.pay.callback;

import com.zalrezo.pay.model.response.VipPrivilegeTypeResult;

public interface PrivilegeTypeInfoCallBack {
	public void onRequestSuccess(VipPrivilegeTypeResult result);
	public void onRequestFailure();
}

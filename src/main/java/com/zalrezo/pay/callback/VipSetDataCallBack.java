/*
 * Declares a listener that delivers a PrivilegeListSetResult on success and nothing on failure.
 */
package com.zalrezo.pay.callback;

import com.zalrezo.pay.model.response.PrivilegeListSetResult;

public interface VipSetDataCallBack {
	public void onRequestSuccess(PrivilegeListSetResult result);
	
	public void onRequestFailed();
}

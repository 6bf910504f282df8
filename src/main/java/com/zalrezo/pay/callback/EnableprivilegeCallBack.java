/*
 * Declares a listener that receives a PrivilegeSetResult on success and nothing on failure.
 */
package com.zalrezo.pay.callback;

import com.zalrezo.pay.model.response.PrivilegeSetResult;

public interface EnableprivilegeCallBack {
	/**
	 * 用户特权信息
	 * @param priSetResult
	 */
	public void onSuccess(PrivilegeSetResult priSetResult);
	
	public void onFaile();
}

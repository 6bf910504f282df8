/*
 * Declares a listener that delivers a List of PrivilegeResult on success, and its failure method
 * takes no arguments.
 */
package com.zalrezo.pay.callback;

import com.zalrezo.pay.model.response.PrivilegeResult;

import java.util.List;

public interface UCGetPrivilegeListCallBack {
	public void onRequestSuccess(List<PrivilegeResult> list);
	public void onRequestFailure();
}

/*
 * Declares a listener that delivers a List of VipActInfo on success and nothing on failure.
 */
package com.zalrezo.pay.callback;

import com.zalrezo.pay.model.kpresponse.VipActInfo;

import java.util.List;

public interface KPVipActCallBack {
	public void onRequestSuccess(List<VipActInfo> list);
	public void onRequestFailure();
}

/*
 * Declares a listener that delivers a List of GiftInfo on success and nothing on failure.
 */
package com.zalrezo.pay.callback;

import com.zalrezo.pay.model.kpresponse.GiftInfo;

import java.util.List;

public interface KPGetCenterGiftListCallBack {
	public void onRequestSuccess(List<GiftInfo> giftInfosList);
	public void onRequestFailure();
}

/*
 * Declares a listener that delivers an ArrayList of GiftInfo on success and nothing on failure.
 */
package com.zalrezo.pay.callback;

import com.zalrezo.pay.model.kpresponse.GiftInfo;

import java.util.ArrayList;

public interface KPGetGiftsListCallBack {
	public void onRequestSuccess(ArrayList<GiftInfo> gitInfos);
	public void onRequestFailure();
}

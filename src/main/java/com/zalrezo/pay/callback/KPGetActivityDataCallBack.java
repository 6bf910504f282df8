/*
 * Declares a listener that delivers an ActivityPageInfo on success and nothing on failure.
 */
package com.zalrezo.pay.callback;

import com.zalrezo.pay.model.kpresponse.ActivityPageInfo;

public interface KPGetActivityDataCallBack {
	public void onRequestSuccess(ActivityPageInfo activityPageInfo);
	public void onRequestFailure();
}

/*
 * Callback for binding info: success carries the status, failure carries nothing.
 */
package com.zalrezo.pay.callback;

import com.zalrezo.pay.model.response.UCAccountBindingStatusResult;

/**
 * 获取账号绑定信息的回调：成功带回绑定状态，失败不带数据
 */
public interface RequestBindingInfoCallBack {
	public void onRequestSuccess(UCAccountBindingStatusResult result);
	public void onRequetFailed();
}

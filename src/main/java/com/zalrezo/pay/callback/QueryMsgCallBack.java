/*
 * Callback for an account query; receives the result wrapper on success.
 */
package com.zalrezo.pay.callback;

import com.zalrezo.pay.model.response.ResultWrapper;

/**
 * 账号查询回调，成功时带回接口返回的结果
 */
public interface QueryMsgCallBack {
	public void onQuerySuccess(ResultWrapper wrapper);
}

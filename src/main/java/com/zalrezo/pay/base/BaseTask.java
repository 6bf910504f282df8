/*
 * Holds the Context that a task's requests and callbacks use.
 */
package com.zalrezo.pay.base;

import android.content.Context;

/**
 * 任务的基类，保存发起请求和回调时所用的Context
 */
public class BaseTask {

	protected Context mContext;

	public BaseTask(Context context) {
		this.mContext = context;
	}
}

package com.zalrezo.pay.callback;

/**
 * 退出回调：用户在退出窗口确认退出、SDK释放之后调用
 */
public interface ExitCallBack {
	// 退出成功
	public void onExitSueecss();
}

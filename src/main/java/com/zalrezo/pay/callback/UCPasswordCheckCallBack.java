/*
 * Declares a listener for a password check, where only failure carries an error string.
 */
package com.zalrezo.pay.callback;

public interface UCPasswordCheckCallBack {
	// 密码校验成功
	public void onCheckSuccess();
	// 密码校验失败
	public void onCheckFailed(String errInfo);
}

/*
 * Declares a listener whose two no-argument methods report whether a check passed.
 */
package com.zalrezo.pay.callback;

public interface CheckPhoneNumCallBack {
	//检测成功
	public void checkSuccess();
	//检测失败
	public void checkFailure();
}

/*
 * Declares a listener with two no-argument outcome methods, Success and Failuer.
 */
package com.zalrezo.pay.callback;

public interface ModifyPwdCallBack {
	public void Success();
	public void Failuer();
}

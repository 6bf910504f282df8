/*
 * Declares a listener with two no-argument outcome methods, Success and Failure.
 */
package com.zalrezo.pay.callback;

public interface BindTelCallBack {
	public void Success();
	public void Failure();
}

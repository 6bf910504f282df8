/*
 * Declares a listener with two no-argument outcome methods, Success and Failure.
 */
package com.zalrezo.pay.callback;

public interface CheckEmailChangeTelValidCallBack {
	public void Success();
	
	public void Failure();
	
	
	
}

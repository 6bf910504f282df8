/*
 * Declares a listener with two no-argument methods, one per authentication outcome.
 */
package com.zalrezo.pay.callback;

public interface AuthCallBack {
	void onAuthSuccess();
	void onAuthFailed();
}

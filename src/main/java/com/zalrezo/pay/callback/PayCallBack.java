/*
 * Declares a listener with three no-argument payment outcomes: success, failure and cancel.
 */
package com.zalrezo.pay.callback;

public interface PayCallBack {
	void onPaySuccess();

	void onPayFailed();

	void onPayCancel();
}

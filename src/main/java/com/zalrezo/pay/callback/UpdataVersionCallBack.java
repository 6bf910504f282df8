/*
 * Declares a listener with three no-argument outcomes: success, failure and cancel.
 */
package com.zalrezo.pay.callback;

public interface UpdataVersionCallBack {
	public void onSuccess();

	public void onFailure();

	public void onCancel();
}

/*
 * Declares a generic listener whose success, failure and cancel methods each take an untyped
 * Object.
 */
package com.zalrezo.pay.callback;

public interface RequestCallBack {
	void onSuccess(Object result);

	void onfailure(Object ex);

	void onCancle(Object cex);

}

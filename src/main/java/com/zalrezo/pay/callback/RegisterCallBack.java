/*
 * Declares a listener that delivers a RegisterResult on success and nothing on failure.
 */
package com.zalrezo.pay.callback;

import com.zalrezo.pay.model.response.RegisterResult;

public interface RegisterCallBack {

	void onRegisterSuccess(RegisterResult registerResult);

	void onRegisterFailed();
}

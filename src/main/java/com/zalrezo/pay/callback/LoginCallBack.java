/*
 * Declares a listener with three login outcomes, where only success carries a UserInfo.
 */
package com.zalrezo.pay.callback;

import com.zalrezo.pay.model.UserInfo;

public interface LoginCallBack {
	
	void onLoginSuccess(UserInfo userInfo);
	void onLoginFailed();
	void onLoginCanceled();
}

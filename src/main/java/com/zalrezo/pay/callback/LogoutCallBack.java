/*
 * Declares a listener with two no-argument methods, onSwitch and onLogout.
 */
package com.zalrezo.pay.callback;

public interface LogoutCallBack {
	void onSwitch();
	void onLogout();
}

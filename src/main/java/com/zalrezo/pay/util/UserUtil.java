/*
 * Holds process-wide login state in static fields and opens prefilled login dialogs. The dialog
 * methods take the last phone or named account from AccountStore, decode its stored password with
 * DesUtil, and pass both to a DialogManager dialog. getAutoLoginStatus instead writes the chosen
 * account and its auto-login flag into PayConstants for other code to read.
 */
package com.zalrezo.pay.util;

import android.content.Context;
import android.text.TextUtils;

import com.zalrezo.pay.constants.PayConstants;
import com.zalrezo.pay.manager.DialogManager;
import com.zalrezo.pay.message.AccountStore;
import com.zalrezo.pay.model.SafeFlowInfo;
import com.zalrezo.pay.model.response.LoginResult;
import com.zalrezo.pay.model.response.UCUserInfoResult;
import com.kaopu.supersdk.utils.DesUtil;

public class UserUtil
{
	/**
	 * Static holders shared by every caller, with no synchronization on access.
	 */
	private static LoginResult loginResult = null;
	private static SafeFlowInfo safeFlowInfo = null;
	private static UCUserInfoResult ucUserInfoResult;

	public static UCUserInfoResult getUcUserInfoResult() {
		return ucUserInfoResult;
	}

	public static void setUcUserInfoResult(UCUserInfoResult ucUserInfoResult) {
		UserUtil.ucUserInfoResult = ucUserInfoResult;
	}
	/**
	 * Never returns null, because an empty SafeFlowInfo is created whenever the field is null,
	 * including after setSafeFlowInfo(null).
	 */
	public static SafeFlowInfo getSafeFlowInfo()
	{
		if (safeFlowInfo == null) {
			safeFlowInfo = new SafeFlowInfo();
		}
		return safeFlowInfo;
	}

	public static void setSafeFlowInfo(SafeFlowInfo safeFlowInfo)
	{
		UserUtil.safeFlowInfo = safeFlowInfo;
	}

	public static LoginResult getLoginResult()
	{
		return loginResult;
	}

	public static void setLoginResult(LoginResult loginResult)
	{
		UserUtil.loginResult = loginResult;
	}

	public static void getAutoLoginStatus(Context context)
	{
		// Reset first so an earlier true does not survive when no last account exists.
		// LOGIN_ACCOUNT is not reset and keeps its old value in that case.
		PayConstants.IS_AUTO_LOGIN = false;

		boolean isTelLogin = AccountStore.shouldAutoLoginByTel();
		LogUtil.i("lastTypeisTel:" + isTelLogin);
		if (isTelLogin) {
			String accountString = AccountStore.getLastTelAccount(context);
			LogUtil.i("accountString:" + accountString);
			if (!TextUtils.isEmpty(accountString)) {
				PayConstants.LOGIN_ACCOUNT = accountString;
				// The auto-login flag is stored in KPAppSetting under the account name itself and
				// defaults to false.
				PayConstants.IS_AUTO_LOGIN = KPAppSetting.getInstance(context).loadBooleanKey(accountString, false);
				LogUtil.i("PayConstants.IS_AUTO_LOGIN:" + PayConstants.IS_AUTO_LOGIN);
			}
		} else {
			String accountString = AccountStore.getLastAccount(context);
			LogUtil.i("accountString:" + accountString);
			if (!TextUtils.isEmpty(accountString)) {
				PayConstants.LOGIN_ACCOUNT = accountString;
				PayConstants.IS_AUTO_LOGIN = KPAppSetting.getInstance(context).loadBooleanKey(accountString, false);
				LogUtil.i("PayConstants.IS_AUTO_LOGIN:" + PayConstants.IS_AUTO_LOGIN);
			}
		}
	}

	public static void userloginByTel(Context context)
	{
		String accountString = AccountStore.getLastTelAccount(context);
		String pwdString = null;
		// With no stored phone account, the dialog opens with null username and password, i.e. an
		// empty form.
		if (TextUtils.isEmpty(accountString)) {
			DialogManager.getInstance().showLoginDialog(context, null, null);
			return;
		}
		try {
			pwdString = AccountStore.getTelStoredPasswd(accountString, context);
			String username = accountString;
			String password = DesUtil.decode(pwdString);
			DialogManager.getInstance().showLoginDialog(context, username, password);
		} catch (Exception e) {
			DialogManager.getInstance().showLoginDialog(context, accountString, "");
			LogUtil.e("username:" + accountString + "::::" + e.getMessage());
		}
	}

	public static void userloginByName(Context context)
	{
		String accountString = AccountStore.getLastAccount(context);
		String pwdString = null;
		if (TextUtils.isEmpty(accountString)) {
			DialogManager.getInstance().showLoginByNameDialog(context, null, null);
			return;
		}
		try {
			pwdString = AccountStore.getStoredPasswd(accountString, context);
			String username = accountString;
			String password = DesUtil.decode(pwdString);
			DialogManager.getInstance().showLoginByNameDialog(context, username, password);
		} catch (Exception e) {
			DialogManager.getInstance().showLoginByNameDialog(context, accountString, "");
			LogUtil.e("username:" + accountString + "::::" + e.getMessage());
		}
	}

	public static void userLoginAllWay(Context context)
	{
		String accountString = "";
		String pwdString = "";
		// The branch here follows isLastLoginTel, whereas getAutoLoginStatus chooses by
		// shouldAutoLoginByTel.
		boolean isTelLogin = AccountStore.isLastLoginTel(context);
		try {
			if (isTelLogin) {
				accountString = AccountStore.getLastTelAccount(context);
				pwdString = DesUtil.decode(AccountStore.getTelStoredPasswd(accountString, context));
				DialogManager.getInstance().showLoginAllWayDialog(context, accountString, pwdString);
			} else {
				accountString = AccountStore.getLastAccount(context);
				pwdString = DesUtil.decode(AccountStore.getStoredPasswd(accountString, context));
				DialogManager.getInstance().showLoginAllWayDialog(context, accountString, pwdString);

			}
		} catch (Exception e) {
			DialogManager.getInstance().showLoginAllWayDialog(context, accountString, pwdString);
			LogUtil.e("username:" + accountString + "::::" + e.getMessage());
		}
	}

	/**
	 * Kept as an entry point that always goes through the combined dialog.
	 */
	public static void userlogin(Context context)
	{
		userLoginAllWay(context);
	}
}

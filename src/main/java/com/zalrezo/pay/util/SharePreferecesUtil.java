/*
 * Saves accounts in a named private SharedPreferences file: an &-separated list of account names,
 * each password under its account's key, and the last account saved. A flag in the SP_NAME_TEL
 * file records whether that last save went to that file.
 */
package com.zalrezo.pay.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.zalrezo.pay.constants.PayConstants;

import java.util.Arrays;

/**
 * @category 该类主要用于进行SharePrefereces的获取
 */
public class SharePreferecesUtil {

	/**
	 * @category 获取sharePrefereces
	 * @param context
	 * @param spName
	 * @return
	 */
	public static SharedPreferences getSdkSp(String spName, Context context) {
		return context.getSharedPreferences(spName, Context.MODE_PRIVATE);
	}

	/**
	 * @category 根据传入的帐号密码保存到列表
	 * @param context
	 * @param spName
	 * @param account
	 * @param password
	 */
	public static void saveNewAccount(Context context, String spName,
			String account, String password) {
		SharedPreferences sp = getSdkSp(spName, context);
		String accounts = sp.getString(PayConstants.ACCOUNT_KEY, "");
		// Checking membership keeps the list free of repeats: "a&b" saved with "b" stays "a&b",
		// and saved with "c" becomes "a&b&c".
		if (!(Arrays.asList(accounts.split("&")).contains(account))) {
			if (accounts.equals(""))
				accounts = account;
			else {
				accounts += "&" + account;
			}
		}
		sp.edit().putString(PayConstants.ACCOUNT_KEY, accounts).commit();
		// 以帐号为key保存对应的值
		sp.edit().putString(account, password).commit();
		sp.edit().putString(PayConstants.LAST_ACCOUNT_KEY, account).commit();
		SharedPreferences lastAccount = getSdkSp(PayConstants.SP_NAME_TEL,
				context);
		// The flag is true only when spName is SP_NAME_TEL itself; any other file name stores
		// false.
		if (spName.equals(PayConstants.SP_NAME_TEL))
			lastAccount.edit()
					.putBoolean(PayConstants.LAST_ACCOUNT_TYPE_KEY, true)
					.commit();
		else
			lastAccount.edit()
					.putBoolean(PayConstants.LAST_ACCOUNT_TYPE_KEY, false)
					.commit();
	}
}

/*
 * Validates account names, passwords, emails and phone numbers, returning true when the input is
 * acceptable. The account, phone and toast-showing password check also pop a toast on rejection,
 * so callers only need the boolean.
 */
package com.zalrezo.pay.util;

import android.content.Context;
import android.text.TextUtils;

import com.kaopu.supersdk.utils.ToastUtil;
import com.kaopu.supersdk.utils.resloader.ReflectResource;

public class RegexUtil
{
	private static final String email_regexp = "(?:\\w[-._\\w]*\\w@\\w[-._\\w]*\\w\\.\\w{2,3}$)";
	/**
	 * Requires six to twelve letters, digits or underscores, so "abc123" passes and "abc12" fails.
	 */
	private static final String rex = "^\\w{6,12}$";

	public static boolean matchesPwd(Context context, String pwd)
	{
		if (pwd.matches(rex)) {
			return true;
		}
		ToastUtil.showToast(ReflectResource.getInstance(context).getString("kaopu_pwd_rex_check"), context);
		return false;
	}

	public static boolean matchesAccount(Context context, String account)
	{
		// The checks stop at the first failure, so only 6 to 20 characters without a space or
		// colon returns true. A null account throws here.
		if (account.equals("")) {
			ToastUtil.showToast("账号不能为空", context);
			return false;
		}
		if (account.length() < 6) {
			ToastUtil.showToast("账号太短", context);
			return false;
		}
		if (account.length() > 20) {
			ToastUtil.showToast("账号太长", context);
			return false;
		}
		if ((account.contains(" ")) || (account.contains(":"))) {
			ToastUtil.showToast("账号不合法", context);
			return false;
		}
		return true;
	}

	public static boolean matchesEmail(String email)
	{
		if (email.matches(email_regexp)) {
			return true;
		}

		return false;
	}

	public static boolean matchesPwdOne(Context context, String pwd)
	{
		if (pwd.matches(rex)) {
			return true;
		}

		return false;
	}

	public static boolean matchesPhoneNum(Context context, String phoneNum)
	{
		if (TextUtils.isEmpty(phoneNum)) {
			ToastUtil.showToast("手机号不能为空", context);
			return false;
		}
		// Only a minimum length is enforced, so longer or non-digit input passes.
		if (phoneNum.length() < 11) {
			ToastUtil.showToast("手机号位数不对", context);
			return false;
		}
		return true;
	}
}

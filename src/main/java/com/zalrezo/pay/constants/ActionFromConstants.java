/*
 * String tags that name the dialog or flow an action comes from. A dialog passes its tag along
 * with a request, as the phone binding and phone check dialogs do when they ask PayManager for a
 * verification code.
 */
package com.zalrezo.pay.constants;

/**
 * Holds only constants, so there is no state to set up before use.
 */
public class ActionFromConstants {
	/** 登录相关来源 **/
	public static final String FROM_LOGIN_TEL = "login_from_tel";
	/**
	 * Paired with FROM_LOGIN_TEL. The int codes LOGIN_FROM_TEL (1) and LOGIN_FROM_NAME (2) in
	 * PayConstants cover the same two cases as numbers.
	 */
	public static final String FROM_LOGIN_NAME = "login_from_name";
	/** 绑定手机来源 **/
	public static final String FROM_BindingTelDialog = "BindingTelDialog";
	/** 修改手机来源 **/
	public static final String FROM_PhoneNumBindingAlterDialog = "PhoneNumBindingAlterDialog";
	/** 验证手机来源 **/
	public static final String FROM_PhoneNumCheckDialog = "PhoneNumCheckDialog";
	/** 手机验证来源 **/
	public static final String FROM_CheckTelDialog = "CheckTelDialog";
	/** 忘记密码手机验证来源 **/
	public static final String FROM_FindAccountToTelDialog = "FindAccountToTelDialog";
	/** 忘记密码手机用户名注册来源 **/
	public static final String FROM_RegisterByTelDialog = "RegisterByTelDialog";
	/** 绑定邮箱来源 **/
	public static final String FROM_BindingEmailDialog = "BindingEmailDialog";
	/** 忘记密码邮箱用户名开始验证来源 **/
	public static final String FROM_FindAccountToEmailDialog = "FindAccountToEmailDialog";
	/** 忘记密码邮箱用户名验证来源 **/
	public static final String FROM_CheckEmailDialog = "CheckEmailDialog";
	/** 邮箱验证-发送邮件成功-发送验证码 **/
	public static final String FROM_SendEmaillCheckDialog = "SendEmaillCheckDialog";
	/** 邮箱验证-邮箱验证 **/
	public static final String FROM_EmailCodevalidDialog = "EmailCodevalidDialog";
	/** 忘记密码邮箱验证来源 **/
	public static final String FROM_EmailCheckDialog = "EmailCheckDialog";
	/** 平台币支付来源 **/
	public static final String FROM_isKPCoinPay = "isKPCoinPay";
	/** 根据新绑定邮箱及旧邮箱验证码更改邮箱 **/
	public static final String User_Rebind_Email_By_Code = "UserRebindEmailByCode";
}

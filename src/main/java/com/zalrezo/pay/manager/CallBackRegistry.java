/*
 * Holds one listener per SDK operation in a single process-wide registry reached through
 * getInstance. Each slot holds at most one listener: a setter replaces whatever was stored,
 * including with null, and a getter returns null until its setter has run. reset empties sixteen
 * slots in one step, while the query-message, get-code, sign-info, VIP set-data and privilege-type
 * slots keep their listeners across it. All access is plain field reads and writes with no
 * locking.
 */
package com.zalrezo.pay.manager;

import com.zalrezo.pay.callback.AuthCallBack;
import com.zalrezo.pay.callback.BindTelCallBack;
import com.zalrezo.pay.callback.CheckEmailChangeTelValidCallBack;
import com.zalrezo.pay.callback.CheckPhoneNumCallBack;
import com.zalrezo.pay.callback.GetCodeCallBack;
import com.zalrezo.pay.callback.GetSignInfoCallBack;
import com.zalrezo.pay.callback.KPGetGiftsListCallBack;
import com.zalrezo.pay.callback.LoginCallBack;
import com.zalrezo.pay.callback.LogoutCallBack;
import com.zalrezo.pay.callback.ModifyPwdCallBack;
import com.zalrezo.pay.callback.PayCallBack;
import com.zalrezo.pay.callback.PrivilegeTypeInfoCallBack;
import com.zalrezo.pay.callback.QueryMsgCallBack;
import com.zalrezo.pay.callback.RegisterCallBack;
import com.zalrezo.pay.callback.RenameCallBack;
import com.zalrezo.pay.callback.RequestBindingInfoCallBack;
import com.zalrezo.pay.callback.UCGetUserInfoCallBack;
import com.zalrezo.pay.callback.UCPasswordCheckCallBack;
import com.zalrezo.pay.callback.UCSendEmaillCallBack;
import com.zalrezo.pay.callback.UpdataVersionCallBack;
import com.zalrezo.pay.callback.VipSetDataCallBack;

public final class CallBackRegistry {

	/**
	 * Not cleared by reset, so a query-message listener stays until setQueryMsgCallBack replaces
	 * it.
	 */
	private QueryMsgCallBack mQueryMsgCallBack;

	/**
	 * This slot and the four that follow are all cleared by reset.
	 */
	private RequestBindingInfoCallBack requestBindingInfoCallBack;

	private UCPasswordCheckCallBack ucPasswordCheckCallBack;

	private CheckPhoneNumCallBack checkPhoneNumCallBack;

	private BindTelCallBack bindTelCallBack;

	private UCSendEmaillCallBack ucSendEmailCallBack;
	/**
	 * 单例
	 */
	private static CallBackRegistry instance;

	/**
	 * Creates the registry on the first call; every later call returns that same object, so
	 * listeners set anywhere are seen everywhere.
	 */
	public static CallBackRegistry getInstance() {
		if (instance == null) {
			instance = new CallBackRegistry();
		}

		return instance;
	}

	/**
	 * The login, auth, register, pay and logout slots are all cleared by reset.
	 */
	private LoginCallBack loginCallBack;

	private AuthCallBack authCallBack;

	private RegisterCallBack registerCallBack;

	private PayCallBack payCallBack;

	private LogoutCallBack logoutCallBack;

	/**
	 * Cleared by reset, unlike the VIP set-data, get-code and sign-info slots declared further
	 * down.
	 */
	private UpdataVersionCallBack updataVersionCallBack;

	public UpdataVersionCallBack getUpdataVersionCallBack() {
		return updataVersionCallBack;
	}

	/**
	 * Replaces any earlier version-update listener; null empties the slot.
	 */
	public void setUpdataVersionCallBack(UpdataVersionCallBack mUpdataVersionCallBack) {
		this.updataVersionCallBack = mUpdataVersionCallBack;
	}

	/**
	 * The rename, email-change, modify-password, user-info and gift-list slots are cleared by
	 * reset.
	 */
	private RenameCallBack renameCallBack;
	
	private CheckEmailChangeTelValidCallBack checkEmailChangeTelValidCallBack;

	private ModifyPwdCallBack modifyPwdCallBack;
	
	private UCGetUserInfoCallBack ucGetUserInfoCallBack;
	
	private KPGetGiftsListCallBack kpGetGiftsListCallBack;

	/**
	 * Survives reset, so a code listener set before reset is still returned afterwards.
	 */
	private GetCodeCallBack getCodeCallBack;

	/**
	 * Also survives reset.
	 */
	private GetSignInfoCallBack getSignInfoCallBack;

	/**
	 * Survives reset as well; only setVipSetDataCallBack changes it.
	 */
	private VipSetDataCallBack vipSetDataCallBack;
	
	public VipSetDataCallBack getVipSetDataCallBack() {
		return vipSetDataCallBack;
	}

	/**
	 * Replaces the previous VIP set-data listener; passing null is the only way to empty this
	 * slot.
	 */
	public void setVipSetDataCallBack(VipSetDataCallBack callBack) {
		this.vipSetDataCallBack = callBack;
	}

	public GetCodeCallBack getGetCodeCallBack() {
		return getCodeCallBack;
	}

	/**
	 * Passing null is the only way to empty this slot, since reset leaves it alone.
	 */
	public void setGetCodeCallBack(GetCodeCallBack callBack) {
		this.getCodeCallBack = callBack;
	}

	public GetSignInfoCallBack getGetSignInfoCallBack() {
		return getSignInfoCallBack;
	}

	public void setGetSignInfoCallBack(GetSignInfoCallBack callBack) {
		this.getSignInfoCallBack = callBack;
	}

	/**
	 * Not cleared by reset; only its setter changes it.
	 */
	private PrivilegeTypeInfoCallBack privilegeTypeInfoCallBack;

	public PrivilegeTypeInfoCallBack getPrivilegeTypeInfoCallBack() {
		return privilegeTypeInfoCallBack;
	}

	public void setPrivilegeTypeInfoCallBack(PrivilegeTypeInfoCallBack privilegeTypeInfoCallBack) {
		this.privilegeTypeInfoCallBack = privilegeTypeInfoCallBack;
	}



	public KPGetGiftsListCallBack getKPGetGiftsListCallBack() {
		return kpGetGiftsListCallBack;
	}
	/**
	 * Replaces the previous gift-list listener; reset also empties it.
	 */
	public void setKPGetGiftsListCallBack(KPGetGiftsListCallBack callBack) {
		this.kpGetGiftsListCallBack = callBack;
	}

	public UCGetUserInfoCallBack getUCGetUserInfoCallBack() {
		return ucGetUserInfoCallBack;
	}
	/**
	 * Replaces the previous user-info listener; reset also empties it.
	 */
	public void setUCGetUserInfoCallBack(UCGetUserInfoCallBack callBack) {
		this.ucGetUserInfoCallBack = callBack;
	}

	/**
	 * 构造方法私有化
	 *
	 * @function 私有构造方法为了实现单例
	 */
	private CallBackRegistry() {

	}

	public LoginCallBack getLoginCallBack() {
		return loginCallBack;
	}

	/**
	 * Only one login listener is kept, so a second registration replaces the first.
	 */
	public void setLoginCallBack(LoginCallBack loginCallBack) {
		this.loginCallBack = loginCallBack;
	}

	public AuthCallBack getAuthCallBack() {
		return authCallBack;
	}

	public void setAuthCallBack(AuthCallBack authCallBack) {
		this.authCallBack = authCallBack;
	}

	public RegisterCallBack getRegisterCallBack() {
		return registerCallBack;
	}

	public void setRegisterCallBack(RegisterCallBack registerCallBack) {
		this.registerCallBack = registerCallBack;
	}

	public PayCallBack getPayCallBack() {
		return payCallBack;
	}

	/**
	 * Only one pay listener is kept; a later call replaces the earlier one.
	 */
	public void setPayCallBack(PayCallBack payCallBack) {
		this.payCallBack = payCallBack;
	}

	public LogoutCallBack getLogoutCallBack() {
		return logoutCallBack;
	}

	public void setLogoutCallBack(LogoutCallBack logoutCallBack) {
		this.logoutCallBack = logoutCallBack;
	}

	/**
	 * Sets sixteen listener slots to null so that results arriving afterwards find no listener
	 * there. mQueryMsgCallBack, getCodeCallBack, getSignInfoCallBack, vipSetDataCallBack and
	 * privilegeTypeInfoCallBack keep their values. Calling it on an already empty registry changes
	 * nothing.
	 */
	public void reset() {
		loginCallBack =null;
		payCallBack =null;
		registerCallBack = null;
		authCallBack = null;
		logoutCallBack = null;
		requestBindingInfoCallBack = null;
		ucPasswordCheckCallBack = null;
		checkPhoneNumCallBack = null;
		ucSendEmailCallBack = null;
		bindTelCallBack = null;
		checkEmailChangeTelValidCallBack = null;
		modifyPwdCallBack = null;
		ucGetUserInfoCallBack = null;
		kpGetGiftsListCallBack = null;
		updataVersionCallBack = null;
		renameCallBack = null;

	}

	public QueryMsgCallBack getQueryMsgCallBack() {
		return mQueryMsgCallBack;
	}

	/**
	 * Replaces the earlier listener; null empties the slot, which reset does not do for this one.
	 */
	public void setQueryMsgCallBack(QueryMsgCallBack mQueryMsgCallBack) {
		this.mQueryMsgCallBack = mQueryMsgCallBack;
	}

	public RequestBindingInfoCallBack getRequestBindingInfoCallBack() {
		return requestBindingInfoCallBack;
	}

	/**
	 * Replaces the earlier binding-info listener; reset also empties it.
	 */
	public void setRequestBindingInfoCallBack(
			RequestBindingInfoCallBack requestBindingInfoCallBack) {
		this.requestBindingInfoCallBack = requestBindingInfoCallBack;
	}

	public UCPasswordCheckCallBack getUCPasswordCheckCallBack() {
		return ucPasswordCheckCallBack;
	}

	public void setUCPasswordCheckCallBack(
			UCPasswordCheckCallBack ucPasswordCheckCallBack) {
		this.ucPasswordCheckCallBack = ucPasswordCheckCallBack;
	}

	public CheckPhoneNumCallBack getCheckPhoneNumCallBack() {
		return checkPhoneNumCallBack;
	}

	public void setCheckPhoneNumCallBack(
			CheckPhoneNumCallBack callBack) {
		this.checkPhoneNumCallBack = callBack;
	}
	
	public UCSendEmaillCallBack getUCSendEmaillCallBack() {
		return ucSendEmailCallBack;
	}

	/**
	 * The setter and getter names use the UCSendEmaill spelling while the field is
	 * ucSendEmailCallBack; all three refer to the same slot.
	 */
	public void setUCSendEmaillCallBack(
			UCSendEmaillCallBack ucSendEmailCallBack) {
		this.ucSendEmailCallBack = ucSendEmailCallBack;
	}
	
	public BindTelCallBack getBindTelCallBack() {
		return bindTelCallBack;
	}

	public void setBindTelCallBack(
			BindTelCallBack bindTelCallBack) {
		this.bindTelCallBack = bindTelCallBack;
	}
	
	public CheckEmailChangeTelValidCallBack getCheckEmailChangeTelValidCallBack() {
		return checkEmailChangeTelValidCallBack;
	}
	/**
	 * Replaces the earlier email-change listener; reset also empties it.
	 */
	public void setCheckEmailChangeTelValidCallBack(CheckEmailChangeTelValidCallBack callBack) {
		this.checkEmailChangeTelValidCallBack = callBack;
	}

	public ModifyPwdCallBack getModifyPwdCallBack() {
		return modifyPwdCallBack;
	}
	public void setModifyPwdCallBack(ModifyPwdCallBack callBack) {
		this.modifyPwdCallBack = callBack;
	}

	public RenameCallBack getRenameCallBack() {
		return renameCallBack;
	}

	/**
	 * Replaces the earlier rename listener; reset also empties it.
	 */
	public void setRenameCallBack(RenameCallBack renameCallBack) {
		this.renameCallBack = renameCallBack;
	}
	
}

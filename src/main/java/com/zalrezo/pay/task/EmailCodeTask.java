/*
 * Verifies an email code against the user-center service and reports the outcome as a toast and,
 * for the email-check dialog, as a dialog state update. The caller sets dialogName and then calls
 * verifyEmailCode. verifyEmailCode builds the form and hands it, with the endpoint key, to
 * HttpRequestTask2, and the reply comes back through onSuccess or onfailure. dialogName decides
 * both whether an extra request field is sent and whether DialogManager is updated.
 */
package com.zalrezo.pay.task;

import android.content.Context;
import android.text.TextUtils;

import com.zalrezo.pay.base.BaseException;
import com.zalrezo.pay.base.BaseTask;
import com.zalrezo.pay.base.HttpRequestTask2;
import com.zalrezo.pay.base.TaskCallback;
import com.zalrezo.pay.http.HttpToolkit;
import com.zalrezo.pay.manager.DialogManager;
import com.zalrezo.pay.model.response.UCResultWrapper;
import com.zalrezo.pay.util.NetAddressUriSetting;
import com.kaopu.supersdk.utils.ToastUtil;
import com.kaopu.supersdk.utils.resloader.ReflectResource;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public final class EmailCodeTask extends BaseTask
		implements TaskCallback {

	// 调用方对话框的名称，用于区分邮箱验证与邮箱绑定
	private String dialogName;
	
	public final void setDialogName(String dialogName) {
		this.dialogName = dialogName;
	}
	
	public EmailCodeTask(Context context) {
		super(context);
	}

	/**
	 * setDialogName must run first, because dialogName is dereferenced here and in every callback,
	 * so a null value throws NullPointerException.
	 */
	public final void verifyEmailCode(String email,String code) {				
		List<NameValuePair> nvp = new ArrayList<NameValuePair>();
		// Only the CheckEmailDialog caller sends BusType 2; any other dialog name sends just
		// Email, Code and Logintype.
		if (dialogName.equals("CheckEmailDialog")) {
			nvp.add(new BasicNameValuePair("BusType", "2"));
		}
		nvp.add(new BasicNameValuePair("Email", email));
		nvp.add(new BasicNameValuePair("Code", code));
		nvp.add(new BasicNameValuePair("Logintype", "3"));
		HttpRequestTask2 task = new HttpRequestTask2(nvp, this, mContext, NetAddressUriSetting.UC_VALIDATA_EMAIL_CODE_KEY, true);
		task.execute();
	}
	
	@Override
	public final Object doInBackground() throws BaseException {
		// Nothing is built here, because the form and endpoint are already given to
		// HttpRequestTask2 in verifyEmailCode.
		return null;
	}

	@Override
	public final void onPreExecute() {
	}

	@Override
	public final void onSuccess(final Object object) {
		String result = (String) object;
		try {
			UCResultWrapper resultWrapper = HttpToolkit.ucDataSwitch(result, UCResultWrapper.class);
			// Success needs both errorCode 0 and the success flag. For CheckEmailDialog, state 2
			// marks success, and state 3 marks failure on every failure path, including exceptions
			// and network failure.
			if (resultWrapper.getErrorCode() == 0&&resultWrapper.getSuccess()) {
				if (dialogName.equals("CheckEmailDialog")) {
					DialogManager.getInstance().updataCheckEmailDialog(2);
				}
			} else {
				if (dialogName.equals("CheckEmailDialog")) {
					DialogManager.getInstance().updataCheckEmailDialog(3);
				}
				if (!TextUtils.isEmpty(resultWrapper.getErrorMessage())) {
					ToastUtil.showToast(
							resultWrapper.getErrorMessage(),
							mContext);
				}else {					
					ToastUtil.showToast(
							ReflectResource.getInstance(mContext).getString(
									"kaopu_checkcode_err"), mContext);
				}
			}
		} catch (Exception e) {
			if (dialogName.equals("CheckEmailDialog")) {
				DialogManager.getInstance().updataCheckEmailDialog(3);
			}
			ToastUtil.showToast(
					ReflectResource.getInstance(mContext).getString(
							"kaopu_checkcode_err_sdk"), mContext);
		}

	}

	@Override
	public final void onfailure(final Object object) {
		if (dialogName.equals("CheckEmailDialog")) {
			DialogManager.getInstance().updataCheckEmailDialog(3);
		}
		ToastUtil.showToast(
				ReflectResource.getInstance(mContext).getString(
						"kaopu_checkcode_err_sdk"), mContext);
	}

	@Override
	public final void onCancle(final Object object) {
	}

}

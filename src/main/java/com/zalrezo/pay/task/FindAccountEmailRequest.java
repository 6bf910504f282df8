/*
 * Asks the server to send an account-recovery email and shows the outcome in whichever recovery
 * dialog DialogManager is showing. sendFindAccountEmail posts the address with a fixed Logintype
 * through an HttpRequestTask2, which calls back into this object. Success, server error,
 * exception, cancel and network failure all choose their target the same way. If the
 * find-account-by-email dialog is showing, it gets updataFindAccountToEmailDialog; otherwise
 * refreshFindAccountSuccessDialog is called. Each call passes true only on success. Every failure
 * except cancel also shows a toast, using either the server's message or a string resource.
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

public final class FindAccountEmailRequest extends BaseTask implements TaskCallback {
	public FindAccountEmailRequest(Context context) {
		super(context);
	}

	/***
	 * 找回账号发送邮件
	 * 
	 * @param email
	 *            邮箱
	 */
	public void sendFindAccountEmail(String email) {
		List<NameValuePair> mNameValuePairs = new ArrayList<NameValuePair>();
		// The address is sent exactly as given; no trimming or format check happens here.
		mNameValuePairs.add(new BasicNameValuePair("Email", email));
		mNameValuePairs.add(new BasicNameValuePair("Logintype",
				"3"));

		HttpRequestTask2 mTask = new HttpRequestTask2(mNameValuePairs, this,
				mContext, NetAddressUriSetting.FIND_ACCOUNT_BY_EMAIL_URL_KEY, true);
		// execute() is called directly here, whereas some of the other requests choose the
		// thread-pool executor.
		mTask.execute();
	}

	@Override
	public void onSuccess(Object result) {
		String response = (String) result;
		try {
			// ucDataSwitch is given UCResultWrapper itself as the data class, because only the
			// success flag, error code and message are read below.
			UCResultWrapper wrapper = HttpToolkit.ucDataSwitch(response,
					UCResultWrapper.class);
			// Success needs an error code of 0 and success true together; any other combination
			// takes the failure branch.
			if (wrapper.getErrorCode() == 0 && wrapper.getSuccess()) {
				// The visibility check picks which dialog gets the result. For example, a success
				// while the email dialog is showing calls updataFindAccountToEmailDialog(true) and
				// leaves the other dialog untouched.
				if (DialogManager.getInstance().findAccountToEmailDialogIsShow()) {
				    DialogManager.getInstance().updataFindAccountToEmailDialog(true);
				} else {
				    DialogManager.getInstance().refreshFindAccountSuccessDialog(true);
				}
			} else {
				if (DialogManager.getInstance().findAccountToEmailDialogIsShow()) {
				    DialogManager.getInstance().updataFindAccountToEmailDialog(false);
				} else {
				    DialogManager.getInstance().refreshFindAccountSuccessDialog(false);
				}
				// A non-empty server message is shown; a null or empty message falls back to the
				// kaopu_send_email_err resource.
				if (TextUtils.isEmpty(wrapper.getErrorMessage())) {
					ToastUtil.showToast(ReflectResource.getInstance(mContext)
							.getString("kaopu_send_email_err"), mContext);
				} else {
					ToastUtil.showToast(wrapper.getErrorMessage(), mContext);
				}
			}
		} catch (Exception e) {
			// Exceptions reset the dialog the same way as a server error, but the toast uses a
			// different resource, kaopu_send_email_err_sdk.
			if (DialogManager.getInstance().findAccountToEmailDialogIsShow()) {
			    DialogManager.getInstance().updataFindAccountToEmailDialog(false);
			} else {
			    DialogManager.getInstance().refreshFindAccountSuccessDialog(false);
			}
			ToastUtil.showToast(ReflectResource.getInstance(mContext).getString(
					"kaopu_send_email_err_sdk"), mContext);
		}
	}

	@Override
	public void onCancle(Object type) {
		// Cancel marks the dialog as failed but shows no toast.
		if (DialogManager.getInstance().findAccountToEmailDialogIsShow()) {
		    DialogManager.getInstance().updataFindAccountToEmailDialog(false);
		} else {
		    DialogManager.getInstance().refreshFindAccountSuccessDialog(false);
		}
	}

	@Override
	public void onfailure(Object error) {
		// Network failure updates the dialog and shows the same toast as the exception path.
		if (DialogManager.getInstance().findAccountToEmailDialogIsShow()) {
		    DialogManager.getInstance().updataFindAccountToEmailDialog(false);
		} else {
		    DialogManager.getInstance().refreshFindAccountSuccessDialog(false);
		}
		ToastUtil.showToast(ReflectResource.getInstance(mContext).getString(
				"kaopu_send_email_err_sdk"), mContext);
	}

	@Override
	public Object doInBackground() throws BaseException {
		return null;
	}

	@Override
	public void onPreExecute() {
	}
}

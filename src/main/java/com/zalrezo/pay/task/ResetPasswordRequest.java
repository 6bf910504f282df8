/*
 * Sets a new password using a phone number and an SMS check code, then reports the result to the
 * modify-password callback in CallBackRegistry. resetPassword posts the phone, the code, the
 * logged-in user's Ucid and the new password with a fixed Logintype through HttpRequestTask2,
 * which calls back into this object. A response with error code 0 and success true triggers
 * Success(). A server error triggers Failuer() and shows the server message in a toast.
 * Exceptions, cancel and network failure trigger Failuer() only. Each callback call is skipped
 * when no callback is registered.
 */
package com.zalrezo.pay.task;

import android.content.Context;

import com.zalrezo.pay.base.BaseException;
import com.zalrezo.pay.base.BaseTask;
import com.zalrezo.pay.base.HttpRequestTask2;
import com.zalrezo.pay.base.TaskCallback;
import com.zalrezo.pay.http.HttpToolkit;
import com.zalrezo.pay.manager.CallBackRegistry;
import com.zalrezo.pay.model.response.UCResultWrapper;
import com.zalrezo.pay.util.NetAddressUriSetting;
import com.zalrezo.pay.util.UserUtil;
import com.kaopu.supersdk.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public final class ResetPasswordRequest extends BaseTask implements TaskCallback {
	public ResetPasswordRequest(Context context) {
		super(context);
	}

	/***
	 * 设置密码
	 * 
	 * @param newpassword
	 *            新密码
	 * @param smsPassword
	 *            验证码
	 * @param phone
	 *            手机号
	 */
	public void resetPassword(String newpassword, String smsPassword,
			String phone) {
		List<NameValuePair> mNameValuePairs = new ArrayList<NameValuePair>();
		mNameValuePairs.add(new BasicNameValuePair("Tel", phone));
		mNameValuePairs.add(new BasicNameValuePair("Checkcode", smsPassword));
		// Ucid comes from the current login result, so this requires a logged-in user.
		mNameValuePairs.add(new BasicNameValuePair("Ucid", UserUtil
				.getLoginResult().getUcuid()));
		// The new password is sent as given; unlike LoginRequest.login, no local validity check
		// runs here.
		mNameValuePairs.add(new BasicNameValuePair("Newpassword", newpassword));
		mNameValuePairs.add(new BasicNameValuePair("Logintype",
				"3"));

		HttpRequestTask2 mTask = new HttpRequestTask2(mNameValuePairs, this,
				mContext, NetAddressUriSetting.CHANGE_PASSWD_BY_TEL_URL_KEY, true);
		mTask.execute();
	}

	@Override
	public void onSuccess(Object result) {
		String response = (String) result;
		try {
			UCResultWrapper wrapper = HttpToolkit.ucDataSwitch(response,
					UCResultWrapper.class);
			if (wrapper.getErrorCode() == 0 && wrapper.getSuccess()) {
				// With no callback registered, a successful reset is dropped silently.
				if (CallBackRegistry.getInstance().getModifyPwdCallBack() == null) {
					return;
				}
				CallBackRegistry.getInstance().getModifyPwdCallBack()
						.Success();
			} else {
				if (CallBackRegistry.getInstance().getModifyPwdCallBack() != null) {
					CallBackRegistry.getInstance().getModifyPwdCallBack()
							.Failuer();
				}
				// The server's message is shown as returned, after the callback has been told of
				// the failure.
				ToastUtil.showToast(wrapper.getErrorMessage(), mContext);
			}
		} catch (Exception e) {
			// An exception while parsing, or one thrown from the callback, reports failure to the
			// callback without a toast.
			if (CallBackRegistry.getInstance().getModifyPwdCallBack() != null) {
				CallBackRegistry.getInstance().getModifyPwdCallBack()
						.Failuer();
			}
		}
	}

	@Override
	public void onCancle(Object type) {
		if (CallBackRegistry.getInstance().getModifyPwdCallBack() != null) {
			CallBackRegistry.getInstance().getModifyPwdCallBack().Failuer();
		}
	}

	@Override
	public void onfailure(Object error) {
		if (CallBackRegistry.getInstance().getModifyPwdCallBack() != null) {
			CallBackRegistry.getInstance().getModifyPwdCallBack().Failuer();
		}
	}

	@Override
	public Object doInBackground() throws BaseException {
		return null;
	}

	@Override
	public void onPreExecute() {
	}
}

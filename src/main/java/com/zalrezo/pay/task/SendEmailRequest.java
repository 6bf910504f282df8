/*
 * Sends one of several email-related requests, chosen by a request type set beforehand, and
 * reports the outcome through the send-email callback in CallBackRegistry or through a toast.
 * setRequestType must be called before sendEmail, because the type picks both the endpoint key and
 * the form fields. An unset or unknown type only logs an error and sends nothing. If an earlier
 * task has not finished, sendEmail cancels it before starting the new one. On a response with
 * error code 0 and success true, the callback is notified. Server errors, exceptions, cancel and
 * network failure show a toast and never reach the callback.
 */
package com.zalrezo.pay.task;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;

import com.zalrezo.pay.base.BaseException;
import com.zalrezo.pay.base.BaseTask;
import com.zalrezo.pay.base.HttpRequestTask2;
import com.zalrezo.pay.base.TaskCallback;
import com.zalrezo.pay.http.HttpToolkit;
import com.zalrezo.pay.manager.CallBackRegistry;
import com.zalrezo.pay.model.response.UCResultWrapper;
import com.zalrezo.pay.util.LogUtil;
import com.zalrezo.pay.util.NetAddressUriSetting;
import com.zalrezo.pay.util.UserUtil;
import com.kaopu.supersdk.utils.ToastUtil;
import com.kaopu.supersdk.utils.resloader.ReflectResource;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public final class SendEmailRequest extends BaseTask implements TaskCallback {

	public SendEmailRequest(Context context) {
		super(context);
	}

	/**
	 * The value -1 means unset. It matches no case, so sendEmail only logs until a type is set.
	 */
	private int requestType = -1;

	public void setRequestType(int type) {
		this.requestType = type;
	}

	/**
	 * This field is kept so a later sendEmail can cancel the previous request. Each branch of the
	 * switch below replaces it, except the default branch.
	 */
	private HttpRequestTask2 mRequestTask;

	/**
	 * 发送邮件请求
	 * 
	 * @param email
	 *            邮箱
	 */
	public void sendEmail(String email) {
		LogUtil.i("sendEmail>>>>");
		List<NameValuePair> mNameValuePairs = new ArrayList<NameValuePair>();
		// An unfinished earlier task is cancelled with interruption allowed, and its reference is
		// dropped before the new request is built.
		if (mRequestTask != null
				&& mRequestTask.getStatus() != AsyncTask.Status.FINISHED) {
			mRequestTask.cancel(true);
			mRequestTask = null;
		}

		// 按请求类型选择接口和参数
		switch (requestType) {
		case 0:
			// The email and the Ucid are trimmed before sending, so surrounding spaces are
			// dropped. Type 0 sends both to BINGD_EMAIL_URL_KEY.
			mNameValuePairs.add(new BasicNameValuePair("Email", email.trim()));
			// Types 0 and 1 send Registertype, while the other types send Logintype with the same
			// fixed value.
			mNameValuePairs.add(new BasicNameValuePair("Registertype",
					"3"));
			mNameValuePairs.add(new BasicNameValuePair("Ucid", UserUtil
					.getLoginResult().getUcuid().trim()));
			mRequestTask = new HttpRequestTask2(mNameValuePairs, this,
					mContext, NetAddressUriSetting.BINGD_EMAIL_URL_KEY, true);
			mRequestTask.startTask();
			break;

		// Type 1 sends only the Ucid and ignores the email argument, as types 2, 3 and 6 also do.
		case 1:
			mNameValuePairs.add(new BasicNameValuePair("Registertype",
					"3"));
			mNameValuePairs.add(new BasicNameValuePair("Ucid", UserUtil
					.getLoginResult().getUcuid().trim()));
			mRequestTask = new HttpRequestTask2(mNameValuePairs, this,
					mContext, NetAddressUriSetting.USER_UNBIND_EMAIL, true);
			mRequestTask.startTask();
			break;

		case 2:
			mNameValuePairs.add(new BasicNameValuePair("Logintype",
					"3"));
			mNameValuePairs.add(new BasicNameValuePair("Ucid", UserUtil
					.getLoginResult().getUcuid().trim()));
			mRequestTask = new HttpRequestTask2(mNameValuePairs, this,
					mContext, NetAddressUriSetting.CHANGE_TEL_BY_EMAIL_URL_KEY, true);
			mRequestTask.startTask();
			break;

		case 3:
			mNameValuePairs.add(new BasicNameValuePair("Logintype",
					"3"));
			mNameValuePairs.add(new BasicNameValuePair("Ucid", UserUtil
					.getLoginResult().getUcuid().trim()));
			mRequestTask = new HttpRequestTask2(mNameValuePairs, this,
					mContext, NetAddressUriSetting.CHANGE_PASSWD_BY_EMAIL_URL_KEY, true);
			mRequestTask.startTask();
			break;

		// Type 5 is the only case that sends the email without a Ucid, so it does not read the
		// login result.
		case 5:
			mNameValuePairs.add(new BasicNameValuePair("Logintype",
					"3"));
			mNameValuePairs.add(new BasicNameValuePair("Email", email.trim()));
			mRequestTask = new HttpRequestTask2(mNameValuePairs, this,
					mContext, NetAddressUriSetting.FIND_PASSWD_BY_EMAIL_URL_KEY, true);
			mRequestTask.startTask();
			break;
		case 6:
			mNameValuePairs.add(new BasicNameValuePair("Logintype",
					"3"));
			mNameValuePairs.add(new BasicNameValuePair("Ucid", UserUtil
					.getLoginResult().getUcuid().trim()));
			mRequestTask = new HttpRequestTask2(mNameValuePairs, this,
					mContext, NetAddressUriSetting.EMAIL_CHANGE_EMAIL, true);
			mRequestTask.startTask();
			break;
		// Any type without a case, including the unset -1 and type 4, lands here. No task is
		// created, and any earlier task has already been cancelled above.
		default:
			Log.e("UCSendEmaillControl", "未设置from参数");
			break;
		}
	}

	@Override
	public void onSuccess(Object result) {
		String response = (String) result;
		try {
			UCResultWrapper wrapper = HttpToolkit.ucDataSwitch(response,
					UCResultWrapper.class);
			if (wrapper.getErrorCode() == 0 && wrapper.getSuccess()) {
				// Without a registered callback, a success produces neither a callback nor a
				// toast.
				if (CallBackRegistry.getInstance().getUCSendEmaillCallBack() == null) {
					return;
				}
				CallBackRegistry.getInstance().getUCSendEmaillCallBack()
						.Success();
			} else {
				// A non-empty server message takes precedence; otherwise the
				// kaopu_request_send_email_failure resource is shown.
				if (TextUtils.isEmpty(wrapper.getErrorMessage())) {
					ToastUtil.showToast(ReflectResource.getInstance(mContext)
							.getString("kaopu_request_send_email_failure"),
							mContext);
				} else {
					ToastUtil.showToast(wrapper.getErrorMessage(), mContext);
				}
			}
		} catch (Exception e) {
			ToastUtil.showToast(ReflectResource.getInstance(mContext).getString(
					"kaopu_request_send_email_failure"), mContext);
		}
	}

	@Override
	public void onCancle(Object type) {
		// Cancel and network failure show the same failure toast and never notify the callback.
		ToastUtil.showToast(ReflectResource.getInstance(mContext).getString(
				"kaopu_request_send_email_failure"), mContext);
	}

	@Override
	public void onfailure(Object error) {
		ToastUtil.showToast(ReflectResource.getInstance(mContext).getString(
				"kaopu_request_send_email_failure"), mContext);
	}

	@Override
	public Object doInBackground() throws BaseException {
		return null;
	}

	@Override
	public void onPreExecute() {
	}
}

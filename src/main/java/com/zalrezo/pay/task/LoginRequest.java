/*
 * Checks a username and password against the login endpoint and reports the answer to the
 * password-check callback held by CallBackRegistry. login validates the inputs locally, showing a
 * toast and stopping at the first field that is empty or invalid. It then posts the fields with a
 * fixed Logintype through HttpRequestTask2, which calls back into this object. onSuccess maps the
 * wrapper's success flag to onCheckSuccess, or to onCheckFailed with the server message. Cancel
 * and network failure report onCheckFailed with an empty message. When the registry holds no
 * password-check callback, every outcome is dropped, so one must be registered before login is
 * called.
 */
package com.zalrezo.pay.task;

import android.content.Context;

import com.zalrezo.pay.base.BaseException;
import com.zalrezo.pay.base.BaseTask;
import com.zalrezo.pay.base.HttpRequestTask2;
import com.zalrezo.pay.base.TaskCallback;
import com.zalrezo.pay.http.HttpToolkit;
import com.zalrezo.pay.manager.CallBackRegistry;
import com.zalrezo.pay.model.response.UCLoginResult;
import com.zalrezo.pay.model.response.UCResultWrapper;
import com.zalrezo.pay.util.CheckUtil;
import com.zalrezo.pay.util.LogUtil;
import com.zalrezo.pay.util.NetAddressUriSetting;
import com.kaopu.supersdk.utils.ToastUtil;
import com.kaopu.supersdk.utils.resloader.ReflectResource;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public final class LoginRequest extends BaseTask implements TaskCallback {

	public LoginRequest(Context context) {
		super(context);
	}

	/***
	 * 用户登陆
	 * 
	 * @param name
	 *            用户名
	 * @param pwd
	 *            用户密码
	 */
	public void login(String name, String pwd) {
		try {
			// The checks run in order: empty name, empty password, then CheckUtil.checkpwdValid.
			// Only the first check that fails shows its toast, and nothing is sent.
			if (name.equals("")) {
				ToastUtil.showToast(ReflectResource.getInstance(mContext)
						.getString("kaopu_msg_account_is_null"), mContext);
				return;
			} else if (pwd.equals("")) {
				ToastUtil.showToast(ReflectResource.getInstance(mContext)
						.getString("kaopu_msg_password_is_null"), mContext);
				return;
			} else if (!CheckUtil.checkpwdValid(pwd)) {
				ToastUtil.showToast(ReflectResource.getInstance(mContext)
						.getString("kaopu_msg_password_error"), mContext);
				return;
			}

			List<NameValuePair> mNameValuePairs = new ArrayList<NameValuePair>();
			mNameValuePairs.add(new BasicNameValuePair("Username", name));
			mNameValuePairs.add(new BasicNameValuePair("Password", pwd));
			mNameValuePairs.add(new BasicNameValuePair("Logintype",
					"3"));

			HttpRequestTask2 mTask = new HttpRequestTask2(mNameValuePairs,
					this, mContext, NetAddressUriSetting.UC_LOGIN_URL_KEY, true);
			mTask.execute();
		} catch (Exception e) {
		}
	}

	@Override
	public void onSuccess(Object result) {
		String response = (String) result;
		// The response is parsed with UCLoginResult as the data type, although only the success
		// flag and the error message are used below.
		UCResultWrapper mWrapper = HttpToolkit.ucDataSwitch(response,
				UCLoginResult.class);
		if (CallBackRegistry.getInstance().getUCPasswordCheckCallBack() != null) {
			// The success flag is compared as lowercased text with "true", so any value whose
			// string form is not "true" counts as a failed check.
			if ("true".toString().equals(
					(mWrapper.getSuccess()).toString().toLowerCase())) {
				CallBackRegistry.getInstance().getUCPasswordCheckCallBack()
						.onCheckSuccess();
			} else {
				CallBackRegistry.getInstance().getUCPasswordCheckCallBack()
						.onCheckFailed(mWrapper.getErrorMessage());
			}
		}
	}

	@Override
	public void onCancle(Object type) {
		if (CallBackRegistry.getInstance().getUCPasswordCheckCallBack() != null) {
			// Cancel and network failure both pass an empty message, so the callback cannot tell
			// them apart from each other.
			CallBackRegistry.getInstance().getUCPasswordCheckCallBack()
					.onCheckFailed("");
		}
	}

	@Override
	public void onfailure(Object error) {
		if (CallBackRegistry.getInstance().getUCPasswordCheckCallBack() != null) {
			// The error is logged only when a callback is registered.
			LogUtil.e(error.toString());
			CallBackRegistry.getInstance().getUCPasswordCheckCallBack()
					.onCheckFailed("");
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

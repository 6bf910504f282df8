/*
 * Loads the logged-in user's profile and hands it to the get-user-info callback held by
 * CallBackRegistry. requestUserInfo posts the Ucid with a fixed Logintype through
 * HttpRequestTask2, using the thread pool when Utils.hasHoneycomb() is true, and the task calls
 * back into this object. onSuccess parses the data as UCUserInfoResult and passes it on when the
 * error code is 0 and success is true. Server errors and exceptions show a toast and call
 * onRequestFailure. A network failure shows a toast and notifies the callback only when one is
 * registered, and cancel does nothing.
 */
package com.zalrezo.pay.task;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.zalrezo.pay.base.BaseException;
import com.zalrezo.pay.base.BaseTask;
import com.zalrezo.pay.base.HttpRequestTask2;
import com.zalrezo.pay.base.TaskCallback;
import com.zalrezo.pay.http.HttpToolkit;
import com.zalrezo.pay.manager.CallBackRegistry;
import com.zalrezo.pay.model.response.UCResultWrapper;
import com.zalrezo.pay.model.response.UCUserInfoResult;
import com.zalrezo.pay.util.NetAddressUriSetting;
import com.zalrezo.pay.util.UserUtil;
import com.zalrezo.pay.util.Utils;
import com.kaopu.supersdk.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public final class UserInfoRequest extends BaseTask implements TaskCallback {
	public UserInfoRequest(Context context) {
		super(context);
	}

	public void requestUserInfo() {
		List<NameValuePair> mNameValuePairs = new ArrayList<NameValuePair>();
		// The Ucid comes from the current login result, so a user must be logged in before this is
		// called.
		mNameValuePairs.add(new BasicNameValuePair("Ucid", UserUtil
				.getLoginResult().getUcuid()));
		mNameValuePairs.add(new BasicNameValuePair("Logintype",
				"3"));
		HttpRequestTask2 mTask = new HttpRequestTask2(mNameValuePairs, this,
				mContext, NetAddressUriSetting.UC_GET_USERINFO_KEY, true);
		if (Utils.hasHoneycomb()) {
			mTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		} else {
			mTask.execute();
		}
	}

	@Override
	public void onSuccess(Object result) {
		String response = (String) result;
		try {
			// UCUserInfoResult is passed as the data class so that getData() below can be cast to
			// it.
			UCResultWrapper wrapper = HttpToolkit.ucDataSwitch(response,
					UCUserInfoResult.class);
			// Both flags must agree; success true with a non-zero error code takes the failure
			// branch.
			if (wrapper.getErrorCode() == 0 && wrapper.getSuccess()) {
				// With no callback registered, a successful result is dropped without any toast.
				if (CallBackRegistry.getInstance().getUCGetUserInfoCallBack() == null) {
					return;
				}
				CallBackRegistry
						.getInstance()
						.getUCGetUserInfoCallBack()
						.onRequestSuccess(
								(UCUserInfoResult) wrapper.getData());
			} else {
				// Both branches show a toast and then notify failure. They differ only in showing
				// the fixed text or the server's message.
				if (TextUtils.isEmpty(wrapper.getErrorMessage())) {
					ToastUtil.showToast("获取数据失败", mContext);
					if (CallBackRegistry.getInstance()
							.getUCGetUserInfoCallBack() != null) {
						CallBackRegistry.getInstance()
								.getUCGetUserInfoCallBack().onRequestFailure();
					}
					return;
				} else {
					ToastUtil.showToast(wrapper.getErrorMessage(), mContext);
					if (CallBackRegistry.getInstance()
							.getUCGetUserInfoCallBack() != null) {
						CallBackRegistry.getInstance().getUCGetUserInfoCallBack()
								.onRequestFailure();
					}
				}
				return;
			}
		} catch (Exception e) {
			// A parse error, or a failed cast of the data, shows the fixed text and notifies
			// failure.
			ToastUtil.showToast("获取数据失败", mContext);
			if (CallBackRegistry.getInstance().getUCGetUserInfoCallBack() != null) {
				CallBackRegistry.getInstance().getUCGetUserInfoCallBack()
						.onRequestFailure();
			}
		}
	}

	@Override
	public void onCancle(Object type) {
	}

	@Override
	public void onfailure(Object error) {
		// Unlike the server-error path, the toast here appears only when a callback is registered.
		if (CallBackRegistry.getInstance().getUCGetUserInfoCallBack() != null) {
			ToastUtil.showToast("获取数据失败", mContext);
			CallBackRegistry.getInstance().getUCGetUserInfoCallBack()
					.onRequestFailure();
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

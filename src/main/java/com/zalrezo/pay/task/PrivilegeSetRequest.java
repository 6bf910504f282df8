/*
 * Saves a privilege setting for the logged-in user and reports the result with toasts.
 * setPrivilege sends the user ID, the PayConstants channel key, the given PID and SetData as form
 * fields with a Logintype header. It starts an HttpRequestTask2 that calls back into this object.
 * On success the code shows a success toast and closes the custom tips dialog through
 * DialogManager. Server errors, exceptions and network failures only show a toast, and cancel does
 * nothing.
 */
package com.zalrezo.pay.task;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.zalrezo.pay.base.BaseException;
import com.zalrezo.pay.base.BaseTask;
import com.zalrezo.pay.base.HttpRequestTask2;
import com.zalrezo.pay.base.TaskCallback;
import com.zalrezo.pay.constants.PayConstants;
import com.zalrezo.pay.manager.DialogManager;
import com.zalrezo.pay.model.response.UCResultWrapper;
import com.zalrezo.pay.util.LogUtil;
import com.zalrezo.pay.util.NetAddressUriSetting;
import com.zalrezo.pay.util.UserUtil;
import com.zalrezo.pay.util.Utils;
import com.google.gson.Gson;
import com.kaopu.supersdk.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public final class PrivilegeSetRequest extends BaseTask implements TaskCallback{
	public PrivilegeSetRequest(Context context) {
		super(context);
	}

	public void setPrivilege(String PID,String SetData) {
		List<NameValuePair> head = new ArrayList<NameValuePair>();
		head.add(new BasicNameValuePair("Logintype", "3"));
		List<NameValuePair> mNameValuePairs = new ArrayList<NameValuePair>();
		// The user ID is read from the current login result, so a login must exist before this is
		// called.
		mNameValuePairs.add(new BasicNameValuePair("UserID",UserUtil.getLoginResult().getUcuid()));
		mNameValuePairs.add(new BasicNameValuePair("ChannelID",PayConstants.CHANNEL_KEY));
		mNameValuePairs.add(new BasicNameValuePair("PID",PID));
		mNameValuePairs.add(new BasicNameValuePair("SetData",SetData));

		// The headers and the form fields are passed as separate lists, with the same two trailing
		// false flags as the coin record query.
		HttpRequestTask2 mTask = new HttpRequestTask2(head,mNameValuePairs, this,
				mContext, NetAddressUriSetting.GET_SETPRIVATESERVICE_KEY, false,false);
		// When Utils.hasHoneycomb() is true, the request runs on the shared thread pool instead of
		// through plain execute().
		if (Utils.hasHoneycomb()) {
			mTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		} else {
			mTask.execute();
		}
	}

	@Override
	public void onSuccess(Object result) {
		try {
			String response = (String) result;
			// The body is parsed directly with Gson into UCResultWrapper, without going through
			// HttpToolkit.ucDataSwitch as most of the other requests do.
			UCResultWrapper wrapper =new Gson().fromJson(response, UCResultWrapper.class);
			if (wrapper.getErrorCode() == 0 && wrapper.getSuccess()) {
				ToastUtil.showToast("特权设置成功", mContext);
				// The tips dialog closes only on success; on any failure it stays open.
				DialogManager.getInstance().closeCustomTipsDialog();
			} else {
				String error = wrapper.getErrorMessage();
				// A non-empty server message takes precedence over the fixed failure text.
				if (!TextUtils.isEmpty(error)) {
					ToastUtil.showToast(wrapper.getErrorMessage(), mContext);
				}else {
					ToastUtil.showToast("特权设置失败", mContext);
				}
				return;
			}
		} catch (Exception e) {
			LogUtil.e(e.getMessage());
			ToastUtil.showToast("特权设置失败", mContext);
		}
	}

	@Override
	public void onCancle(Object type) {

	}

	@Override
	public void onfailure(Object error) {
		ToastUtil.showToast("特权设置失败", mContext);
	}

	@Override
	public Object doInBackground() throws BaseException {
		return null;
	}

	@Override
	public void onPreExecute() {

	}
}

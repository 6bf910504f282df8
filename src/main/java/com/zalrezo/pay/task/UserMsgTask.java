/*
 * Loads the user's messages and passes the decoded list to an AccountCenterView.MsgCallback.
 * requestUserMsgs stores the callback and starts an ApkInfoDownloadTask with this object as its
 * TaskCallback. doInBackground sends a ConfigQueryRequest, and onSuccess decodes, checks and
 * delivers the reply. Success reaches onMessagesLoaded, and every failing check or exception ends
 * in onGetFailed.
 */
package com.zalrezo.pay.task;

import android.content.Context;

import com.zalrezo.pay.base.ApkInfoDownloadTask;
import com.zalrezo.pay.base.BaseException;
import com.zalrezo.pay.base.BaseTask;
import com.zalrezo.pay.base.TaskCallback;
import com.zalrezo.pay.dialog.AccountCenterView;
import com.zalrezo.pay.http.HttpToolkit;
import com.zalrezo.pay.model.response.ResultWrapper;
import com.zalrezo.pay.model.response.UserMsgResultWrapper;
import com.zalrezo.pay.request.ConfigQueryRequest;
import com.zalrezo.pay.util.CheckUtil;
import com.kaopu.supersdk.utils.ToastUtil;
import com.kaopu.supersdk.utils.resloader.ReflectResource;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public final class UserMsgTask extends BaseTask
		implements TaskCallback {

	private AccountCenterView.MsgCallback callback;

	public UserMsgTask(Context context) {
		super(context);
	}

	/**
	 * The callback must be set here before execute, since onSuccess and onfailure dereference it.
	 */
	public final void requestUserMsgs(int currentPage, int pageSize, AccountCenterView.MsgCallback callback) {
		this.callback = callback;
		ApkInfoDownloadTask task = new ApkInfoDownloadTask(this, mContext);
		task.execute();
	}

	@Override
	public final Object doInBackground() throws BaseException {

		List<NameValuePair> nvp = new ArrayList<NameValuePair>();
		// The request always asks for page 1 with a page size of 10000, so up to 10000 messages
		// come back in one page.
		nvp.add(new BasicNameValuePair("currentpage", 1 + ""));
		nvp.add(new BasicNameValuePair("pagesize", 10000 + ""));

		ConfigQueryRequest req = new ConfigQueryRequest(mContext);
		return req.submit(nvp);
	}

	@Override
	public final void onPreExecute() {
	}

	@Override
	public final void onSuccess(final Object object) {
		try {
			String result = (String) object;

			// A failed cast of the result, or of its data, to the expected types throws and ends
			// in onGetFailed.
			ResultWrapper resultWrapper = HttpToolkit.dataSwitchAndDecodeData(result,
					UserMsgResultWrapper.class);
			boolean checkCode = CheckUtil.checkCode(resultWrapper, mContext);
			// A failed code check reports failure through the callback. So does a signature mismatch or a
			// code other than 1 below.
			if (!checkCode) {
				callback.onGetFailed();
				return;
			}
			boolean checkSign = HttpToolkit.checkSign(resultWrapper,
					mContext);
			if (checkSign) {
				if (resultWrapper.getCode() == 1) {
					UserMsgResultWrapper gameMsgWrapper = (UserMsgResultWrapper) resultWrapper
							.getData();
					callback.onMessagesLoaded(gameMsgWrapper);
					// This return is needed, because without it the successful path would fall
					// through and also call onGetFailed.
					return;
				}
			}
			callback.onGetFailed();

		} catch (Exception e) {
			callback.onGetFailed();
		}
	}

	@Override
	public final void onfailure(final Object object) {
		ToastUtil.showToast(
				ReflectResource.getInstance(mContext).getString("kaopu_msg_get_msg_err"), mContext);
		// Exceptions, failed checks and network failure call onGetFailed; cancel notifies nothing.
		callback.onGetFailed();

	}

	@Override
	public final void onCancle(final Object object) {

	}

}

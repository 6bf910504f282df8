/*
 * Fetches one page of game messages and delivers the decoded result to a Callback. requestGameMsgs
 * stores the page, size, message id and callback, then starts an ApkInfoDownloadTask with this
 * object as its TaskCallback. doInBackground reads those fields into a ServerQueryRequest.
 * onSuccess filters the reply through a raw code check, a decoded code check and a signature check
 * before calling onGetSuccess, while network failure and cancel report onGetFailed.
 */
package com.zalrezo.pay.task;

import android.content.Context;

import com.zalrezo.pay.base.ApkInfoDownloadTask;
import com.zalrezo.pay.base.BaseException;
import com.zalrezo.pay.base.BaseTask;
import com.zalrezo.pay.base.TaskCallback;
import com.zalrezo.pay.http.HttpToolkit;
import com.zalrezo.pay.model.response.ResultWrapper;
import com.zalrezo.pay.model.response.UserGameMsgResultWrapper;
import com.zalrezo.pay.request.ServerQueryRequest;
import com.zalrezo.pay.util.CLog;
import com.zalrezo.pay.util.CheckUtil;
import com.kaopu.supersdk.utils.ToastUtil;
import com.kaopu.supersdk.utils.resloader.ReflectResource;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

/**
 * 分页查询游戏消息
 */
public final class GameMsgTask extends BaseTask
		implements TaskCallback {

	private Callback callback;
	
	private int currentPage;
	
	private int pageSize;
	
	/**
	 * Sent as the msgid parameter; requestGameMsgs overwrites this initial empty value with its
	 * gameMsg argument.
	 */
	private String msgId = "";
	
	public GameMsgTask(Context context) {
		super(context);
	}
	
	public final void requestGameMsgs(int currentPage,int pageSize,String gameMsg,Callback callback) {
		this.callback = callback;
		this.currentPage = currentPage;
		this.pageSize = pageSize;
		this.msgId = gameMsg;
		ApkInfoDownloadTask task = new ApkInfoDownloadTask(this, mContext);
		task.execute();
	}


	@Override
	public final Object doInBackground() throws BaseException {
		CLog.d("gamesmg", "开始执行查询: 最新的msg:" + msgId);
		List<NameValuePair> nvp = new ArrayList<NameValuePair>();
		nvp.add(new BasicNameValuePair("currentpage", currentPage + ""));
		nvp.add(new BasicNameValuePair("pagesize", pageSize + ""));
		nvp.add(new BasicNameValuePair("msgid", msgId));
		ServerQueryRequest req = new ServerQueryRequest(mContext);
		return req.submit(nvp);
	}
	
	@Override
	public final void onPreExecute() {
	}

	
	@Override
	public final void onSuccess(final Object object) {

		try {
			String result = (String) object;
			// The raw JSON code is read before decoding. optInt gives 0 when the key is missing or
			// not numeric, so such a reply fails here, just as a code of 0 or 2 does.
			JSONObject obj = new JSONObject(result);
			int code = obj.optInt("code");
			if (code != 1) {
				callback.onGetFailed();
				return;
			}
			ResultWrapper resultWrapper = HttpToolkit.dataSwitchAndDecodeData(result,
					UserGameMsgResultWrapper.class);
			// After decoding, CheckUtil.checkCode and then the signature check must both pass. Any
			// exception along the way, including a failed cast, ends in onGetFailed.
			boolean checkCode = CheckUtil.checkCode(resultWrapper, mContext);
			if (!checkCode) {
				callback.onGetFailed();
				return;
			}
			boolean checkSign = HttpToolkit.checkSign(resultWrapper,
					mContext);
			if (checkSign) {
				if (resultWrapper.getCode() == 1) {
					UserGameMsgResultWrapper gameMsgWrapper = (UserGameMsgResultWrapper) resultWrapper
							.getData();
					callback.onGetSuccess(gameMsgWrapper);
				}
			} else {
				callback.onGetFailed();
			}
		} catch (Exception e) {
			callback.onGetFailed();
		}


	}

	@Override
	public final void onfailure(final Object object) {
		// Network failure toasts an error before reporting failure, while cancel at onCancle
		// reports failure without a toast.
		ToastUtil.showToast(
				ReflectResource.getInstance(mContext).getString(
						"kaopu_msg_get_msg_err"), mContext);
		callback.onGetFailed();
	}

	@Override
	public final void onCancle(final Object object) {
		callback.onGetFailed();
	}

	/**
	 * Implemented by the caller to receive either the decoded page or a failure signal.
	 */
	public interface Callback {

		void onGetSuccess(UserGameMsgResultWrapper mGameMsgResultWrapper);

		void onGetFailed();

	}
}

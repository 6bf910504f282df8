/*
 * Fetches one page of the logged-in user's coin records and hands them to a
 * PayRecordDialog.CoinRecordsCallback. queryCoinRecords stores the callback, builds a header list
 * and a form parameter list, and starts an HttpRequestTask2 that reports back through this
 * object's TaskCallback methods. onSuccess parses the response into
 * UCResultWrapper<KPCoinRecordBean> and passes the data on only when success is true and the error
 * code is 0. Every other outcome, including cancel, network failure and parse exceptions, ends in
 * callback.onFailed(). queryCoinRecords must run before any TaskCallback method, because those
 * methods read the stored callback.
 */
package com.zalrezo.pay.task;

import android.content.Context;
import android.os.AsyncTask;

import com.zalrezo.pay.base.BaseException;
import com.zalrezo.pay.base.BaseTask;
import com.zalrezo.pay.base.HttpRequestTask2;
import com.zalrezo.pay.base.TaskCallback;
import com.zalrezo.pay.dialog.PayRecordDialog;
import com.zalrezo.pay.http.HttpToolkit;
import com.zalrezo.pay.model.response.KPCoinRecordBean;
import com.zalrezo.pay.model.response.UCResultWrapper;
import com.zalrezo.pay.util.LogUtil;
import com.zalrezo.pay.util.NetAddressUriSetting;
import com.zalrezo.pay.util.UserUtil;
import com.zalrezo.pay.util.Utils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public final class CoinRecordRequest extends BaseTask implements TaskCallback {
	/**
	 * Each queryCoinRecords call overwrites this field, so if a second query starts before the
	 * first answers, both results go to the newer callback.
	 */
	private PayRecordDialog.CoinRecordsCallback callback;

	public CoinRecordRequest(Context context) {
		super(context);
	}

	/***
	 * 分页查询币记录
	 */
	public void queryCoinRecords(String BeginTime, String EndTime,
			String CurrentPage, String PageSize, PayRecordDialog.CoinRecordsCallback callback) {
		this.callback = callback;
		List<NameValuePair> head = new ArrayList<NameValuePair>();
		head.add(new BasicNameValuePair("Logintype", "3"));
		List<NameValuePair> mNameValuePairs = new ArrayList<NameValuePair>();
		// UserID comes from the current login result, so a user must be logged in before this is
		// called.
		mNameValuePairs.add(new BasicNameValuePair("UserID", UserUtil
				.getLoginResult().getUcuid()));
		mNameValuePairs.add(new BasicNameValuePair("BusSysTag",
				"3"));
		// GameID is sent empty, and the time range and paging values are passed on exactly as the
		// caller gave them.
		mNameValuePairs.add(new BasicNameValuePair("GameID", ""));
		mNameValuePairs.add(new BasicNameValuePair("BeginTime", BeginTime));
		mNameValuePairs.add(new BasicNameValuePair("EndTime", EndTime));
		mNameValuePairs.add(new BasicNameValuePair("CurrentPage", CurrentPage));
		mNameValuePairs.add(new BasicNameValuePair("PageSize", PageSize));

		HttpRequestTask2 mTask = new HttpRequestTask2(head, mNameValuePairs,
				this, mContext, NetAddressUriSetting.USER_KPCOIN_CHARGELIST, false, false);
		// When Utils.hasHoneycomb() is true, the request runs on the shared thread pool so it can
		// proceed alongside other AsyncTasks; otherwise plain execute() is used.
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
			HttpToolkit.ucDataSwitch(response, KPCoinRecordBean.class);
			Gson gson = new Gson();
			// The TypeToken keeps the generic argument, so Gson builds KPCoinRecordBean objects
			// for the data field.
			UCResultWrapper<KPCoinRecordBean> wrapper = gson.fromJson(response,
					new TypeToken<UCResultWrapper<KPCoinRecordBean>>() {
					}.getType());
			// Both flags must agree: success true with a non-zero error code still counts as
			// failure.
			if (wrapper.getSuccess() && wrapper.getErrorCode() == 0) {
				callback.onCoinRecords(wrapper.getData());
				return;
			} else {
				callback.onFailed();
				return;
			}
		} catch (Exception e) {
			// Parse errors and anything thrown while reading the wrapper are logged and reported
			// to the caller as a plain failure.
			LogUtil.e(e.getMessage());
			callback.onFailed();
		}
	}

	@Override
	public void onCancle(Object type) {
		callback.onFailed();
	}

	@Override
	public void onfailure(Object error) {
		callback.onFailed();
	}

	@Override
	public Object doInBackground() throws BaseException {
		return null;
	}

	@Override
	public void onPreExecute() {
	}
}

/*
 * Requests one page of activities for the logged-in user and reports back through a
 * KPGetActivityDataCallBack. loadActivityPage builds the form fields and starts an HttpRequestTask
 * with this object as its TaskCallback. onSuccess parses the response into ActivityPageInfo and
 * checks the code. Code 1 goes to onRequestSuccess, and any other code, parse error or network
 * failure goes to onRequestFailure. cancelRequest stops an unfinished request, and a cancelled
 * request produces no callback.
 */
package com.zalrezo.pay.task;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.zalrezo.pay.base.BaseException;
import com.zalrezo.pay.base.BaseTask;
import com.zalrezo.pay.base.HttpRequestTask;
import com.zalrezo.pay.base.TaskCallback;
import com.zalrezo.pay.callback.KPGetActivityDataCallBack;
import com.zalrezo.pay.http.HttpToolkit;
import com.zalrezo.pay.model.kpresponse.ActivityPageInfo;
import com.zalrezo.pay.model.response.ResultWrapper;
import com.zalrezo.pay.util.CheckUtil;
import com.zalrezo.pay.util.LogUtil;
import com.zalrezo.pay.util.NetAddressUriSetting;
import com.zalrezo.pay.util.UserUtil;
import com.kaopu.supersdk.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 分页获取活动列表请求类
 */
public final class ActivityPageTask extends BaseTask implements TaskCallback {

	/**
	 * Replaced on each load, so only the callback from the latest load receives results.
	 */
	private KPGetActivityDataCallBack callback;

	private HttpRequestTask activityRequest;

	public ActivityPageTask(Context context) {
		super(context);
	}

	/**
	 * 请求一页活动
	 *
	 * @param pageIndex 页码
	 * @param pageSize 每页条数
	 * @param type 活动类型：-2全部，-1VIP活动，0礼包活动
	 */
	public void loadActivityPage(int pageIndex, int pageSize, String type, KPGetActivityDataCallBack callback) {
		this.callback = callback;
		List<NameValuePair> request = new ArrayList<NameValuePair>();
		// A logged-in user is required, or getLoginResult() is null and this throws; a null ucuid
		// is sent as "null".
		request.add(new BasicNameValuePair("UserId", UserUtil.getLoginResult().getUcuid() + ""));
		request.add(new BasicNameValuePair("Type", type));
		request.add(new BasicNameValuePair("PageSize", pageSize + ""));
		request.add(new BasicNameValuePair("CurrentPageIndex", pageIndex + ""));
		// The field keeps only the newest request, so cancelRequest can stop only that one.
		activityRequest = new HttpRequestTask(request, null, this, mContext, NetAddressUriSetting.GET_ACTIVITYLIST_KEY, true);
		activityRequest.startTask();
	}

	/**
	 * 取消未完成的请求，被取消的请求不再回调
	 */
	public void cancelRequest() {
		// Only a task that has not finished is cancelled.
		if (activityRequest != null && activityRequest.getStatus() != AsyncTask.Status.FINISHED) {
			activityRequest.onCancel();
		}
	}

	@Override
	public void onSuccess(Object json) {
		try {
			// Converts the data part of the JSON into ActivityPageInfo.
			ResultWrapper<ActivityPageInfo> wrapper = HttpToolkit.kpDataSwitch((String) json, ActivityPageInfo.class);
			if (!CheckUtil.checkCode(wrapper, mContext)) {
				callback.onRequestFailure();
				return;
			}
			// A null code throws on unboxing here, and the catch below turns that into a failure.
			if (wrapper.getCode() == 1) {
				callback.onRequestSuccess(wrapper.getData());
			} else {
				// Shows the server message, or "数据获取失败" when it is empty.
				ToastUtil.showToast(TextUtils.isEmpty(wrapper.getMsg()) ? "数据获取失败" : wrapper.getMsg(), mContext);
				callback.onRequestFailure();
			}
		} catch (Exception e) {
			LogUtil.e("活动列表解析失败:" + e.getMessage());
			callback.onRequestFailure();
		}
	}

	@Override
	public void onfailure(Object error) {
		// Network errors go straight to failure with no toast.
		callback.onRequestFailure();
	}

	@Override
	public void onCancle(Object obj) {
	}

	@Override
	public void onPreExecute() {
	}

	/**
	 * The network work runs in HttpRequestTask, so this background step does nothing.
	 */
	@Override
	public Object doInBackground() throws BaseException {
		return null;
	}
}

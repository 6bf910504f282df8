/*
 * Requests the VIP activity list with a random 18-character r parameter and hands the parsed
 * entries to a KPVipActCallBack. requestVipActs stores the callback and starts an HttpRequestTask
 * with this object as its callback. onSuccess reads the reply code and message, then parses the
 * raw JSON again to turn the data array into VipActInfo objects. The callback field is shared, so
 * a new request replaces the listener that any earlier reply will reach.
 */
package com.zalrezo.pay.task;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.zalrezo.pay.base.BaseException;
import com.zalrezo.pay.base.BaseTask;
import com.zalrezo.pay.base.HttpRequestTask;
import com.zalrezo.pay.base.TaskCallback;
import com.zalrezo.pay.callback.KPVipActCallBack;
import com.zalrezo.pay.model.kpresponse.VipActInfo;
import com.zalrezo.pay.model.response.ResultWrapper;
import com.zalrezo.pay.util.NetAddressUriSetting;
import com.zalrezo.pay.util.Utils;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.kaopu.supersdk.utils.CharUtil;
import com.kaopu.supersdk.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public final class VipActivityPresenter extends BaseTask implements TaskCallback {

	private HttpRequestTask vipActTask;

	private KPVipActCallBack callback;

	public VipActivityPresenter(Context context) {
		super(context);
	}

	/**
	 * 请求VIP活动列表
	 * 
	 * @param callBack 结果回调
	 */
	public void requestVipActs(KPVipActCallBack callBack) {
		// 设置回调
		this.callback = callBack;
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("r", CharUtil.getRandomString(18)));
		vipActTask = new HttpRequestTask(params, null, this, mContext, NetAddressUriSetting.GET_LUCKY_ACTLIST, true);
		if (Utils.hasHoneycomb()) {
			// From Honeycomb on, the thread pool executor lets this request run in parallel with
			// other AsyncTasks instead of waiting in the serial queue.
			vipActTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		} else {
			vipActTask.execute();
		}
	}

	/**
	 * 取消正在进行的任务
	 */
	public void cancelRequest() {
		if (vipActTask != null && vipActTask.getStatus() != AsyncTask.Status.FINISHED) {
			vipActTask.onCancel();
		}
	}

	@Override
	public void onPreExecute() {
	}

	@Override
	public Object doInBackground() throws BaseException {
		// Returns null, because the request is described entirely by the params and address given
		// to HttpRequestTask.
		return null;
	}

	@Override
	public void onSuccess(Object obj) {

		try {
			String resultStr = (String) obj;

			// With no callback set, the reply is ignored.
			if (callback == null)
				return;

			Gson gson = new Gson();
			ResultWrapper<String> result = gson.fromJson(resultStr, ResultWrapper.class);
			 if(result.getCode() == 1) {
				 JsonParser parser = new JsonParser();
				 List<VipActInfo> acts = new ArrayList<VipActInfo>();
				 // The raw tree is parsed again to map each element of the data array to
				 // VipActInfo. An empty array gives an empty list, and a missing one throws into
				 // the catch below.
				 JsonObject root = parser.parse(resultStr).getAsJsonObject();
				 JsonArray actArray = root.getAsJsonArray("data");
				 for(int i = 0; i< actArray.size();i++) {
					 VipActInfo act =gson.fromJson(actArray.get(i), VipActInfo.class);
					 acts.add(act);
				 }
				 callback.onRequestSuccess(acts);
			 } else {
				// A code other than 1 shows the server message, or a fixed text when that message
				// is empty, and reports failure either way.
				if (!TextUtils.isEmpty(result.getMsg())) {
					ToastUtil.showToast(result.getMsg(), mContext);
					callback.onRequestFailure();
				} else {
					ToastUtil.showToast("数据获取失败", mContext);
					callback.onRequestFailure();
				}
			}
		} catch (Exception ex) {
			ToastUtil.showToast("数据获取失败!!", mContext);
			callback.onRequestFailure();
		}
	}

	@Override
	public void onfailure(Object obj) {
		callback.onRequestFailure();
	}

	@Override
	public void onCancle(Object obj) {
	}

}

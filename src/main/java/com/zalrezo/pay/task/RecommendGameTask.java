/*
 * Fetches the recommended games of a given type and returns them through a RecommendGameCallback.
 * requestRecommendGames stores the type and callback and starts an ApkInfoDownloadTask only when
 * the callback is non-null. doInBackground sends the type to GameNumberRequest. Each outcome ends
 * in onGetSuccess or onGetFail: a failed code or sign check, null data, a code other than 1, a
 * parse error, failure and cancel all call onGetFail.
 */
package com.zalrezo.pay.task;

import android.content.Context;

import com.zalrezo.pay.base.ApkInfoDownloadTask;
import com.zalrezo.pay.base.BaseException;
import com.zalrezo.pay.base.BaseTask;
import com.zalrezo.pay.base.TaskCallback;
import com.zalrezo.pay.http.HttpToolkit;
import com.zalrezo.pay.model.response.NewGameInfo;
import com.zalrezo.pay.model.response.ResultWrapper;
import com.zalrezo.pay.request.GameNumberRequest;
import com.zalrezo.pay.util.CLog;
import com.zalrezo.pay.util.CheckUtil;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonParser;
import com.kaopu.supersdk.utils.DesUtil;

import java.util.ArrayList;
import java.util.List;

// 获取游戏列表任务
public final class RecommendGameTask extends BaseTask implements TaskCallback {
	
	public interface RecommendGameCallback {
		public void onGetSuccess(List<NewGameInfo> gameInfos);
		public void onGetFail();
	}
	
	/**
	 * Defaults to 2, but requestRecommendGames overwrites it before any request starts.
	 */
	private int recommendType = 2; 
	private RecommendGameCallback callback;

	public RecommendGameTask(Context context) {
		super(context);
	}

	public void requestRecommendGames(int type, RecommendGameCallback callback) {
		this.recommendType = type;
		this.callback = callback;
		// Returning before the task starts means the callbacks, which call callback without a null
		// check, never run without a listener.
		if (callback == null) {
			return;
		}
		ApkInfoDownloadTask task = new ApkInfoDownloadTask(this, mContext);
		task.execute();
	}

	@SuppressWarnings("unchecked")
	@Override
	public void onSuccess(Object result) {
		try {
			ResultWrapper<String> wrapper = (ResultWrapper<String>) result;
			// 检验返回码
			if (!CheckUtil.checkCode(wrapper, mContext)) {
				callback.onGetFail();
				return;
			}

			boolean isok = HttpToolkit.checkSign(wrapper, mContext);

			if (!isok) {
				callback.onGetFail();
				return;
			}

			if (wrapper.getData() == null) {
				callback.onGetFail();
				return;
			}

			int code = wrapper.getCode();
			if (code == 1) {

				if (wrapper.getData() != null) {
					List<NewGameInfo> list = new ArrayList<NewGameInfo>();
					String data = DesUtil.decode(wrapper.getData() + "");
					CLog.d("getnewgame", "推荐游戏列表: " + data);
					Gson gson = new Gson();
					JsonParser parser = new JsonParser();
					// Gson maps each array element to a NewGameInfo; a reply that is not a JSON
					// array throws and ends in onGetFail.
					JsonArray jsonArray = parser.parse(data).getAsJsonArray();
					for (int i = 0; i < jsonArray.size(); i++) {
						list.add(gson.fromJson(jsonArray.get(i), NewGameInfo.class));
					}
					callback.onGetSuccess(list);
					return;
				}
			}
			// Reached when the code is not 1.
			callback.onGetFail();
		} catch (Exception e) {
			callback.onGetFail();
		}
	}
	@Override
	public void onfailure(Object result) {
		callback.onGetFail();
	}
	
	@Override
	public void onCancle(Object obj) {
		callback.onGetFail();
	}

	@Override
	public void onPreExecute() {
	}

	@Override
	public Object doInBackground() throws BaseException {
		GameNumberRequest request = new GameNumberRequest(mContext);
		return request.fetch(recommendType + "");
	}

}

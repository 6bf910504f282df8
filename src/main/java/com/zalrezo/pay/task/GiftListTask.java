/*
 * Fetches one page of gift packs for the logged-in user and delivers the list to a callback.
 * requestGifts records the data type and callback and sends the filter and paging parameters
 * through HttpRequestTask. On Honeycomb and later the task runs on AsyncTask's shared thread pool,
 * so it does not queue behind other serial AsyncTasks. onSuccess unwraps the reply into
 * GiftPageInfo, stamps each gift with dataType and notifies the callback passed to requestGifts,
 * or the one in CallBackRegistry when that is null. cancelRequest stops a request that has not
 * finished.
 */
package com.zalrezo.pay.task;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.zalrezo.pay.base.BaseException;
import com.zalrezo.pay.base.BaseTask;
import com.zalrezo.pay.base.HttpRequestTask;
import com.zalrezo.pay.base.TaskCallback;
import com.zalrezo.pay.callback.KPGetGiftsListCallBack;
import com.zalrezo.pay.http.HttpToolkit;
import com.zalrezo.pay.manager.CallBackRegistry;
import com.zalrezo.pay.model.kpresponse.GiftInfo;
import com.zalrezo.pay.model.kpresponse.GiftPageInfo;
import com.zalrezo.pay.model.response.ResultWrapper;
import com.zalrezo.pay.util.CLog;
import com.zalrezo.pay.util.CheckUtil;
import com.zalrezo.pay.util.LogUtil;
import com.zalrezo.pay.util.NetAddressUriSetting;
import com.zalrezo.pay.util.UserUtil;
import com.zalrezo.pay.util.Utils;
import com.kaopu.supersdk.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 获取礼包列表请求类
 *
 */
public final class GiftListTask extends BaseTask implements TaskCallback {

	/**
	 * Rows of the most recent successful page; replaced on each success.
	 */
	private ArrayList<GiftInfo> gifts;

	/**
	 * Stays -1 until requestGifts sets it; copied onto every gift in the page.
	 */
	private int dataType = -1;

	public GiftListTask(Context context) {
		super(context);
	}

	/**
	 * Takes priority over the registry callback; when null, results go to the registry callback if
	 * one is set.
	 */
	private KPGetGiftsListCallBack callback;

	public void requestGifts(String vipGrade, String getMyGift, String keyWord, String pageSize, String currentPageIndex, int dataType, KPGetGiftsListCallBack callback) {
		this.dataType = dataType;
		this.callback = callback;
		List<NameValuePair> request = new ArrayList<NameValuePair>();
		// Needs a login result; otherwise this throws before the request starts.
		request.add(new BasicNameValuePair("UserId", UserUtil.getLoginResult().getUcuid() + ""));
		request.add(new BasicNameValuePair("VipGrade", vipGrade));
		request.add(new BasicNameValuePair("GetMyGift", getMyGift));
		request.add(new BasicNameValuePair("KeyWord", keyWord));
		request.add(new BasicNameValuePair("PageSize", pageSize));
		request.add(new BasicNameValuePair("CurrentPageIndex", currentPageIndex));
		giftRequest = new HttpRequestTask(request, null, this, mContext, NetAddressUriSetting.GET_GIFTLIST_KEY, true);
		if (Utils.hasHoneycomb()) {
			giftRequest.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		} else {
			giftRequest.execute();
		}
	}

	/**
	 * Private overload told apart from the TaskCallback onSuccess by its empty parameter list; a
	 * null rows list throws here and the outer catch reports failure.
	 */
	private void onSuccess() {
		for (GiftInfo gift : gifts) {
			gift.setDataType(dataType);
		}
	}

	private HttpRequestTask giftRequest;

	@Override
	public void onSuccess(Object json) {
		LogUtil.d(json.toString());
		try {
			String result = (String) json;
			CLog.d("lgogparam", "礼包列表:" + result);
			ResultWrapper<GiftPageInfo> wrapper = HttpToolkit.kpDataSwitch(result, GiftPageInfo.class);
			// A failed checkCode notifies the failure like the other failure paths.
			if (!CheckUtil.checkCode(wrapper, mContext)) {
				if (callback != null) {
					callback.onRequestFailure();
				} else if (CallBackRegistry.getInstance().getKPGetGiftsListCallBack() != null) {
					CallBackRegistry.getInstance().getKPGetGiftsListCallBack().onRequestFailure();
				}
				return;
			}
			// On code 1 the rows are stamped and delivered; if neither callback exists, nobody is
			// notified.
			if (wrapper.getCode() == 1) {
				gifts = wrapper.getData().getRows();
				onSuccess();
				if (callback != null) {
					callback.onRequestSuccess(gifts);
					return;
				} else if (CallBackRegistry.getInstance().getKPGetGiftsListCallBack() != null) {
					CallBackRegistry.getInstance().getKPGetGiftsListCallBack().onRequestSuccess(gifts);
					return;
				}
			} else if (!TextUtils.isEmpty(wrapper.getMsg())) {
				ToastUtil.showToast(wrapper.getMsg(), mContext);
				if (callback != null) {
					callback.onRequestFailure();
					return;
				} else if (CallBackRegistry.getInstance().getKPGetGiftsListCallBack() != null) {
					CallBackRegistry.getInstance().getKPGetGiftsListCallBack().onRequestFailure();
					return;
				}

			} else {
				ToastUtil.showToast("数据获取失败", mContext);
				if (callback != null) {
					callback.onRequestFailure();
					return;
				} else if (CallBackRegistry.getInstance().getKPGetGiftsListCallBack() != null) {
					CallBackRegistry.getInstance().getKPGetGiftsListCallBack().onRequestFailure();
					return;
				}
			}
		} catch (Exception e) {
			ToastUtil.showToast("数据获取失败!", mContext);
			if (callback != null) {
				callback.onRequestFailure();
				return;
			} else if (CallBackRegistry.getInstance().getKPGetGiftsListCallBack() != null) {
				CallBackRegistry.getInstance().getKPGetGiftsListCallBack().onRequestFailure();
				return;
			}
		}

	}

	/**
	 * Only an unfinished request is cancelled; calling this before requestGifts or after
	 * completion does nothing.
	 */
	public void cancelRequest() {
		if (giftRequest != null && giftRequest.getStatus() != AsyncTask.Status.FINISHED) {
			giftRequest.onCancel();
		}
	}

	@Override
	public void onfailure(Object errorString) {
		if (callback != null) {
			callback.onRequestFailure();
			return;
		} else if (CallBackRegistry.getInstance().getKPGetGiftsListCallBack() != null) {
			CallBackRegistry.getInstance().getKPGetGiftsListCallBack().onRequestFailure();
			return;
		}
	}

	/**
	 * Cancel notifies neither callback.
	 */
	@Override
	public void onCancle(Object obj) {

	}

	@Override
	public void onPreExecute() {
	}

	@Override
	public Object doInBackground() throws BaseException {
		return null;
	}
}

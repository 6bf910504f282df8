/*
 * Requests the bind-gift settings and passes them to a caller-supplied callback as a
 * BindGiftSwitchInfo. requestBindGift stores the callback, creates the FixedKeyRequest and starts
 * an ApkInfoDownloadTask. doInBackground fetches with requestParams, which nothing in this class
 * fills, and onSuccess parses the reply. The callback is reached only on a reply that passes the
 * code and sign checks with code 1; failure and cancel only log, so the caller hears nothing in
 * those cases.
 */
package com.zalrezo.pay.task;

import android.content.Context;

import com.zalrezo.pay.base.ApkInfoDownloadTask;
import com.zalrezo.pay.base.BaseException;
import com.zalrezo.pay.base.BaseTask;
import com.zalrezo.pay.base.TaskCallback;
import com.zalrezo.pay.http.HttpToolkit;
import com.zalrezo.pay.model.SafeFlowInfo;
import com.zalrezo.pay.model.response.BindGiftSwitchInfo;
import com.zalrezo.pay.model.response.ResultWrapper;
import com.zalrezo.pay.request.FixedKeyRequest;
import com.zalrezo.pay.util.CheckUtil;
import com.zalrezo.pay.util.LogUtil;
import com.zalrezo.pay.util.UserUtil;
import com.kaopu.supersdk.utils.DesUtil;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.json.JSONObject;

/**
 * 绑定有礼
 *
 */
public final class BindGiftTask2 extends BaseTask implements TaskCallback {
	
	/**
	 * Created in requestBindGift, so doInBackground depends on that method having run first.
	 */
	private FixedKeyRequest dataRequester;
	private List<NameValuePair> requestParams = new ArrayList<NameValuePair>();
	private ApkInfoDownloadTask httpTask;
	
	private BindGiftCallback callback = null;

	public interface BindGiftCallback {
		public void onBindGiftResult(BindGiftSwitchInfo info);
	}

	public BindGiftTask2(Context context) {
		super(context);
	}

	public final void requestBindGift(BindGiftCallback callback) {
		this.callback = callback;
		dataRequester = new FixedKeyRequest(mContext);
		httpTask = new ApkInfoDownloadTask(this, mContext);
		httpTask.execute();
	}

	@SuppressWarnings("unchecked")
	@Override
	public void onSuccess(Object obj) {
		String result = (String) obj;
		LogUtil.d("getBindGift", "获取SDK参数返回:" + result);
		try {
			// Here the reply arrives as a raw String and is wrapped through HttpToolkit.dataSwitch
			// before the checks.
			ResultWrapper<String> wrapper = (ResultWrapper<String>) HttpToolkit.dataSwitch(result, null);
			if (!CheckUtil.checkCode(wrapper, mContext)) {
				return;
			}
			boolean isok = HttpToolkit.checkSign(wrapper, mContext);
			if (isok && wrapper.getCode() == 1) {
				JSONObject json = new JSONObject(DesUtil.decode(wrapper.getData() + ""));

				BindGiftSwitchInfo info = new BindGiftSwitchInfo();
				// optInt yields 0 for a missing key, so an absent residual reads as no gift.
				info.setBindEmailGift(json.optInt("BindEmailResidual"));
				info.setBindTelGift(json.optInt("BindPhoneResidual"));
                info.setGiftTip(json.optString("Description"));
                // While the current safe flow is modifying the email, the email gift is set to 0;
                // the phone check below works the same way for the phone gift.
                if(UserUtil.getSafeFlowInfo().getPurpose() == SafeFlowInfo.MODIFY_EMAILL_KEY) {
                    info.setBindEmailGift(0);
                }
                if(UserUtil.getSafeFlowInfo().getPurpose()==SafeFlowInfo.MODIFY_PHONE_KEY){
                    info.setBindTelGift(0);
                }
				if (callback != null) {
					callback.onBindGiftResult(info);
				}
			}
		} catch (Exception e) {
		}
	}

	@Override
	public void onfailure(Object obj) {
		LogUtil.d("getBindGift", "请求失败:" + obj);
	}

	@Override
	public void onCancle(Object obj) {
		LogUtil.d("getBindGift", "请求取消:" + obj);
	}

	@Override
	public void onPreExecute() {
	}

	@Override
	public Object doInBackground() throws BaseException {
		return dataRequester.fetch(requestParams);
	}
}

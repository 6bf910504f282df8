/*
 * Redeems a gift by sending the logged-in user's id, the gift id and the typed check code through
 * HttpRequestTask under the GET_USERGIFTDETAILS_KEY address key. redeemGift shows a progress
 * dialog first, and onSuccess, onfailure and onCancle each close it. Results go to the
 * GetCodeCallBack that CallBackRegistry holds when the reply arrives; if none is registered,
 * notification is skipped. doInBackground returns null because the request is built in redeemGift.
 */
package com.zalrezo.pay.task;

import android.content.Context;
import android.text.TextUtils;

import com.zalrezo.pay.base.BaseException;
import com.zalrezo.pay.base.BaseTask;
import com.zalrezo.pay.base.HttpRequestTask;
import com.zalrezo.pay.base.TaskCallback;
import com.zalrezo.pay.callback.GetCodeCallBack;
import com.zalrezo.pay.manager.CallBackRegistry;
import com.zalrezo.pay.manager.DialogManager;
import com.zalrezo.pay.util.LogUtil;
import com.zalrezo.pay.util.NetAddressUriSetting;
import com.zalrezo.pay.util.UserUtil;
import com.kaopu.supersdk.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

/**
 * 提交礼包id和图形验证码领取礼包，领到的礼包码通过GetCodeCallBack.onRequestSuccess(礼包码, false)返回
 */
public final class GiftRedeemTask extends BaseTask implements TaskCallback {

	public GiftRedeemTask(Context context) {
		super(context);
	}

	/**
	 * @param giftId 礼包id
	 * @param checkCode 用户输入的验证码
	 */
	public void redeemGift(String giftId, String checkCode) {
		List<NameValuePair> request = new ArrayList<NameValuePair>();
		// getLoginResult is dereferenced without a check, so a user must already be logged in. The
		// numeric id becomes text by concatenation.
		request.add(new BasicNameValuePair("UserId", UserUtil.getLoginResult().getUcuid() + ""));
		request.add(new BasicNameValuePair("GiftId", giftId));
		request.add(new BasicNameValuePair("CheckCode", checkCode));
		// Shown before the request starts so that every callback path below can close it.
		DialogManager.getInstance().showProgressDialog("", mContext);
		HttpRequestTask task = new HttpRequestTask(request, null, this, mContext, NetAddressUriSetting.GET_USERGIFTDETAILS_KEY, true);
		task.execute();
	}

	@Override
	public void onSuccess(Object json) {
		DialogManager.getInstance().closeProgressDialog();
		GetCodeCallBack callBack = CallBackRegistry.getInstance().getGetCodeCallBack();
		try {
			JSONObject obj = new JSONObject((String) json);
			if (obj.optInt("code") == 1) {
				if (callBack != null) {
					// Passes the data field, the gift code, together with the fixed flag false.
					callBack.onRequestSuccess(obj.optString("data"), false);
				}
			} else {
				// org.json's optString returns an empty string for a missing key. Both an absent
				// and an empty msg therefore fall back to the fixed failure text.
				ToastUtil.showToast(TextUtils.isEmpty(obj.optString("msg")) ? "领取失败" : obj.optString("msg"), mContext);
				if (callBack != null) {
					callBack.onRequestFailure();
				}
			}
		} catch (Exception e) {
			// A non-string result or malformed JSON lands here. The error is logged, a toast is
			// shown, and the failure is forwarded just like a server rejection.
			LogUtil.e(e.getMessage());
			ToastUtil.showToast("领取失败!", mContext);
			if (callBack != null) {
				callBack.onRequestFailure();
			}
		}
	}

	@Override
	public void onfailure(Object error) {
		DialogManager.getInstance().closeProgressDialog();
		// The BaseException message from the request layer is shown to the user as-is.
		ToastUtil.showToast(((BaseException) error).getMessage(), mContext);
		if (CallBackRegistry.getInstance().getGetCodeCallBack() != null) {
			CallBackRegistry.getInstance().getGetCodeCallBack().onRequestFailure();
		}
	}

	@Override
	public void onCancle(Object obj) {
		DialogManager.getInstance().closeProgressDialog();
	}

	@Override
	public void onPreExecute() {
	}

	@Override
	public Object doInBackground() throws BaseException {
		return null;
	}
}

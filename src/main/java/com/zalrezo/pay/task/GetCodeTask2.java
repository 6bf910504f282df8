/*
 * Requests a verification code for the logged-in user and reports the outcome through the get-code
 * callback held in CallBackRegistry. requestCode sends UserId and an 18-character random string to
 * the GET_CHECK_CODE_KEY address through HttpRequestTask. onSuccess parses the JSON reply: code 1
 * passes its data field on, while any other code, a parse error or a transport failure shows a
 * toast and calls onRequestFailure. Cancel does nothing.
 */
package com.zalrezo.pay.task;

import android.content.Context;
import android.text.TextUtils;

import com.zalrezo.pay.base.BaseException;
import com.zalrezo.pay.base.BaseTask;
import com.zalrezo.pay.base.HttpRequestTask;
import com.zalrezo.pay.base.TaskCallback;
import com.zalrezo.pay.manager.CallBackRegistry;
import com.zalrezo.pay.util.LogUtil;
import com.zalrezo.pay.util.NetAddressUriSetting;
import com.zalrezo.pay.util.UserUtil;
import com.kaopu.supersdk.utils.CharUtil;
import com.kaopu.supersdk.utils.ToastUtil;
import com.kaopu.supersdk.utils.resloader.ReflectResource;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

/**
 * 获取验证码请求类
 * 
 */
public final class GetCodeTask2 extends BaseTask implements TaskCallback {

	public GetCodeTask2(Context context) {
		super(context);
	}
	
	public void requestCode() {
		List<NameValuePair> request = new ArrayList<NameValuePair>();
		// Needs a login; a null login result throws NullPointerException here before any request
		// is made.
		request.add(new BasicNameValuePair("UserId", UserUtil.getLoginResult().getUcuid() + ""));
		// A fresh random value is generated on every call.
		request.add(new BasicNameValuePair("r", CharUtil.getRandomString(18)));
		HttpRequestTask requestTask = new HttpRequestTask(request, null, this, mContext, NetAddressUriSetting.GET_CHECK_CODE_KEY, true);
		requestTask.execute();
	}

	@Override
	public void onSuccess(Object json) {
		LogUtil.d(json.toString());
		try {
			String result = ((String) json);
			JSONObject obj = new JSONObject(result);
			// optInt yields 0 when code is absent, which takes the failure branch.
			if (obj.optInt("code") == 1) {
 				CallBackRegistry.getInstance().getGetCodeCallBack().onRequestSuccess(obj.optString("data"),true);
			} else {
				// Prefers the server's msg for the toast and falls back to a fixed text when msg
				// is empty or missing.
				if (!TextUtils.isEmpty(obj.optString("msg"))) {
					ToastUtil.showToast(obj.optString("msg"),mContext);
	 				CallBackRegistry.getInstance().getGetCodeCallBack().onRequestFailure();
				} else {
					ToastUtil.showToast("数据获取失败",mContext);
					CallBackRegistry.getInstance().getGetCodeCallBack().onRequestFailure();
				}
			}
		} catch (Exception e) {
			LogUtil.e(e.getMessage());
			// Also reached when the reply is not valid JSON.
			ToastUtil.showToast("数据获取失败!",mContext);
			CallBackRegistry.getInstance().getGetCodeCallBack().onRequestFailure();
		}
	}

	@Override
	public void onfailure(Object errorString) {
		ToastUtil.showToast(ReflectResource.getInstance(mContext).getString("kaopu_check_get_code_failed"),mContext);
		CallBackRegistry.getInstance().getGetCodeCallBack().onRequestFailure();
	}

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

/*
 * Loads exit-screen carousel adverts and reports their image and link URLs to a listener as two
 * parallel lists. setAdsTypeAndLoad stores the type and starts loading; calling loadExitAdverts
 * alone reuses the last stored type, or "1" if none was set. doInBackground builds the request
 * parameters, and the callbacks report the result. Failure, cancel, an exception or a code other
 * than 1 give the listener (null, null), but a failed code check, a failed sign check or null data
 * return without calling it at all.
 */
package com.zalrezo.pay.task;

import android.content.Context;

import com.zalrezo.pay.base.ApkInfoDownloadTask;
import com.zalrezo.pay.base.BaseException;
import com.zalrezo.pay.base.BaseTask;
import com.zalrezo.pay.base.TaskCallback;
import com.zalrezo.pay.http.HttpToolkit;
import com.zalrezo.pay.model.response.ResultWrapper;
import com.zalrezo.pay.request.ResultRequest;
import com.zalrezo.pay.util.CLog;
import com.zalrezo.pay.util.CheckUtil;
import com.zalrezo.pay.util.UserUtil;
import com.kaopu.supersdk.utils.DesUtil;
import com.kaopu.supersdk.utils.ToastUtil;
import com.kaopu.supersdk.utils.resloader.ReflectResource;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 退出时的轮播广告
 * 
 */
public final class ExitAdvertTask extends BaseTask implements TaskCallback {
	public interface ExitAdvertCallback {
		public void onResult(List<String> imgList, List<String> urlList);
	}

	/**
	 * Optional; each callback checks it for null before calling.
	 */
	private ExitAdvertCallback listener = null;

	public void setListener(ExitAdvertCallback listener) {
		this.listener = listener;
	}

	public ExitAdvertTask(Context context) {
		super(context);
	}

	/**
	 * While null, the request sends adstype "1".
	 */
	private String adsType = null;

	public void setAdsTypeAndLoad(String type) {
		this.adsType = type;
		loadExitAdverts();
	}

	public void loadExitAdverts() {
		ApkInfoDownloadTask task = new ApkInfoDownloadTask(this, mContext);
		task.execute();
	}

	@SuppressWarnings("unchecked")
	@Override
	public void onSuccess(Object result) {

		try {
			CLog.d("exitadvert", "获取轮播图:" + result);

			ResultWrapper<String> wrapper = (ResultWrapper<String>) result;
			// 检验返回码
			if (!CheckUtil.checkCode(wrapper, mContext)) {
				return;
			}

			boolean isok = HttpToolkit.checkSign(wrapper, mContext);

			if (!isok) {
				ToastUtil.showToast(ReflectResource.getInstance(mContext).getString("kaopu_msg_data_check_err"),
						mContext);
				return;
			}

			if (wrapper.getData() == null) {
				return;
			}

			int code = wrapper.getCode();
			if (code == 1) {
				String data = DesUtil.decode(wrapper.getData() + "");
				CLog.d("advert", "广告列表: " + data);
				if (wrapper.getData() == null) {
					ToastUtil.showToast(wrapper.getMsg(), mContext);
				} else {
					JSONArray jsonArray = new JSONArray(data);
					List<String> imgList = new ArrayList<String>();
					List<String> urlList = new ArrayList<String>();
					for (int i = 0; i < jsonArray.length(); i++) {
						JSONObject object = jsonArray.getJSONObject(i);
						// Index i in urlList and imgList belongs to the same advert, so both lists
						// always have equal length.
						urlList.add(object.getString("adurl"));
						imgList.add(object.getString("adimg"));
					}
					if (listener != null) {
						listener.onResult(imgList, urlList);
					}
					// Returning here keeps the success path from also sending the (null, null)
					// report below.
					return;
				}
			}
		} catch (Exception e) {
		}
		// Reached when the code is not 1 or when decoding or parsing threw.
		if (listener != null) {
			listener.onResult(null, null);
		}
	}

	@Override
	public void onfailure(Object result) {
		if (listener != null) {
			listener.onResult(null, null);
		}
	}

	@Override
	public void onCancle(Object obj) {
		if (listener != null) {
			listener.onResult(null, null);
		}
	}

	@Override
	public void onPreExecute() {
	}

	@Override
	public Object doInBackground() throws BaseException {
		ResultRequest request = new ResultRequest(mContext);
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("adstype", adsType == null ? "1" : adsType));
		// Asks for three adverts on every request.
		params.add(new BasicNameValuePair("adnumber", "3"));
		// If the user or VIP info is null the call throws here; the catch keeps the parameters
		// already added, so the request still goes out without vip and possibly without username.
		try {
			if (UserUtil.getLoginResult() != null) {
				params.add(new BasicNameValuePair("username", UserUtil.getLoginResult().getUsername() + ""));
			}
			params.add(new BasicNameValuePair("vip", UserUtil.getUcUserInfoResult().getVipInfo().getVIP() + ""));
		} catch (Exception e) {
		}

		return request.fetch(params);
	}
}

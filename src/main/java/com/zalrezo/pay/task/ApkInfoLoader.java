/*
 * Loads download information for an APK and keeps the parsed results in a static map, keyed by the
 * caller's key. loadApkInfo answers straight from that map when it can. Otherwise it creates the
 * request object and starts an ApkInfoDownloadTask with this object as callback. doInBackground
 * fetches with the request object that loadApkInfo created, so it relies on that miss path having
 * run first. onSuccess decrypts and parses the response into an APKResultInfo, caches it under the
 * current key, and reports through ApkInfoCallback.
 */
package com.zalrezo.pay.task;

import android.content.Context;
import android.text.TextUtils;

import com.kaopu.supersdk.utils.DesUtil;
import com.zalrezo.pay.base.ApkInfoDownloadTask;
import com.zalrezo.pay.base.BaseException;
import com.zalrezo.pay.base.BaseTask;
import com.zalrezo.pay.base.TaskCallback;
import com.zalrezo.pay.model.response.APKResultInfo;
import com.zalrezo.pay.request.ConfigurableGetRequest;
import com.zalrezo.pay.util.CLog;
import com.zalrezo.pay.util.NetAddressUriSetting;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 获取APK信息(缓存)
 */
public final class ApkInfoLoader extends BaseTask implements TaskCallback {

	private String cacheKey = "2";
	/**
	 * Because the map is static, every instance shares it. Each loadApkInfo call overwrites
	 * cacheKey, and onSuccess stores the result under whatever key is current when the response
	 * arrives.
	 */
	private static HashMap<String, APKResultInfo> apkInfoCache = new HashMap<String, APKResultInfo>();
	private ConfigurableGetRequest apkInfoRequest;
	private ApkInfoDownloadTask downloadTask;

	private ApkInfoCallback callback;

	public ApkInfoLoader(Context context, ApkInfoCallback callback) {
		super(context);
		this.callback = callback;
	}

	/**
	 * @param key 缓存key
	 */
	public void loadApkInfo(String key) {
		cacheKey = key;
		// Appending "" turns a null key into the string "null", so a null key still reads and
		// writes a single map entry.
		if (apkInfoCache.containsKey(cacheKey + "")) {
			CLog.d("downloadapk_info", "存在缓存:" + key + "");
			if (callback != null) {
				callback.onApkInfoLoaded(apkInfoCache.get(cacheKey + ""));
			}
		} else {
			CLog.d("downloadapk_info", "不存在缓存:" + key + "");
			apkInfoRequest = new ConfigurableGetRequest(mContext);
			downloadTask = new ApkInfoDownloadTask(this, mContext);
			apkInfoRequest.setKey(NetAddressUriSetting.GET_SDKFILECHECK_KEY);
			downloadTask.execute();
		}
	}

	@Override
	public void onSuccess(Object obj) {
		String str = (String)obj;
		CLog.d("getAPK:", obj+"");
		try {
			JSONObject json = new JSONObject(str);
			int code = json.optInt("code");
			// Only code 1 is parsed. Any other code with a non-empty msg reports failure. Any
			// other code with an empty or missing msg reports nothing to the callback.
			if (code == 1) {
				// The data field is decoded with DesUtil before it is parsed. A decode error or a
				// missing required key throws, and the catch below calls onGetFail.
				JSONObject data = new JSONObject(DesUtil.decode(json.get("data")+""));
				APKResultInfo apkInfo = new APKResultInfo();
				apkInfo.setMd5(data.getString("md5"));
				apkInfo.setUrl(data.getString("url"));
				// extend is a JSON string nested inside data, so it is parsed a second time.
				JSONObject extendInfo = new JSONObject(data.getString("extend"));
				apkInfo.setPackname(extendInfo.getString("packname"));
				apkInfo.setActivity(extendInfo.getString("activity"));
				apkInfo.setAppname(extendInfo.getString("appname"));
				apkInfo.setAppicon(extendInfo.getString("appicon"));
				apkInfo.setTilte(extendInfo.getString("title"));
				JSONArray descDatas = extendInfo.getJSONArray("desc");
				List<String> desc = new ArrayList<String>();
				for (int j = 0; j < descDatas.length(); j++) {
					String des =  descDatas.getString(j);
					desc.add(des);
				}
				apkInfo.setDesc(desc);
				// Only fully parsed results are cached, so a failed load is fetched again on the
				// next call with the same key.
				apkInfoCache.put(cacheKey + "", apkInfo);
				callback.onApkInfoLoaded(apkInfo);
			} else if (!TextUtils.isEmpty(json.optString("msg"))) {
				callback.onGetFail();
			}
		} catch (Exception e) {
			callback.onGetFail();
		}
	}

	@Override
	public void onfailure(Object obj) {
		if (callback != null) {
			callback.onGetFail();
		}
	}

	@Override
	public void onCancle(Object obj) {
	}

	@Override
	public Object doInBackground() throws BaseException {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		// The query parameter type is always "2", whatever the cache key is.
		params.add(new BasicNameValuePair("type", "2"));
		return apkInfoRequest.fetch(params);
	}

	@Override
	public void onPreExecute() {
	}
	
	public interface ApkInfoCallback {
		public void onApkInfoLoaded(APKResultInfo apkInfo);
		public void onGetFail();
	}

}

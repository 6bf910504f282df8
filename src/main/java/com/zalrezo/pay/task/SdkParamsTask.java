/*
 * Runs a two-step initialisation chain driven by the addressFetched flag. fetchSdkParams clears
 * the flag and starts an ApkInfoDownloadTask. With the flag false, doInBackground requests the
 * interface address table; a valid reply is saved key by key into NetAddressUriSetting, then the
 * flag is set and a second task starts. With the flag true, doInBackground sends a
 * SecondFixedKeyRequest, and onSuccess DES-decodes the reply and stores each field into
 * KPSDKParams by type. An invalid reply, a parse error or a failure is only logged, so the chain
 * stops silently at that step.
 */
package com.zalrezo.pay.task;

import android.content.Context;

import com.zalrezo.pay.base.ApkInfoDownloadTask;
import com.zalrezo.pay.base.BaseException;
import com.zalrezo.pay.base.BaseTask;
import com.zalrezo.pay.base.ParamRequestBuilder;
import com.zalrezo.pay.base.TaskCallback;
import com.zalrezo.pay.constants.PayConstants;
import com.zalrezo.pay.http.HttpToolkit;
import com.zalrezo.pay.model.response.ResultWrapper;
import com.zalrezo.pay.request.SecondFixedKeyRequest;
import com.zalrezo.pay.util.CLog;
import com.zalrezo.pay.util.KPSDKParams;
import com.zalrezo.pay.util.NetAddressUriSetting;
import com.kaopu.supersdk.utils.DesUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.json.JSONObject;

/**
 * 初始化时获取接口地址（存入NetAddressUriSetting），再获取SDK扩展参数（存入KPSDKParams）
 */
public final class SdkParamsTask extends BaseTask implements TaskCallback {

	public SdkParamsTask(Context context) {
		super(context);
	}

	/** 当前步骤：先取接口地址，再取SDK参数 */
	private boolean addressFetched = false;

	public void fetchSdkParams() {
		addressFetched = false;
		new ApkInfoDownloadTask(this, mContext).execute();
	}

	@Override
	public Object doInBackground() throws BaseException {
		if (!addressFetched) {
			ParamRequestBuilder<Object> builder = new ParamRequestBuilder<Object>(mContext);
			// Device parameters are added, then signed and encoded, and only after that is the GET
			// URL built from them.
			builder.addDeviceParams(null);
			builder.signAndEncode();
			return HttpToolkit.getInstance().doGet(builder.toUrl(PayConstants.GET_NET_ADDRESS_URL));
		}
		// Reached only once addressFetched is true. It sends an empty parameter list.
		SecondFixedKeyRequest request = new SecondFixedKeyRequest(mContext);
		return request.fetch(new ArrayList<NameValuePair>());
	}

	@Override
	public void onSuccess(Object obj) {
		try {
			ResultWrapper wrapper = HttpToolkit.dataSwitch((String) obj, null);
			// A reply counts only with code 1, non-null data and a passing signature check.
			// Because of short-circuit evaluation, checkSign is skipped for replies already
			// rejected.
			if (wrapper == null || wrapper.getCode() == null || wrapper.getCode() != 1 || wrapper.getData() == null
					|| !HttpToolkit.checkSign(wrapper, mContext)) {
				CLog.d("sdkparams", "返回无效:" + obj);
				return;
			}
			if (!addressFetched) {
				// The first reply's data is cast to a Map of key to address. Any other shape
				// throws ClassCastException, which is only logged, and the second step never
				// starts.
				saveNetAddress((Map) wrapper.getData());
				// 地址保存之后才能按key请求SDK参数
				addressFetched = true;
				// Reuses this object as the callback, so the next onSuccess takes the else branch
				// now that the flag is true.
				new ApkInfoDownloadTask(this, mContext).execute();
			} else {
				// The second step's data is a DES-encoded JSON string and is decoded before its
				// fields are saved.
				saveSdkParams(new JSONObject(DesUtil.decode(wrapper.getData().toString())));
			}
		} catch (Exception e) {
			CLog.d("sdkparams", "解析失败:" + e);
		}
	}

	/**
	 * 按key保存全部接口地址
	 */
	private void saveNetAddress(Map addresses) {
		NetAddressUriSetting setting = NetAddressUriSetting.getInstance(mContext);
		for (Object entry : addresses.entrySet()) {
			Map.Entry address = (Map.Entry) entry;
			// Keys and values are stored through String.valueOf, so a null value is saved as the
			// text null.
			setting.saveKey(String.valueOf(address.getKey()), String.valueOf(address.getValue()));
		}
	}

	/**
	 * 按参数名保存SDK参数，布尔和数字按原类型保存
	 */
	private void saveSdkParams(JSONObject json) throws Exception {
		KPSDKParams params = KPSDKParams.getInstance(mContext);
		Iterator<String> keys = json.keys();
		while (keys.hasNext()) {
			String key = keys.next();
			Object value = json.get(key);
			// Booleans keep their type. Every number is saved as a long, so 1.5 is stored as 1.
			// Anything else, including nested objects, is saved in string form.
			if (value instanceof Boolean) {
				params.saveBooleanKey(key, (Boolean) value);
			} else if (value instanceof Number) {
				params.saveLongKey(key, ((Number) value).longValue());
			} else {
				params.saveKey(key, String.valueOf(value));
			}
		}
	}

	@Override
	public void onfailure(Object error) {
		CLog.d("sdkparams", "获取接口地址或SDK参数失败:" + ((BaseException) error).getMessage());
	}

	@Override
	public void onCancle(Object obj) {
	}

	@Override
	public void onPreExecute() {
	}
}

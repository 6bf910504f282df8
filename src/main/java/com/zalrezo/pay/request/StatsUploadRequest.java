/*
 * Uploads usage counts: submit turns a map of names to counts into two comma-joined parameters,
 * menutypes and counts, adds device parameters and these to the inherited params, and fetch signs
 * them, sends a GET to the update-count address and parses the reply into a ResultWrapper. An
 * empty map returns null without any request.
 */
package com.zalrezo.pay.request;

import android.content.Context;

import com.zalrezo.pay.base.BaseException;
import com.zalrezo.pay.base.ParamRequestBuilder;
import com.zalrezo.pay.http.HttpToolkit;
import com.zalrezo.pay.model.response.ResultWrapper;
import com.zalrezo.pay.util.CLog;
import com.zalrezo.pay.util.NetAddressUriSetting;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public final class StatsUploadRequest extends ParamRequestBuilder {

	public StatsUploadRequest(Context context) {
		super(context);
	}

	/**
	 * 提交请求，无数据时返回 null
	 */
	@SuppressWarnings("unchecked")
	public final ResultWrapper submit(Object obj) throws BaseException {
		Map<String, Object> map = (Map<String, Object>) obj;
		List<NameValuePair> list = new ArrayList<NameValuePair>();
		StringBuilder sbTemp = new StringBuilder();
		StringBuilder sbTemp2 = new StringBuilder();
		Set<String> keys = map.keySet();
		if (keys == null || keys.size() <= 0) {
			return null;
		}
		// Keys and values come from one iteration, so positions line up: a map iterated as a=3
		// then b=7 gives ",a,b" and ",3,7"; a null value appears as the text null.
		for (String key : keys) {
			sbTemp.append(("," + key));
			sbTemp2.append(("," + map.get(key)));
		}
		// Removes the leading comma, giving "a,b" and "3,7"; the empty-map return above means
		// there is always one to remove.
		sbTemp.deleteCharAt(0);
		sbTemp2.deleteCharAt(0);
		CLog.d("userstats", "上报数据:" + sbTemp.toString() + "<>" + sbTemp2.toString());
		list.add(new BasicNameValuePair("menutypes", sbTemp.toString()));
		list.add(new BasicNameValuePair("counts", sbTemp2.toString()));
		super.addDeviceParams(obj);
		/** 业务参数 */
		params.addAll(list);
		return fetch();
	}

	/**
	 * 执行请求
	 */
	private ResultWrapper fetch() throws BaseException {
		super.signAndEncode();
		String url = NetAddressUriSetting.getInstance(mContext).loadKey(NetAddressUriSetting.UPDATE_COUNT);
		url = toUrl(url);
		String result = HttpToolkit.getInstance().doGet(url);
		ResultWrapper resultWrapper;
		try {
			resultWrapper = HttpToolkit.dataSwitch(result, ResultWrapper.class);
			return resultWrapper;
		} catch (Exception e) {
			throw new BaseException("数据解析错误");
		}
	}

	@Override
	public final Object signAndEncode() throws BaseException {
		return fetch();
	}

	@Override
	public final Object addDeviceParams(Object obj) throws BaseException {
		return submit(obj);
	}
}

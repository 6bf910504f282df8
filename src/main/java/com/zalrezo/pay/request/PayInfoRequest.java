/*
 * Sends a GET built from device parameters plus the caller's pairs to the address under the
 * user-click-advert key and parses the reply into a ResultWrapper. Both overridden hooks lead back
 * into submit and fetch.
 */
package com.zalrezo.pay.request;

import android.content.Context;

import com.zalrezo.pay.base.BaseException;
import com.zalrezo.pay.base.ParamRequestBuilder;
import com.zalrezo.pay.http.HttpToolkit;
import com.zalrezo.pay.model.response.ResultWrapper;
import com.zalrezo.pay.util.NetAddressUriSetting;

import java.util.ArrayList;

import org.apache.http.NameValuePair;

public final class PayInfoRequest extends ParamRequestBuilder {

	public PayInfoRequest(Context context) {
		super(context);
	}

	/**
	 * 提交请求
	 */
	public final ResultWrapper submit(Object obj) throws BaseException {
		// The cast comes first here, so a non-ArrayList argument fails before any device
		// parameters are added.
		@SuppressWarnings("unchecked")
		ArrayList<NameValuePair> list = (ArrayList<NameValuePair>) obj;
		super.addDeviceParams(obj);
		/** 业务参数 */
		params.addAll(list);
		return fetch();
	}

	/**
	 * 执行请求，解析失败时返回 null
	 */
	private ResultWrapper fetch() throws BaseException {
		super.signAndEncode();
		String url = NetAddressUriSetting.getInstance(mContext).loadKey(NetAddressUriSetting.USER_CLICK_ADVERT_KEY);
		url = toUrl(url);
		String result = HttpToolkit.getInstance().doGet(url);
		ResultWrapper resultWrapper = null;
		// Any parse failure is swallowed and leaves the result null, so callers must check for
		// null instead of catching.
		try {
			resultWrapper = HttpToolkit.dataSwitch(result, ResultWrapper.class);
		} catch (Exception e) {
		}
		return resultWrapper;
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

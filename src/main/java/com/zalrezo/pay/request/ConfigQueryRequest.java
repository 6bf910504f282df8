/*
 * Sends a GET request and returns the raw response text: submit has the parent add device
 * parameters, appends the caller's pairs to the inherited params list, then fetch signs them and
 * builds the URL from the address stored under the message-list key. A response of exactly
 * "timeout" becomes a BaseException.
 */
package com.zalrezo.pay.request;

import android.content.Context;
import android.text.TextUtils;

import com.zalrezo.pay.base.BaseException;
import com.zalrezo.pay.base.ParamRequestBuilder;
import com.zalrezo.pay.http.HttpToolkit;
import com.zalrezo.pay.util.NetAddressUriSetting;

import java.util.List;

import org.apache.http.NameValuePair;

/**
 * 业务参数请求
 */
public final class ConfigQueryRequest extends ParamRequestBuilder {

	public ConfigQueryRequest(Context context) {
		super(context);
	}

	public final String submit(Object obj) throws BaseException {
		// super targets the parent's method, so this does not loop back into the override below.
		super.addDeviceParams(obj);
		@SuppressWarnings("unchecked")
		List<NameValuePair> list = (List<NameValuePair>) obj;
		/** 业务参数 */
		params.addAll(list);
		return fetch();
	}

	private String fetch() throws BaseException {
		/** 内置参数 */
		super.signAndEncode();
		/**
		 * 专有业务参数 urlkey
		 */
		String urlKey = NetAddressUriSetting.getInstance(mContext).loadKey(NetAddressUriSetting.GET_MESSAGELIST_URL_KEY);
		String url = toUrl(urlKey);
		String str = HttpToolkit.getInstance().doGet(url);
		// Null or empty bodies pass through unchanged.
		if (!TextUtils.isEmpty(str)) {
			if (str.equals("timeout")) {
				throw new BaseException("\u60a8\u7684\u7f51\u7edc\u4e0d\u7a33\u5b9a\uff0c\u8bf7\u786e\u8ba4\u7f51\u7edc\u73af\u5883\u540e\u518d\u5c1d\u8bd5");
			}
		}
		return str;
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

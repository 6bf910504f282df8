/*
 * Fetches game information with a signed GET: submit places device parameters and then the
 * caller's pairs in the inherited params, and fetch signs them, builds the URL from the address
 * under the game-message key and returns the reply, throwing a BaseException when the reply is
 * "timeout".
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

public final class ServerQueryRequest extends ParamRequestBuilder {

	public ServerQueryRequest(Context context) {
		super(context);
	}

	/**
	 * 提交请求
	 */
	public final String submit(Object obj) throws BaseException {
		super.addDeviceParams(obj);
		// Unchecked cast: obj must be a List of NameValuePair.
		@SuppressWarnings("unchecked")
		List<NameValuePair> list = (List<NameValuePair>) obj;
		/** 业务参数 */
		params.addAll(list);
		return fetch();
	}

	/**
	 * 执行请求
	 */
	private String fetch() throws BaseException {
		super.signAndEncode();
		/**
		 * 专有业务参数 urlkey
		 */
		String urlKey = NetAddressUriSetting.getInstance(mContext).loadKey(NetAddressUriSetting.GET_GAME_MSG);
		String url = toUrl(urlKey);
		String str = HttpToolkit.getInstance().doGet(url);
		if (!TextUtils.isEmpty(str)) {
			if (str.equals("timeout")) {
				throw new BaseException("\u60a8\u7684\u7f51\u7edc\u4e0d\u7a33\u5b9a\uff0c\u8bf7\u786e\u8ba4\u7f51\u7edc\u73af\u5883\u540e\u518d\u5c1d\u8bd5");
			}
		}
		return str;
	}

	@Override
	public final Object signAndEncode() throws BaseException {
		// Calling this override runs signing, address lookup and the request, not just signing.
		return fetch();
	}

	@Override
	public final Object addDeviceParams(Object obj) throws BaseException {
		return submit(obj);
	}

}

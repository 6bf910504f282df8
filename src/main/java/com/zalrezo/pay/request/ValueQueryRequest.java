/*
 * Sends a signed GET carrying only the parent's device parameters to the address under the
 * SDK-help key and returns the reply text, raising a BaseException when it reads "timeout".
 */
package com.zalrezo.pay.request;

import android.content.Context;
import android.text.TextUtils;

import com.zalrezo.pay.base.BaseException;
import com.zalrezo.pay.base.ParamRequestBuilder;
import com.zalrezo.pay.http.HttpToolkit;
import com.zalrezo.pay.util.NetAddressUriSetting;

/**
 * 数值查询
 */
public final class ValueQueryRequest extends ParamRequestBuilder {

	public ValueQueryRequest(Context context) {
		super(context);
	}

	public final String submit(Object obj) throws BaseException {
		// obj is used only by the parent's addDeviceParams; no business pairs are added.
		super.addDeviceParams(obj);
		return fetch();
	}

	private String fetch() throws BaseException {
		super.signAndEncode();
		String urlKey = NetAddressUriSetting.getInstance(mContext).loadKey(NetAddressUriSetting.SDK_HELP_URL_KEY);
		String url = toUrl(urlKey);
		String str = HttpToolkit.getInstance().doGet(url);
		// Null or empty replies are returned as they are.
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
		// Forwards to submit, so calling it sends the request.
		return submit(obj);
	}

}

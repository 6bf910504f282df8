/*
 * Sends a POST to the address stored under SET_EMAIL_URL_KEY, with params as the body, and returns
 * the raw reply text. fetch has the base builder add its device pairs and then appends the
 * caller's pairs; doRequest runs the signing step and posts. The overrides lead back into fetch
 * and doRequest.
 */
package com.zalrezo.pay.request;

import android.content.Context;
import android.text.TextUtils;

import com.zalrezo.pay.base.BaseException;
import com.zalrezo.pay.base.ParamRequestBuilder;
import com.zalrezo.pay.http.HttpToolkit;
import com.zalrezo.pay.util.NetAddressUriSetting;

import java.util.List;

public final class PostRequest extends ParamRequestBuilder {

    public PostRequest(Context context) {
        super(context);
    }

    public final String fetch(Object arg)
            throws BaseException {
        super.addDeviceParams(arg);
        // arg must be a List; it goes to the base step first and is then appended to params.
        List list = (List) arg;
        params.addAll(list);
        return doRequest();
    }

    private String doRequest()
            throws BaseException {
        super.signAndEncode();
        String url = NetAddressUriSetting.getInstance(mContext).loadKey(NetAddressUriSetting.SET_EMAIL_URL_KEY);
        // No query URL is built; the loaded address is posted to as is, with params as the form
        // data.
        String result = HttpToolkit.getInstance().doPost(url, params);

        // Only the exact reply "timeout" is turned into a BaseException.
        if (!TextUtils.isEmpty(result) && result.equals("timeout")) {
            throw new BaseException("您的网络不稳定，请确认网络环境后再尝试");
        }

        return result;
    }

    @Override
    public final Object signAndEncode()
            throws BaseException {
        return doRequest();
    }

    @Override
    public final Object addDeviceParams(Object arg)
            throws BaseException {
        return fetch(arg);
    }

}

/*
 * Sends a GET to the address stored under RECHARGE_RECORD_URL_KEY and returns the raw reply text.
 * fetch has the base builder add its device pairs from arg, appends the caller's pairs, and calls
 * doRequest, which signs them, builds the query URL and sends it. The overrides route outside
 * calls into the same steps.
 */
package com.zalrezo.pay.request;

import android.content.Context;
import android.text.TextUtils;

import com.zalrezo.pay.base.BaseException;
import com.zalrezo.pay.base.ParamRequestBuilder;
import com.zalrezo.pay.http.HttpToolkit;
import com.zalrezo.pay.util.NetAddressUriSetting;

import java.util.List;

public final class SimpleGetRequest extends ParamRequestBuilder {

    public SimpleGetRequest(Context context) {
        super(context);
    }

    public final String fetch(Object arg) throws BaseException {
        super.addDeviceParams(arg);
        // arg must be a List; it goes to the base step and is then appended to params.
        List list = (List) arg;
        params.addAll(list);
        return doRequest();
    }

    /**
     * 执行请求
     */
    private String doRequest() throws BaseException {
        // Runs after params is complete and before toUrl turns it into the query string.
        super.signAndEncode();
        String url = NetAddressUriSetting.getInstance(mContext).loadKey(NetAddressUriSetting.RECHARGE_RECORD_URL_KEY);
        url = toUrl(url);

        String result = HttpToolkit.getInstance().doGet(url);

        // A null or empty reply is returned unchanged; only the exact text "timeout" throws.
        if (!TextUtils.isEmpty(result) && result.equals("timeout")) {
            throw new BaseException("您的网络不稳定，请确认网络环境后再尝试");
        }

        return result;
    }

    @Override
    public final Object signAndEncode() throws BaseException {
        return doRequest();
    }

    @Override
    public final Object addDeviceParams(Object arg) throws BaseException {
        return fetch(arg);
    }
}

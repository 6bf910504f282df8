/*
 * Sends a GET to the address stored under GET_SDK_EXTEND_PARAM and returns the raw reply text.
 * fetch adds the base device pairs and the caller's pairs, and doRequest signs them, builds the
 * query URL and sends it. There is no setter, so every instance uses this key.
 */
package com.zalrezo.pay.request;

import android.content.Context;
import android.text.TextUtils;

import com.zalrezo.pay.base.BaseException;
import com.zalrezo.pay.base.ParamRequestBuilder;
import com.zalrezo.pay.http.HttpToolkit;
import com.zalrezo.pay.util.NetAddressUriSetting;

import java.util.List;

public final class SecondFixedKeyRequest extends ParamRequestBuilder {

    private String key = NetAddressUriSetting.GET_SDK_EXTEND_PARAM;

    public SecondFixedKeyRequest(Context context) {
        super(context);
    }


    public final String fetch(Object arg)
            throws BaseException {
        super.addDeviceParams(arg);
        // arg must be a List of pairs; any other type throws ClassCastException.
        List list = (List) arg;
        params.addAll(list);
        return doRequest();
    }

    private String doRequest()
            throws BaseException {
        // Signing runs only after all pairs are in params, and before toUrl builds the query from
        // them.
        super.signAndEncode();
        String url = NetAddressUriSetting.getInstance(mContext).loadKey(key);
        url = toUrl(url);
        String result = HttpToolkit.getInstance().doGet(url);

        // TextUtils.isEmpty covers null, so a null reply is returned and only "timeout" throws.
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

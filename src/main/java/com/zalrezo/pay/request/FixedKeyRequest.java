/*
 * Sends a GET to the address stored under ACCOUNT_BIND_GIFT_INFO and returns the raw reply text.
 * fetch adds the base device pairs and the caller's pairs, and doRequest signs them, builds the
 * query URL and sends it. The overrides route outside calls into the same steps.
 */
package com.zalrezo.pay.request;

import android.content.Context;
import android.text.TextUtils;

import com.zalrezo.pay.base.BaseException;
import com.zalrezo.pay.base.ParamRequestBuilder;
import com.zalrezo.pay.http.HttpToolkit;
import com.zalrezo.pay.util.NetAddressUriSetting;

import java.util.List;

public final class FixedKeyRequest extends ParamRequestBuilder {

    /**
     * There is no setter, so every instance uses this one key.
     */
    private String key = NetAddressUriSetting.ACCOUNT_BIND_GIFT_INFO;

    public FixedKeyRequest(Context context) {
        super(context);
    }


    public final String fetch(Object arg)
            throws BaseException {
        super.addDeviceParams(arg);
        // arg must be a List; any other type throws ClassCastException before anything is sent.
        List list = (List) arg;
        params.addAll(list);
        return doRequest();
    }

    private String doRequest()
            throws BaseException {
        super.signAndEncode();
        String url = NetAddressUriSetting.getInstance(mContext).loadKey(key);
        url = toUrl(url);
        String result = HttpToolkit.getInstance().doGet(url);

        // Only the exact reply "timeout" is turned into a BaseException; null, empty and other
        // replies are returned unchanged.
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

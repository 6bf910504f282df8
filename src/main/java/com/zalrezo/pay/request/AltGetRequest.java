/*
 * Sends a GET to the address stored under UPDATE_VERSION_URL_KEY and returns the raw reply text.
 * fetch has the base builder add its device pairs from arg, copies the caller's pairs into params,
 * and then calls doRequest, which signs, builds the query URL and sends it. Both overrides lead
 * back into that path.
 */
package com.zalrezo.pay.request;

import android.content.Context;
import android.text.TextUtils;

import com.zalrezo.pay.base.BaseException;
import com.zalrezo.pay.base.ParamRequestBuilder;
import com.zalrezo.pay.http.HttpToolkit;
import com.zalrezo.pay.util.NetAddressUriSetting;

import java.util.List;

public final class AltGetRequest extends ParamRequestBuilder {

    public AltGetRequest(Context context) {
        super(context);
    }

    public final String fetch(Object arg) throws BaseException {
        super.addDeviceParams(arg);
        // arg must be a List; it goes to the base step first and is then appended to params.
        List list = (List) arg;
        params.addAll(list);
        return doRequest();
    }

    private String doRequest() throws BaseException {
        super.signAndEncode();
        String url = NetAddressUriSetting.getInstance(mContext).loadKey(NetAddressUriSetting.UPDATE_VERSION_URL_KEY);

        url = toUrl(url);
        String result = HttpToolkit.getInstance().doGet(url);

        // TextUtils.isEmpty also covers null, so a null or empty reply is returned unchanged, and
        // only the exact text "timeout" throws.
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

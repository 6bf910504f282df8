/*
 * Sends a POST to the address stored under READ_MSG_URL_KEY, with params as the body, and returns
 * the raw reply text. fetch adds the base device pairs and the caller's pairs, and doRequest runs
 * the signing step before posting. The overrides route outside calls into the same path.
 */
package com.zalrezo.pay.request;

import android.content.Context;
import android.text.TextUtils;

import com.zalrezo.pay.base.BaseException;
import com.zalrezo.pay.base.ParamRequestBuilder;
import com.zalrezo.pay.http.HttpToolkit;
import com.zalrezo.pay.util.NetAddressUriSetting;

import java.util.List;

public final class PostListRequest extends ParamRequestBuilder {

    public PostListRequest(Context context) {
        super(context);
    }

    public final String fetch(Object arg)
            throws BaseException {
        super.addDeviceParams(arg);
        // arg must be a List of pairs, or the cast throws ClassCastException.
        List list = (List) arg;
        params.addAll(list);
        return doRequest();
    }

    private String doRequest()
            throws BaseException {
        super.signAndEncode();
        String url = NetAddressUriSetting.getInstance(mContext).loadKey(NetAddressUriSetting.READ_MSG_URL_KEY);
        // toUrl is not used here: the address is sent as loaded, and the params list is handed to
        // doPost after the signing step has run.
        String result = HttpToolkit.getInstance().doPost(url, params);

        // A null or empty reply is returned unchanged; only "timeout" throws.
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

/*
 * Sends a POST to the address stored under USER_RESET_NAME, with params as the body, and returns
 * the raw reply text. fetch adds the base device pairs and the caller's pairs; doRequest signs
 * them, writes a debug marker and posts. There is no setter, so the key is fixed for every
 * instance.
 */
package com.zalrezo.pay.request;

import android.content.Context;
import android.text.TextUtils;

import com.zalrezo.pay.base.BaseException;
import com.zalrezo.pay.base.ParamRequestBuilder;
import com.zalrezo.pay.http.HttpToolkit;
import com.zalrezo.pay.util.LogUtil;
import com.zalrezo.pay.util.NetAddressUriSetting;

import java.util.List;

public final class RenameRequest extends ParamRequestBuilder {

    private String key = NetAddressUriSetting.USER_RESET_NAME;


    public RenameRequest(Context context) {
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
        // The debug marker is written after signing and before the address is looked up.
        LogUtil.d("csl","进入RenameRequest");
        String url = NetAddressUriSetting.getInstance(mContext).loadKey(key);

        // The address is used without toUrl, because the pairs travel in the POST body.
        String result = HttpToolkit.getInstance().doPost(url, params);

        // Null or empty replies pass through; only "timeout" throws.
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

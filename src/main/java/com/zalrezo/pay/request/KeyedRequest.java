/*
 * Sends a GET to whichever stored address the key names and returns the raw reply text. fetch adds
 * the base device pairs and the caller's pairs, and doRequest signs them, looks up the address by
 * key, builds the query URL and sends it. The key has no default, so setKey must be called before
 * fetch.
 */
package com.zalrezo.pay.request;

import android.content.Context;
import android.text.TextUtils;

import com.zalrezo.pay.base.BaseException;
import com.zalrezo.pay.base.ParamRequestBuilder;
import com.zalrezo.pay.http.HttpToolkit;
import com.zalrezo.pay.util.NetAddressUriSetting;

import java.util.List;

public final class KeyedRequest extends ParamRequestBuilder {

    /**
     * Starts null; if setKey is never called, loadKey receives null.
     */
    private String key;

    public final void setKey(String key) {
        this.key = key;
    }

    public KeyedRequest(Context context) {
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
        String url = NetAddressUriSetting.getInstance(mContext).loadKey(key);
        url = toUrl(url);

        String result = HttpToolkit.getInstance().doGet(url);

        // Null or empty replies pass through; only the exact text "timeout" throws.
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

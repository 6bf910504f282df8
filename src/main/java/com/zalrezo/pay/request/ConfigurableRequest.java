/*
 * Sends a GET to the address stored under a changeable key and returns the raw reply text; the key
 * defaults to REGISTER_URL_KEY. fetch fills params with the base device pairs and the caller's
 * pairs, and doRequest signs them, looks up the address, builds the query URL and sends it. Call
 * setKey before fetch, because the key is read only when doRequest runs.
 */
package com.zalrezo.pay.request;

import android.content.Context;
import android.text.TextUtils;

import com.zalrezo.pay.base.BaseException;
import com.zalrezo.pay.base.ParamRequestBuilder;
import com.zalrezo.pay.http.HttpToolkit;
import com.zalrezo.pay.util.NetAddressUriSetting;

import java.util.List;

public final class ConfigurableRequest extends ParamRequestBuilder {

    private String key = NetAddressUriSetting.REGISTER_URL_KEY;

    public final void setKey(String key) {
        this.key = key;
    }

    public ConfigurableRequest(Context context) {
        super(context);
    }


    public final String fetch(Object arg)
            throws BaseException {
        super.addDeviceParams(arg);
        // arg must be a List; it is handed to the base step and then appended to params.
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

        // TextUtils.isEmpty guards against null, so a null reply is returned rather than compared.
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

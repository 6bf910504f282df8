/*
 * Sends a GET to the address stored under a changeable key, logs the full URL and returns the raw
 * reply text; the key defaults to LOGIN_URL_KEY. fetch fills params with the base device pairs and
 * the caller's pairs, and doRequest signs them, builds the URL and sends it. Since the key is read
 * inside doRequest, setKey only affects requests made after it.
 */
package com.zalrezo.pay.request;

import android.content.Context;
import android.text.TextUtils;

import com.zalrezo.pay.base.BaseException;
import com.zalrezo.pay.base.ParamRequestBuilder;
import com.zalrezo.pay.http.HttpToolkit;
import com.zalrezo.pay.util.CLog;
import com.zalrezo.pay.util.NetAddressUriSetting;

import java.util.List;

public final class LoggedKeyRequest extends ParamRequestBuilder {

    private String key = NetAddressUriSetting.LOGIN_URL_KEY;

    public final void setKey(String key) {
        this.key = key;
    }

    public LoggedKeyRequest(Context context) {
        super(context);
    }

    public final String fetch(Object arg)
            throws BaseException {
        super.addDeviceParams(arg);
        // arg must be a List; it is passed to the base step and then appended to params.
        List list = (List) arg;
        params.addAll(list);
        return doRequest();
    }

    private String doRequest()
            throws BaseException {
        super.signAndEncode();
        String url = NetAddressUriSetting.getInstance(mContext).loadKey(key);

        url = toUrl(url);
        // The log is written after toUrl, so it shows the complete address with its query string.
        CLog.d("allwaylogin", "url:" + url);
        String result = HttpToolkit.getInstance().doGet(url);

        // Only the literal "timeout" throws; null and empty replies are returned.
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

/*
 * Sends a GET to the address stored under a changeable key and returns the raw reply text; the key
 * defaults to GET_SDKFILECHECK_KEY. fetch adds the base device pairs and the caller's pairs, then
 * doRequest signs, looks up the address, builds the query URL and sends it. The key is read only
 * inside doRequest, so setKey has to be called before fetch to take effect.
 */
package com.zalrezo.pay.request;

import android.content.Context;
import android.text.TextUtils;

import com.zalrezo.pay.base.BaseException;
import com.zalrezo.pay.base.ParamRequestBuilder;
import com.zalrezo.pay.http.HttpToolkit;
import com.zalrezo.pay.util.NetAddressUriSetting;

import java.util.List;

public final class ConfigurableGetRequest extends ParamRequestBuilder {

    /**
     * Read each time a request runs, not when the object is built; a later setKey changes only the
     * requests made after it.
     */
    private String key = NetAddressUriSetting.GET_SDKFILECHECK_KEY;

    public final void setKey(String key) {
        this.key = key;
    }

    public ConfigurableGetRequest(Context context) {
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

        // Null or empty replies are returned as they are; only the text "timeout" throws.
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

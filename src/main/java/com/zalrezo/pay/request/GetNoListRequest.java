/*
 * Sends a GET to the address stored under REGISTER_CHENCK_CODE_URL_KEY and returns the raw reply
 * text. arg goes only to the base device step; nothing is cast or appended here, so the query
 * carries only the base builder's pairs. The overrides lead back into fetch and doRequest.
 */
package com.zalrezo.pay.request;

import android.content.Context;
import android.text.TextUtils;

import com.zalrezo.pay.base.BaseException;
import com.zalrezo.pay.base.ParamRequestBuilder;
import com.zalrezo.pay.http.HttpToolkit;
import com.zalrezo.pay.util.NetAddressUriSetting;

public final class GetNoListRequest extends ParamRequestBuilder {

    public GetNoListRequest(Context context){
        super(context);
    }

    public final String fetch(Object arg)
            throws BaseException {
        super.addDeviceParams(arg);
        return doRequest();
    }

    private String doRequest()
            throws BaseException {
        // The signing step runs before toUrl, so the query is built from the finished params.
        super.signAndEncode();

        String url = NetAddressUriSetting.getInstance(mContext).loadKey(NetAddressUriSetting.REGISTER_CHENCK_CODE_URL_KEY);
        url = toUrl(url);

        String result = HttpToolkit.getInstance().doGet(url);

        // A null or empty reply is returned as is; only "timeout" throws.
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

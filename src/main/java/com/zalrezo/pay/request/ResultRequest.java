/*
 * Fetches the advert list stored under GET_EXIT_ADVERT_LIST_KEY over GET and parses the reply into
 * a ResultWrapper. fetch adds the base device pairs and the caller's pairs, and doRequest signs
 * them, builds the query URL, sends it and parses the reply. The overrides route outside calls
 * into the same path.
 */
package com.zalrezo.pay.request;

import android.content.Context;

import com.zalrezo.pay.base.BaseException;
import com.zalrezo.pay.base.ParamRequestBuilder;
import com.zalrezo.pay.http.HttpToolkit;
import com.zalrezo.pay.model.response.ResultWrapper;
import com.zalrezo.pay.util.NetAddressUriSetting;

import java.util.List;

public final class ResultRequest extends ParamRequestBuilder {

    public ResultRequest(Context context) {
        super(context);
    }

    public final ResultWrapper fetch(Object arg)
            throws BaseException {
        super.addDeviceParams(arg);
        // arg must be a List; it is handed to the base step and then appended to params.
        List list = (List) arg;
        params.addAll(list);
        return doRequest();
    }

    private ResultWrapper doRequest()
            throws BaseException {
        super.signAndEncode();
        String url = NetAddressUriSetting.getInstance(mContext).loadKey(NetAddressUriSetting.GET_EXIT_ADVERT_LIST_KEY);
        url = toUrl(url);
        // No timeout check is made; the raw reply, whatever it is, goes straight to the parser.
        String result = HttpToolkit.getInstance().doGet(url);
        try {
            ResultWrapper resultWrapper = HttpToolkit.dataSwitch(result,
                    ResultWrapper.class);
            return resultWrapper;
        } catch (Exception e) {
            // Any parsing exception becomes a BaseException with a fixed data-parse-error message,
            // and the original exception is dropped.
            throw new BaseException("数据解析错误");
        }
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

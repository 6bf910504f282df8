/*
 * Fetches a game list over GET and parses the reply into a ResultWrapper. fetch builds a gametype
 * pair fixed at "1" and a number pair taken from arg, lets the base builder add its device pairs,
 * and then appends its own pairs after them. doRequest signs the pairs, builds the query URL from
 * the address stored under GET_NEWGAME_LIST, sends it and parses the reply.
 */
package com.zalrezo.pay.request;

import android.content.Context;

import com.zalrezo.pay.base.BaseException;
import com.zalrezo.pay.base.ParamRequestBuilder;
import com.zalrezo.pay.http.HttpToolkit;
import com.zalrezo.pay.model.response.ResultWrapper;
import com.zalrezo.pay.util.NetAddressUriSetting;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

public final class GameNumberRequest extends ParamRequestBuilder {
    public GameNumberRequest(Context context) {
        super(context);
    }

    public final ResultWrapper fetch(Object arg)
            throws BaseException {
        List list = new ArrayList();
        list.add(new BasicNameValuePair("gametype", "1"));
        // arg must be a String; the same value is also handed to the base device step on the next
        // line.
        list.add(new BasicNameValuePair("number", (String) arg));
        super.addDeviceParams(arg);
        params.addAll(list);
        return doRequest();
    }

    private ResultWrapper doRequest()
            throws BaseException {
        super.signAndEncode();
        String url = NetAddressUriSetting.getInstance(mContext).loadKey(NetAddressUriSetting.GET_NEWGAME_LIST);
        url = toUrl(url);
        String result = HttpToolkit.getInstance().doGet(url);
        // No timeout check is made here, so a "timeout" body goes straight to the parser like any
        // other reply.
        try {
            ResultWrapper resultWrapper = HttpToolkit.dataSwitch(result,
                    ResultWrapper.class);
            return resultWrapper;
        } catch (Exception e) {
            // Any parsing exception becomes a BaseException with a fixed data-parse-error message.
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

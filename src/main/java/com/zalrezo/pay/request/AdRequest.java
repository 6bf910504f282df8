/*
 * Fetches an advert list over GET and parses the reply into a ResultWrapper. fetch builds the
 * adtype, adversion and vip pairs, lets the base builder add its device pairs from arg, and then
 * appends its own pairs after them. doRequest runs the base signing step, loads the address stored
 * under GET_ADVERT_LIST_KEY, turns params into a query URL and sends it. The two overrides send
 * outside calls back into this same path.
 */
package com.zalrezo.pay.request;

import android.content.Context;

import com.zalrezo.pay.base.BaseException;
import com.zalrezo.pay.base.ParamRequestBuilder;
import com.zalrezo.pay.http.HttpToolkit;
import com.zalrezo.pay.model.response.ResultWrapper;
import com.zalrezo.pay.util.NetAddressUriSetting;
import com.zalrezo.pay.util.UserUtil;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

/**
 * 广告请求
 */
public final class AdRequest extends ParamRequestBuilder {
    public AdRequest(Context context) {
        super(context);
    }

    public final ResultWrapper fetch(Object arg)
            throws BaseException {
        List list = new ArrayList();
        // arg must be a String, or the cast throws ClassCastException; a null arg becomes a null
        // value in the pair.
        list.add(new BasicNameValuePair("adtype", (String) arg));
        list.add(new BasicNameValuePair("adversion", "1"));
        // Concatenating with "" turns the VIP value into its string form, whatever its type.
        list.add(new BasicNameValuePair("vip", ""
                + UserUtil.getLoginResult().getVipinfo().getVIP()));
        super.addDeviceParams(arg);
        params.addAll(list);
        return doRequest();
    }

    private ResultWrapper doRequest()
            throws BaseException {
        // The base step runs only after params holds every pair, and before toUrl builds the query
        // string from them.
        super.signAndEncode();
        String url = NetAddressUriSetting.getInstance(mContext).loadKey(NetAddressUriSetting.GET_ADVERT_LIST_KEY);
        url = toUrl(url);
        String result = HttpToolkit.getInstance().doGet(url);
        try {
            ResultWrapper resultWrapper = HttpToolkit.dataSwitch(result,
                    ResultWrapper.class);
            return resultWrapper;
        } catch (Exception e) {
            throw new BaseException("数据解析错误");
        }
    }

    @Override
    public final Object signAndEncode()
            throws BaseException {
        // A direct call skips fetch, so only the pairs already in params are sent.
        return doRequest();
    }

    @Override
    public final Object addDeviceParams(Object arg)
            throws BaseException {
        return fetch(arg);
    }

}

/*
 * Sends one request to a server address looked up by `urlKey` and returns the response text. GET
 * requests are signed with MD5 over the sorted parameter values plus one of eight keys, and the
 * key's index is sent as `r`. POST requests carry no signature. `get` and `post` fill the shared
 * `params` list and go through `execute`. GET then builds the query with `buildSignedQuery` and
 * `buildQueryString`. `params` is never cleared between calls.
 */
package com.zalrezo.pay.base;

import android.content.Context;
import android.text.TextUtils;

import com.zalrezo.pay.http.HttpToolkit;
import com.zalrezo.pay.util.LogUtil;
import com.zalrezo.pay.util.NetAddressUriSetting;
import com.kaopu.supersdk.utils.MD5Util;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Random;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

/**
 * 用md5对get请求签名并执行get/post请求
 */
public final class Md5RequestSigner {
    /**
     * 签名用的秘钥，请求中的 r 参数为所用秘钥的下标
     */
    private static String[] signKeys = {
            "SIGN_KEY_PLACEHOLDER_0",
            "SIGN_KEY_PLACEHOLDER_1",
            "SIGN_KEY_PLACEHOLDER_2",
            "SIGN_KEY_PLACEHOLDER_3",
            "SIGN_KEY_PLACEHOLDER_4",
            "SIGN_KEY_PLACEHOLDER_5",
            "SIGN_KEY_PLACEHOLDER_6",
            "SIGN_KEY_PLACEHOLDER_7",
    };
    /**
     * Pairs sent with the request; for GET this list also gains `r` and `sign` and is encoded in
     * place.
     */
    private List<NameValuePair> params = new ArrayList<NameValuePair>();
    private List<NameValuePair> noSignParams;
    private Context mContext;
    private String sign;
    private String urlKey;// NetAddressUriSetting 中请求地址的key

    /**
     * Index into `signKeys` chosen for the current GET request; it is sent as `r` so the receiver
     * can tell which key was used.
     */
    private int nonceIndex;

    public Md5RequestSigner(Context context, String userApi) {
        this.mContext = context;
        this.urlKey = userApi;
    }

    /**
     * 执行post请求（不签名）
     *
     * @throws BaseException
     */
    public final String post(Object dataList, Object noSignParam) throws BaseException {
        @SuppressWarnings("unchecked")
        List<NameValuePair> nsp = (List<NameValuePair>) noSignParam;
        noSignParams = nsp;
        @SuppressWarnings({"unchecked"})
        List<NameValuePair> list = (List<NameValuePair>) dataList;
        // POST stores the pairs here and `execute` sends them without any `sign` or `r` field.
        params.addAll(list);
        return execute(false, null);
    }

    /**
     * 通过md5对get请求进行签名并且执行get请求
     *
     * @throws BaseException
     */
    public final String get(Object dataList, Object noSignParam) throws BaseException {
        @SuppressWarnings("unchecked")
        List<NameValuePair> nsp = (List<NameValuePair>) noSignParam;
        noSignParams = nsp;
        @SuppressWarnings({"unchecked"})
        List<NameValuePair> list = (List<NameValuePair>) dataList;
        LogUtil.out("params: " + params.size());
        return execute(true, list);
    }

    /**
     * 通过md5 算法为get请求构造签名参数并生成最终请求串
     *
     * @throws BaseException
     */
    private String buildSignedQuery(List<NameValuePair> data, List<NameValuePair> noSignParam)
            throws BaseException {
        try {
            // `execute` passes in the field's own value, so this leaves it unchanged.
            noSignParams = noSignParam;
            params.addAll(data);

            Random random = new Random();
            // 随机的秘钥id
            nonceIndex = random.nextInt(signKeys.length);
            // `r` is added before sorting, so its value is part of the signed string.
            params.add(new BasicNameValuePair("r", nonceIndex + ""));
            StringBuilder paramValues = new StringBuilder();
            JSONObject jsonParams = new JSONObject();
            Collections.sort(params, new Comparator<NameValuePair>() {
                @Override
                public int compare(NameValuePair left, NameValuePair right) {
                    // Names are compared case-insensitively, so "Token" sorts after "gameid"; ties
                    // keep insertion order.
                    return left.getName().toUpperCase()
                            .compareTo(right.getName().toUpperCase());
                }
            });
            for (int i = 0; i < params.size(); i++) {
                paramValues.append(params.get(i).getValue());
            }
            // The key goes after all the values and is never sent; the log below cuts exactly its
            // length off the end so it does not appear.
            paramValues.append(signKeys[nonceIndex]);

            // 日志中不输出签名秘钥
            LogUtil.d("kp_haveR", "sign前:"
                    + paramValues.substring(0, paramValues.length() - signKeys[nonceIndex].length()));
            // The signature is the MD5 of the values in sorted order followed by the key, for
            // example values "1","x" with key K give MD5("1xK").
            sign = MD5Util.MD5(paramValues.toString());
            LogUtil.d("kp_haveR", "sign后:" + sign);

            // 签名后添加sign字段
            params.add(new BasicNameValuePair("sign", sign));
            if (noSignParams != null && noSignParams.size() > 0) {
                LogUtil.out("========== noSignParams ==========");
                for (int i = 0; i < noSignParams.size(); i++) {
                    LogUtil.out(noSignParams.get(i).getName() + "==========" + noSignParams.get(i).getValue());
                }
                // `noSignParams` are appended after signing, so they appear in the query but are
                // not covered by `sign`.
                params.addAll(noSignParams);
            }
            for (int i = 0; i < params.size(); i++) {
                String key = params.get(i).getName();
                String value = params.get(i).getValue();
                // Spaces are encoded as "%20" rather than "+"; the remove and insert at index i
                // keep the list size and loop position unchanged.
                value = URLEncoder.encode(value, "UTF-8").replace("+", "%20");
                params.remove(i);
                params.add(i, new BasicNameValuePair(key, value));

            }
        } catch (Exception ex) {
            throw new BaseException(ex);
        }
        return buildQueryString();
    }

    /**
     * 处理get和post请求，并返回获取服务端的信息
     *
     * @throws BaseException
     */
    private String execute(boolean method, List<NameValuePair> data)
            throws BaseException {
        String json;
        if (method) {// get请求
            String url = NetAddressUriSetting.getInstance(mContext).loadKey(urlKey) + buildSignedQuery(data, noSignParams);
            json = HttpToolkit.getInstance().doGet(url);
        } else {// Post请求
            try {
                // The POST path does no signing; it only merges `noSignParams` and rewrites spaces
                // as "%20".
                if (noSignParams != null && noSignParams.size() > 0) {
                    LogUtil.out("========== noSignParams ==========");
                    for (int i = 0; i < noSignParams.size(); i++) {
                        LogUtil.out(noSignParams.get(i).getName() + "==========" + noSignParams.get(i).getValue());
                    }
                    params.addAll(noSignParams);
                }
                for (int i = 0; i < params.size(); i++) {
                    String key = params.get(i).getName();
                    String value = params.get(i).getValue();
                    value = value.replace(" ", "%20");
                    params.remove(i);
                    params.add(i, new BasicNameValuePair(key, value));

                }

            } catch (Exception e) {
                throw new BaseException(e);
            }
            String url = NetAddressUriSetting.getInstance(mContext).loadKey(urlKey);
            LogUtil.i(">>>>>" + url);
            json = HttpToolkit.getInstance().doPost(url, params);
        }
        // A literal "timeout" response is turned into a `BaseException`; any other result,
        // including null, is returned.
        if (!TextUtils.isEmpty(json) && json.equals("timeout")) {
            throw new BaseException("您的网络不稳定，请确认网络环境后再尝试");
        } else {
            return json;
        }
    }

    /**
     * 生成服务器端需要的最终请求串格式如下：？key=xx&key2=yy
     */
    private String buildQueryString() {
        StringBuilder url = new StringBuilder();
        url.append("?");
        for (int i = 0; i < params.size(); i++) {
            url.append(params.get(i).getName() + "=" + params.get(i).getValue()
                    + "&");
        }
        // Drops the trailing "&", so [a=1, r=3] gives "?a=1&r=3".
        url = new StringBuilder(url.substring(0, url.length() - 1));
        return url.toString();
    }

}

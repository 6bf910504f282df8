/*
 * Collects the common device, app and login parameters for a request, signs their values with the
 * `SDKEncryptJni` native encryptor and encodes them, then can render them as a GET URL. Call
 * `setGameserver` first if needed, then `addDeviceParams`; callers may add further pairs to the
 * public `params` list. `signAndEncode` must come after every pair is added, because the signature
 * covers only pairs present at that moment. `toUrl` comes last. A random `nonceIndex` chosen at
 * construction is both sent as `r` and used as the encryption index, tying the two together.
 */
package com.zalrezo.pay.base;

import android.content.Context;

import com.zalrezo.cjsdkencrypt.SDKCJEncrypt;
import com.zalrezo.cjsdkencrypt.SDKEncryptJni;
import com.zalrezo.pay.constants.PayConstants;
import com.zalrezo.pay.util.KPAppSetting;
import com.zalrezo.pay.util.LogUtil;
import com.zalrezo.pay.util.UserUtil;
import com.zalrezo.pay.util.Utils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Random;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 拼装请求的参数 并对数据加签名
 *
 * @param <T>
 */
public class ParamRequestBuilder<T> {
    /**
     * Public so callers can add their own pairs before `signAndEncode`; after signing it holds
     * encoded values plus `sign`.
     */
    public List<NameValuePair> params = new ArrayList<NameValuePair>();
    protected Context mContext;
    private String sign;
    private String devicetype = "android";
    private String imei = PayConstants.IMEI;
    /**
     * Picked once per instance in the range 0 to 7; the same value is sent as `r` and used by
     * `signAndEncode`.
     */
    private int nonceIndex = new Random().nextInt(8);
    private String tag = PayConstants.TAG;
    private String tagid = PayConstants.TAG_ID;
    /**
     * Empty unless `setGameserver` runs before `addDeviceParams` copies it into `params`.
     */
    private String gameserver = "";
    private String channelname = PayConstants.PARAM;
    private String version = PayConstants.APP_VERSION;
    private String appid = PayConstants.APPID;
    private String channelkey = PayConstants.CHANNEL_KEY;
    private String jarVersion = PayConstants.JAR_VERSION;

    public ParamRequestBuilder(Context context) {
        mContext = context;
    }

    /**
     * 添加设备信息参数
     * 添加token参数
     * 添加openid参数
     * 给请求添加基本的参数信息
     *
     * @throws BaseException
     */
    public T addDeviceParams(Object toastProgress) throws BaseException {
        // Field values are copied into pairs at this moment, so later changes to the fields do not
        // affect the request.
        params.add(new BasicNameValuePair("devicetype", devicetype));
        params.add(new BasicNameValuePair("imei", imei));
        params.add(new BasicNameValuePair("tag", tag));
        params.add(new BasicNameValuePair("tagid", tagid));
        params.add(new BasicNameValuePair("gameserver", gameserver));
        params.add(new BasicNameValuePair("channelname", channelname));
        params.add(new BasicNameValuePair("version", version));
        params.add(new BasicNameValuePair("appid", appid));
        params.add(new BasicNameValuePair("channelkey", channelkey));
        params.add(new BasicNameValuePair("gameid", PayConstants.GAME_ID));
        params.add(new BasicNameValuePair("jarver", jarVersion));
        params.add(new BasicNameValuePair("r", nonceIndex + ""));
        // `token` and `openid` are added only when a login result exists; otherwise the request
        // and its signature lack them.
        if (UserUtil.getLoginResult() != null) {
            params.add(new BasicNameValuePair("token", UserUtil
                    .getLoginResult().getAccesstoken()));
            params.add(new BasicNameValuePair("openid", UserUtil
                    .getLoginResult().getOpenid()));
        }
        // These values come from stored app settings read on each call; whatever `loadKey`
        // returns, including null, is stored as the value.
        params.add(new BasicNameValuePair("devicebrandName", KPAppSetting.getInstance(mContext).loadKey("DeviceBrandName")));
        params.add(new BasicNameValuePair("devicename", KPAppSetting.getInstance(mContext).loadKey("DeviceName")));
        params.add(new BasicNameValuePair("resolution", KPAppSetting.getInstance(mContext).loadKey("Resolution")));
        // 操作系统版本
        params.add(new BasicNameValuePair("ostypeversion",
                KPAppSetting.getInstance(mContext).loadKey("OSTypeVersion")));
        // 上网方式
        params.add(new BasicNameValuePair("networktype",
                KPAppSetting.getInstance(mContext).loadKey("MobileNetworkTypeId")));
        // 库版本号
        params.add(new BasicNameValuePair("productsdkversion",
                KPAppSetting.getInstance(mContext).loadKey("ProductSDKVersion")));
        params.add(new BasicNameValuePair("devicemac",
                KPAppSetting.getInstance(mContext).loadKey("devicemac")));
        params.add(new BasicNameValuePair("networkoperator",
                KPAppSetting.getInstance(mContext).loadKey("networkoperator")));
        return null;
    }

    /**
     * 签名和编码
     *
     * @throws BaseException
     */
    @SuppressWarnings("unchecked")
    public T signAndEncode() throws BaseException {
        try {
            // 对上面所有的参数值进行加签。
            Collections.sort(params, new Comparator<NameValuePair>() {
                public int compare(NameValuePair left, NameValuePair right) {
                    // Case-sensitive ordering: "Token" would come before "gameid". Only values are
                    // concatenated, so this order fixes the signed string.
                    return left.getName().compareTo(right.getName());
                }
            });
            StringBuilder paramValues = new StringBuilder();
            for (int i = 0; i < params.size(); i++) {
                paramValues.append(params.get(i).getValue());
                // Logs every name and value before signing, including `token` and `openid` when
                // present.
                LogUtil.out(params.get(i).getName() + "==="
                        + params.get(i).getValue());
            }

            // 下面是jni加密
            SDKCJEncrypt mSDKCJEncrypt = new SDKCJEncrypt();
            mSDKCJEncrypt.setSource(paramValues.toString());
            // A single pass with type 6 whose index is `nonceIndex`, the same number sent as `r`.
            mSDKCJEncrypt.setCryptType(6);
            mSDKCJEncrypt.setIndex(nonceIndex);
            String decodeString = SDKEncryptJni.getInstance().Encrypt(
                    mSDKCJEncrypt, null);
            sign = decodeString;

            // Added after the input string is built, so `sign` is not part of its own input.
            params.add(new BasicNameValuePair("sign", sign));
            // 签名后转码
            for (int i = 0; i < params.size(); i++) {
                String key = params.get(i).getName();
                String value = params.get(i).getValue();
                // Every value, including `sign`, goes through `Utils.getUTF8XMLString`; replacing
                // at the same index keeps the loop aligned.
                value = Utils.getUTF8XMLString(value);
                params.remove(i);
                params.add(i, new BasicNameValuePair(key, value));
            }

        } catch (Exception ex) {
            throw new BaseException(ex);
        }
        return null;
    }

    /**
     * 请求Url
     */
    public final String toUrl(String url) {
        StringBuilder sb = new StringBuilder(url);
        sb.append("?");
        for (int i = 0; i < params.size(); i++) {
            sb.append(params.get(i).getName() + "=" + params.get(i).getValue()
                    + "&");
        }
        return sb.substring(0, sb.length() - 1);
    }

    /**
     * 设置服务器名
     * name 服务器名
     */
    public final void setGameserver(String name) {
        // Takes effect only if called before `addDeviceParams`, which copies `gameserver` into the
        // pairs.
        gameserver = name;
    }

}

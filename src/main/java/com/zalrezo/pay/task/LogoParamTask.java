/*
 * Fetches SDK parameters of type "100201" and turns them into a LogoParamInfo for a
 * LogoParamListener. requestLogoParam stores the listener, rebuilds the parameter list and
 * request, then runs an ApkInfoDownloadTask whose doInBackground submits them. onSuccess checks
 * the result's code and signature, DES-decodes the data and copies seven JSON fields into the
 * info. A failed check, a code other than 1 or any parse error drops the result without telling
 * the listener, and onfailure and onCancle do nothing.
 */
package com.zalrezo.pay.task;

import android.content.Context;

import com.kaopu.supersdk.utils.DesUtil;
import com.zalrezo.pay.base.ApkInfoDownloadTask;
import com.zalrezo.pay.base.BaseException;
import com.zalrezo.pay.base.BaseTask;
import com.zalrezo.pay.base.TaskCallback;
import com.zalrezo.pay.http.HttpToolkit;
import com.zalrezo.pay.model.response.LogoParamInfo;
import com.zalrezo.pay.model.response.ResultWrapper;
import com.zalrezo.pay.request.SdkParamRequest;
import com.zalrezo.pay.util.CLog;
import com.zalrezo.pay.util.CheckUtil;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public final class LogoParamTask extends BaseTask implements TaskCallback {

    public LogoParamTask(Context context) {
        super(context);
    }

    /** 获取后台获取参数完毕之后的回调 */
    public static interface LogoParamListener {
        public void onLogoParam(LogoParamInfo param);
    }

    private LogoParamListener listener;
    private SdkParamRequest paramRequest;
    private List<NameValuePair> params = new ArrayList<NameValuePair>();
    private ApkInfoDownloadTask task;

    /** 请求SDK参数 */
    public final void requestLogoParam(LogoParamListener listener) {
        this.listener = listener;
        // The list is rebuilt on each call so that repeated requests do not pile up duplicate
        // "type" entries.
        params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("type", "100201"));
        paramRequest = new SdkParamRequest(mContext);
        task = new ApkInfoDownloadTask(this, mContext);
        task.execute();

    }

    @Override
    public final Object doInBackground() throws BaseException {

        String result = paramRequest.submit(params);
        return result;
    }

    @Override
    public final void onPreExecute() {

    }

    @Override
    public final void onSuccess(Object t) {
        String jsonStr = (String) t;
        CLog.d("logoParam", "获取SDK参数返回:" + jsonStr);
        try {
            // 对结果先进行一次解析，获取下面的参数，来进行进一步解密
            ResultWrapper result = HttpToolkit.dataSwitch(jsonStr, null);
            if (!CheckUtil.checkCode(result, mContext))
                return;
            //验签操作
            if (HttpToolkit.checkSign(result, mContext)) {
                if (result.getCode() == 1) {
                    //成功
                    CLog.d("logoParam", "参数列表:" + result.getData());
                    // Null data throws a NullPointerException here, which the catch below only
                    // logs.
                    String data = DesUtil.decode(result.getData().toString());
                    CLog.d("logoParam", "解析的参数:" + data);
                    JSONObject json = new JSONObject(data);

                    LogoParamInfo info = new LogoParamInfo();
                    info.setTitle(json.getString("title"));
                    info.setActiondata(json.getString("actiondata"));
                    info.setActiontype(json.getString("actiontype"));
                    info.setActiontitle(json.getString("actiontitle"));
                    // Only the exact string "1" gives true; "0", "true" or any other value gives
                    // false.
                    info.setShownew(json.getString("shownew").equals("1"));
                    // getInt throws when "count" or "time" is missing or not numeric, and then the
                    // whole result is discarded.
                    info.setCount(json.getInt("count"));
                    info.setTime(json.getInt("time"));
                    if (listener != null) {
                        listener.onLogoParam(info);
                    }
                }
            }

        } catch (Exception e) {
            // Parse errors are only logged, so the listener never learns that the request failed.
            CLog.d("logoParam", "解析失败:" + e);
        }

    }

    @Override
    public final void onfailure(Object t) {

    }

    @Override
    public final void onCancle(Object t) {

    }

}

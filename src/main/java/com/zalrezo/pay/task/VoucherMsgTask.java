/*
 * After a payment, fetches voucher promotion data and stores it as a LogoParamInfo in
 * FloatWindowManager. requestVouchers records whether to retry, rebuilds the parameter list and
 * SdkConfigRequest, and runs an ApkInfoDownloadTask whose doInBackground submits them. onSuccess
 * checks the result's code and signature, DES-decodes the data and copies six JSON fields into the
 * info. A code other than 1, a failed signature check, a parse error, network failure and
 * cancellation all go to retryLater. A result rejected by CheckUtil.checkCode returns without
 * retrying.
 */
package com.zalrezo.pay.task;

import android.content.Context;

import com.kaopu.supersdk.utils.DesUtil;
import com.zalrezo.pay.base.ApkInfoDownloadTask;
import com.zalrezo.pay.base.BaseException;
import com.zalrezo.pay.base.BaseTask;
import com.zalrezo.pay.base.TaskCallback;
import com.zalrezo.pay.http.HttpToolkit;
import com.zalrezo.pay.manager.FloatWindowManager;
import com.zalrezo.pay.model.response.LogoParamInfo;
import com.zalrezo.pay.model.response.ResultWrapper;
import com.zalrezo.pay.request.SdkConfigRequest;
import com.zalrezo.pay.util.CLog;
import com.zalrezo.pay.util.CheckUtil;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.json.JSONObject;

/**
 * 代金卷信息接口-在支付成功后获取
 *
 */
public final class VoucherMsgTask extends BaseTask implements TaskCallback {

    public VoucherMsgTask(Context context) {
        super(context);
    }

    private SdkConfigRequest voucherRequest;
    private List<NameValuePair> params = new ArrayList<NameValuePair>();
    private ApkInfoDownloadTask task;

    /** 是否在获取失败之后延时再次调用获取数据的方法 */
    private boolean retryOnFail = false;

    /** 请求代金券信息 */
    public final void requestVouchers(boolean retry) {
        CLog.d("vouchermsg", "开始获取支付成功代金券");
        retryOnFail = retry;
        // The list stays empty, so the config request is submitted with no extra parameters.
        params = new ArrayList<NameValuePair>();
        // Must exist before execute, because doInBackground submits through it.
        voucherRequest = new SdkConfigRequest(mContext);
        task = new ApkInfoDownloadTask(this, mContext);
        task.execute();
    }

    @Override
    public final Object doInBackground() throws BaseException {

        String result = voucherRequest.submit(params);
        return result;
    }

    @Override
    public final void onPreExecute() {

    }

    @Override
    public final void onSuccess(Object t) {
        String jsonStr = (String) t;
        CLog.d("vouchermsg", "获取代金券信息:" + jsonStr);
        try {
            // 对结果先进行一次解析，获取下面的参数，来进行进一步解密
            ResultWrapper result = HttpToolkit.dataSwitch(jsonStr, null);
            if (!CheckUtil.checkCode(result, mContext))
                return;
            //验签操作
            if (HttpToolkit.checkSign(result, mContext)) {
                if (result.getCode() == 1) {
                    //成功
                    CLog.d("vouchermsg", "参数列表:" + result.getData());
                    String data = DesUtil.decode(result.getData().toString());
                    CLog.d("vouchermsg", "解析的参数:" + data);
                    JSONObject json = new JSONObject(data);

                    // Unlike LogoParamTask, "shownew" is not read here, so only six fields are
                    // set.
                    LogoParamInfo info = new LogoParamInfo();
                    info.setTitle(json.getString("title"));
                    info.setActiondata(json.getString("actiondata"));
                    info.setActiontype(json.getString("actiontype"));
                    info.setActiontitle(json.getString("actiontitle"));
                    info.setCount(json.getInt("count"));
                    info.setTime(json.getInt("time"));
                    // The result is handed to the manager's singleton instead of a listener;
                    // nothing is returned to the caller.
                    FloatWindowManager.getInstance().setLogoParamInfo(info);
                } else {
                    retryLater();
                }
            } else {
                retryLater();
            }

        } catch (Exception e) {
            // The retry is scheduled before the error is logged; a missing JSON key also lands
            // here.
            retryLater();
            CLog.d("vouchermsg", "解析失败:" + e);
        }

    }

    @Override
    public final void onfailure(Object t) {
        retryLater();
    }

    @Override
    public final void onCancle(Object t) {
        retryLater();
    }

    /**
     * When retryOnFail is true, a plain thread sleeps 10000 ms (10 s) and then starts a new
     * VoucherMsgTask with retry false. Because that new task never retries, a request started with
     * true gets at most one extra attempt. Any exception in the thread, including an interrupt
     * during sleep, is swallowed.
     */
    private void retryLater() {
        CLog.d("vouchermsg", "判断是否需要再次请求" + retryOnFail);
        if (retryOnFail) {
            new Thread() {

                @Override
                public final void run() {
                    try {
                        sleep(10000);
                        // A new instance on the same context is used instead of reusing this one,
                        // so the retry has its own request and task.
                        VoucherMsgTask again = new VoucherMsgTask(mContext);
                        again.requestVouchers(false);
                    } catch (Exception e) {

                    }
                }
            }.start();
        }
    }
}

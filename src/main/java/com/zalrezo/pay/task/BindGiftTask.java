/*
 * Fetches bind-gift information through an SdkInfoRequest and, when a verified response with code
 * 1 carries data, shows a BindGiftDialog one second later on the main thread. requestBindGift
 * records the display flag, creates the request and runs an ApkInfoDownloadTask. Its
 * doInBackground submits the parameter list, and the response string comes back to onSuccess. Null
 * data, a code other than 1, a failed signature check, a parse error, network failure and
 * cancellation all show the same toast message. A result rejected by CheckUtil.checkCode returns
 * without a toast.
 */
package com.zalrezo.pay.task;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.zalrezo.pay.base.ApkInfoDownloadTask;
import com.zalrezo.pay.base.BaseException;
import com.zalrezo.pay.base.BaseTask;
import com.zalrezo.pay.base.TaskCallback;
import com.zalrezo.pay.dialog.BindGiftDialog;
import com.zalrezo.pay.http.HttpToolkit;
import com.zalrezo.pay.model.kpresponse.GiftInfo;
import com.zalrezo.pay.model.response.ResultWrapper;
import com.zalrezo.pay.request.SdkInfoRequest;
import com.zalrezo.pay.util.CLog;
import com.zalrezo.pay.util.CheckUtil;
import com.zalrezo.pay.util.LogUtil;
import com.kaopu.supersdk.utils.ToastUtil;
import com.kaopu.supersdk.utils.resloader.ReflectResource;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;

public final class BindGiftTask extends BaseTask implements TaskCallback {

    public BindGiftTask(Context context) {
        super(context);
    }

    private SdkInfoRequest giftRequest;
    /**
     * Nothing in this class adds entries, so the request is submitted with an empty parameter
     * list.
     */
    private List<NameValuePair> params = new ArrayList<NameValuePair>();
    /**
     * 传递给绑定礼包弹窗的显示标志
     */
    private boolean showAfterBind = false;
    private ApkInfoDownloadTask task;

    /** 请求绑定礼包参数 */
    public final void requestBindGift(boolean isShow) {
        CLog.d("getBindGift", "获取绑定礼包");
        this.showAfterBind = isShow;
        // Must be created before execute, because doInBackground submits through this request.
        giftRequest = new SdkInfoRequest(mContext);
        task = new ApkInfoDownloadTask(this, mContext);
        task.execute();
    }

    @Override
    public final Object doInBackground() throws BaseException {

        String result = giftRequest.submit(params);
        return result;
    }

    @Override
    public final void onPreExecute() {

    }

    @Override
    public final void onSuccess(Object t) {
        String jsonStr = (String) t;
        CLog.d("getBindGift", "获取SDK参数返回:" + jsonStr);
        try {
            // 对结果先进行一次解析，获取下面的参数，来进行进一步解密
            ResultWrapper<GiftInfo> result = HttpToolkit.dataSwitchAndDecodeData(jsonStr, GiftInfo.class);
            if (!CheckUtil.checkCode(result, mContext))
                return;
            //验签操作
            if (HttpToolkit.checkSign(result, mContext)) {
                // Code 1 is the only success code; any other code takes the failure toast below.
                if (result.getCode() == 1) {
                    if (result.getData() != null) {
                        final BindGiftDialog dialog = new BindGiftDialog(mContext);
                        // The flag saved by requestBindGift goes to the dialog together with the
                        // parsed GiftInfo.
                        dialog.setBindInfo(showAfterBind, result.getData());
                        // Posting to a Handler on the main looper puts dialog.show on the UI
                        // thread whichever thread onSuccess runs on, delayed by 1000 ms.
                        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {

                            @Override
                            public final void run() {
                                dialog.show();
                            }
                        }, 1000);
                    } else {
                        // Code 1 with no data falls back to the same toast used for failures.
                        ToastUtil.showToast(ReflectResource.getInstance(mContext).getString("kaopu_bingding_email_success"), mContext);
                    }
                } else {
                    //失败
                    ToastUtil.showToast(ReflectResource.getInstance(mContext).getString("kaopu_bingding_email_success"), mContext);
                }
            } else {
                //验签失败
                ToastUtil.showToast(ReflectResource.getInstance(mContext).getString("kaopu_bingding_email_success"), mContext);
            }

        } catch (Exception e) {
            ToastUtil.showToast(ReflectResource.getInstance(mContext).getString("kaopu_bingding_email_success"), mContext);
        }

    }

    @Override
    public final void onfailure(Object t) {
        // Network failure only logs and shows the shared toast; no retry is made.
        LogUtil.d("getBindGift", "请求失败:" + t);
        ToastUtil.showToast(ReflectResource.getInstance(mContext).getString("kaopu_bingding_email_success"), mContext);
    }

    @Override
    public final void onCancle(Object t) {
        // Cancellation is handled exactly like failure: log, then the shared toast.
        LogUtil.d("getBindGift", "请求取消:" + t);
        ToastUtil.showToast(ReflectResource.getInstance(mContext).getString("kaopu_bingding_email_success"), mContext);
    }

}

/*
 * Fetches the amount available for recharge on the current order from the backend and reports it
 * to an AmountListener. startRequest stores the order, cancels any unfinished earlier
 * ApkInfoDownloadTask and starts a new one with this object as its callback. doInBackground sends
 * a keyed request carrying the order price and returns the raw response string. onSuccess decodes
 * that string, checks its code and signature, DES-decodes the payload and reads the "available"
 * field. Network failure, cancellation, a bad signature and any parse error all call onGetFail
 * when a listener is set; only a result rejected by CheckUtil.checkCode returns without notifying
 * it.
 */
package com.zalrezo.pay.task;

import android.content.Context;
import android.os.AsyncTask;

import com.zalrezo.pay.base.ApkInfoDownloadTask;
import com.zalrezo.pay.base.BaseException;
import com.zalrezo.pay.base.BaseTask;
import com.zalrezo.pay.base.TaskCallback;
import com.zalrezo.pay.http.HttpToolkit;
import com.zalrezo.pay.model.PayOrder;
import com.zalrezo.pay.model.response.ResultWrapper;
import com.zalrezo.pay.request.KeyedRequest;
import com.zalrezo.pay.util.CheckUtil;
import com.zalrezo.pay.util.NetAddressUriSetting;
import com.kaopu.supersdk.utils.DesUtil;
import com.kaopu.supersdk.utils.ToastUtil;
import com.kaopu.supersdk.utils.resloader.ReflectResource;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

/**
 * 获取可用充值金额
 */
public final class AvailableAmountTask extends BaseTask implements TaskCallback {

    /**
     * May stay null, so every callback checks it before use.
     */
    private AmountListener listener = null;
    /**
     * Holds the most recently started task; startRequest replaces it, so getTask and cancelTask
     * only reach the latest one.
     */
    private ApkInfoDownloadTask task;

    public final ApkInfoDownloadTask getTask() {
        return task;
    }

    public static interface AmountListener {

        public void onGetSuccess(String amount);

        public void onGetFail();

    }

    public final void setListener(AmountListener listener) {
        this.listener = listener;
    }

    public AvailableAmountTask(Context context) {
        super(context);
    }

    @Override
    public final void onSuccess(Object t) {
        try {
            String jsonStr = (String) t;

            ResultWrapper result = HttpToolkit.dataSwitchAndDecodeData(jsonStr, null);
            if (!CheckUtil.checkCode(result, mContext))
                return;
            if (!HttpToolkit.checkSign(result, mContext)) {
                ToastUtil.showToast(ReflectResource.getInstance(mContext).getString("kaopu_msg_data_check_err"), mContext);
                if (listener != null) {
                    listener.onGetFail();
                }
                return;
            }
            // The wrapper's data is still DES-encoded at this point. A missing "available" key or
            // a non-string payload throws here and ends in the catch, which reports failure.
            JSONObject json = new JSONObject(DesUtil.decode((String) result.getData()));
            String amount = json.getString("available");
            if (listener != null) {
                listener.onGetSuccess("" + amount);
            }
        } catch (Exception e) {
            if (listener != null) {
                listener.onGetFail();
            }
        }
    }

    @Override
    public final void onfailure(Object t) {
        if (listener != null) {
            listener.onGetFail();
        }
    }

    @Override
    public final void onCancle(Object t) {
        if (listener != null) {
            listener.onGetFail();
        }
    }

    /**
     * Set by startRequest before the task starts and read later by doInBackground; null makes the
     * request send an empty order price.
     */
    private PayOrder mPayOrder = null;

    @Override
    public final Object doInBackground() throws BaseException {

        KeyedRequest request = new KeyedRequest(mContext);

        request.setKey(NetAddressUriSetting.GET_VOUCHERS_COUNT_KEY);// 75——可用充值金额
        List<NameValuePair> accountParams = new ArrayList<NameValuePair>();
        // 添加充值金额参数，当mPayOrder为null时，给后台传递空
        accountParams.add(new BasicNameValuePair("orderprice", (mPayOrder != null) ? (mPayOrder.getAmount() + "") : ""));
        String result = request.fetch(accountParams);
        return result;
    }

    @Override
    public final void onPreExecute() {

    }

    /**
     * 开始检测
     */
    public final void startRequest(PayOrder orderParam) {
        mPayOrder = orderParam;
        // An unfinished earlier task is cancelled before the field is overwritten, because after
        // that cancelTask could no longer reach it.
        if (task != null && task.getStatus() != AsyncTask.Status.FINISHED) {
            task.onCancel();
        }
        task = new ApkInfoDownloadTask(this, mContext);
        task.execute();
    }

    /**
     * 取消检测
     */
    public final void cancelTask() {
        // Does nothing when no task was ever started or the last one has finished.
        if (task != null && task.getStatus() != AsyncTask.Status.FINISHED) {
            task.onCancel();
        }
    }

}

/*
 * Sends a UC account validity check whose endpoint depends on the pay type, and reports the
 * outcome through the check-email-change-tel callback held in CallBackRegistry. startUcRequest
 * cancels an unfinished earlier HttpRequestTask2, builds the login-type and Ucid parameters and
 * starts a new task with this object as its callback. onSuccess treats error code 0 together with
 * success true as success. Anything else calls Failure and shows the server's error message, or a
 * resource fallback when the message is empty. Network failure and cancellation only call Failure.
 */
package com.zalrezo.pay.task;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.zalrezo.pay.base.BaseException;
import com.zalrezo.pay.base.BaseTask;
import com.zalrezo.pay.base.HttpRequestTask2;
import com.zalrezo.pay.base.TaskCallback;
import com.zalrezo.pay.http.HttpToolkit;
import com.zalrezo.pay.manager.CallBackRegistry;
import com.zalrezo.pay.model.response.UCResultWrapper;
import com.zalrezo.pay.util.NetAddressUriSetting;
import com.zalrezo.pay.util.UserUtil;
import com.kaopu.supersdk.utils.ToastUtil;
import com.kaopu.supersdk.utils.resloader.ReflectResource;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

public final class UcAccountTask extends BaseTask implements TaskCallback {

    public UcAccountTask(Context context) {
        super(context);
    }

    /**
     * 当前的请求任务
     */
    private HttpRequestTask2 task = null;

    /**
     * Starts at -1, which matches neither endpoint branch in startUcRequest until setPayType
     * supplies 6 or 4.
     */
    private int payType=-1;
    public final void setPayType(int payType) {
        this.payType = payType;
    }


    public final void startUcRequest() {
        List<BasicNameValuePair> initParams = new ArrayList<BasicNameValuePair>();
        // cancel(true) may interrupt the running request, and clearing the field drops the
        // reference to it.
        if (task != null && task.getStatus() != AsyncTask.Status.FINISHED) {
            task.cancel(true);
            task = null;
        }
        initParams.add(new BasicNameValuePair("Logintype", "3"));
        // The login result's UC id is trimmed of surrounding whitespace before sending.
        initParams.add(new BasicNameValuePair("Ucid", UserUtil.getLoginResult().getUcuid().trim()));
        // Pay type 6 selects the email-valid endpoint and pay type 4 the change-tel endpoint.
        if (payType ==6) {
            task = new HttpRequestTask2(initParams, this,this.mContext, NetAddressUriSetting.CHECK_EMAIL_CHANGE_EMAIL_VALID, true);
        }
        else if(payType ==4)
        {
            task = new HttpRequestTask2(initParams, this,this.mContext, NetAddressUriSetting.CHECK_EMAIL_CHANGE_TEL_URL_KEY, true);
        }

        task.startTask();
    }

    @Override
    public final Object doInBackground() throws BaseException {

        // Returns null; the parameters and URL key go to HttpRequestTask2 in startUcRequest
        // instead.
        return null;
    }

    @Override
    public final void onPreExecute() {

    }

    @Override
    public final void onSuccess(Object o) {
        String jsonStr = (String) o;

        try {
            UCResultWrapper result = HttpToolkit.ucDataSwitch(jsonStr, UCResultWrapper.class);
            // Both conditions must hold: error code 0 with success false still counts as failure.
            if (result.getErrorCode() == 0&&result.getSuccess()) {
                // With no registered callback, success is dropped silently and no toast is shown.
                if(CallBackRegistry.getInstance().getCheckEmailChangeTelValidCallBack()==null) return;
                CallBackRegistry.getInstance().getCheckEmailChangeTelValidCallBack().Success();
            } else {
                if(CallBackRegistry.getInstance().getCheckEmailChangeTelValidCallBack()!=null)
                {
                    CallBackRegistry.getInstance().getCheckEmailChangeTelValidCallBack().Failure();
                }
                // The server's own message is preferred; the resource string is used only when it
                // is null or empty.
                if (!TextUtils.isEmpty(result.getErrorMessage()))
                {
                    ToastUtil.showToast(result.getErrorMessage(), mContext);
                }
                else
                {
                    ToastUtil.showToast(ReflectResource.getInstance(mContext).getString("kaopu_request_send_email_failure"), mContext);


                }
            }
        } catch (Exception e)
        {
            if(CallBackRegistry.getInstance().getCheckEmailChangeTelValidCallBack()!=null)
            {
                CallBackRegistry.getInstance().getCheckEmailChangeTelValidCallBack().Failure();
            }
            ToastUtil.showToast(ReflectResource.getInstance(mContext).getString("邮箱有效性验证失败"), mContext);
        }

    }

    @Override
    public final void onfailure(Object o) {
        // Unlike parse errors, network failure calls Failure without showing a toast.
        if(CallBackRegistry.getInstance().getCheckEmailChangeTelValidCallBack()!=null)
        {
            CallBackRegistry.getInstance().getCheckEmailChangeTelValidCallBack().Failure();
        }
    }





    @Override
    public final void onCancle(Object o) {

        // Cancellation behaves the same as network failure: callback only, no toast.
        if(CallBackRegistry.getInstance().getCheckEmailChangeTelValidCallBack()!=null)
        {
            CallBackRegistry.getInstance().getCheckEmailChangeTelValidCallBack().Failure();
        }
    }

}

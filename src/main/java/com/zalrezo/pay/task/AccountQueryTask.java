/*
 * Fetches account query data and passes it to a globally registered listener. startQuery hands
 * this object, as its TaskCallback, to an ApkInfoDownloadTask and runs it. doInBackground sends a
 * BareRequest with no parameters, and onSuccess or onfailure handles the outcome. A failure only
 * shows a toast. A success reaches the listener only after CheckUtil.checkCode accepts the parsed
 * ResultWrapper.
 */
package com.zalrezo.pay.task;

import android.content.Context;
import android.util.Log;

import com.zalrezo.pay.base.ApkInfoDownloadTask;
import com.zalrezo.pay.base.BaseException;
import com.zalrezo.pay.base.BaseTask;
import com.zalrezo.pay.base.TaskCallback;
import com.zalrezo.pay.http.HttpToolkit;
import com.zalrezo.pay.manager.CallBackRegistry;
import com.zalrezo.pay.model.response.ResultWrapper;
import com.zalrezo.pay.util.CheckUtil;
import com.zalrezo.pay.request.BareRequest;
import com.kaopu.supersdk.utils.ToastUtil;

public final class AccountQueryTask extends BaseTask implements TaskCallback {

    public AccountQueryTask(Context context) {
        super(context);
    }

    @Override
    public final Object doInBackground() throws BaseException {
        BareRequest request = new BareRequest(mContext);
        return request.fetch(null);
    }

    @Override
    public final void onfailure(Object error) {
        // Expects the error to be a BaseException, and shows its message unchanged.
        BaseException exception = (BaseException) error;
        ToastUtil.showToast(exception.getMessage(), mContext);
    }

    @Override
    public final void onSuccess(Object result) {
        String response = (String) result;

        try {
            Class dataType = ResultWrapper.class;
            ResultWrapper wrapper = HttpToolkit.dataSwitch(response, dataType);
            boolean codeValid = CheckUtil.checkCode(wrapper, mContext);
            // When checkCode rejects the reply, the method returns here without notifying the
            // listener.
            if (codeValid != true) {
                return;
            }

            // The listener is optional; if none is registered, the parsed result is dropped.
            if (CallBackRegistry.getInstance().getQueryMsgCallBack() != null) {
                CallBackRegistry.getInstance().getQueryMsgCallBack().onQuerySuccess(wrapper);
            }
        } catch (Exception e) {
            // Errors from parsing or from the listener are written to the log and are not shown to
            // the user.
            Log.e("AccountQueryTask", "query response handling failed", e);
        }
    }

    public final void startQuery() {
        ApkInfoDownloadTask task = new ApkInfoDownloadTask(this, mContext);
        task.execute();
    }

    @Override
    public final void onCancle(Object canceled) {
    }

    @Override
    public final void onPreExecute() {
    }
}

/*
 * Loads one page of the user's payment records and reports the outcome to a RecordsCallback.
 * loadRecords stores the callback and the paging values in fields, then runs an
 * ApkInfoDownloadTask with this object as its callback. doInBackground turns those fields into
 * query parameters for a SimpleGetRequest. onSuccess decodes the reply into a
 * PayRecardResultWrapper. It hands the records to the callback only after the code check, the
 * signature check and a result code of 1 all pass.
 */
package com.zalrezo.pay.task;

import android.content.Context;

import com.zalrezo.pay.base.ApkInfoDownloadTask;
import com.zalrezo.pay.base.BaseException;
import com.zalrezo.pay.base.BaseTask;
import com.zalrezo.pay.base.TaskCallback;
import com.zalrezo.pay.dialog.PayRecordDialog.RecordsCallback;
import com.zalrezo.pay.request.SimpleGetRequest;
import com.zalrezo.pay.http.HttpToolkit;
import com.zalrezo.pay.model.response.PayRecardResultWrapper;
import com.zalrezo.pay.model.response.ResultWrapper;
import com.zalrezo.pay.util.CheckUtil;
import com.kaopu.supersdk.utils.ToastUtil;
import com.kaopu.supersdk.utils.resloader.ReflectResource;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public final class PayRecordTask extends BaseTask implements TaskCallback {

    /**
     * Set by loadRecords and read later by the callback methods, so loadRecords must run first.
     * onfailure, onCancle and most onSuccess paths call it without a null check.
     */
    private RecordsCallback recordCallback;
    private int currentPage;
    private int pageSize;
    private int timeType;

    public PayRecordTask(Context context) {
        super(context);
    }

    @Override
    public final Object doInBackground() throws BaseException {
        List<NameValuePair> params = new ArrayList<>();
        // Each value is sent as decimal text. For example, loadRecords(cb, 2, 10, 1) sends
        // currentpage=2, pagesize=10 and timetype=1.
        params.add(new BasicNameValuePair("currentpage", String.valueOf(currentPage)));
        params.add(new BasicNameValuePair("pagesize", String.valueOf(pageSize)));
        params.add(new BasicNameValuePair("timetype", String.valueOf(timeType)));
        SimpleGetRequest mGetPayRecordItemRequest = new SimpleGetRequest(mContext);
        return mGetPayRecordItemRequest.fetch(params);
    }

    @Override
    public final void onfailure(Object error) {
        // Expects the error to be a BaseException, because its message is appended to the toast
        // text.
        BaseException exception = (BaseException) error;
        String message = ReflectResource.getInstance(mContext).getString("kaopu_msg_response_data_err");
        StringBuilder builder = (new StringBuilder()).append(message);
        String detail = exception.getMessage();
        // The exception message is appended directly after the resource text, with no separator
        // between them.
        message = builder.append(detail).toString();
        ToastUtil.showToast(message, mContext);
        recordCallback.onFailed();
    }

    @Override
    public final void onSuccess(Object result) {
        String response = (String) result;

        try {
            Class dataType = PayRecardResultWrapper.class;
            ResultWrapper wrapper = HttpToolkit.dataSwitchAndDecodeData(response, dataType);
            boolean valid = CheckUtil.checkCode(wrapper, mContext);
            // When checkCode rejects the reply, the method returns without calling either
            // onRecords or onFailed.
            if (!valid) {
                return;
            }
            valid = HttpToolkit.checkSign(wrapper, mContext);
            if (valid) {
                // A reply with a valid signature but a code other than 1 is still reported as a
                // failure.
                if (wrapper.getCode().intValue() != 1) {
                    recordCallback.onFailed();
                    return;
                }
                // Data decoded by dataSwitchAndDecodeData is cast to the page type before it is
                // handed to the callback.
                PayRecardResultWrapper records = (PayRecardResultWrapper) wrapper.getData();
                recordCallback.onRecords(records);
            } else {
                recordCallback.onFailed();
            }

        } catch (Exception e) {
            // Any exception from decoding, from the cast or from the callback itself calls
            // onFailed and also shows a record-loading error toast.
            recordCallback.onFailed();
            ToastUtil.showToast(ReflectResource.getInstance(mContext)
                    .getString("kaopu_msg_get_recharge_record"), mContext);

        }
    }

    public final void loadRecords(RecordsCallback callback, int currentPage, int pageSize, int timeType) {
        this.recordCallback = callback;
        this.currentPage = currentPage;
        this.pageSize = pageSize;
        this.timeType = timeType;
        ApkInfoDownloadTask task = new ApkInfoDownloadTask(this, mContext);
        task.execute();
    }

    @Override
    public final void onPreExecute() {
    }

    @Override
    public final void onCancle(Object canceled) {
        // A cancelled load is reported to the callback in the same way as a failure.
        recordCallback.onFailed();
    }
}

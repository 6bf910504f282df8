/*
 * Requests a verification code and shows it in the register-by-name dialog through DialogManager.
 * startGetCode runs an ApkInfoDownloadTask with this object as its callback, and doInBackground
 * sends a GetNoListRequest with no parameters. On success, the reply must pass the code check and
 * the signature check and carry code 1. Its data is then decoded with DesUtil.decode and parsed as
 * JSON, and the code field is passed on with status 3. Failures reset the status to 0.
 */
package com.zalrezo.pay.task;

import android.content.Context;

import com.zalrezo.pay.base.ApkInfoDownloadTask;
import com.zalrezo.pay.base.BaseException;
import com.zalrezo.pay.base.BaseTask;
import com.zalrezo.pay.base.TaskCallback;
import com.zalrezo.pay.request.GetNoListRequest;
import com.zalrezo.pay.http.HttpToolkit;
import com.zalrezo.pay.manager.DialogManager;
import com.zalrezo.pay.model.response.ResultWrapper;
import com.zalrezo.pay.util.CheckUtil;
import com.kaopu.supersdk.utils.DesUtil;
import com.kaopu.supersdk.utils.ToastUtil;
import com.kaopu.supersdk.utils.resloader.ReflectResource;

import org.json.JSONObject;

public final class PhoneCodeTask extends BaseTask implements TaskCallback {

    public PhoneCodeTask(Context context) {
        super(context);
    }

    @Override
	public final Object doInBackground() throws BaseException {
        GetNoListRequest request = new GetNoListRequest(mContext);
        return request.fetch(null);
    }

    @Override
    public final void onfailure(Object error) {
        // Resets the register-by-name status to 0 with an empty code before showing the failure
        // toast.
        DialogManager.getInstance().refreshRegisterByNameStatus(0, "");

        String message = ReflectResource.getInstance(mContext).getString("kaopu_check_get_code_failed");
        ToastUtil.showToast(message, mContext);
    }

    @Override
    public final void onSuccess(Object result) {
            String response = (String) result;

        try {
            Class dataType = ResultWrapper.class;
            ResultWrapper wrapper = HttpToolkit.dataSwitch(response, dataType);
            boolean valid = CheckUtil.checkCode(wrapper, mContext);
            // When checkCode rejects the reply, the method returns without resetting the dialog
            // status.
            if (valid != true) {
                return;
            }

            valid = HttpToolkit.checkSign(wrapper, mContext);
            if (valid != true) {
                DialogManager.getInstance().refreshRegisterByNameStatus(0, "");

                String message = ReflectResource.getInstance(mContext).getString("kaopu_msg_data_check_err");
                ToastUtil.showToast(message, mContext);
                return;
            }

            // Any code other than 1 leaves the dialog status unchanged.
            if (wrapper.getCode().intValue() == 1) {
                String decoded = DesUtil.decode(wrapper.getData().toString());
                JSONObject jsonObject = new JSONObject(decoded);
                // getString throws if the key is missing; the catch block below turns that into
                // the onfailure path.
                String code = jsonObject.getString("code");
                DialogManager.getInstance().refreshRegisterByNameStatus(3, code);
            }

        } catch (Exception e) {
            // onfailure ignores its argument, so every exception here ends in the same status
            // reset and toast.
            onfailure(e);
        }
    }

    public final void startGetCode() {
        ApkInfoDownloadTask task = new ApkInfoDownloadTask(this, mContext);
        task.execute();
    }

    @Override
    public final void onPreExecute() {
    }

    @Override
    public final void onCancle(Object canceled) {
    }
}

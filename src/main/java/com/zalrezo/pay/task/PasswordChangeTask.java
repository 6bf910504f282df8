/*
 * Changes the account password once the user proves control of an email with a verification code,
 * sending the form through HttpRequestTask2 with this object as the callback. setDialogName must
 * be called before changePasswordByEmail, since every step compares the dialog name. Only
 * "CheckEmailDialog" gets the progress dialog, which is opened when the request starts and closed
 * in onSuccess, onCancle and onfailure; on success that flow also closes the change-password
 * dialog and calls UserUtil.userloginByTel. Every other dialog name gets only the toasts.
 */
package com.zalrezo.pay.task;

import android.content.Context;
import android.text.TextUtils;

import com.zalrezo.pay.base.BaseException;
import com.zalrezo.pay.base.BaseTask;
import com.zalrezo.pay.base.HttpRequestTask2;
import com.zalrezo.pay.base.TaskCallback;
import com.zalrezo.pay.http.HttpToolkit;
import com.zalrezo.pay.manager.DialogManager;
import com.zalrezo.pay.model.response.UCResultWrapper;
import com.zalrezo.pay.util.NetAddressUriSetting;
import com.zalrezo.pay.util.UserUtil;
import com.kaopu.supersdk.utils.ToastUtil;
import com.kaopu.supersdk.utils.resloader.ReflectResource;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 修改密码的任务
 *
 */

public final class PasswordChangeTask extends BaseTask implements TaskCallback {
    /**
     * Name of the calling dialog; only "CheckEmailDialog" changes behaviour.
     */
    private String dialogName;

    public void setDialogName(String dialogName) {
        this.dialogName = dialogName;
    }

    public PasswordChangeTask(Context context) {
        super(context);
    }
    /**
     * 通过验证码修改密码
     *
     * @param email
     * @param code
     * @param newpassword
     */
    public void changePasswordByEmail(String email, String code, String newpassword) {
        // The progress dialog opens before the request so that each callback path below can close
        // it.
        if (dialogName.equals("CheckEmailDialog")) {
            DialogManager.getInstance().showProgressDialog("", mContext);
        }
        // Sends Email, Code, Newpassword and Logintype "3", plus Ucid when a login result exists.
        List<NameValuePair> pairList = new ArrayList<NameValuePair>();
        BasicNameValuePair nameValuePairEmail = new BasicNameValuePair("Email", email);
        BasicNameValuePair nameValuePairCode = new BasicNameValuePair("Code", code);
        BasicNameValuePair nameValuePairPassword = new BasicNameValuePair("Newpassword", newpassword);
        BasicNameValuePair nameValuePairType = new BasicNameValuePair("Logintype", "3");
        pairList.add(nameValuePairEmail);
        pairList.add(nameValuePairCode);
        pairList.add(nameValuePairPassword);
        pairList.add(nameValuePairType);
        if (UserUtil.getLoginResult() != null) {
            BasicNameValuePair nameValuePairUcid = new BasicNameValuePair("Ucid", UserUtil.getLoginResult().getUcuid());
            pairList.add(nameValuePairUcid);
        }
        HttpRequestTask2 request = new HttpRequestTask2(pairList, this, mContext, NetAddressUriSetting.UC_EMAIL_CHANGE_PASSWD_BY_CODE_KEY, true);
        request.execute();
    }

    @Override
    public void onPreExecute() {

    }
    @Override
    public void onSuccess(Object data) {
        // Closed before parsing, so it goes away whether the reply succeeds, fails or throws.
        if (dialogName.equals("CheckEmailDialog")) {
            DialogManager.getInstance().closeProgressDialog();
        }
        String jsonData = (String) data;
        try {
            UCResultWrapper ucResultWrapper = HttpToolkit.ucDataSwitch(jsonData, UCResultWrapper.class);
            // Both a zero error code and the success flag are needed; otherwise the server message
            // is shown, or the generic change-error text when that message is null or empty.
            if (ucResultWrapper.getErrorCode() == 0 && ucResultWrapper.getSuccess()) {
                if (dialogName.equals("CheckEmailDialog")) {
                    DialogManager.getInstance().closeChangePasswdDialog();
                    // After the password changes, this dialog flow calls UserUtil.userloginByTel
                    // with the stored context.
                    UserUtil.userloginByTel(mContext);
                }
                ToastUtil.showToast(ReflectResource.getInstance(mContext).getString("kaopu_change_passwd_success"),mContext);
            } else {
                if (TextUtils.isEmpty(ucResultWrapper.getErrorMessage())) {
                    ToastUtil.showToast(ReflectResource.getInstance(mContext).getString("kaopu_change_passwd_err"),mContext);
                } else {
                    ToastUtil.showToast(ucResultWrapper.getErrorMessage(),mContext);
                }
            }
        } catch (Exception e) {
            // A cast or parse failure shows the err_sdk text, distinct from the server-reported
            // error.
            ToastUtil.showToast(ReflectResource.getInstance(mContext).getString("kaopu_change_passwd_err_sdk"),mContext);
        }
    }
    @Override
    public void onCancle(Object data) {
        // Cancel only closes the progress dialog; no toast is shown.
        if (dialogName.equals("CheckEmailDialog")) {
            DialogManager.getInstance().closeProgressDialog();
        }

    }
    @Override
    public Object doInBackground() throws BaseException {
        return null;
    }
    @Override
    public void onfailure(Object error) {
        if (dialogName.equals("CheckEmailDialog")) {
            DialogManager.getInstance().closeProgressDialog();
        }
        // A network failure shows the same err_sdk text as the parse-failure path.
        ToastUtil.showToast(ReflectResource.getInstance(mContext).getString("kaopu_change_passwd_err_sdk"),mContext);
    }
}

/*
 * Binds an email address to the logged-in account using a verification code, posting form pairs
 * through HttpRequestTask2 with this object as the callback. The caller must call setDialogName
 * before bindEmail, because the dialog name picks the endpoint and, in onSuccess and onfailure,
 * which dialogs are updated or closed and which toasts appear. On a successful reply it asks
 * BindGiftTask2 whether an email-binding reward applies, and then either starts BindGiftTask or
 * shows a success toast. onPreExecute, doInBackground and onCancle do nothing here; the work is
 * done by the request task.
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
import com.zalrezo.pay.model.response.BindGiftSwitchInfo;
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
 * 邮箱绑定的任务
 */

public final class EmailBindingTask extends BaseTask implements TaskCallback {
    /**
     * Holds the request built by the most recent bindEmail call; each call replaces it.
     */
    private HttpRequestTask2 request;
    /**
     * Name of the calling dialog, compared against fixed strings, so it must be set before
     * bindEmail or any callback runs.
     */
    private String dialogName;

    public void setDialogName(String dialogName) {
        this.dialogName = dialogName;
    }

    public EmailBindingTask(Context context) {
        super(context);
    }
    /**
     * 通过验证码绑定邮箱
     *
     * @param email
     * @param code
     */
    public void bindEmail(String email, String code) {
        // The form always carries Email, Code and Logintype fixed at "3"; Ucid is added only when
        // a login result exists, so a call with no stored login sends three fields.
        List<NameValuePair> pairList = new ArrayList<NameValuePair>();
        BasicNameValuePair nameValuePairEmail = new BasicNameValuePair("Email", email);
        BasicNameValuePair nameValuePairCode = new BasicNameValuePair("Code", code);
        BasicNameValuePair nameValuePairType = new BasicNameValuePair("Logintype", "3");
        pairList.add(nameValuePairEmail);
        pairList.add(nameValuePairCode);
        pairList.add(nameValuePairType);
        if (UserUtil.getLoginResult() != null) {
            BasicNameValuePair nameValuePairUcid = new BasicNameValuePair("Ucid", UserUtil.getLoginResult().getUcuid());
            pairList.add(nameValuePairUcid);
        }
        // "UserRebindEmailByCode" goes to the rebind endpoint; every other dialog name, including
        // "BindingEmailDialog" and "EmailCodevalidDialog", goes to the bind-by-code endpoint.
        if (dialogName.equals("UserRebindEmailByCode")) {
            request = new HttpRequestTask2(pairList, this, mContext, NetAddressUriSetting.USER_REBIND_EMAILBYCODE, true);
        } else {
            request = new HttpRequestTask2(pairList, this, mContext, NetAddressUriSetting.UC_USER_BD_EMAIL_BY_CODE_KEY, true);
        }
        // Because this object is passed as the callback, the reply comes back to onSuccess,
        // onfailure or onCancle below.
        request.execute();
    }
    @Override
    public void onPreExecute() {

    }
    @Override
    public void onSuccess(Object data) {
        // The request task hands back the raw response text; a failed cast or parse throws into
        // the catch block below.
        String jsonData = (String) data;
        try {
            UCResultWrapper ucResultWrapper = HttpToolkit.ucDataSwitch(jsonData, UCResultWrapper.class);
            // Success needs both a zero error code and the success flag; a reply with code 0 but
            // success false takes the failure branch.
            if (ucResultWrapper.getErrorCode() == 0 && ucResultWrapper.getSuccess()) {
                // The binding dialog is set to state 2 on success and to state 3 on every failure
                // path: the failure branch, the catch block and onfailure.
                if (dialogName.equals("BindingEmailDialog")) {
                    DialogManager.getInstance().updataEmailBindingDialog(2);
                } else if (dialogName.equals("EmailCodevalidDialog")) {
                    // Both verification flows open the account-safety dialog and then close the
                    // dialogs of the verification steps; the rebind flow closes two more and also
                    // shows its own success toast.
                    DialogManager.getInstance().showAccountSafeDialog(mContext);
                    DialogManager.getInstance().closeEmailCodevalidDialog();
                    DialogManager.getInstance().closeSendEmaillCheckDialog();
                    DialogManager.getInstance().closeCheckPasswordDialog();
                } else if (dialogName.equals("UserRebindEmailByCode")) {
                    DialogManager.getInstance().showAccountSafeDialog(mContext);
                    DialogManager.getInstance().closeEmailCodevalidDialog();
                    DialogManager.getInstance().closeSendEmaillCheckDialog();
                    DialogManager.getInstance().closeCheckPasswordDialog();
                    DialogManager.getInstance().closeEmailCheckDialog();
                    DialogManager.getInstance().closeChooseCheckWayDialog();
                    ToastUtil.showToast(ReflectResource.getInstance(mContext).getString("kaopu_bingding_email_success"),mContext);
                }
                //绑定邮箱成功后，检测是否有绑定奖励
                BindGiftTask2 bindGiftTask2 = new BindGiftTask2(mContext);
                // The reward check runs for every dialog name once binding succeeds; a positive
                // email gift value starts BindGiftTask with false, otherwise the plain success
                // toast is shown.
                bindGiftTask2.requestBindGift(new BindGiftTask2.BindGiftCallback() {
                    @Override
                    public void onBindGiftResult(BindGiftSwitchInfo bindGiftSwitchInfo) {
                        if (bindGiftSwitchInfo.getBindEmailGift() > 0) {
                            BindGiftTask bindGiftTask = new BindGiftTask(mContext);
                            bindGiftTask.requestBindGift(false);
                        } else {
                            ToastUtil.showToast(ReflectResource.getInstance(mContext).getString("kaopu_bingding_email_success"), mContext);
                        }
                    }

                });
            } else {
                // Only the binding dialog gets a failure state; other flows learn of the failure
                // from the toast alone.
                if (dialogName.equals("BindingEmailDialog")) {
                    DialogManager.getInstance().updataEmailBindingDialog(3);
                }
                // A server message is shown as given when present; a null or empty message falls
                // back to the generic bind-error string.
                if (TextUtils.isEmpty(ucResultWrapper.getErrorMessage())) {
                    ToastUtil.showToast(ReflectResource.getInstance(mContext).getString("kaopu_bingding_email_err"),mContext);
                } else {
                    ToastUtil.showToast(ucResultWrapper.getErrorMessage(),mContext);
                }
            }
        } catch (Exception e) {
            // Cast or parse errors show the err_sdk string rather than any server message.
            if (dialogName.equals("BindingEmailDialog")) {
                DialogManager.getInstance().updataEmailBindingDialog(3);
            }
            ToastUtil.showToast(ReflectResource.getInstance(mContext).getString("kaopu_bingding_email_err_sdk"),mContext);
        }
    }
    @Override
    public void onCancle(Object data) {

    }
    @Override
    public Object doInBackground() throws BaseException {
        return null;
    }
    @Override
    public void onfailure(Object error) {
        // A transport failure is handled like the catch path: binding dialog to state 3, then the
        // err_sdk toast.
        if (dialogName.equals("BindingEmailDialog")) {
            DialogManager.getInstance().updataEmailBindingDialog(3);
        }
        ToastUtil.showToast(ReflectResource.getInstance(mContext).getString("kaopu_bingding_email_err_sdk"),mContext);
    }
}

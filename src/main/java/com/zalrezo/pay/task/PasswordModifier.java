/*
 * Changes the logged-in user's password. modifyPassword checks the input on the device first. The
 * old password must be non-empty, and the new one must be non-empty and pass both CheckUtil
 * checks. Each failed check shows its own toast and sends nothing. Valid input is posted through
 * an HttpRequestTask2 with this object as its callback, and onSuccess then closes the password
 * dialogs or shows the server's error message.
 */
package com.zalrezo.pay.task;

import android.content.Context;

import com.zalrezo.pay.base.BaseException;
import com.zalrezo.pay.base.BaseTask;
import com.zalrezo.pay.base.HttpRequestTask2;
import com.zalrezo.pay.base.TaskCallback;
import com.zalrezo.pay.http.HttpToolkit;
import com.zalrezo.pay.manager.DialogManager;
import com.zalrezo.pay.model.response.UCResultWrapper;
import com.zalrezo.pay.util.CheckUtil;
import com.zalrezo.pay.util.NetAddressUriSetting;
import com.zalrezo.pay.util.UserUtil;
import com.kaopu.supersdk.utils.ToastUtil;
import com.kaopu.supersdk.utils.resloader.ReflectResource;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public final class PasswordModifier extends BaseTask implements TaskCallback {

    public PasswordModifier(Context context) {
        super(context);
    }

    /**
     * Validates the passwords locally and sends the change request.
     * @param newPassword the new password
     * @param oldPassword the old password
     */
    public final void modifyPassword(String newPassword, String oldPassword) {
        // Both arguments must be non-null, because equals is called on them. The old password is
        // checked before the new one, so when both are empty only the old-password message
        // appears.
        if (oldPassword.equals("")) {
            String message = ReflectResource.getInstance(mContext).getString("kaopu_msg_old_password_is_null");
            ToastUtil.showToast(message, mContext);
        } else if (newPassword.equals("")) {
            String message = ReflectResource.getInstance(mContext).getString("kaopu_msg_new_password_is_null");
            ToastUtil.showToast(message, mContext);
        } else {
            boolean pwdValid = CheckUtil.checkpwdValid(newPassword);
            // Only the new password is checked for format; the old one is checked only for
            // emptiness and is left to the server.
            if (pwdValid && CheckUtil.isLetterDigitOrChinese(newPassword)) {
                try {
                    List<NameValuePair> params = new ArrayList<>();
                    params.add(new BasicNameValuePair("Newpassword", newPassword));
                    params.add(new BasicNameValuePair("Oldpassword", oldPassword));
                    // Logintype is always 3. Ucid is read from UserUtil.getLoginResult(), which
                    // must return a result at this point.
                    params.add(new BasicNameValuePair("Logintype", "3"));
                    params.add(new BasicNameValuePair("Ucid", UserUtil.getLoginResult().getUcuid()));
                    HttpRequestTask2 request = new HttpRequestTask2(params, this, mContext, NetAddressUriSetting.CHANGE_PASSWD_URL_KEY, true);
                    request.execute();
                } catch (Exception e) {
                }

            } else {
                String message = ReflectResource.getInstance(mContext).getString("kaopu_msg_new_password_localhost_check_err");
                ToastUtil.showToast(message, mContext);
            }
        }
    }

    @Override
    public final Object doInBackground() throws BaseException {
        // Returns null. The request for this task is sent by the HttpRequestTask2 built in
        // modifyPassword.
        return null;
    }

    @Override
    public final void onfailure(Object error) {
        String message = ReflectResource.getInstance(mContext).getString("kaopu_pwd_modify_failed");
        ToastUtil.showToast(message, mContext);
    }

    @Override
    public final void onSuccess(Object result) {
        try {
            String response = (String) result;
            UCResultWrapper wrapper = HttpToolkit.ucDataSwitch(response,
                          UCResultWrapper.class);
            // Comparing the string form accepts a success flag that is either a Boolean or a
            // String holding true. Any other value, including false, shows the server's
            // errorMessage instead.
            if (wrapper.getSuccess().toString().equals("true")) {
                // Both password dialogs are closed, so the user leaves whichever of the two was
                // open.
                DialogManager.getInstance().closeModifyPasswordDialog();
                DialogManager.getInstance().closeModifyPwdDialog();
            } else {
                String errorMessage = wrapper.getErrorMessage();
                ToastUtil.showToast(errorMessage, mContext);
            }
        } catch (Exception e) {
            // Parsing errors, such as a null wrapper or a null success flag, show the same generic
            // message as a network failure.
            onfailure(e);
        }
    }

    @Override
    public final void onPreExecute() {}

    @Override
    public final void onCancle(Object canceled) {}
}

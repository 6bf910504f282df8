/*
 * Shows the password-reset form that opens after an account's email or phone code has been
 * verified. It collects the new password twice and submits it together with the account and code
 * that the caller stored beforehand. setAccount, setCode and setSourceDialog must all be called
 * before submit is pressed, because onClick reads those fields. onCreateView finds the widgets by
 * resource name through ReflectResource, and initListener and removeListener attach and detach
 * this dialog as the click handler. Closing the dialog, or cancelling it when cancel is allowed,
 * returns the user to phone login through UserUtil.
 */
package com.zalrezo.pay.dialog2;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zalrezo.pay.base.BaseBlurDialog;
import com.zalrezo.pay.constants.PayConstants;
import com.zalrezo.pay.manager.DialogManager;
import com.zalrezo.pay.manager.PayManager;
import com.zalrezo.pay.util.CheckUtil;
import com.zalrezo.pay.util.UserUtil;
import com.zalrezo.pay.widget.CustomText;
import com.kaopu.supersdk.utils.ToastUtil;
import com.kaopu.supersdk.utils.resloader.ReflectResource;

/**
 * 修改密码
 */
public final class ChangePasswdDialog extends BaseBlurDialog implements View.OnClickListener {

    /**
     * Root view inflated from the layout; every widget lookup below searches inside it.
     */
    private View contentView;

    private TextView closeButton;
    private CustomText pwdText;
    private CustomText confirmPwdText;
    private TextView submitButton;

    /**
     * Name of the dialog that opened this one, which picks the PayManager reset call. Only
     * "CheckEmailDialog" and "CheckTelDialog" send a request; with any other non-null value,
     * submit does nothing after validation passes.
     */
    private String sourceDialog;

    public void setSourceDialog(String sourceDialog) {
        this.sourceDialog = sourceDialog;
    }
    
    /**
     * For the email path this holds the email address, because CheckEmailDialog passes its email
     * here through showChangePasswdDialog.
     */
    private String account;
    private String code;
    
    public void setAccount(String account) {
        this.account = account;
    }

    public void setCode(String code) {
        this.code = code;
    }
    
    public ChangePasswdDialog(Context context) {
        super(context);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView = ReflectResource.getInstance(mContext).getLayoutView(
                "pay_find_edit_pwd_layout");

        closeButton = (TextView)ReflectResource.getInstance(mContext).getWidgetView(
                contentView, "kaopu_float_close");
        pwdText = (CustomText)ReflectResource.getInstance(mContext).getWidgetView(contentView,
                "kaopu_pay_findpwd_pwd_ed");
        confirmPwdText = (CustomText)ReflectResource.getInstance(mContext).getWidgetView(
                contentView, "kaopu_pay_findpwd_pwd_check_ed");
        submitButton = (TextView)ReflectResource.getInstance(mContext).getWidgetView(contentView,
                "kaopu_complete_check_bt");
        
        //禁用空格；
        CheckUtil.inputFilterSpace(pwdText);
        CheckUtil.inputFilterSpace(confirmPwdText);

        // Cancelability follows the shared flag that onCancel also checks, so the two always
        // agree.
        setCancelable(PayConstants.KP_FLB_LOGIN_CANCEL);

        return contentView;
    }

    /**
     * When cancel is allowed, a cancel is turned into a click on the close button, so it takes the
     * same route: the dialog closes through DialogManager and phone login reopens.
     */
    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        if (PayConstants.KP_FLB_LOGIN_CANCEL) {
            closeButton.performClick();
        }
    }

    @Override
    public void initListener() {
        super.initListener();

        closeButton.setOnClickListener(this);
        submitButton.setOnClickListener(this);
    }

    @Override
    public void removeListener() {
        super.removeListener();
        closeButton.setOnClickListener(null);
        submitButton.setOnClickListener(null);
    }

    /**
     * Close returns at once. Submit checks in this order: empty, mismatch, then validity of both
     * entries, and stops at the first failure with a toast. For example, "abc123" against "abc124"
     * stops at the mismatch before any length check runs.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == closeButton.getId()) {
            DialogManager.getInstance().closeChangePasswdDialog();
            UserUtil.userloginByTel(mContext);
            return;
        } 

        if (id == submitButton.getId()) {
            String pwd = pwdText.getText().toString();
            String confirmPwd = confirmPwdText.getText().toString();
            // The email path sends the account in the same argument position as the phone number.
            String phoneNum = account;
            String code = ChangePasswdDialog.this.code;
            
            // 空
            if (TextUtils.isEmpty(pwd)) {
                ToastUtil.showToast("\u5bc6\u7801\u4e0d\u80fd\u4e3a\u7a7a", mContext);
                return;
            }

            // 密码不一致
            if (!pwd.equals(confirmPwd)) {
                ToastUtil.showToast("\u4e24\u6b21\u5bc6\u7801\u4e0d\u4e00\u81f4\uff0c\u8bf7\u91cd\u65b0\u8f93\u5165", mContext);
                return;
            }

            // 密码长度不合法
            if (!CheckUtil.checkpwdValid(pwd) || !CheckUtil.checkpwdValid(confirmPwd)) {
                ToastUtil.showToast("\u5bc6\u7801\u957f\u5ea6\u4e3a6-29\u4f4d", mContext);
                return;
            }

            // sourceDialog must have been set before this point, because equals is called on it.
            if (sourceDialog.equals("CheckEmailDialog")) {
                PayManager.getInstance().changePasswordByEmail(mContext, phoneNum, code, pwd,
                        "CheckEmailDialog");
            } else if (sourceDialog.equals("CheckTelDialog")) {
                PayManager.getInstance().changePasswordByTel(mContext, phoneNum, code, pwd);
            }
        }

    }
}

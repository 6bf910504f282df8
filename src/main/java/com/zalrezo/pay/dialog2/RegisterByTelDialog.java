/*
 * Runs phone-number registration: the user enters a phone number, requests a verification code,
 * types the code and a password, and submits. Each field is checked locally before
 * PayManager.register is called. A progress dialog stays up while requests run. handleResult is
 * then called with a result code and closes the progress dialog, closes this dialog, or stops the
 * code countdown. The return link closes this dialog and reopens login by phone or by name,
 * depending on loginByTel. Click handlers are attached in initListener and cleared in
 * removeListener; both use the views stored in onCreateView.
 */
package com.zalrezo.pay.dialog2;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalrezo.pay.base.BaseBlurDialog;
import com.zalrezo.pay.constants.PayConstants;
import com.zalrezo.pay.manager.DialogManager;
import com.zalrezo.pay.manager.PayManager;
import com.zalrezo.pay.util.CheckUtil;
import com.zalrezo.pay.util.UserStatsParams;
import com.zalrezo.pay.util.UserUtil;
import com.zalrezo.pay.widget.CustomText;
import com.zalrezo.pay.widget.TimeTextView;
import com.kaopu.supersdk.utils.ToastUtil;
import com.kaopu.supersdk.utils.resloader.ReflectResource;

public final class RegisterByTelDialog extends BaseBlurDialog implements
        View.OnClickListener {
    private View contentView; // 布局view
    private CustomText accountEdit; // 账号编辑框(手机号注册)
    private CustomText passwordEdit; // 密码编辑框
    private ImageView passwordToggle; // 显示/隐藏密码开关图标
    private CustomText checkCodeEdit; // 验证码编辑框
    private TimeTextView getCodeText; // 获取验证码
    private TextView registerButton; // 注册
    private TextView loginReturnText; // 返回登录
    private TextView accountRegisterText; // 账号注册
    /**
     * Chooses the login screen that the return link reopens: true, the default, opens login by
     * phone and false opens login by name.
     */
    private boolean loginByTel = true;

    public RegisterByTelDialog(Context context) {
        super(context);
    }

    public void setLoginByTel(boolean loginByTel) {
        this.loginByTel = loginByTel;
    }

    @Override
    public View onCreateView(final LayoutInflater inflater,
                             final ViewGroup container, final Bundle savedInstanceState) {
        contentView = ReflectResource.getInstance(mContext).getLayoutView(
                "pay_reg_tel_layout");
        accountEdit = (CustomText) ReflectResource
                .getInstance(mContext)
                .getWidgetView(contentView, "kaopu_pay_reg_accout_ed");
        passwordEdit = (CustomText) ReflectResource
                .getInstance(mContext)
                .getWidgetView(contentView, "kaopu_pay_reg_password_ed");
        passwordToggle = (ImageView) ReflectResource
                .getInstance(mContext)
                .getWidgetView(contentView, "kaopu_pay_change_passwd_status");
        checkCodeEdit = (CustomText) ReflectResource
                .getInstance(mContext)
                .getWidgetView(contentView, "kaopu_pay_reg_checkcode_ed");

        getCodeText = (TimeTextView) ReflectResource
                .getInstance(mContext).getWidgetView(contentView,
                        "kaopu_pay_reg_get_checkcode");

        registerButton = (TextView) ReflectResource.getInstance(mContext)
                .getWidgetView(contentView, "kaopu_pay_reg_bt");
        loginReturnText = (TextView) ReflectResource
                .getInstance(mContext).getWidgetView(contentView,
                        "kaopu_pay_reg_return_login");
        accountRegisterText = (TextView) ReflectResource
                .getInstance(mContext).getWidgetView(contentView,
                        "kaopu_pay_reg_account");
        CheckUtil.inputFilterSpace(checkCodeEdit);
        CheckUtil.inputFilterSpace(passwordEdit);
        // The same constant decides whether Back or an outside tap can cancel the dialog, and
        // whether onCancel then reopens login.
        setCancelable(PayConstants.KP_FLB_LOGIN_CANCEL);
        return contentView;
    }

    @Override
    public void onCancel(DialogInterface dialog) {

        super.onCancel(dialog);
        if (PayConstants.KP_FLB_LOGIN_CANCEL) {
            // performClick runs the return-link branch of onClick, so cancelling closes this
            // dialog and reopens login just as tapping the link does. It does nothing if
            // removeListener has already cleared the listener.
            loginReturnText.performClick();
        }
    }

    @Override
    public void initListener() {
        super.initListener();
        registerButton.setOnClickListener(this);
        loginReturnText.setOnClickListener(this);
        accountRegisterText.setOnClickListener(this);
        getCodeText.setOnClickListener(this);
        passwordToggle.setOnClickListener(this);
    }

    @Override
    public void removeListener() {
        super.removeListener();
        registerButton.setOnClickListener(null);
        loginReturnText.setOnClickListener(null);
        accountRegisterText.setOnClickListener(null);
        getCodeText.setOnClickListener(null);
        passwordToggle.setOnClickListener(null);
    }

    @Override
    public void onClick(View v) {
        // One listener serves all five clickable views, so each branch compares the clicked id
        // with one stored view's id.
        int id = v.getId();

        if (id == registerButton.getId()) {
            String account = accountEdit.getText().toString();
            String pwd = passwordEdit.getText().toString();
            String checkCode = checkCodeEdit.getText().toString();
            String value = null;
            // The checks run in order and only the first failure is shown. For example, a valid
            // phone number with both the code and the password empty shows only the empty-code
            // message.
            if (account.equals(""))
                value = "账号不能为空";
            else if (!CheckUtil.isPhoneNumberValid(account))
                value = "您的手机号输入格式有误，请重新输入";
            else if (TextUtils.isEmpty(checkCode))
                value = "验证码不能为空";
            else if (TextUtils.isEmpty(pwd))
                value = "密码不能为空";
            else {
                if (!CheckUtil.checkpwdValid(pwd))
                    value = "密码长度为6-29位";
            }
            // A null value means every check passed; any message stops the submit before a request
            // is sent.
            if (!TextUtils.isEmpty(value)) {
                ToastUtil.showToast(value, mContext);
                return;
            }
            // The progress dialog stays up until handleResult receives code 0 or 1.
            DialogManager.getInstance().showProgressDialog("", mContext);
            PayManager.getInstance().register(mContext, null, account, pwd,
                    checkCode);
        } else if (id == passwordToggle.getId()) {
            // The input type is compared as a sum of flags: TYPE_CLASS_TEXT (1) plus
            // TYPE_TEXT_VARIATION_PASSWORD (128) is 129, the masked state. Any other value,
            // including the visible state 1 + 0 = 1, goes to the else branch and masks the field
            // again.
            if (passwordEdit.getInputType() == InputType.TYPE_TEXT_VARIATION_PASSWORD
                    + InputType.TYPE_CLASS_TEXT) {
                passwordToggle.setImageDrawable(ReflectResource
                        .getInstance(mContext).getDrawable(
                                "kp_login_icon_pswd_open"));
                passwordEdit.setInputType(InputType.TYPE_CLASS_TEXT
                        + InputType.TYPE_TEXT_VARIATION_NORMAL);
            } else {
                passwordToggle.setImageDrawable(ReflectResource
                        .getInstance(mContext).getDrawable(
                                "kp_login_icon_pswd"));
                passwordEdit.setInputType(InputType.TYPE_CLASS_TEXT
                        + InputType.TYPE_TEXT_VARIATION_PASSWORD);
            }
        } else if (id == accountRegisterText.getId()) {
            // 用户行为统计【按钮】【账号注册】
            UserStatsParams.getUserStatsParams(mContext).saveUserAct(
                    UserStatsParams.UserAct.BTN_REGIST_USENAME);
            DialogManager.getInstance().showRegisterByNameDialog(mContext);
        } else if (id == getCodeText.getId()) {
            String account = accountEdit.getText().toString();
            if (CheckUtil.isPhoneNumberValid(account)) {
                // The countdown starts before the request is sent, and handleResult code 3 stops
                // it. An invalid number only shows a toast and starts neither the countdown nor
                // the request.
                getCodeText.beginRun();
                PayManager.getInstance().requestTelCode(mContext, account, 1,
                        "RegisterByTelDialog");
            } else {
                ToastUtil.showToast("您的手机号输入格式有误，请重新输入", mContext);
            }
        } else if (id == loginReturnText.getId()) {
            // The dialog is closed through DialogManager before the chosen login screen is opened.
            DialogManager.getInstance().closeRegisterByTelDialog();
            if (loginByTel) {
                UserUtil.userloginByTel(mContext);
            } else {
                UserUtil.userloginByName(mContext);
            }
        }
    }

    /**
     * Must run after onCreateView, because code 3 uses getCodeText. Code 0 closes only the
     * progress dialog, code 1 also closes this dialog, and code 3 stops the countdown. Code 2 and
     * any other value change nothing.
     */
    public void handleResult(int requestcode) {
        switch (requestcode) {
            case 0:
                DialogManager.getInstance().closeProgressDialog();
                break;
            case 1:
                DialogManager.getInstance().closeProgressDialog();
                DialogManager.getInstance().closeRegisterByTelDialog();
                break;
            case 2:
                break;
            case 3:
                getCodeText.stopRun();
                break;
            default:
                break;
        }
    }
}

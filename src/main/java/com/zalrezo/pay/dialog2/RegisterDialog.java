/*
 * Registers an account from a password alone, with an optional captcha step. Tapping the captcha
 * view shows a progress dialog and requests a code. showCheckCode receives the result, reveals the
 * code row and draws the returned characters on the captcha view. Once that row is visible, a
 * submit requires the typed code, which replaces the stored one. The login link closes this dialog
 * and opens login by name; cancelling does the same when PayConstants.KP_FLB_LOGIN_CANCEL is true.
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
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalrezo.pay.base.BaseBlurDialog;
import com.zalrezo.pay.constants.PayConstants;
import com.zalrezo.pay.manager.DialogManager;
import com.zalrezo.pay.manager.PayManager;
import com.zalrezo.pay.util.CheckUtil;
import com.zalrezo.pay.util.UserUtil;
import com.zalrezo.pay.widget.CheckView;
import com.zalrezo.pay.widget.CustomText;
import com.kaopu.supersdk.utils.ToastUtil;
import com.kaopu.supersdk.utils.resloader.ReflectResource;

public final class RegisterDialog extends BaseBlurDialog implements
        View.OnClickListener {

    private View contentView; // 布局view
    private CustomText passwordEdit; // 密码编辑框
    private TextView completeRegisterButton; // 完成注册按钮
    private TextView loginText; // 返回登录去
    private ImageView passwordToggle; // 显示/隐藏密码开关图标
    private CheckView refreshCaptchaView; // 验证码
    private CustomText emailCodeEdit; // 验证码
    /**
     * The code passed to register. It starts empty, so a submit while the captcha row is hidden
     * sends "". showCheckCode stores the returned code here, and a submit while the row is visible
     * overwrites it with the typed text.
     */
    private String emailCode = "";
    private LinearLayout emailCodeLayout; // 验证码布局

    public RegisterDialog(Context context) {
        super(context);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        contentView = ReflectResource.getInstance(mContext).getLayoutView(
                "kp_pay_reg_layout");
        emailCodeEdit = (CustomText) ReflectResource.getInstance(mContext)
                .getWidgetView(contentView, "kaopu_check_email_code_et");
        refreshCaptchaView = (CheckView) ReflectResource.getInstance(mContext)
                .getWidgetView(contentView, "kaopu_check_email_code_refresh_tv");
        emailCodeLayout = (LinearLayout) ReflectResource.getInstance(mContext)
                .getWidgetView(contentView, "kaopu_check_email_code_layout");
        passwordEdit = (CustomText) ReflectResource.getInstance(mContext)
                .getWidgetView(contentView, "kaopu_register_pwd_ed");
        completeRegisterButton = (TextView) ReflectResource
                .getInstance(mContext).getWidgetView(contentView,
                        "kaopu_complete_register_bt");
        passwordToggle = (ImageView) ReflectResource.getInstance(mContext)
                .getWidgetView(contentView, "kaopu_viewPassword_iv");
        loginText = (TextView) ReflectResource.getInstance(mContext)
                .getWidgetView(contentView, "kaopu_pay_reg_textview_login");
        CheckUtil.inputFilterSpace(passwordEdit);
        // This flag also makes onCancel reopen login.
        setCancelable(PayConstants.KP_FLB_LOGIN_CANCEL);
        return contentView;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        if (PayConstants.KP_FLB_LOGIN_CANCEL) {
            // Runs the login-link branch of onClick only while initListener's handlers are
            // attached.
            loginText.performClick();
        }
    }

    @Override
    public void initListener() {
        super.initListener();
        completeRegisterButton.setOnClickListener(this);
        loginText.setOnClickListener(this);
        passwordToggle.setOnClickListener(this);
        refreshCaptchaView.setOnClickListener(this);
    }

    @Override
    public void removeListener() {
        super.removeListener();
        completeRegisterButton.setOnClickListener(null);
        loginText.setOnClickListener(null);
        passwordToggle.setOnClickListener(null);
        refreshCaptchaView.setOnClickListener(null);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == completeRegisterButton.getId()) {
            String pwd = passwordEdit.getText().toString();
            // The password must pass both checks; a single toast covers either failure.
            if (!CheckUtil.checkpwdValid(pwd)
                    || !CheckUtil.isLetterDigitOrChinese(pwd)) {
                ToastUtil.showToast("密码有误，请重新输入", mContext);
                return;
            }
            // The typed code is required only after showCheckCode has made the captcha row
            // visible.
            if (emailCodeLayout.getVisibility() == View.VISIBLE) {
                emailCode = emailCodeEdit.getText().toString();
                if (TextUtils.isEmpty(emailCode)) {
                    ToastUtil.showToast(ReflectResource.getInstance(mContext)
                            .getString("kaopu_checkcode_is_empty"), mContext);
                    return;
                }
            }
            // The account is passed as null. No progress dialog is shown for this request.
            PayManager.getInstance().register(mContext, null, null, pwd,
                    emailCode);
        } else if (v.getId() == loginText.getId()) {
            DialogManager.getInstance().closeRegisterDialog();
            UserUtil.userloginByName(mContext);
        } else if (v.getId() == passwordToggle.getId()) {

            // Masked is TYPE_CLASS_TEXT (1) plus TYPE_TEXT_VARIATION_PASSWORD (128) = 129. Any
            // other value switches the field back to masked.
            if (passwordEdit.getInputType() == InputType.TYPE_TEXT_VARIATION_PASSWORD
                    + InputType.TYPE_CLASS_TEXT) {
                passwordToggle.setImageDrawable(ReflectResource
                        .getInstance(mContext).getDrawable(
                                "kp_login_icon_pswd_open"));

                passwordEdit.setInputType(InputType.TYPE_CLASS_TEXT
                        + InputType.TYPE_TEXT_VARIATION_NORMAL);
            } else {
                passwordToggle.setImageDrawable(ReflectResource
                        .getInstance(mContext).getDrawable("kp_login_icon_pswd"));
                passwordEdit.setInputType(InputType.TYPE_CLASS_TEXT
                        + InputType.TYPE_TEXT_VARIATION_PASSWORD);
            }
        } else if (v.getId() == refreshCaptchaView.getId()) {
            // The progress dialog is closed when showCheckCode receives code 0 or 3.
            DialogManager.getInstance().showProgressDialog("", mContext);
            PayManager.getInstance().requestRegisterCheckCode(mContext);
        }
    }

    /**
     * Code 0 only closes the progress dialog. Code 3 shows the captcha row, closes the progress
     * dialog, stores the code and draws it. Code 2 and any other value change nothing.
     */
    public void showCheckCode(int requestCode, String emailCode) {

        switch (requestCode) {
            case 0:
                // 关闭等待框
                DialogManager.getInstance().closeProgressDialog();
                break;
            case 2:

                break;
            case 3:
                emailCodeLayout.setVisibility(View.VISIBLE);
                // 关闭等待框
                DialogManager.getInstance().closeProgressDialog();

                this.emailCode = emailCode;
                // A null or empty code leaves the row visible but draws nothing new on the captcha
                // view.
                if (TextUtils.isEmpty(emailCode) || emailCode.length() == 0)
                    return;
                // Splits the code into one-character strings; for example, "7a3K" becomes
                // {"7","a","3","K"}. substring counts UTF-16 chars, so each element holds one
                // char.
                String[] checkcodeStr = new String[emailCode.length()];

                for (int i = 0; i < emailCode.length(); i++) {
                    checkcodeStr[i] = emailCode.substring(i, i + 1);
                }
                refreshCaptchaView.getValidataAndSetImage(checkcodeStr);
                break;
            default:
                break;
        }
    }
}

/*
 * Checks that the user owns the account's bound email. It shows the address, sends a code on
 * request, and verifies the code the user types. setBindingStatus must run before the view is
 * created, because onCreateView writes the email into emailText. Sending and verifying go through
 * PayManager, tagged "CheckEmailDialog". Results come back through handleState, which is called
 * from outside this class. In state 2, the email and the last entered code are handed to
 * ChangePasswdDialog.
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
import com.zalrezo.pay.model.response.UCAccountBindingStatusResult;
import com.zalrezo.pay.util.UserUtil;
import com.zalrezo.pay.widget.CustomText;
import com.zalrezo.pay.widget.TimeTextView;
import com.kaopu.supersdk.utils.ToastUtil;
import com.kaopu.supersdk.utils.resloader.ReflectResource;

public final class CheckEmailDialog extends BaseBlurDialog implements View.OnClickListener {

    private View contentView;

    private TextView messageText;

    private CustomText codeEdit;

    private TextView closeButton;

    private TextView findButton;
    private TextView emailText;

    private TimeTextView sendCodeButton;


    private String email;
    /**
     * Code captured on the last find click; handleState case 2 passes it on to the reset dialog.
     */
    private String code;

    /**
     * Only the email is kept from the binding result.
     */
    public void setBindingStatus(UCAccountBindingStatusResult results) {
        email = results.getEmail();
    }


    public CheckEmailDialog(Context context) {
        super(context);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        contentView = ReflectResource.getInstance(mContext).getLayoutView("pay_check_email_layout");

        codeEdit = (CustomText) ReflectResource.getInstance(mContext).getWidgetView(contentView, "kaopu_check_email_code_et");
        emailText = (TextView) ReflectResource.getInstance(mContext).getWidgetView(contentView, "kaopu_check_email_value");
        sendCodeButton = (TimeTextView) ReflectResource.getInstance(mContext).getWidgetView(contentView, "kaopu_check_email_commit");
        // Text the send button shows once its countdown has finished.
        sendCodeButton.setLoadingOverText(ReflectResource.getInstance(mContext).getString("re_get_email"));
        messageText = (TextView) ReflectResource.getInstance(mContext).getWidgetView(contentView, "kaopu_check_email_msg");
        closeButton = (TextView) ReflectResource.getInstance(mContext).getWidgetView(contentView, "kaopu_float_close");
        findButton = (TextView) ReflectResource.getInstance(mContext).getWidgetView(contentView, "kaopu_check_email_find");


        emailText.setText(email);

        setCancelable(PayConstants.KP_FLB_LOGIN_CANCEL);

        return contentView;
    }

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

        sendCodeButton.setOnClickListener(this);
        closeButton.setOnClickListener(this);
        findButton.setOnClickListener(this);
    }

    @Override
    public void removeListener() {
        super.removeListener();

        sendCodeButton.setOnClickListener(null);
        closeButton.setOnClickListener(null);
        findButton.setOnClickListener(null);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The countdown starts before the request is made; handleState case 1 is what stops it.
        if (id == sendCodeButton.getId()) {
            sendCodeButton.beginRun();
            PayManager.getInstance().requestEmailCode(mContext, email, "CheckEmailDialog");
        } else if (id == closeButton.getId()) {
            DialogManager.getInstance().closeCheckEmailDialog();
            UserUtil.userloginByTel(mContext);
        } else if (id == findButton.getId()) {
            // The code is stored before the empty check, so an empty entry replaces any earlier
            // code in the field.
            code = codeEdit.getText().toString();
            // 空
            if (TextUtils.isEmpty(code)) {
                ToastUtil.showToast("\u9a8c\u8bc1\u7801\u4e0d\u80fd\u4e3a\u7a7a", mContext);
                return;
            }
            // The progress dialog stays open until handleState case 2 or case 3 closes it.
            DialogManager.getInstance().showProgressDialog("", mContext);
            PayManager.getInstance().verifyEmailCode(mContext, email, code, "CheckEmailDialog");
        }
    }

    /**
     * Case 0 shows the message text. Case 1 hides the message and stops the countdown. Case 2
     * closes the progress dialog and opens ChangePasswdDialog with the email and stored code. Case
     * 3 only closes the progress dialog. Any other value does nothing.
     */
    public void handleState(int state) {
        switch (state) {
            case 0:
                messageText.setVisibility(View.VISIBLE);
                break;
            case 1:
                messageText.setVisibility(View.GONE);
                sendCodeButton.stopRun();
                break;
            case 2:
                DialogManager.getInstance().closeProgressDialog();
                DialogManager.getInstance().showChangePasswdDialog(mContext, email, code, "CheckEmailDialog");
                break;
            case 3:
                DialogManager.getInstance().closeProgressDialog();
                break;
        }
    }
}

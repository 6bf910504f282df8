/*
 * Lets the user choose phone or email to verify the account, hiding each option whose binding
 * status reports 0. setBindingStatus must be called before the view is created, because
 * onCreateView reads bindingStatus. checkType and the binding status are passed unchanged to
 * whichever check dialog is opened. Close, and cancel when allowed, return to phone login.
 */
package com.zalrezo.pay.dialog2;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zalrezo.pay.base.BaseBlurDialog;
import com.zalrezo.pay.constants.PayConstants;
import com.zalrezo.pay.manager.DialogManager;
import com.zalrezo.pay.model.response.UCAccountBindingStatusResult;
import com.zalrezo.pay.util.UserUtil;
import com.kaopu.supersdk.utils.resloader.ReflectResource;

public final class CheckHomeDialog extends BaseBlurDialog implements View.OnClickListener {

    private View contentView;

    /**
     * Stays -1 until setCheckType is called; it is only ever passed on, never read here.
     */
    private int checkType = -1;
    private UCAccountBindingStatusResult bindingStatus;

    private TextView telButton;

    private TextView emailButton;

    private TextView closeButton;


    public void setBindingStatus(UCAccountBindingStatusResult results) {
        bindingStatus = results;
    }

    public void setCheckType(int type) {
        checkType = type;
    }

    public CheckHomeDialog(Context context) {
        super(context);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView = ReflectResource.getInstance(mContext).getLayoutView("pay_check_layout");


        telButton = (TextView) ReflectResource.getInstance(mContext).getWidgetView(contentView, "kaopu_check_tel_bt");
        emailButton = (TextView) ReflectResource.getInstance(mContext).getWidgetView(contentView, "kaopu_check_email_bt");
        closeButton = (TextView) ReflectResource.getInstance(mContext).getWidgetView(contentView, "kaopu_float_close");

        // A value of 0 hides a button and any other value leaves it visible; if both are 0, only
        // close remains.
        if (bindingStatus.getValidTel() == 0) {
            telButton.setVisibility(View.GONE);
        }
        if (bindingStatus.getValidEmail() == 0) {
            emailButton.setVisibility(View.GONE);
        }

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

        telButton.setOnClickListener(this);
        emailButton.setOnClickListener(this);
        closeButton.setOnClickListener(this);
    }

    @Override
    public void removeListener() {
        super.removeListener();

        telButton.setOnClickListener(null);
        emailButton.setOnClickListener(null);
        closeButton.setOnClickListener(null);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == telButton.getId()) {
            // This dialog is not closed here; DialogManager is only asked to show the next one.
            DialogManager.getInstance().showCheckTelDialog(mContext, checkType, bindingStatus);
        } else if (id == emailButton.getId()) {
            DialogManager.getInstance().showCheckEmailDialog(mContext, checkType, bindingStatus);
        } else if (id == closeButton.getId()) {
            DialogManager.getInstance().closeCheckHomeDialog();
            UserUtil.userloginByTel(mContext);
        }
    }
}

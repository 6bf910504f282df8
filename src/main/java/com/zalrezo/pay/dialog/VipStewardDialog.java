/*
 * Shows the VIP steward prompt with two buttons, whose views are looked up by name in the
 * "kp_vip_steward" layout. Back closes the prompt through DialogManager, and bind opens the
 * account-safe dialog.
 */
package com.zalrezo.pay.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.zalrezo.pay.base.LoadStateDialog;
import com.zalrezo.pay.manager.DialogManager;
import com.kaopu.supersdk.utils.resloader.ReflectResource;

/**
 * <p>
 * VIP管家提示Dialog
 * </p>
 */
public final class VipStewardDialog extends LoadStateDialog {

    private View contentView;

    public VipStewardDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        contentView = ReflectResource.getInstance(mContext).getLayoutView("kp_vip_steward");
        setContentView(contentView);

        //返回
        ReflectResource.getInstance(mContext).getWidgetView(contentView, "btn_back").setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogManager.getInstance().closeVipButlerNotBindDialog();
            }
        });

        //绑定
        ReflectResource.getInstance(mContext).getWidgetView(contentView, "kp_btn_bind").setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the account-safe dialog without closing this prompt.
                DialogManager.getInstance().showAccountSafeDialog(mContext);
            }
        });

    }


    /**
     * Returns null; the layout is set in onCreate instead.
     */
    @Override
    public View getContentView() {
        return null;
    }

}

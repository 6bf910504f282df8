/*
 * Shows a success screen after a recharge. Its tip row is hidden when the intent flag isKPCoinPay
 * is true. Both the return button and the back key report success to the registered pay callback,
 * and the record button opens the payment history dialog.
 */
package com.zalrezo.pay.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalrezo.pay.manager.CallBackRegistry;
import com.zalrezo.pay.manager.DialogManager;
import com.kaopu.supersdk.utils.ScreenUtils;
import com.kaopu.supersdk.utils.resloader.ReflectResource;

public class RechargeSuccessActivity extends BaseActivity implements View.OnClickListener {
    private TextView tvReturn;
    private TextView tvRecard;
    private View contentView;
    private boolean isKPCoinPay = false;
    private LinearLayout lyTip;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        contentView = ReflectResource.getInstance(this).getLayoutView("pay_vouchers_success_layout");
        setContentView(contentView);

        int padding = ScreenUtils.dip2px(this, 16);
        getWindow().getDecorView().setPadding(padding, padding, padding, padding);


        // initData runs first because initView reads the flag it sets.
        initData();
        initView();
        initListener();

    }

    private void initData() {
        isKPCoinPay = getIntent().getBooleanExtra("isKPCoinPay", false);

    }

    private void initView() {
        tvReturn = (TextView) ReflectResource.getInstance(this).getWidgetView(contentView, "kaopu_pay_return");
        tvRecard = (TextView) ReflectResource.getInstance(this).getWidgetView(contentView, "kaopu_pay_recard");
        lyTip = (LinearLayout) ReflectResource.getInstance(this).getWidgetView(contentView, "kaopu_voucher_tip_ly");


        // The tip row shows by default, when the flag is missing or false.
        if (isKPCoinPay) {
            lyTip.setVisibility(View.GONE);
        } else {
            lyTip.setVisibility(View.VISIBLE);
        }
    }

    private void initListener() {
        tvReturn.setOnClickListener(this);
        tvRecard.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Finishes first and then reports success, but only if a pay callback is registered.
        if (id == tvReturn.getId()) {
            this.finish();
            if (CallBackRegistry.getInstance().getPayCallBack() != null)
                CallBackRegistry.getInstance().getPayCallBack().onPaySuccess();
        } else if (id == tvRecard.getId()) {
            DialogManager.getInstance().showPayRecardDialog(RechargeSuccessActivity.this, true);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Reports success on back, then lets the default handling close the screen. Back therefore
        // counts as success, just like the return button.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            if (CallBackRegistry.getInstance().getPayCallBack() != null)
                CallBackRegistry.getInstance().getPayCallBack().onPaySuccess();
        }
        return super.onKeyDown(keyCode, event);
    }
}

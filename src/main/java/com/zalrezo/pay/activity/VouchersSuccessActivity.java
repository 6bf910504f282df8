/*
 * Shows the page reached after a voucher recharge succeeds, with one button that closes it and one
 * that opens the pay record dialog. onCreate hides the title, goes full screen when
 * PayConstants.FULL_SCREEN is set and inflates the layout by name, then binds the views before the
 * listeners, since initListener uses the views that initView found.
 */
package com.zalrezo.pay.activity;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.zalrezo.pay.constants.PayConstants;
import com.zalrezo.pay.manager.DialogManager;
import com.zalrezo.pay.util.ResourceUtil;

/**
 * 使用优惠券成功页面
 */
public class VouchersSuccessActivity extends BaseActivity implements View.OnClickListener {
	private TextView tvReturn;
	private TextView tvRecard;
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		if(PayConstants.FULL_SCREEN) {
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN); 
		}
		setContentView(ResourceUtil.getIdByName(this, "layout", "pay_vouchers_success_layout"));
		initView();
		initListener();
	}

	/**
	 * 初始化view
	 */
	private void initView() {
		// Views are looked up by resource name at run time, so the layout must contain both ids; a
		// missing id leaves its field null for initListener.
		tvReturn = (TextView) findViewById(ResourceUtil.getIdByName(this, "id", "kaopu_pay_return"));
		tvRecard = (TextView) findViewById(ResourceUtil.getIdByName(this, "id", "kaopu_pay_recard"));
	}

	/**
	 * 初始化监听
	 */
	private void initListener() {
		tvReturn.setOnClickListener(this);
		tvRecard.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		// Return only closes this page. The second button opens the pay record over this page,
		// which stays open.
		if (id == tvReturn.getId()) {
			finish();
		} else if (id == tvRecard.getId()) {
			// 充值记录
			DialogManager.getInstance().showPayRecardDialog(this, true);
		}
	}
}

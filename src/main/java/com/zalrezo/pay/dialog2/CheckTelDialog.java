/*
 * Checks that the user owns the account's bound phone number. It shows the number, requests a code
 * through PayManager.requestTelCode, and verifies the typed code with checkTelCode.
 * setBindingStatus must run before the view is created, because onCreateView writes the number
 * into telText. Results return through setTitleVisible, which callers outside this class use to
 * show the title or to hide it and stop the send countdown. Close, and cancel when allowed, return
 * to phone login.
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
import com.zalrezo.pay.util.CheckUtil;
import com.zalrezo.pay.util.UserUtil;
import com.zalrezo.pay.widget.CustomText;
import com.zalrezo.pay.widget.TimeTextView;
import com.kaopu.supersdk.utils.ToastUtil;
import com.kaopu.supersdk.utils.resloader.ReflectResource;

public final class CheckTelDialog extends BaseBlurDialog implements View.OnClickListener {
	private View contentView;
	private TextView telText;
	private CustomText codeEdit;

	private TextView closeButton;
	private TextView verifyButton;
	private TextView titleText;
	
	private TimeTextView sendCodeButton;

	/**
	 * Only the phone number is kept from the binding result.
	 */
	private String tel;

	public void setBindingStatus(UCAccountBindingStatusResult results) {
		tel = results.getTel();
	}

	public CheckTelDialog(Context context) {
		super(context);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		contentView = ReflectResource.getInstance(mContext).getLayoutView(
				"pay_check_tel_layout");

		telText = (TextView) ReflectResource.getInstance(mContext)
				.getWidgetView(contentView, "kaopu_check_tel_value");
		codeEdit = (CustomText) ReflectResource.getInstance(mContext)
				.getWidgetView(contentView, "kaopu_check_checkcode_ed");
		sendCodeButton = (TimeTextView) ReflectResource.getInstance(mContext)
				.getWidgetView(contentView, "kaopu_check_get_checkcode");
		verifyButton = (TextView) ReflectResource.getInstance(mContext)
				.getWidgetView(contentView, "kaopu_check_tel_commit");
		closeButton = (TextView) ReflectResource.getInstance(mContext)
				.getWidgetView(contentView, "kaopu_float_close");
		titleText = (TextView) ReflectResource.getInstance(mContext)
				.getWidgetView(contentView, "pay_check_tel_title");

		telText.setText(tel);
		
		//禁用空格；
		CheckUtil.inputFilterSpace(codeEdit);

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

		// 点击获取验证码
		sendCodeButton.setOnClickListener(this);
		// 点击完成验证
		verifyButton.setOnClickListener(this);
		// 关闭
		closeButton.setOnClickListener(this);
	}

	@Override
	public void removeListener() {
		super.removeListener();

		sendCodeButton.setOnClickListener(null);
		verifyButton.setOnClickListener(null);
		closeButton.setOnClickListener(null);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == sendCodeButton.getId()) {
			String phoneNum = tel;
			// The countdown starts before the request; setTitleVisible(false) is what stops it.
			CheckTelDialog.this.sendCodeButton.beginRun();
			PayManager.getInstance().requestTelCode(CheckTelDialog.this.mContext,
					phoneNum, 3, "CheckTelDialog");
			return;
		}

		// Unlike the email dialog, no progress dialog is shown and no code is stored here; only
		// the empty check happens before PayManager is called.
		if (id == verifyButton.getId()) {
			String checkCode = codeEdit.getText().toString();
			String phoneNum = tel;
			// 空
			if (TextUtils.isEmpty(checkCode)) {
				ToastUtil.showToast(
						"\u9a8c\u8bc1\u7801\u4e0d\u80fd\u4e3a\u7a7a",
						CheckTelDialog.this.mContext);
				return;
			}
			// The numeric argument is passed through exactly as it is written here.
			PayManager.getInstance().checkTelCode(mContext, phoneNum,
					checkCode, 12);
			return;
		}

		if (id == closeButton.getId()) {
			DialogManager.getInstance().closeCheckTelDialog();
			UserUtil.userloginByTel(mContext);
			return;
		}
	}
	
	/**
	 * true only shows the title and leaves the countdown running; false hides the title and also
	 * stops the countdown.
	 */
	public void setTitleVisible(boolean flag){
		if(flag){
			titleText.setVisibility(View.VISIBLE);
		}else{
			titleText.setVisibility(View.GONE);
			sendCodeButton.stopRun();
		}
	}
}

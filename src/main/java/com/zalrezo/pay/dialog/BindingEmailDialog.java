/*
 * Binds an email address to the account with a verification code the user types in. onCreate picks
 * a landscape or portrait layout from PayConstants.CURRENT_SCREEN_TYPE, looks up each widget by
 * resource name and routes all clicks to onClick. The address stored by setEmail is what both the
 * code request and the bind request send. Outside code reports progress through handleState, which
 * shows or hides the message, stops the countdown, or closes the progress and binding dialogs.
 */
package com.zalrezo.pay.dialog;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.zalrezo.pay.base.BaseNothingDialog;
import com.zalrezo.pay.constants.PayConstants;
import com.zalrezo.pay.manager.DialogManager;
import com.zalrezo.pay.manager.PayManager;
import com.zalrezo.pay.model.ScreenType;
import com.zalrezo.pay.util.CheckUtil;
import com.zalrezo.pay.widget.CustomText;
import com.zalrezo.pay.widget.TimeTextView;
import com.kaopu.supersdk.utils.ToastUtil;
import com.kaopu.supersdk.utils.resloader.ReflectResource;

/**
 * 绑定邮箱界面
 */
final public class BindingEmailDialog extends BaseNothingDialog implements
		android.view.View.OnClickListener {
	// 提示信息
	private TextView messageView;
	// 待绑定的邮箱
	private TextView emailText;
	// 关闭
	private TextView closeButton;
	// 输入验证码
	private CustomText codeEdit;
	// 获取验证码
	private TimeTextView getCodeView;
	// 提交
	private TextView submitButton;

	// 内容界面
	private View contentView;

	private String email;

	public BindingEmailDialog(Context context) {
		super(context);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (PayConstants.CURRENT_SCREEN_TYPE == ScreenType.SCREEN_LAND) {
			contentView = ReflectResource.getInstance(mContext).getLayoutView(
					"pay_bingding_email_land_layout");
		} else {
			contentView = ReflectResource.getInstance(mContext).getLayoutView(
					"pay_bingding_email_port_layout");
		}
		setContentView(contentView);
		messageView = (TextView) ReflectResource.getInstance(mContext)
				.getWidgetView(contentView, "kaopu_fasten_email_message");
		emailText = (TextView) ReflectResource.getInstance(mContext)
				.getWidgetView(contentView, "pay_binding_email_tv");
		closeButton = (TextView) ReflectResource.getInstance(mContext)
				.getWidgetView(contentView, "pay_binding_close");
		getCodeView = (TimeTextView) ReflectResource.getInstance(mContext)
				.getWidgetView(contentView, "pay_binding_email_get_code_tv");
		getCodeView.setLoadingOverText(ReflectResource.getInstance(mContext)
				.getString("re_get_email"));
		codeEdit = (CustomText) ReflectResource.getInstance(mContext)
				.getWidgetView(contentView, "pay_binding_email_code_et");
		submitButton = (TextView) ReflectResource.getInstance(mContext)
				.getWidgetView(contentView, "kaopu_pay_binding_bt");
		CheckUtil.inputFilterSpace(codeEdit);
		submitButton.setOnClickListener(this);
		closeButton.setOnClickListener(this);
		getCodeView.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		// The countdown starts when the code is requested; in this class only handleState(1) stops
		// it.
		if (id == getCodeView.getId()) {
			getCodeView.beginRun();
			PayManager.getInstance().requestEmailCode(mContext, email,
					"BindingEmailDialog");
		} else if (id == closeButton.getId()) {
			DialogManager.getInstance().closeEmailBindingDialog();
		} else if (id == submitButton.getId()) {
			String code = codeEdit.getText().toString();
			// An empty code is rejected here without any request. Otherwise a progress dialog
			// opens, and in this class only handleState codes 2 and 3 close it.
			if (TextUtils.isEmpty(code)) {
				ToastUtil.showToast("验证码不能为空", mContext);
			} else {
				DialogManager.getInstance().showProgressDialog("", mContext);
				PayManager.getInstance().bindEmailByCode(mContext, email, code,
						"BindingEmailDialog");
			}
		}
	}

	/**
	 * Code 2 closes both the progress dialog and this dialog. Code 0 shows the message. Code 1
	 * hides it and stops the countdown. Code 3 closes only the progress dialog. Any other value
	 * changes nothing.
	 */
	public void handleState(int state) {
		switch (state) {
		case 2:
			DialogManager.getInstance().closeProgressDialog();
			DialogManager.getInstance().closeEmailBindingDialog();
			break;
		case 0:
			messageView.setVisibility(View.VISIBLE);
			break;
		case 1:
			messageView.setVisibility(View.GONE);
			getCodeView.stopRun();
			break;
		case 3:
			DialogManager.getInstance().closeProgressDialog();
			break;
		default:
			break;
		}
	}

	/**
	 * Needs onCreate to have run first, because emailText is only assigned there. A null email
	 * here is later sent as-is with both requests.
	 */
	public void setEmail(String email) {
		this.email = email;
		emailText.setText(email);
	}
}

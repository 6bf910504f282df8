/*
 * Collects an emailed verification code for binding the address given to the constructor and
 * submits it through PayManager. setBindType decides which tag goes with the request. Return and
 * back both close the dialog through DialogManager.
 */
package com.zalrezo.pay.dialog;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.zalrezo.pay.base.LoadStateDialog;
import com.zalrezo.pay.manager.DialogManager;
import com.zalrezo.pay.manager.PayManager;
import com.zalrezo.pay.widget.CustomText;
import com.kaopu.supersdk.utils.ToastUtil;
import com.kaopu.supersdk.utils.resloader.ReflectResource;

/**
 * @Description: 邮件验证界面
 */
public final class EmailCodeValidDialog extends LoadStateDialog implements
		View.OnClickListener {
	/** 输入框 */
	private CustomText codeInput;

	/** 邮件地址 */
	private String email;

	/** 确认按钮 */
	private TextView checkButton;

	/** 顶部返回按钮 */
	private TextView returnButton;

	/** 类型 */
	private String bindType;

	private TextView titleView;

	private View contentView;


	public EmailCodeValidDialog(Context context, String email) {
		super(context);
		this.email = email;

	}

	/**
	 * Must be given a non-null value before the check button is pressed, because onClick calls
	 * equals on it.
	 */
	public void setBindType(String type) {
		bindType = type;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		contentView = ReflectResource.getInstance(mContext).getLayoutView(
				"pay_check_emaill_valid_layout");
		setContentView(contentView);
		codeInput = (CustomText) ReflectResource.getInstance(mContext)
				.getWidgetView(contentView, "kaopu_code_input_et");
		checkButton = (TextView) ReflectResource.getInstance(mContext)
				.getWidgetView(contentView, "kaopu_code_check_bt");
		returnButton = (TextView) ReflectResource.getInstance(mContext)
				.getWidgetView(contentView, "kaopu_pay_return");
		titleView = (TextView) ReflectResource.getInstance(mContext)
				.getWidgetView(contentView, "kaopu_pay_title");
		titleView.setText(ReflectResource.getInstance(mContext).getString(
				"bind_email_text"));
		checkButton.setOnClickListener(this);
		returnButton.setOnClickListener(this);
	}

	@Override
	public View getContentView() {
		return null;
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == checkButton.getId()) {
			// Input made only of whitespace counts as empty: it shows a toast and returns without
			// sending a request. Otherwise the trimmed code is what gets sent.
			if (TextUtils.isEmpty(codeInput.getText().toString().trim())) {
				ToastUtil.showToast(ReflectResource.getInstance(mContext)
						.getString("kaopu_checkcode_is_empty"), mContext);
				return;
			}
			// Only the exact tag UserRebindEmailByCode is passed through. Every other bindType
			// value sends the EmailCodevalidDialog tag, so PayManager only ever sees these two
			// tags from this dialog.
			if (bindType.equals("UserRebindEmailByCode")) {
				PayManager.getInstance().bindEmailByCode(mContext, email,
						codeInput.getText().toString().trim(),
						"UserRebindEmailByCode");

			} else {
				PayManager.getInstance().bindEmailByCode(mContext, email,
						codeInput.getText().toString().trim(),
						"EmailCodevalidDialog");
			}
		} else if (v.getId() == returnButton.getId()) {
			DialogManager.getInstance().closeEmailCodevalidDialog();
		}
	}

	@Override
	public void onBackPressed() {
		// super handles the key first, then the same close call as the return button runs.
		super.onBackPressed();
		DialogManager.getInstance().closeEmailCodevalidDialog();
	}
}

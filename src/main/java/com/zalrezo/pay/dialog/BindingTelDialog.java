/*
 * Binds a phone number to the account with a verification code. The number is not kept in a field:
 * setTel writes it into telText, and onClick reads it back and checks it with
 * CheckUtil.isPhoneNumberValid before requesting a code or binding. The layout is chosen by screen
 * orientation, the same way as for the email binding dialog. setMessageVisible is how outside code
 * shows the message, or hides it and stops the countdown.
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
 * 绑定手机号码界面
 */
final public class BindingTelDialog extends BaseNothingDialog implements
		android.view.View.OnClickListener {
	// 提示信息
	private TextView messageView;
	// 待绑定的手机号
	private TextView telText;
	// 关闭
	private TextView closeButton;
	// 输入验证码
	private CustomText checkCodeEdit;
	// 获取验证码
	private TimeTextView getCodeView;
	// 提交
	private TextView confirmButton;

	// 内容界面
	private View contentView;

	public BindingTelDialog(Context context) {
		super(context);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (PayConstants.CURRENT_SCREEN_TYPE == ScreenType.SCREEN_LAND) {
			contentView = ReflectResource.getInstance(mContext).getLayoutView(
					"pay_binding_tel_land_layout");
		} else {
			contentView = ReflectResource.getInstance(mContext).getLayoutView(
					"pay_binding_tel_port_layout");
		}
		setContentView(contentView);

		telText = (TextView) ReflectResource.getInstance(mContext)
				.getWidgetView(contentView, "kaopu_pay_fasten_tel_tv");
		checkCodeEdit = (CustomText) ReflectResource.getInstance(mContext)
				.getWidgetView(contentView, "kaopu_pay_fasten_checkcode_ed");
		getCodeView = (TimeTextView) ReflectResource.getInstance(mContext)
				.getWidgetView(contentView, "kaopu_pay_fasten_get_checkcode");
		confirmButton = (TextView) ReflectResource.getInstance(mContext)
				.getWidgetView(contentView, "kaopu_pay_fasten_bt");
		closeButton = (TextView) ReflectResource.getInstance(mContext)
				.getWidgetView(contentView, "kaopu_float_close");
		messageView = (TextView) ReflectResource.getInstance(mContext)
				.getWidgetView(contentView, "kaopu_fasten_email_message");
		CheckUtil.inputFilterSpace(checkCodeEdit);
		getCodeView.setOnClickListener(this);
		confirmButton.setOnClickListener(this);
		closeButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == getCodeView.getId()) {
			// Whatever text setTel placed in the view is what gets validated and sent.
			String tel = telText.getText().toString();
			if (CheckUtil.isPhoneNumberValid(tel)) {
				// The countdown starts only for a valid number; in this class only
				// setMessageVisible(false) stops it.
				getCodeView.beginRun();

				PayManager.getInstance().requestTelCode(mContext, tel, 2,
						"BindingTelDialog");
			} else {
				ToastUtil.showToast(ReflectResource.getInstance(mContext)
						.getString("kaopu_check_tel_valid"), mContext);
			}

		} else if (id == confirmButton.getId()) {
			String tel = telText.getText().toString();
			String code = checkCodeEdit.getText().toString();
			// The number is checked before the code. An invalid number with an empty code
			// therefore shows the phone-number toast, not the empty-code toast.
			if (CheckUtil.isPhoneNumberValid(tel)) {

				if (!TextUtils.isEmpty(code)) {
					// This dialog never closes the progress dialog. Whatever handles the bindTel
					// result must close it.
					DialogManager.getInstance().showProgressDialog("", mContext);

					PayManager.getInstance().bindTel(mContext, tel, code, 1);
				} else {
					ToastUtil.showToast("验证码不能为空", mContext);
				}
			} else {
				ToastUtil.showToast(ReflectResource.getInstance(mContext)
						.getString("kaopu_check_tel_valid"), mContext);
			}

		} else if (id == closeButton.getId()) {
			DialogManager.getInstance().closeBindingTelDialog();
		}
	}

	/**
	 * Needs onCreate to have run first, because telText is only assigned there.
	 */
	public void setTel(String tel) {
		telText.setText(tel);
	}

	/**
	 * true only shows the message. false also stops the code countdown.
	 */
	public void setMessageVisible(boolean visible) {
		if (visible) {
			messageView.setVisibility(View.VISIBLE);
		} else {
			messageView.setVisibility(View.GONE);
			getCodeView.stopRun();
		}
	}
}

/*
 * The first step of binding: the user types a phone number or an email address, and Next opens the
 * matching binding dialog through DialogManager. onCreate also starts a BindGiftTask2 request. Its
 * callback reveals a gift tip only when a gift is reported. Any other handled click closes this
 * dialog.
 */
package com.zalrezo.pay.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.zalrezo.pay.base.BaseNothingDialog;
import com.zalrezo.pay.manager.DialogManager;
import com.zalrezo.pay.model.response.BindGiftSwitchInfo;
import com.zalrezo.pay.task.BindGiftTask2;
import com.zalrezo.pay.util.CheckUtil;
import com.zalrezo.pay.widget.CustomText;
import com.kaopu.supersdk.utils.ToastUtil;
import com.kaopu.supersdk.utils.resloader.ReflectResource;

public final class BindingHomeDialog extends BaseNothingDialog implements
		android.view.View.OnClickListener {
	// 内容界面
	private View contentView;
	// 输入手机号或者邮箱
	private CustomText telOrEmailEdit;
	// 下一步
	private TextView nextButton;

	// 其余点击均关闭当前弹框
	private TextView fastenNextButton;

	TextView tipText;

	public BindingHomeDialog(Context context) {
		super(context);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		contentView = ReflectResource.getInstance(mContext).getLayoutView(
				"pay_binding_layout");

		setContentView(contentView);
		telOrEmailEdit = (CustomText) ReflectResource.getInstance(mContext)
				.getWidgetView(contentView, "kaopu_binding_tel_or_email");
		nextButton = (TextView) ReflectResource.getInstance(mContext)
				.getWidgetView(contentView, "kaopu_binding_next");

		fastenNextButton = (TextView) ReflectResource.getInstance(mContext)
				.getWidgetView(contentView, "kaopu_fasten_next");
		tipText = (TextView) ReflectResource.getInstance(mContext)
				.getWidgetView(contentView, "tv_kaopu_bindtip");
		// The tip stays hidden unless the gift callback reports at least one gift.
		tipText.setVisibility(View.GONE);
		nextButton.setOnClickListener(this);
		fastenNextButton.setOnClickListener(this);
		new BindGiftTask2(mContext)
				.requestBindGift(new BindGiftTask2.BindGiftCallback() {
					@Override
					public void onBindGiftResult(final BindGiftSwitchInfo info) {
						// post queues the update onto the thread that owns tipText, so the view is
						// changed on the UI thread whatever thread delivers the callback.
						tipText.post(new Runnable() {
							@Override
							public void run() {
								// A null info, or both gift values at zero or below, leaves the
								// tip hidden. For example, a phone gift of 0 and an email gift of
								// 5 shows it.
								if (info != null
										&& (info.getBindTelGift() > 0 || info
												.getBindEmailGift() > 0)) {
									tipText.setVisibility(View.VISIBLE);
									tipText.setText(info.getGiftTip());
								}
							}
						});
					}
				});
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == nextButton.getId()) {
			String telOrEmail = telOrEmailEdit.getText().toString();
			// The email check runs first, so input that passes both checks opens the email dialog.
			// Input that passes neither check shows a toast and keeps this dialog open.
			if (CheckUtil.checkEmailValid(telOrEmail)) {
				DialogManager.getInstance().showEmailBindingDialog(mContext,
						telOrEmail);
			} else if (CheckUtil.isPhoneNumberValid(telOrEmail)) {
				DialogManager.getInstance().showBindingTelDialog(mContext,
						telOrEmail);
			} else {
				ToastUtil.showToast("请输入正确的手机号或邮箱", mContext);
			}

		} else {
			// Only nextButton and fastenNextButton have this listener, so this branch handles
			// fastenNextButton.
			DialogManager.getInstance().closeBindingHomeDialog();
		}
	}
}

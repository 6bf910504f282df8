/*
 * Lets the user choose phone or email verification for an account-safety step. onCreate hides both
 * choice buttons and then shows each one only if the safe-flow info says that method is bound.
 * With neither bound, only the return button is left. Each click opens the chosen check dialog
 * through DialogManager, and every click then dismisses this dialog.
 */
package com.zalrezo.pay.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.zalrezo.pay.base.LoadStateDialog;
import com.zalrezo.pay.manager.DialogManager;
import com.zalrezo.pay.util.UserUtil;
import com.kaopu.supersdk.utils.resloader.ReflectResource;

/**
 * 选择验证方式的界面
 */
final public class ChooseCheckWayDialog extends LoadStateDialog implements
		android.view.View.OnClickListener {
	// 内容界面
	private View contentView;
	// 标题
	private TextView titleView;
	// 手机验证按钮
	private TextView telButton;
	// 邮箱验证按钮
	private TextView emailButton;
	// 返回按钮
	private TextView returnButton;

	public ChooseCheckWayDialog(Context context) {
		super(context);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == telButton.getId()) {
			DialogManager.getInstance().showPhoneNumCheckDialog(mContext);
		} else if (id == emailButton.getId()) {
			DialogManager.getInstance().showEmailCheckDialog(mContext);
		} else if (id == returnButton.getId()) {
			DialogManager.getInstance().closeChooseCheckWayDialog();
		}
		// This runs after every branch, so the dialog is dismissed on each click, including
		// return, where DialogManager has already been asked to close it.
		dismiss();
	}

	@Override
	public View getContentView() {
		return contentView;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		contentView = ReflectResource.getInstance(mContext).getLayoutView(
				"pay_choose_way2check_layout");
		setContentView(contentView);
		telButton = (TextView) ReflectResource.getInstance(mContext)
				.getWidgetView(contentView, "kaopu_check_tel_bt");
		emailButton = (TextView) ReflectResource.getInstance(mContext)
				.getWidgetView(contentView, "kaopu_check_email_bt");
		returnButton = (TextView) ReflectResource.getInstance(mContext)
				.getWidgetView(contentView, "kaopu_pay_return");
		telButton.setOnClickListener(this);
		emailButton.setOnClickListener(this);
		returnButton.setOnClickListener(this);
		// 默认都不显示
		telButton.setVisibility(View.GONE);
		// Both buttons start hidden so that each one is shown only when its flag is true. For
		// example, if only email is bound, only the email button appears.
		emailButton.setVisibility(View.GONE);
		if (UserUtil.getSafeFlowInfo().isBindPhone()) {
			telButton.setVisibility(View.VISIBLE);
		}
		if (UserUtil.getSafeFlowInfo().isBindEmaill()) {
			emailButton.setVisibility(View.VISIBLE);
		}
		titleView = (TextView) ReflectResource.getInstance(mContext)
				.getWidgetView(contentView, "kaopu_pay_title");
		titleView.setText(ReflectResource.getInstance(mContext).getString(
				"account_safe_text"));
	}

	@Override
	public void onBackPressed() {
		// Back press closes through DialogManager, the same way as the return button.
		super.onBackPressed();
		DialogManager.getInstance().closeChooseCheckWayDialog();
	}
}

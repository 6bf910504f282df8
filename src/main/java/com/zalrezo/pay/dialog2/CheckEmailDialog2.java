/*
 * Collects an email address for account recovery and sends a find-account email for it. The commit
 * click checks the address with CheckUtil, shows a progress dialog and passes the address to
 * PayManager.sendFindAccountEmail. onSendResult later closes that progress dialog and, on success,
 * opens the success dialog for the stored address. Closing or cancelling the dialog goes to phone
 * login instead.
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
import com.zalrezo.pay.manager.PayManager;
import com.zalrezo.pay.util.CheckUtil;
import com.zalrezo.pay.util.UserUtil;
import com.zalrezo.pay.widget.CustomText;
import com.kaopu.supersdk.utils.ToastUtil;
import com.kaopu.supersdk.utils.resloader.ReflectResource;

public final class CheckEmailDialog2 extends BaseBlurDialog implements
		View.OnClickListener {

	private View contentView;
	private TextView closeView, commitView;
	private CustomText emailInput;
	/**
	 * Set by the commit click before the request is sent and read back in onSendResult, so the
	 * success dialog gets the address that was actually submitted; it stays null until a commit
	 * gets past input checking.
	 */
	private String email;

	public CheckEmailDialog2(Context context) {
		super(context);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		contentView = ReflectResource.getInstance(mContext).getLayoutView(
				"pay_account_check_email_layout");
		closeView = (TextView) ReflectResource.getInstance(mContext)
				.getWidgetView(contentView, "kaopu_float_close");
		emailInput = (CustomText) ReflectResource.getInstance(mContext)
				.getWidgetView(contentView, "kaopu_check_email_ed");
		commitView = (TextView) ReflectResource.getInstance(mContext)
				.getWidgetView(contentView, "kaopu_check_email_commit");
		CheckUtil.inputFilterSpace(emailInput);

		// The same flag decides in onCancel whether a cancel is routed through the close button,
		// so a cancellable dialog ends the same way as a close click.
		this.setCancelable(PayConstants.KP_FLB_LOGIN_CANCEL);

		return contentView;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		super.onCancel(dialog);
		if (PayConstants.KP_FLB_LOGIN_CANCEL) {
			closeView.performClick();
		}
	}

	@Override
	public void initListener() {
		super.initListener();
		closeView.setOnClickListener(this);
		commitView.setOnClickListener(this);
	}

	@Override
	public void removeListener() {
		super.removeListener();
		closeView.setOnClickListener(null);
		commitView.setOnClickListener(null);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == closeView.getId()) {
			DialogManager.getInstance().closeFindAccountToEmailDialog();
			// Closing first dismisses this dialog through DialogManager and then starts
			// phone-number login.
			UserUtil.userloginByTel(mContext);
			return;
		}
		if (id == commitView.getId()) {
			email = emailInput.getText().toString();
			// An invalid address only shows a toast: no progress dialog appears and no request is
			// sent.
			if (!CheckUtil.checkEmailValid(email)) {
				ToastUtil.showToast("请输入正确的邮箱", mContext);
				return;
			}
			DialogManager.getInstance().showProgressDialog("", mContext);
			PayManager.getInstance().sendFindAccountEmail(mContext, email);
			return;
		}
	}

	/**
	 * Closes the progress dialog opened by the commit click whatever the result; only true opens
	 * the success dialog with the stored email, while false leaves this dialog showing so the user
	 * can try again.
	 */
	public void onSendResult(boolean result) {
		DialogManager.getInstance().closeProgressDialog();
		if (result) {
			DialogManager.getInstance().showFindAccountSuccessDialog(mContext,
					email);
		}
	}

}

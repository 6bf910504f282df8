/*
 * Confirms that a find-account email was sent, shows the address and lets the user resend the
 * email or go back to phone login. setEmail has to be called before the view is created, because
 * onCreateView copies email into the username text only once. A click on the complete button
 * starts the TimeTextView's run and resends the email through PayManager; setLoading(false) later
 * stops that run.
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
import com.zalrezo.pay.util.UserUtil;
import com.zalrezo.pay.widget.TimeTextView;
import com.kaopu.supersdk.utils.resloader.ReflectResource;

public final class FindAccountSuccessDialog extends BaseBlurDialog implements
		View.OnClickListener {

	private View contentView;
	private TextView closeView, usernameText;
	private TimeTextView completeButton;
	private String email;

	public void setEmail(String email) {
		this.email = email;
	}

	public FindAccountSuccessDialog(Context context) {
		super(context);
	}

	@Override
	public View onCreateView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {
		contentView = ReflectResource.getInstance(mContext).getLayoutView(
				"pay_find_account_success_layout");
		closeView = (TextView) ReflectResource.getInstance(mContext)
				.getWidgetView(contentView, "kaopu_float_close");
		usernameText = (TextView) ReflectResource.getInstance(mContext)
				.getWidgetView(contentView, "kaopu_pay_find_success_username");
		completeButton = (TimeTextView) ReflectResource.getInstance(mContext)
				.getWidgetView(contentView, "kaopu_pay_find_success_complete_bt");
		usernameText.setText(email);
		completeButton.setLoadingOverText(ReflectResource.getInstance(mContext)
				.getString("btn_relogin"));
		completeButton.setIsRefreshCanvas(false);

		this.setCancelable(PayConstants.KP_FLB_LOGIN_CANCEL);
		return contentView;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		super.onCancel(dialog);
		// Turns a cancel into a close click, so the dialog is closed through DialogManager and
		// phone login starts.
		if (PayConstants.KP_FLB_LOGIN_CANCEL) {
			closeView.performClick();
		}
	}

	@Override
	public void initListener() {
		super.initListener();
		closeView.setOnClickListener(this);
		completeButton.setOnClickListener(this);
	}

	@Override
	public void removeListener() {
		super.removeListener();
		closeView.setOnClickListener(null);
		completeButton.setOnClickListener(null);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == closeView.getId()) {
			DialogManager.getInstance().closeFindAccountSuccessDialog();
			UserUtil.userloginByTel(mContext);
			return;
		}
		// Only the close and complete views have this listener, so any id that reaches this line
		// belongs to the complete button; its run begins before the resend and lasts until
		// setLoading(false) stops it.
		completeButton.beginRun();
		PayManager.getInstance().sendFindAccountEmail(mContext, email);
	}

	/**
	 * Only false has an effect; true leaves the button as it is, since the click already began its
	 * run.
	 */
	public void setLoading(boolean loading) {
		if (!loading) {
			completeButton.stopRun();
		}
	}

}

/*
 * Confirms a successful update. Its single button dismisses the dialog and starts login by name.
 * It has no onCancel override, so there is no close-to-phone-login path like the check dialogs
 * have.
 */
package com.zalrezo.pay.dialog2;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zalrezo.pay.base.BaseBlurDialog;
import com.zalrezo.pay.util.UserUtil;
import com.kaopu.supersdk.utils.resloader.ReflectResource;

public final class UpdateSuccessDialog extends BaseBlurDialog implements
        View.OnClickListener {

	private View contentView;

	private TextView submitButton;

	public UpdateSuccessDialog(Context context) {
		super(context);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		contentView = ReflectResource.getInstance(mContext).getLayoutView(
				"kp_login_update_success_username");

		submitButton = (TextView) ReflectResource.getInstance(mContext)
				.getWidgetView(contentView, "kp_login_enter");

		return contentView;
	}

	@Override
	public void initListener() {
		super.initListener();

		// This is the only listener; removeListener detaches the same one.
		submitButton.setOnClickListener(this);

	}

	@Override
	public void removeListener() {
		super.removeListener();

		submitButton.setOnClickListener(null);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == submitButton.getId()) {
			// The dialog is dismissed first, then login by name starts.
			dismiss();
			UserUtil.userloginByName(mContext);
		}
	}
}

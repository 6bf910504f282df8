/*
 * Blurred dialog with two buttons, both of which dismiss it. One button then starts phone-number
 * login through UserUtil.userloginByTel, and the other only closes the dialog. onCreateView loads
 * the layout and both buttons by resource name through ReflectResource. initListener reads those
 * button fields, so it must run after onCreateView has set them, or it throws
 * NullPointerException.
 */
package com.zalrezo.pay.dialog.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zalrezo.pay.base.BaseBlurDialog;
import com.zalrezo.pay.util.UserUtil;
import com.kaopu.supersdk.utils.resloader.ReflectResource;

/**
 * 用手机号格式的用户名登录失败、且已过了可改用户名的时间时弹出：提示改用手机号登录
 */
@SuppressLint("ValidFragment")
public final class UpdateUsernameDialog extends BaseBlurDialog {

	private View telLoginButton;
	private View cancelButton;

	public UpdateUsernameDialog(Context context) {
		super(context);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Layout and widgets are looked up by resource name strings, so renaming a resource breaks
		// this lookup at runtime, not at compile time.
		View contentView = ReflectResource.getInstance(mContext).getLayoutView("kp_update_username_layout");
		telLoginButton = ReflectResource.getInstance(mContext).getWidgetView(contentView, "kp_update_username_tel_bt");
		cancelButton = ReflectResource.getInstance(mContext).getWidgetView(contentView, "kp_update_username_cancel_bt");
		return contentView;
	}

	@Override
	public void initListener() {
		super.initListener();
		telLoginButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Dismisses before starting phone login, with the same context the dialog was
				// built with.
				customDismiss();
				UserUtil.userloginByTel(mContext);
			}
		});
		cancelButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				customDismiss();
			}
		});
	}
}

/*
 * Shows the account and password that were just registered, with one button that logs in using
 * them and one that saves a screenshot of the dialog. The values arrive in the constructor and are
 * put on the text views in onCreate, which also attaches click handling.
 */
package com.zalrezo.pay.dialog2;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.zalrezo.pay.base.BaseNothingDialog;
import com.zalrezo.pay.logo.LogoActionHandler;
import com.zalrezo.pay.manager.DialogManager;
import com.zalrezo.pay.manager.PayManager;
import com.kaopu.supersdk.utils.ToastUtil;
import com.kaopu.supersdk.utils.resloader.ReflectResource;

public final class RegisterSuccessDialog extends BaseNothingDialog implements
		View.OnClickListener {

	private View contentView;
	private TextView accountText; // 账号
	private TextView passwordText; // 密码
	private TextView loginGameButton; // 登录游戏
	private TextView saveScreenshotButton; // 保存截图
	private String account;
	/**
	 * Kept only until onCreate copies them into the text views.
	 */
	private String pwd;

	public RegisterSuccessDialog(Context context, String account, String pwd) {

		super(context);
		this.account = account;
		this.pwd = pwd;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		contentView = ReflectResource.getInstance(mContext).getLayoutView(
				"new_pay_reg_success_layout");

		setContentView(contentView);
		accountText = (TextView) ReflectResource.getInstance(mContext)
				.getWidgetView(contentView, "kaopu_pay_account_ed");

		passwordText = (TextView) ReflectResource.getInstance(mContext)
				.getWidgetView(contentView, "kaopu_pay_password_ed");

		loginGameButton = (TextView) ReflectResource.getInstance(mContext)
				.getWidgetView(contentView, "kaopu_login_game_bt");
		saveScreenshotButton = (TextView) ReflectResource
				.getInstance(mContext).getWidgetView(contentView,
						"kaopu_reg_screenshot_save");
		accountText.setText(account);
		passwordText.setText(pwd);
		loginGameButton.setOnClickListener(this);
		saveScreenshotButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == loginGameButton.getId()) {
			// Reads the values back from the text views, which hold the constructor values set in
			// onCreate.
			String account = accountText.getText().toString();
			String pwd = passwordText.getText().toString();
			// The progress dialog is shown before the login call, and nothing in this class closes
			// it.
			DialogManager.getInstance().showProgressDialog("", mContext);
			PayManager.getInstance().loginAndCloseDialogs(mContext, account, pwd);

		} else if (id == saveScreenshotButton.getId()) {
			LogoActionHandler logo = new LogoActionHandler(mContext);

			// The toast appears before takeScreenshot is called, so it is shown whatever the
			// capture does.
			ToastUtil.showToast("截图已保存到图库中", mContext);

			// Captures this dialog window's decor view, so the saved image includes the shown
			// account and password. The callback overrides no methods here.
			logo.takeScreenshot(getWindow().getDecorView(),
					new LogoActionHandler.ScreenshotCallback() {

					}, true, true);

		}
	}
}

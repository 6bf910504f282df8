/*
 * Checks the user's current password before an account-safety step. On commit, the trimmed input
 * is kept in password and a UCPasswordCheckCallBack is registered. Only then is
 * PayManager.checkPassword called with the logged-in username. On success the dialog closes and,
 * depending on the flow purpose, the next dialog opens; the modify-password dialog receives the
 * password that was just checked. On failure a toast shows the returned message or a default text.
 */
package com.zalrezo.pay.dialog;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.zalrezo.pay.base.LoadStateDialog;
import com.zalrezo.pay.callback.UCPasswordCheckCallBack;
import com.zalrezo.pay.manager.CallBackRegistry;
import com.zalrezo.pay.manager.DialogManager;
import com.zalrezo.pay.manager.PayManager;
import com.zalrezo.pay.util.CheckUtil;
import com.zalrezo.pay.util.UserUtil;
import com.zalrezo.pay.widget.CustomText;
import com.kaopu.supersdk.utils.ToastUtil;
import com.kaopu.supersdk.utils.resloader.ReflectResource;

/**
 * 验证密码对话框
 */
final public class CheckPasswordDialog extends LoadStateDialog implements
		android.view.View.OnClickListener {
	// 内容界面
	private View contentView;
	// 标题
	private TextView titleView;
	// 输入旧密码
	private CustomText oldPwdEdit;
	// 提交
	private TextView commitButton;
	// 返回
	private TextView returnButton;

	/**
	 * Kept in a field so that the success callback, which runs later, can pass the same value that
	 * was checked to showModifyPwdDialog.
	 */
	String password;

	public CheckPasswordDialog(Context context) {
		super(context);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		contentView = ReflectResource.getInstance(mContext).getLayoutView(
				"pay_check_password_layout");
		setContentView(contentView);
		returnButton = (TextView) ReflectResource.getInstance(mContext)
				.getWidgetView(contentView, "kaopu_pay_return");
		commitButton = (TextView) ReflectResource.getInstance(mContext)
				.getWidgetView(contentView, "kaopu_modify_commit_bt");
		ReflectResource.getInstance(mContext)
				.getWidgetView(contentView, "kaopu_person_input_tips");
		oldPwdEdit = (CustomText) ReflectResource.getInstance(mContext)
				.getWidgetView(contentView, "kaopu_modify_oldpwd_et");
		titleView = (TextView) ReflectResource.getInstance(mContext)
				.getWidgetView(contentView, "kaopu_pay_title");
		titleView.setText(ReflectResource.getInstance(mContext).getString(
				"check_pwd_text"));
		CheckUtil.inputFilterSpace(oldPwdEdit);
		commitButton.setOnClickListener(this);
		returnButton.setOnClickListener(this);
	}

	@Override
	public View getLoadingView() {
		return null;
	}

	@Override
	public View getLoadFailedView() {
		return null;
	}

	@Override
	public View getEmptyView() {
		return null;
	}

	@Override
	public View getContentView() {
		return null;
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// Only the key code is matched, so every back-key event passed through here, down or up,
		// calls closeCheckPasswordDialog. The event is then still handed to super.
		switch (event.getKeyCode()) {
		case KeyEvent.KEYCODE_BACK:
			DialogManager.getInstance().closeCheckPasswordDialog();
			break;
		}
		return super.dispatchKeyEvent(event);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == commitButton.getId()) {
			// Leading and trailing spaces are removed, so "  abc " is checked as "abc".
			password = oldPwdEdit.getText().toString().trim();

			CallBackRegistry.getInstance().setUCPasswordCheckCallBack(
					new UCPasswordCheckCallBack() {
						@Override
						public void onCheckSuccess() {
							// Purpose 1 opens the phone-binding-alter dialog, 2 the send-email
							// check dialog and 5 the modify-password dialog. Any other purpose
							// opens nothing and only closes.
							DialogManager.getInstance()
									.closeCheckPasswordDialog();
							// 判断当前的流程目的
							switch (UserUtil.getSafeFlowInfo().getPurpose()) {
							case 1:
								DialogManager.getInstance()
										.showPhoneNumBindingAlterDialog(
												mContext);
								break;
							case 2:
								DialogManager.getInstance()
										.showSendEmaillCheckDialog(mContext);
								break;
							case 5:
								DialogManager.getInstance()
										.showModifyPwdDialog(mContext, null,
												password);
								break;

							}

							// 关闭当前弹框
							DialogManager.getInstance()
									.closeCheckPasswordDialog();
						}

						@Override
						public void onCheckFailed(String errorCode) {
							// A null or empty errorCode shows the default retry text. Any other
							// value is shown as the message itself.
							if (TextUtils.isEmpty(errorCode)) {
								ToastUtil
										.showToast(
												ReflectResource
														.getInstance(mContext)
														.getString(
																"kaopu_pwd_check_failure_retry"),
												mContext);
							} else {
								ToastUtil.showToast(errorCode, mContext);
							}

						}
					});
			// A login result must be set, because its username is sent along with the password.
			String userName = UserUtil.getLoginResult().getUsername();
			PayManager.getInstance().checkPassword(mContext, userName,
					password);
		} else if (id == returnButton.getId()) {
			DialogManager.getInstance().closeCheckPasswordDialog();
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		DialogManager.getInstance().closeCheckPasswordDialog();
	}
}

/*
 * Dialog that asks once for a new password and submits it in one of two ways. With a token it
 * calls PayManager.modifyPassword directly; without one it registers a result callback and calls
 * resetPassword with the phone number and the logged-in user's phone. onCreate inflates the layout
 * and wires both buttons to onClick, which checks the trimmed input before either request. The
 * return button, the back key and the success callback all close the dialog through DialogManager.
 */
package com.zalrezo.pay.dialog;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.zalrezo.pay.base.LoadStateDialog;
import com.zalrezo.pay.callback.ModifyPwdCallBack;
import com.zalrezo.pay.manager.CallBackRegistry;
import com.zalrezo.pay.manager.DialogManager;
import com.zalrezo.pay.manager.PayManager;
import com.zalrezo.pay.util.CheckUtil;
import com.zalrezo.pay.util.UserUtil;
import com.zalrezo.pay.widget.CustomText;
import com.kaopu.supersdk.utils.ToastUtil;
import com.kaopu.supersdk.utils.resloader.ReflectResource;

/**
 * 密码二次确认 修改密码
 */
public final class CheckPasswordDialog2 extends LoadStateDialog implements
		View.OnClickListener {

	/**
	 * 界面
	 */
	private View contentView;

	/**
	 * 返回
	 */
	private TextView returnButton;

	/**
	 * 提交密码
	 */
	private TextView commitButton;

	/**
	 * 提示
	 */
	private TextView tipsText;

	/**
	 * 新密码输入框
	 */
	private CustomText pwdInput;

	/**
	 * 新密码
	 */
	private String newPassword;

	/**
	 * 电话号
	 */
	private String phoneNumber;

	/**
	 * 标题
	 */
	private TextView titleText;

	/**
	 * 修改密码的token值，不为空时直接用它提交新密码
	 */
	private String token;

	/**
	 * token may be null or empty, which selects the reset path in onClick; phoneNumber is used
	 * only on that path.
	 */
	public CheckPasswordDialog2(Context context, String phoneNumber, String token) {
		super(context);
		this.phoneNumber = phoneNumber;
		this.token = token;
	}

	@Override
	public View getContentView() {
		// Returns null because onCreate inflates and sets the layout itself.
		return null;
	}

	@Override
	public void onClick(View view) {
		final int id = view.getId();

		if (id == commitButton.getId()) {
			// Trimming first means input made only of spaces counts as empty and gets the
			// pwd_is_null toast before the validity check runs.
			newPassword = pwdInput.getText().toString().trim();
			if (TextUtils.isEmpty(newPassword)) {
				ToastUtil.showToast(ReflectResource.getInstance(mContext).getString("pwd_is_null"), mContext);
				return;
			}

			if (!CheckUtil.checkpwdValid(newPassword)) {
				ToastUtil.showToast(ReflectResource.getInstance(mContext).getString(
						"pwd_lenth_err"), mContext);
				return;
			}

			if (!TextUtils.isEmpty(token)) {
				// The token goes in the argument position where ModifyPasswordDialog passes the
				// old password, and this path registers no ModifyPwdCallBack.
				PayManager.getInstance().modifyPassword(mContext, newPassword, token);
			} else {
				// The callback is registered before resetPassword is called so it is in place for
				// the result; success closes this dialog and toasts, while failure only toasts and
				// leaves the dialog open for another try.
				CallBackRegistry.getInstance().setModifyPwdCallBack(
						new ModifyPwdCallBack() {
							@Override
							public void Success() {
								// 修改密码成功回调
								DialogManager.getInstance()
										.closeModifyPwdDialog();
								ToastUtil.showToast(
										ReflectResource.getInstance(mContext)
												.getString(
														"pwd_edit_success"),mContext);
							}

							@Override
							public void Failuer() {
								ToastUtil
										.showToast(
												ReflectResource
														.getInstance(mContext)
														.getString(
																"kaopu_alter_pwd_failure_retry"), mContext);
							}
						});
				PayManager
						.getInstance()
						.resetPassword(mContext, newPassword, phoneNumber,
								UserUtil.getLoginResult().getTele());
			}
		} else if (id == returnButton.getId()) {
			DialogManager.getInstance().closeModifyPwdDialog();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		contentView = ReflectResource.getInstance(mContext).getLayoutView("pay_check_password_layout");
		this.setContentView(contentView);
		returnButton = (TextView) ReflectResource.getInstance(mContext).getWidgetView(contentView, "kaopu_pay_return");
		commitButton = (TextView) ReflectResource.getInstance(mContext).getWidgetView(contentView, "kaopu_modify_commit_bt");
		tipsText = (TextView) ReflectResource.getInstance(mContext).getWidgetView(contentView, "kaopu_person_input_tips");
		pwdInput = (CustomText) ReflectResource.getInstance(mContext).getWidgetView(contentView, "kaopu_modify_oldpwd_et");

		tipsText.setText(ReflectResource.getInstance(mContext).getString("input_new_pwd_tips"));
		titleText = (TextView) ReflectResource.getInstance(mContext).getWidgetView(contentView, "kaopu_pay_title");
		titleText.setText(ReflectResource.getInstance(mContext).getString("edit_pwd_text"));

		CheckUtil.inputFilterSpace(pwdInput);

		commitButton.setOnClickListener(this);
		returnButton.setOnClickListener(this);
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// Runs after the default back handling, so DialogManager's close for this dialog also
		// happens when the user presses back.
		DialogManager.getInstance().closeModifyPwdDialog();
	}
}

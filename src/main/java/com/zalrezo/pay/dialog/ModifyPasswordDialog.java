/*
 * Password change screen for the logged-in user. onCreate inflates the layout, shows the user's
 * avatar and name from the login result and wires the commit and return buttons. onClick sends the
 * inputs to PayManager.modifyPassword when the new and confirm entries match, and otherwise shows
 * a mismatch toast. Every other way out goes through DialogManager.closeModifyPasswordDialog. The
 * layout is set directly in onCreate, which is why the four view hooks return null.
 */
package com.zalrezo.pay.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalrezo.pay.base.LoadStateDialog;
import com.zalrezo.pay.manager.DialogManager;
import com.zalrezo.pay.manager.ImageLoader2;
import com.zalrezo.pay.manager.PayManager;
import com.zalrezo.pay.util.CheckUtil;
import com.zalrezo.pay.util.UserUtil;
import com.zalrezo.pay.widget.CustomText;
import com.kaopu.supersdk.utils.ToastUtil;
import com.kaopu.supersdk.utils.resloader.ReflectResource;

/**
 * 修改密码
 */
public final class ModifyPasswordDialog extends LoadStateDialog implements
		View.OnClickListener {

	/**
	 * 界面
	 */
	private View contentView;

	/**
	 * 用户头像
	 */
	private ImageView avatarView;

	/**
	 * 用户名
	 */
	private TextView accountText;

	/**
	 * 填写当前密码输入框
	 */
	private CustomText oldPwdInput;

	/**
	 * 新密码输入框
	 */
	private CustomText newPwdInput;

	/**
	 * 再次输入密码输入框
	 */
	private CustomText confirmPwdInput;

	/**
	 * 确认
	 */
	private TextView commitButton;

	/**
	 * 返回
	 */
	private TextView pay_return_bt;

	public ModifyPasswordDialog(Context context) {
		super(context);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		contentView = ReflectResource.getInstance(mContext).getLayoutView(
				"pay_edit_password_layout");
		this.setContentView(contentView);

		avatarView = (ImageView) ReflectResource.getInstance(mContext)
				.getWidgetView(contentView, "kaopu_modify_userico_iv");
		accountText = (TextView) ReflectResource.getInstance(mContext)
				.getWidgetView(contentView, "kaopu_modify_account_tv");
		oldPwdInput = (CustomText) ReflectResource.getInstance(mContext)
				.getWidgetView(contentView, "kaopu_modify_oldpwd_ed");
		newPwdInput = (CustomText) ReflectResource.getInstance(mContext)
				.getWidgetView(contentView, "kaopu_modify_newpwd_ed");
		confirmPwdInput = (CustomText) ReflectResource.getInstance(mContext)
				.getWidgetView(contentView, "kaopu_modify_againpwd_ed");
		commitButton = (TextView) ReflectResource.getInstance(mContext)
				.getWidgetView(contentView, "kaopu_modify_commit_bt");
		pay_return_bt = (TextView) ReflectResource.getInstance(mContext)
				.getWidgetView(contentView,
						"kaopu_pay_return");

		CheckUtil.inputFilterSpace(oldPwdInput);
		CheckUtil.inputFilterSpace(newPwdInput);
		CheckUtil.inputFilterSpace(confirmPwdInput);
		
		// The avatar is loaded from the login result's image address, with pay_person_img as the
		// default drawable.
		final ImageLoader2 imageLoader = new ImageLoader2();
		imageLoader.display(avatarView, UserUtil.getLoginResult().getImg(),
				ReflectResource.getInstance(mContext).getDrawable("pay_person_img"), false);
		accountText.setText(UserUtil.getLoginResult().getUsername());

		commitButton.setOnClickListener(this);
		pay_return_bt.setOnClickListener(this);
	}

	/**
	 * 刷新用户信息
	 */
	public void refreshUserInfo() {
		// Repeats the avatar and name steps of onCreate and relies on onCreate having set
		// avatarView and accountText; called earlier, it would meet null views.
		final ImageLoader2 imageLoader = new ImageLoader2();
		imageLoader.display(avatarView, UserUtil.getLoginResult().getImg(),
				ReflectResource.getInstance(mContext).getDrawable("pay_person_img"), false);
		accountText.setText(UserUtil.getLoginResult().getUsername());
	}

	@Override
	public void onClick(View view) {
		int id = view.getId();

		if (id == commitButton.getId()) {
			String oldPwd = oldPwdInput.getText().toString();
			String newPwd = newPwdInput.getText().toString();
			String confirmPwd = confirmPwdInput.getText().toString();

			// Only new and confirm are compared, so an empty pair matches. modifyPassword takes the new
			// password first and the old one second.
			if (newPwd.equals(confirmPwd)) {
				PayManager.getInstance().modifyPassword(mContext, newPwd, oldPwd);
				// The inputs are cleared as soon as the request is sent, without waiting for its
				// result, so after a failed change all three must be entered again.
				oldPwdInput.setText("");
				newPwdInput.setText("");
				confirmPwdInput.setText("");
			} else {
				ToastUtil.showToast(
						ReflectResource.getInstance(mContext).getString(
								"second_pwd_diff_meg"), mContext);
			}
		} else {
			// Any click other than the commit button closes the dialog; pay_return_bt is the only
			// other view wired to this listener.
			DialogManager.getInstance().closeModifyPasswordDialog();
		}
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
		// The close runs here for every back key event, before super passes the event on for
		// normal back handling.
		switch (event.getKeyCode()) {
		case KeyEvent.KEYCODE_BACK:
			DialogManager.getInstance().closeModifyPasswordDialog();
			break;

		default:
			break;
		}
		return super.dispatchKeyEvent(event);
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		DialogManager.getInstance().closeModifyPasswordDialog();
	}
}

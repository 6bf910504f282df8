/*
 * Confirms a step of the account-safety flow and decides what happens next from
 * UserUtil.getSafeFlowInfo().getPurpose(). On commit, a CheckEmailChangeTelValidCallBack is
 * registered in CallBackRegistry first, and then an action is chosen by purpose. The callback's
 * success path opens the next dialog by purpose and closes this one; its failure path only shows a
 * toast. For purposes 3 and 5, commit logs the account out at once instead of sending a check
 * request. The return button and back press both close this dialog through DialogManager.
 */
package com.zalrezo.pay.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.zalrezo.pay.base.LoadStateDialog;
import com.zalrezo.pay.callback.CheckEmailChangeTelValidCallBack;
import com.zalrezo.pay.constants.PayConstants;
import com.zalrezo.pay.manager.ActivityStack;
import com.zalrezo.pay.manager.CallBackRegistry;
import com.zalrezo.pay.manager.DialogManager;
import com.zalrezo.pay.manager.FloatWindowManager;
import com.zalrezo.pay.manager.PayManager;
import com.zalrezo.pay.util.KPAppSetting;
import com.zalrezo.pay.util.LogUtil;
import com.zalrezo.pay.util.UserUtil;
import com.kaopu.supersdk.utils.ToastUtil;
import com.kaopu.supersdk.utils.resloader.ReflectResource;

final public class CheckEmailCompleteDialog extends LoadStateDialog implements
		android.view.View.OnClickListener {
	// 内容界面
	private View contentView;
	// 标题
	private TextView titleView;
	// 等待提交
	private TextView commitButton;
	// 返回
	private TextView returnButton;

	public CheckEmailCompleteDialog(Context context) {
		super(context);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		contentView = ReflectResource.getInstance(mContext).getLayoutView(
				"pay_check_emaill_complete_tips_layout");
		setContentView(contentView);
		commitButton = (TextView) ReflectResource.getInstance(mContext)
				.getWidgetView(contentView, "kaopu_email_check_commit_tv");
		returnButton = (TextView) ReflectResource.getInstance(mContext)
				.getWidgetView(contentView, "kaopu_pay_return");
		ReflectResource.getInstance(mContext)
				.getWidgetView(contentView, "kaopu_email_tips_tv");
		titleView = (TextView) ReflectResource.getInstance(mContext)
				.getWidgetView(contentView, "kaopu_pay_title");
		titleView.setText(ReflectResource.getInstance(mContext).getString(
				"check_tips_text"));
		returnButton.setOnClickListener(this);
		commitButton.setOnClickListener(this);
	}

	@Override
	public View getContentView() {
		return null;
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();

		if (returnButton.getId() == id) {
			DialogManager.getInstance().closeCheckEmaillFinishDialog();
		} else if (commitButton.getId() == id) {
			// The handler is registered before the request below is sent, so it is already in
			// place when the result is dispatched.
			CallBackRegistry.getInstance().setCheckEmailChangeTelValidCallBack(
					new CheckEmailChangeTelValidCallBack() {
						@Override
						public void Success() {
							// 判断当前的流程目的
							switch (UserUtil.getSafeFlowInfo().getPurpose()) {
							// Purposes 1 and 3 lead to the phone-binding-alter dialog, and 4 to
							// the send-email check dialog. Any other purpose opens nothing, but
							// this dialog still closes.
							case 1:
								DialogManager.getInstance()
										.showPhoneNumBindingAlterDialog(
												mContext);
								break;
							case 4:
								DialogManager.getInstance()
										.showSendEmaillCheckDialog(mContext);
								break;
							case 3:
								DialogManager.getInstance()
										.showPhoneNumBindingAlterDialog(
												mContext);
								break;
							default:
								break;
							}
							// 点击了下一步则需要关闭当前弹框
							DialogManager.getInstance()
									.closeCheckEmaillFinishDialog();
						}

						@Override
						public void Failure() {
							ToastUtil.showToast(ReflectResource.getInstance(
									mContext).getString(
									"kaopu_check_failure_and_retry"), mContext);
						}
					});
			// Purpose 1 sends checkEmailChange with 4, and purpose 4 sends it with 6. Purpose 3
			// logs out and then shows a toast, while 5 shows the toast first. Any other purpose
			// does nothing.
			switch (UserUtil.getSafeFlowInfo().getPurpose()) {
			case 1:
				PayManager.getInstance().checkEmailChange(mContext, 4);
				break;
			case 4:
				PayManager.getInstance().checkEmailChange(mContext, 6);
				break;
			case 3:
				logoutAccount();
				ToastUtil.showToast("手机绑定完成后,请重新登录", mContext);
				break;
			case 5:
				ToastUtil.showToast("密码修改完成后，请重新登录", mContext);
				logoutAccount();
				break;
			}

		}
	}

	/**
	 * Clears the saved login flag, the floating window and the stored login result. It then
	 * notifies any logout callback, finishes all activities, closes dialogs and starts the login
	 * again. If any step throws, the remaining steps are skipped and the error is only logged.
	 */
	private void logoutAccount() {
		try {
			KPAppSetting.getInstance(mContext).saveBooleanKey(
					PayConstants.LOGIN_ACCOUNT, false);
			FloatWindowManager.getInstance().clear();
			// 移除用户信息
			UserUtil.setLoginResult(null);
			// 回调登出
			if (CallBackRegistry.getInstance().getLogoutCallBack() != null) {
				// The logout callback is optional; without one this step is skipped.
				CallBackRegistry.getInstance().getLogoutCallBack().onLogout();
			}
			ActivityStack.getInstance().finishAll();
			DialogManager.getInstance().closeAfterLanding();
			UserUtil.userlogin(mContext);
		} catch (Exception e) {
			LogUtil.d("", "关闭所有窗体出现异常：" + e.getMessage());
		}
	}

	/**
	 * Only ever makes the commit button visible; nothing in this class hides it.
	 */
	public void showCommitButton() {
		commitButton.setVisibility(View.VISIBLE);
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		DialogManager.getInstance().closeCheckEmaillFinishDialog();
	}
}

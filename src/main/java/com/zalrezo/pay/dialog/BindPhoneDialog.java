/*
 * Collects a phone number and a verification code and binds that number to the logged-in account.
 * onCreate inflates the phone-check layout, finds its widgets by resource name and makes this
 * dialog the click listener for the return, code request and commit views. The code button
 * validates the number, starts the TimeTextView countdown and asks PayManager to send a code
 * tagged with FROM_PhoneNumBindingAlterDialog. Commit registers a BindTelCallBack in
 * CallBackRegistry, enters the loading state and calls bindTel. On success the stored login result
 * takes the new number, the account safety dialog opens and the check-flow dialogs are closed.
 */
package com.zalrezo.pay.dialog;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalrezo.pay.base.LoadStateDialog;
import com.zalrezo.pay.callback.BindTelCallBack;
import com.zalrezo.pay.constants.ActionFromConstants;
import com.zalrezo.pay.manager.CallBackRegistry;
import com.zalrezo.pay.manager.DialogManager;
import com.zalrezo.pay.manager.PayManager;
import com.zalrezo.pay.util.CheckUtil;
import com.zalrezo.pay.util.UserUtil;
import com.zalrezo.pay.widget.CustomText;
import com.zalrezo.pay.widget.TimeTextView;
import com.kaopu.supersdk.utils.ToastUtil;
import com.kaopu.supersdk.utils.resloader.ReflectResource;

/**
 * 个人信息－手机绑定界面
 */
public final class BindPhoneDialog extends LoadStateDialog implements
		View.OnClickListener {
	/** 显示当前视图的根View **/
	private View contentView;

	private TextView returnButton;
	// 标题
	private TextView titleView;
	// 手机号码输入框
	private CustomText phoneNumInput;
	// 验证码输入框
	private CustomText checkCodeInput;
	// 验证码请求按钮
	private TimeTextView requestCodeButton;
	private TextView commitView;
	// 电话输入的控件
	private LinearLayout phoneNumLayout;
	/**
	 * Set from the input on each code or commit tap. The success callback reads this field when it
	 * fires, not the value seen at commit time.
	 */
	private String phoneNum;
	private String checkCode;

	public BindPhoneDialog(Context context) {
		super(context);
	}

	@Override
	public final View getContentView() {
		return contentView;
	}

	@Override
	public final void onClick(View v) {
		int viewId = v.getId();

		if (viewId == returnButton.getId()) {
			DialogManager.getInstance().closePhoneNumBindingAlterDialog();
		} else if (viewId == requestCodeButton.getId()) {
			phoneNum = phoneNumInput.getText().toString();
			// An empty number and an invalid number each show their own toast. In both cases no
			// request is sent and the countdown does not start.
			if (TextUtils.isEmpty(phoneNum)) {
				ToastUtil
						.showToast(
								ReflectResource
										.getInstance(mContext)
										.getString("kaopu_phone_num_is_null"), mContext);
			} else {
				if (CheckUtil.isPhoneNumberValid(phoneNum)) {
					// 更改请求按钮可见及不可操作状态
					requestCodeButton.beginRun();
					// Passes 2 as the third argument, the same literal bindTel receives below,
					// together with this dialog's source tag.
					PayManager.getInstance().requestTelCode(mContext,
							phoneNum, 2, ActionFromConstants.FROM_PhoneNumBindingAlterDialog);

				} else {
					ToastUtil.showToast(
							ReflectResource
									.getInstance(mContext).getString("kaopu_check_tel_valid"),
							mContext);
				}
			}
		} else if (viewId == commitView.getId()) {
			// Both fields are read again here, so the number bound is whatever the input holds
			// now, even if it differs from the number the code was sent to.
			checkCode = checkCodeInput.getText().toString();
			phoneNum = phoneNumInput.getText().toString();
			// The number is checked first, so when both inputs are bad only the invalid-number
			// toast shows.
			if (CheckUtil.isPhoneNumberValid(phoneNum)) {
				if (!TextUtils.isEmpty(checkCode)) {
					// A new callback is registered on every commit tap, before bindTel is called,
					// so it is in place when the result comes back.
					CallBackRegistry.getInstance().setBindTelCallBack(new BindTelCallBack() {
									@Override
									public void Success() {// 完成绑定手机号码返回安全中心
										onLoadSuccess();
										UserUtil.getLoginResult().setTele(
												phoneNum);
										DialogManager.getInstance()
												.showAccountSafeDialog(mContext);
										// After the safety dialog opens, this dialog and the other
										// check-flow dialogs are closed so the user lands on the
										// safety dialog directly.
										DialogManager.getInstance().closePhoneNumBindingAlterDialog();
										DialogManager.getInstance().closeChooseCheckWayDialog();
										DialogManager.getInstance().closeEmailCodevalidDialog();
										DialogManager.getInstance().closeSendEmaillCheckDialog();
										DialogManager.getInstance().closeCheckPasswordDialog();
										DialogManager.getInstance().closePhoneNumCheckDialog();
									}

									@Override
									public void Failure() {
										// Failure only ends the loading state and leaves the
										// inputs as they are, so the user can retry.
										onLoadSuccess();
									}

								});
					onLoadStart();
					PayManager.getInstance().bindTel(mContext,
							phoneNum, checkCode, 2);
				} else {
					ToastUtil.showToast(
							ReflectResource
									.getInstance(mContext).getString("kaopu_checkcode_is_empty"),
							mContext);
				}
			} else {
				ToastUtil.showToast(
						ReflectResource
								.getInstance(mContext)
								.getString("kaopu_check_tel_valid"), mContext);
			}
		}
	}

	/**
	 * The layout must be inflated before widgets are looked up and listeners set, which is why
	 * these calls run in this order.
	 */
	@Override
	protected final void onCreate(Bundle savedInstanceState) {
		initContentView();
		initParam();
		initAction();
	}

	private void initContentView() {
		contentView = ReflectResource
				.getInstance(mContext)
				.getLayoutView("pay_account_phone_check_layout");
		setContentView(contentView);
	}

	private void initParam() {
		returnButton = (TextView) ReflectResource
				.getInstance(mContext).getWidgetView(
						contentView, "kaopu_pay_return");
		phoneNumInput = (CustomText) ReflectResource.getInstance(mContext)
				.getWidgetView(contentView, "kaopu_phonenum_input_et");
		checkCodeInput = (CustomText) ReflectResource.getInstance(mContext)
				.getWidgetView(contentView, "kaopu_check_code_input_et");
		requestCodeButton = (TimeTextView) ReflectResource.getInstance(mContext)
				.getWidgetView(contentView, "kaopu_phone_check_code_request_bt");
		commitView = (TextView) ReflectResource.getInstance(mContext)
				.getWidgetView(contentView, "kaopu_phone_check_commit_tv");
		phoneNumLayout = (LinearLayout) ReflectResource.getInstance(mContext)
				.getWidgetView(contentView, "kaopu_phonenum_ly");
		titleView = (TextView) ReflectResource
				.getInstance(mContext).getWidgetView(
						contentView, "kaopu_pay_title");
		titleView.setText(ReflectResource
				.getInstance(mContext).getString("bind_phone_text"));
		requestCodeButton
				.setViewStyle(
						ReflectResource
								.getInstance(mContext).getDrawable("kp_btn_uc_code"),
						ReflectResource
								.getInstance(mContext).getDrawable("kp_btn_uc_code_red"),
						ReflectResource.getInstance(mContext).getColor("orange"),
						ReflectResource
								.getInstance(mContext).getColor("kaopu_white"));
		phoneNumLayout.setVisibility(View.GONE);
	}

	private void initAction() {
		CheckUtil.inputFilterSpace(phoneNumInput);
		CheckUtil.inputFilterSpace(checkCodeInput);
		returnButton.setOnClickListener(this);
		requestCodeButton.setOnClickListener(this);
		commitView.setOnClickListener(this);
	}

	/**
	 * Runs for both the press and the release of the back key, calling closePersonEmailDialog each
	 * time. It then passes the event on, so the default handling reaches onBackPressed.
	 */
	@Override
	public final boolean dispatchKeyEvent(KeyEvent event) {
		switch (event.getKeyCode()) {
		case KeyEvent.KEYCODE_BACK: // 退出
			DialogManager.getInstance().closePersonEmailDialog();
			break;
		}
		return super.dispatchKeyEvent(event);
	}

	/**
	 * After the default handling cancels the dialog, DialogManager is also told to close it.
	 */
	@Override
	public final void onBackPressed() {
		super.onBackPressed();
		DialogManager.getInstance().closePhoneNumBindingAlterDialog();
	}

}

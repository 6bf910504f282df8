/*
 * Verifies the phone number already tied to the account by requesting a code for it and checking
 * the code the user enters. It has no number input: requests use the bound number from
 * UserUtil.getSafeFlowInfo(), while the number shown comes from the login result. Commit registers
 * a CheckPhoneNumCallBack, enters the loading state and calls checkTelCode. On success the
 * safe-flow purpose picks the next screen: 3 opens the phone rebinding dialog and 5 opens the
 * password change dialog.
 */
package com.zalrezo.pay.dialog;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalrezo.pay.base.LoadStateDialog;
import com.zalrezo.pay.callback.CheckPhoneNumCallBack;
import com.zalrezo.pay.constants.ActionFromConstants;
import com.zalrezo.pay.manager.CallBackRegistry;
import com.zalrezo.pay.manager.DialogManager;
import com.zalrezo.pay.manager.PayManager;
import com.zalrezo.pay.util.CLog;
import com.zalrezo.pay.util.CheckUtil;
import com.zalrezo.pay.util.UserUtil;
import com.zalrezo.pay.widget.CustomText;
import com.zalrezo.pay.widget.TimeTextView;
import com.kaopu.supersdk.utils.ToastUtil;
import com.kaopu.supersdk.utils.resloader.ReflectResource;

/**
 * 验证码界面
 */
public final class CheckPhoneDialog extends LoadStateDialog implements
		View.OnClickListener {
	/** 显示当前视图的根View **/
	private View contentView;

	private TextView returnButton;
	// 标题
	private TextView titleView;
	private CustomText checkCodeInput;
	// 验证码请求按钮
	private TimeTextView requestCodeButton;
	private TextView commitView;
	// 电话输入的控件
	private LinearLayout phoneInputLayout;
	private TextView phoneTextView;
	private String phoneNum;
	private String checkCode;
	private TimeTextView requestCodeView;

	public CheckPhoneDialog(Context context) {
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
			DialogManager.getInstance().closePhoneNumCheckDialog();
		} else if (viewId == requestCodeButton.getId()) {
			// phoneNum is assigned only here, from the safe-flow info, and commit sends this
			// field. A code therefore has to be requested in this dialog before committing.
			phoneNum = UserUtil.getSafeFlowInfo().getBindPhoneNum();
			// 更改请求按钮可见及不可操作状态
			requestCodeButton.beginRun();
			// Safe-flow purpose 5 passes 3 as the third argument, and any other purpose passes 5;
			// for example, purpose 3 sends 5.
			if (UserUtil.getSafeFlowInfo().getPurpose() == 5) {
				PayManager.getInstance().requestTelCode(mContext,
						phoneNum, 3, ActionFromConstants.FROM_PhoneNumCheckDialog);
			} else {
				PayManager.getInstance().requestTelCode(mContext,
						phoneNum, 5, ActionFromConstants.FROM_PhoneNumCheckDialog);
			}
		} else if (viewId == commitView.getId()) {
			checkCode = checkCodeInput.getText().toString();
			// An empty code shows a toast and sends nothing.
			if (!TextUtils.isEmpty(checkCode)) {
				// Registered before checkTelCode is called, so the result finds it in place.
				CallBackRegistry.getInstance().setCheckPhoneNumCallBack(new CheckPhoneNumCallBack() {
									@Override
									public void checkSuccess() {
										CLog.d("code_check","验证成功:"+UserUtil.getSafeFlowInfo());
										ToastUtil.showToast(ReflectResource.getInstance(mContext).getString("kaopu_check_success_msg"),
												mContext);
										onLoadSuccess();
										DialogManager.getInstance().closePhoneNumCheckDialog();
										// The purpose is read when the callback fires. Values
										// other than 3 and 5 open no next dialog and only close
										// this one.
										switch (UserUtil.getSafeFlowInfo().getPurpose()) {
											case 3:
												// 显示更换验证
												DialogManager.getInstance().showPhoneNumBindingAlterDialog(mContext);
												break;
											// Hands the entered code to the password change
											// dialog, with an empty second string.
											case 5:
												// 跳转密码更改界面
												DialogManager.getInstance().showModifyPwdDialog(mContext,checkCode,"");
												break;
										}
										// Dismisses this instance directly as well as through
										// DialogManager.
										dismiss();
									}

									@Override
									public void checkFailure() {
										onLoadSuccess();
									}
								});
				onLoadStart();
				// Uses the phoneNum field set by the last code request, not the number on display.
				PayManager.getInstance().checkTelCode(mContext,
						phoneNum, checkCode, 2);
			} else {
				ToastUtil.showToast(
						ReflectResource
								.getInstance(mContext).getString("kaopu_checkcode_is_empty"),
						mContext);
			}
		} else if (viewId == requestCodeView.getId()) {

		}
	}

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
		checkCodeInput = (CustomText) ReflectResource.getInstance(mContext)
				.getWidgetView(contentView, "kaopu_check_code_input_et");
		requestCodeButton = (TimeTextView) ReflectResource.getInstance(mContext)
				.getWidgetView(contentView, "kaopu_phone_check_code_request_bt");
		commitView = (TextView) ReflectResource.getInstance(mContext)
				.getWidgetView(contentView, "kaopu_phone_check_commit_tv");
		phoneInputLayout = (LinearLayout) ReflectResource.getInstance(mContext)
				.getWidgetView(contentView, "kaopu_phone_input_bg");
		phoneTextView = (TextView) ReflectResource.getInstance(mContext)
				.getWidgetView(contentView, "kaopu_phone_tv");
		// Looks up the same resource name as requestCodeButton.
		requestCodeView = (TimeTextView) ReflectResource
				.getInstance(mContext)
				.getWidgetView(contentView, "kaopu_phone_check_code_request_bt");
		// Shows the number from the login result, while requests use the safe-flow number.
		phoneTextView.setText(UserUtil.getLoginResult().getTele());
		// INVISIBLE keeps the hidden input block's space in the layout, unlike GONE.
		phoneInputLayout.setVisibility(View.INVISIBLE);
		titleView = (TextView) ReflectResource
				.getInstance(mContext).getWidgetView(
						contentView, "kaopu_pay_title");
		titleView.setText(ReflectResource
				.getInstance(mContext).getString("check_phone_text"));
		requestCodeButton
				.setViewStyle(
						ReflectResource
								.getInstance(mContext).getDrawable("kp_btn_uc_code"),
						ReflectResource
								.getInstance(mContext).getDrawable("kp_btn_uc_code_red"),
						ReflectResource.getInstance(mContext).getColor("orange"),
						ReflectResource
								.getInstance(mContext).getColor("kaopu_white"));
	}

	private void initAction() {
		CheckUtil.inputFilterSpace(checkCodeInput);
		returnButton.setOnClickListener(this);
		requestCodeButton.setOnClickListener(this);
		commitView.setOnClickListener(this);
	}

	/**
	 * After the default handling cancels the dialog, DialogManager is also asked to close it.
	 */
	@Override
	public final void onBackPressed() {
		super.onBackPressed();
		DialogManager.getInstance().closePhoneNumCheckDialog();
	}

}

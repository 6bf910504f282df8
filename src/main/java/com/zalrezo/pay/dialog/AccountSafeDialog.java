/*
 * Shows the account security screen: it fills in a profile completion percentage, then asks the
 * server for the account's phone and email binding status while separately fetching the bind-gift
 * switch. The two replies can arrive in either order. Each callback stores its result in a field,
 * and whichever reply lands second draws the binding rows, so the button labels reflect both.
 * Binding results are also copied into UserUtil.getSafeFlowInfo(). onClick reads those flags on
 * the same shared object, sets a purpose code there, and picks the next dialog.
 */
package com.zalrezo.pay.dialog;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalrezo.pay.base.LoadStateDialog;
import com.zalrezo.pay.callback.RequestBindingInfoCallBack;
import com.zalrezo.pay.manager.CallBackRegistry;
import com.zalrezo.pay.manager.DialogManager;
import com.zalrezo.pay.manager.PayManager;
import com.zalrezo.pay.model.response.BindGiftSwitchInfo;
import com.zalrezo.pay.model.response.UCAccountBindingStatusResult;
import com.zalrezo.pay.task.BindGiftTask2;
import com.zalrezo.pay.util.UserUtil;
import com.kaopu.supersdk.utils.resloader.ReflectResource;

/**
 * 账号安全中心界面
 */
public final class AccountSafeDialog extends LoadStateDialog implements
		OnClickListener {

	private TextView returnText;
	private TextView titleText;
	TextView emailText;
	TextView modifyEmailText;
	TextView phoneText;
	TextView modifyPhoneText;
	private LinearLayout modifyPwdLayout;
	private LinearLayout personalInfoLayout;

	private TextView vipInfoText;

	private View contentView;

	/**
	 * Null until the binding request succeeds; the gift callback checks it to know whether there
	 * is anything to redraw yet.
	 */
	UCAccountBindingStatusResult bindingStatus = null;
	/**
	 * Null until the gift switch reply arrives; while null, both bind buttons get the plain label
	 * without the gift variant.
	 */
	BindGiftSwitchInfo bindGiftSwitch = null;
	public AccountSafeDialog(Context context) {
		super(context);
	}

	@Override
	public final void onClick(View v) {
		// Each branch writes a purpose code to the shared safe-flow object before opening the next
		// dialog, so that dialog can tell which flow started it; the bound flags read here are the
		// ones the binding callback stored.
		int viewId = v.getId();
		if (viewId == returnText.getId()) {
			DialogManager.getInstance().closeAccountSafeDialog();
		} else if (viewId == modifyEmailText.getId()) {
			if (UserUtil.getSafeFlowInfo().isBindEmaill()) {
				UserUtil.getSafeFlowInfo().setPurpose(4);
				DialogManager.getInstance().showEmailCheckDialog(mContext);
			} else {
				// 去账号安全验证
				UserUtil.getSafeFlowInfo().setPurpose(2);
				DialogManager.getInstance().showCheckPasswordDialog(mContext);
			}
		} else if (viewId == modifyPhoneText.getId()) {
			if (UserUtil.getSafeFlowInfo().isBindPhone()) {
				// 修改
				UserUtil.getSafeFlowInfo().setPurpose(3);
				DialogManager.getInstance().showPhoneNumCheckDialog(mContext);
			} else {
				// 绑定
				// 去账号安全验证
				UserUtil.getSafeFlowInfo().setPurpose(1);
				DialogManager.getInstance().showCheckPasswordDialog(mContext);
			}
		} else if (viewId == modifyPwdLayout.getId()) {
			// 跳转到绑定手机和邮箱选择方式
			UserUtil.getSafeFlowInfo().setPurpose(5);
			// Purpose 5 is set before the branch, so both paths carry it; a choice of check method
			// is offered only when at least one of phone or email is bound.
			if (UserUtil.getSafeFlowInfo().isBindEmaill()
					|| UserUtil.getSafeFlowInfo().isBindPhone()) {
				DialogManager.getInstance().showChooseCheckWayDialog(mContext);
			} else {
				// 手机，邮箱都没有绑定，去账号安全验证
				DialogManager.getInstance().showCheckPasswordDialog(mContext);
			}
		} else if (viewId == personalInfoLayout.getId()) {
			DialogManager.getInstance().showVipUserInfoRecordDialog(mContext);
		}

	}


	/**
	 * Lets other code recompute the percentage after profile fields change, since onCreate sets it
	 * only once.
	 */
	public final void refreshVipInfo() {
		this.vipInfoText.setText(computeCompletionPercent());
	}

	/**
	 * Starts at 100 and takes 20 off for each of five profile fields that is null or empty, so the
	 * result runs from 0% to 100% in steps of 20; for example an empty name and empty address give
	 * 100 - 20 - 20 = "60%".
	 */
	private static String computeCompletionPercent() {
		int percent = 100;
		if (TextUtils.isEmpty(UserUtil.getUcUserInfoResult().getCNName())) {
			percent = percent - 20;
		}
		if (TextUtils.isEmpty(UserUtil.getUcUserInfoResult().getAddress())) {
			percent = percent - 20;
		}
		if (TextUtils.isEmpty(UserUtil.getUcUserInfoResult().getIDCard())) {
			percent = percent - 20;
		}
		if (TextUtils.isEmpty(UserUtil.getUcUserInfoResult().getSex())) {
			percent = percent - 20;
		}
		if (TextUtils.isEmpty(UserUtil.getUcUserInfoResult().getBirthday())) {
			percent = percent - 20;
		}
		return percent + "%";
	}

	@Override
	public final View getContentView() {
		return this.contentView;
	}

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		this.contentView = ReflectResource.getInstance(mContext)
				.getLayoutView("pay_account_safe_layout");
		setContentView(this.contentView);

		this.vipInfoText = (TextView) ReflectResource.getInstance(mContext)
				.getWidgetView(this.contentView, "kp_vip_info_tv");

		this.phoneText = (TextView) ReflectResource.getInstance(mContext)
				.getWidgetView(this.contentView, "pay_phone_num");
		this.modifyPhoneText = (TextView) ReflectResource.getInstance(mContext)
				.getWidgetView(this.contentView, "kaopu_modify_phonenum");

		this.emailText = (TextView) ReflectResource.getInstance(mContext)
				.getWidgetView(this.contentView, "kaopu_edit_emaill_tv");
		this.modifyEmailText = (TextView) ReflectResource.getInstance(mContext)
				.getWidgetView(this.contentView, "kaopu_modify_email");

		this.personalInfoLayout = (LinearLayout) ReflectResource.getInstance(
				mContext).getWidgetView(contentView, "kaopu_link_personal_info");
		this.modifyPwdLayout = (LinearLayout) ReflectResource.getInstance(
				mContext).getWidgetView(contentView, "kaopu_modify_pwd_bt");
		this.returnText = (TextView) ReflectResource.getInstance(mContext)
				.getWidgetView(contentView, "kaopu_pay_return");
		this.titleText = (TextView) ReflectResource.getInstance(mContext)
				.getWidgetView(contentView, "kaopu_pay_title");
		this.titleText.setText(ReflectResource.getInstance(mContext).getString(
				"account_safe_text"));
		this.vipInfoText.setText(computeCompletionPercent());
		this.modifyPhoneText.setOnClickListener(this);
		this.modifyEmailText.setOnClickListener(this);
		this.returnText.setOnClickListener(this);
		this.modifyPwdLayout.setOnClickListener(this);
		this.personalInfoLayout.setOnClickListener(this);
		// Registered before the request below is sent, so the reply has a listener to reach.
		CallBackRegistry.getInstance().setRequestBindingInfoCallBack(
				new RequestBindingInfoCallBack() {

					@Override
					public void onRequetFailed() {
						// On failure the dialog is closed and the loading state is still ended, so
						// the screen does not stay in its loading view.
						DialogManager.getInstance().closeAccountSafeDialog();
						onLoadSuccess();
					}

					@Override
					public void onRequestSuccess(
							UCAccountBindingStatusResult result) {
						bindingStatus = result;
						final int validTel = bindingStatus.getValidTel();
						// Only a value of exactly 1 counts as bound; any other value clears the
						// stored phone number and shows the bind label.
						if (1 == validTel) {
							UserUtil.getSafeFlowInfo().setBindPhone(true);
							UserUtil.getSafeFlowInfo().setBindPhoneNum(
									bindingStatus.getTel());
							phoneText.setText(bindingStatus.getTel() + "");
							modifyPhoneText.setText(ReflectResource.getInstance(mContext).getString("edit_btn_text"));
							phoneText.setText(bindingStatus.getTel() + "");
						} else {
							UserUtil.getSafeFlowInfo().setBindPhone(false);
							UserUtil.getSafeFlowInfo().setBindPhoneNum(null);
							phoneText.setText(ReflectResource.getInstance(mContext).getString("safe_phone_text"));
							// The gift label is used only when the gift switch has already arrived
							// and reports a positive phone gift value; otherwise the plain bind
							// label is shown.
							modifyPhoneText.setText(ReflectResource.getInstance(mContext).getString(bindGiftSwitch != null && bindGiftSwitch.getBindTelGift() > 0 ? "bind_btn_text_gift" : "bind_btn_text"));
						}
						final int validEmail = bindingStatus.getValidEmail();
						if (1 == validEmail) {
							UserUtil.getSafeFlowInfo().setBindEmaill(true);
							UserUtil.getSafeFlowInfo().setBindEmaillName(
									bindingStatus.getEmail());
							emailText.setText(bindingStatus.getEmail());
							modifyEmailText.setText(ReflectResource.getInstance(mContext).getString("edit_btn_text"));
						} else {
							UserUtil.getSafeFlowInfo().setBindEmaill(false);
							UserUtil.getSafeFlowInfo().setBindEmaillName(null);
							emailText.setText(ReflectResource.getInstance(mContext).getString("safe_email_text"));
							modifyEmailText.setText(ReflectResource.getInstance(mContext).getString(bindGiftSwitch != null && bindGiftSwitch.getBindEmailGift() > 0 ? "bind_btn_text_gift" : "bind_btn_text"));
						}
						onLoadSuccess();
					}

				});
		onLoadStart();
		// The account is identified by type 1 with the phone number for a phone login, and by type
		// 0 with the username otherwise.
		PayManager.getInstance().requestAccountBinding(
				mContext,
				UserUtil.getLoginResult().isTelLogin() ? 1 : 0,
				UserUtil.getLoginResult().isTelLogin() ? UserUtil
						.getLoginResult().getTele() : UserUtil.getLoginResult()
						.getUsername(), 2);
		// Runs alongside the binding request; its reply only stores the switch unless the binding
		// status is already present.
		new BindGiftTask2(mContext).requestBindGift(new BindGiftTask2.BindGiftCallback() {
			@Override
			public void onBindGiftResult(BindGiftSwitchInfo bindGiftSwitchInfo) {
				bindGiftSwitch = bindGiftSwitchInfo;
				// If the binding status has not arrived yet, the binding callback will read
				// bindGiftSwitch itself, so nothing is drawn here; otherwise the same rendering is
				// repeated so the bind labels pick up the gift variant.
				if (bindingStatus != null) {
					final int validTel = bindingStatus.getValidTel();
					if (1 == validTel) {
						UserUtil.getSafeFlowInfo().setBindPhone(true);
						UserUtil.getSafeFlowInfo().setBindPhoneNum(
								bindingStatus.getTel());
						phoneText.setText(bindingStatus.getTel() + "");
						modifyPhoneText.setText(ReflectResource.getInstance(mContext).getString("edit_btn_text"));
						phoneText.setText(bindingStatus.getTel() + "");
					} else {
						UserUtil.getSafeFlowInfo().setBindPhone(false);
						UserUtil.getSafeFlowInfo().setBindPhoneNum(null);
						phoneText.setText(ReflectResource.getInstance(mContext).getString("safe_phone_text"));
						modifyPhoneText.setText(ReflectResource.getInstance(mContext).getString(bindGiftSwitch != null && bindGiftSwitch.getBindTelGift() > 0 ? "bind_btn_text_gift" : "bind_btn_text"));
					}
					final int validEmail = bindingStatus.getValidEmail();
					if (1 == validEmail) {
						UserUtil.getSafeFlowInfo().setBindEmaill(true);
						UserUtil.getSafeFlowInfo().setBindEmaillName(bindingStatus.getEmail());
						emailText.setText(bindingStatus.getEmail());
						modifyEmailText.setText(ReflectResource.getInstance(mContext).getString("edit_btn_text"));
					} else {
						UserUtil.getSafeFlowInfo().setBindEmaill(false);
						UserUtil.getSafeFlowInfo().setBindEmaillName(null);
						emailText.setText(ReflectResource.getInstance(mContext).getString("safe_email_text"));
						modifyEmailText.setText(ReflectResource.getInstance(mContext).getString(bindGiftSwitch != null && bindGiftSwitch.getBindEmailGift() > 0 ? "bind_btn_text_gift" : "bind_btn_text"));
					}
					// Needed here because this reply can be the one that completes the screen.
					onLoadSuccess();
				}
			}
		});
	}

	@Override
	public final void onBackPressed() {
		// Besides the default back handling, the dialog is also closed through DialogManager, the
		// same route the return button takes.
		super.onBackPressed();
		DialogManager.getInstance().closeAccountSafeDialog();
	}
}

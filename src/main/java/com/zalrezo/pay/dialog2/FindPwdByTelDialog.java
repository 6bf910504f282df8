/*
 * Asks the user for a phone number to recover a password, then starts an account-binding lookup
 * for that number. onCreateView inflates the layout and finds every widget by resource name.
 * initListener and removeListener attach and detach this dialog as the one click handler for its
 * three buttons, and onClick routes each click. PayConstants.KP_FLB_LOGIN_CANCEL is read twice: it
 * decides whether the dialog can be cancelled, and on cancel it replays a click on the close
 * button.
 */
package com.zalrezo.pay.dialog2;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zalrezo.pay.base.BaseBlurDialog;
import com.zalrezo.pay.constants.PayConstants;
import com.zalrezo.pay.manager.DialogManager;
import com.zalrezo.pay.manager.PayManager;
import com.zalrezo.pay.util.CheckUtil;
import com.zalrezo.pay.util.UserUtil;
import com.zalrezo.pay.widget.CustomText;
import com.kaopu.supersdk.utils.ToastUtil;
import com.kaopu.supersdk.utils.resloader.ReflectResource;

public final class FindPwdByTelDialog extends BaseBlurDialog implements android.view.View.OnClickListener
{

	private View contentView;
	private CustomText phoneInput;
	private TextView cancelButton;
	private TextView nextButton;
	private TextView findByNameButton;

	public FindPwdByTelDialog(Context context)
	{
		super(context);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		contentView = ReflectResource.getInstance(mContext).getLayoutView("pay_find_pwd_by_tele_layout");
		phoneInput = (CustomText) ReflectResource.getInstance(mContext).getWidgetView(contentView, "pay_find_pswd_phone_et");
		cancelButton = (TextView) ReflectResource.getInstance(mContext).getWidgetView(contentView, "kaopu_float_close");
		nextButton = (TextView) ReflectResource.getInstance(mContext).getWidgetView(contentView, "kaopu_pay_findpwd_next_bt");
		findByNameButton = (TextView) ReflectResource.getInstance(mContext).getWidgetView(contentView, "user_username_find");
		// Applies CheckUtil's space filter to the phone field before onClick reads any text from
		// it.
		CheckUtil.inputFilterSpace(phoneInput);
		setCancelable(PayConstants.KP_FLB_LOGIN_CANCEL);
		return contentView;
	}

	@Override
	public void onCancel(DialogInterface dialog)
	{
		super.onCancel(dialog);
		if (PayConstants.KP_FLB_LOGIN_CANCEL)
		{
			// Going through performClick reuses onClick, so cancelling leads to phone login in the
			// same way as tapping the close button.
			cancelButton.performClick();
		}
	}

	@Override
	public void initListener()
	{
		super.initListener();
		cancelButton.setOnClickListener(this);
		nextButton.setOnClickListener(this);
		findByNameButton.setOnClickListener(this);
	}

	@Override
	public void removeListener()
	{
		super.removeListener();
		cancelButton.setOnClickListener(null);
		nextButton.setOnClickListener(null);
		findByNameButton.setOnClickListener(null);
	}

	@Override
	public void onClick(View v)
	{
		int id = v.getId();
		// This test stands apart from the else-if chain below. After the close action runs, the
		// remaining comparisons are still made, but they match only if two widgets share an id.
		if (id == cancelButton.getId())
		{

			UserUtil.userloginByTel(mContext);
		}
		if (id == findByNameButton.getId())
		{
			DialogManager.getInstance().showFindPwdByNameDialog(mContext);

		}
		else if (id == nextButton.getId())
		{
			String telphone = phoneInput.getText().toString();
			boolean isValid = CheckUtil.isPhoneNumberValid(telphone);
			// An invalid number only shows a toast and leaves the dialog open. A valid one first
			// shows a waiting dialog, then sends the request tagged with this dialog's origin
			// constant.
			if (!isValid)
			{
				ToastUtil.showToast(ReflectResource.getInstance(mContext).getString("kaopu_check_tel_valid"), mContext);
			}
			else
			{
				DialogManager.getInstance().showProgressDialog(ReflectResource.getInstance(mContext).getString("kaopu_get_binging_info_waiting"),mContext);
				PayManager.getInstance().requestAccountBinding(mContext, 1, telphone, PayConstants.CHECK_FROM_FIND_PASSWD_TEL_DIALOG);
			}
		}
	}
}

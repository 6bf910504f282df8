/*
 * Asks for an account name to start password recovery, and offers a switch to phone-based recovery
 * and a close that returns to name login. A non-empty name shows a progress dialog and sends an
 * account-binding check through PayManager, tagged with the constant that names this dialog as the
 * source. A cancel is routed through the close button when the shared cancel flag allows
 * cancelling.
 */
package com.zalrezo.pay.dialog2;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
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

public final class FindPwdByNameDialog extends BaseBlurDialog implements View.OnClickListener{

	private View contentView;
	private TextView closeView,nextButton,phoneFindView;
	private CustomText usernameInput;
	
	public FindPwdByNameDialog(Context context) {
		super(context);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		contentView = ReflectResource.getInstance(mContext).getLayoutView(
				"pay_find_pwd_by_name_layout");
		usernameInput = (CustomText) ReflectResource.getInstance(mContext)
				.getWidgetView(contentView, "pay_find_pswd_username_et");
		closeView = (TextView) ReflectResource.getInstance(mContext)
				.getWidgetView(contentView, "kaopu_float_close");
		nextButton = (TextView) ReflectResource.getInstance(mContext)
				.getWidgetView(contentView, "kaopu_pay_findpwd_next_bt");
		phoneFindView = (TextView) ReflectResource.getInstance(mContext)
				.getWidgetView(contentView, "pay_user_phone_find");
		
		CheckUtil.inputFilterSpace(usernameInput);
		this.setCancelable(PayConstants.KP_FLB_LOGIN_CANCEL);
		return contentView;
	}
	
	@Override
	public void onCancel(DialogInterface dialog) {
		super.onCancel(dialog);
		// When the dialog is cancellable, a cancel is turned into a close click, so it also leads
		// to name login.
		if(PayConstants.KP_FLB_LOGIN_CANCEL){
			closeView.performClick();
		}
	}
	
	@Override
	public void initListener() {
		super.initListener();
		closeView.setOnClickListener(this);
		nextButton.setOnClickListener(this);
		phoneFindView.setOnClickListener(this);
	}
	
	@Override
	public void removeListener() {
		super.removeListener();
		closeView.setOnClickListener(null);
		nextButton.setOnClickListener(null);
		phoneFindView.setOnClickListener(null);
	}
	
	@Override
	public void onClick(View v) {
		int id = v.getId();
		if(id == closeView.getId()){
			UserUtil.userloginByName(mContext);
		}
		if(id == phoneFindView.getId()){
			DialogManager.getInstance().showFindPwdByPhoneDialog(mContext);
			return;
		}
		if(id == nextButton.getId()){
			String username = usernameInput.getText().toString();
			// TextUtils.isEmpty treats null and "" alike. Only emptiness is checked here, with no
			// format check, so any non-empty name is sent.
			if (TextUtils.isEmpty(username)) {
				ToastUtil.showToast(ReflectResource.getInstance(mContext)
						.getString("kaopu_msg_account_is_null"), mContext);
				return;
			}
			DialogManager.getInstance().showProgressDialog("", mContext);
			// The 0 and the source constant are passed as they stand. This class never closes the
			// progress dialog opened above.
			PayManager.getInstance().requestAccountBinding(mContext,
					0, username,
					PayConstants.CHECK_FROM_FIND_PASSWD_NAME_DIALOG);
			return;
		}
	}
	
}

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
import com.zalrezo.pay.util.UserUtil;
import com.kaopu.supersdk.utils.resloader.ReflectResource;

public final class ForgetAccountDialog extends BaseBlurDialog implements View.OnClickListener{

	private View contentView;
	private TextView closeView;
	
	public ForgetAccountDialog(Context context) {
		super(context);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		contentView = ReflectResource.getInstance(mContext).getLayoutView(
				"pay_forget_account_layout");
		closeView = (TextView) ReflectResource.getInstance(mContext)
				.getWidgetView(contentView, "kaopu_float_close");
		// Cancelable only when the shared flag allows it. A cancel is then turned into a close
		// click.
		this.setCancelable(PayConstants.KP_FLB_LOGIN_CANCEL);
		return contentView;
	}
	
	@Override
	public void onCancel(DialogInterface dialog) {
		super.onCancel(dialog);
		if(PayConstants.KP_FLB_LOGIN_CANCEL){
			closeView.performClick();
		}
	}
	
	@Override
	public void initListener(){
		super.initListener();
		closeView.setOnClickListener(this);
	}
	
	@Override
	public void removeListener(){
		super.removeListener();
		closeView.setOnClickListener(null);
	}
	
	@Override
	public void onClick(View v) {
		UserUtil.userlogin(mContext);
	}
}

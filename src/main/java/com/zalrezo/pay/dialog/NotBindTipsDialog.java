/*
 * Prompt shown to an account that is not bound. The back button closes it through DialogManager,
 * and the bind button opens the account safety dialog. Both buttons have their own listeners, so
 * the class's empty onClick is not registered here.
 */
package com.zalrezo.pay.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.zalrezo.pay.base.LoadStateDialog;
import com.zalrezo.pay.manager.DialogManager;
import com.kaopu.supersdk.utils.resloader.ReflectResource;

/**
 * 未绑定时给予的推荐提示
 */
public final class NotBindTipsDialog extends LoadStateDialog implements
		View.OnClickListener {

	/**
	 * 界面
	 */
	private View contentView;

	/**
	 * 去绑定按钮
	 */
	private TextView bindButton;

	/**
	 * 返回按钮
	 */
	private TextView backButton;

	public NotBindTipsDialog(Context context) {
		super(context);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		contentView = ReflectResource.getInstance(mContext).getLayoutView(
				"kp_vip_recommend");
		this.setContentView(contentView);
		bindButton = (TextView) ReflectResource.getInstance(mContext)
				.getWidgetView(contentView, "kp_btn_bind");
		backButton = (TextView) ReflectResource.getInstance(mContext)
				.getWidgetView(contentView, "btn_back");
		backButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				DialogManager.getInstance().closeNotBindTipsDialog();
			}
		});
		bindButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// This prompt is not closed here; it stays open while the account safety dialog is
				// shown.
				DialogManager.getInstance().showAccountSafeDialog(mContext);
			}
		});
	}

	@Override
	public View getContentView() {
		// Returns null because onCreate sets the inflated layout directly.
		return null;
	}

	@Override
	public void onClick(View view) {
	}

}

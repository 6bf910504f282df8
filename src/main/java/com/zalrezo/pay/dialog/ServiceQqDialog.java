/*
 * Shows a customer-service QQ number, passed to the constructor, as the text "QQ:" followed by
 * that value. A null value shows as QQ:null. Its back button calls DialogManager's
 * closeFindGameLevelerDialog, and getContentView returns null.
 */
package com.zalrezo.pay.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.zalrezo.pay.base.LoadStateDialog;
import com.zalrezo.pay.manager.DialogManager;
import com.kaopu.supersdk.utils.resloader.ReflectResource;

public final class ServiceQqDialog extends LoadStateDialog {

	private TextView qqView;
	private View contentView;
	private String qq;

	public ServiceQqDialog(Context context, String qq) {
		super(context);
		this.qq = qq;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		contentView = ReflectResource.getInstance(mContext).getLayoutView(
				"kp_vip_replace");
		setContentView(contentView);
		// The listener is attached directly to the looked-up view, because no field keeps a
		// reference to the back button.
		ReflectResource
				.getInstance(mContext)
				.getWidgetView(contentView, "btn_back")
				.setOnClickListener(new android.view.View.OnClickListener() {

					@Override
					public void onClick(View v) {
						DialogManager.getInstance().closeFindGameLevelerDialog();
					}
				});
		qqView = (TextView) ReflectResource.getInstance(mContext)
				.getWidgetView(contentView, "kp_qq_tv");
		qqView.setText("QQ:" + qq);
	}

	@Override
	public View getContentView() {
		return null;
	}
}

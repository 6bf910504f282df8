/*
 * Shows a short notice after a phone or email binding succeeds, then hands the gift details on to
 * the next dialog. setBindInfo must be called before the dialog is first created, because onCreate
 * reads bindByPhone once to build the message. The stored GiftInfo is passed on when the next
 * button is tapped.
 */
package com.zalrezo.pay.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;

import com.zalrezo.pay.base.BaseNothingDialog;
import com.zalrezo.pay.manager.DialogManager;
import com.zalrezo.pay.model.kpresponse.GiftInfo;
import com.kaopu.supersdk.utils.resloader.ReflectResource;

/**
 * 绑定赠送界面
 */
public final class BindGiftDialog extends BaseNothingDialog implements
		OnClickListener {
	private TextView nextButton;
	private TextView bindWayText;
	private boolean bindByPhone = false;
	private GiftInfo giftInfo = null;
	private View contentView;

	public BindGiftDialog(Context context) {
		super(context);
	}

	public final void setBindInfo(boolean bindByPhone, GiftInfo giftInfo) {
		this.bindByPhone = bindByPhone;
		this.giftInfo = giftInfo;
	}

	@Override
	protected final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.contentView = ReflectResource.getInstance(mContext)
				.getLayoutView("kp_bind_gift_layout");
		setContentView(this.contentView);
		this.nextButton = (TextView) ReflectResource.getInstance(mContext)
				.getWidgetView(this.contentView, "kaopu_binding_next");
		this.bindWayText = (TextView) ReflectResource.getInstance(mContext)
				.getWidgetView(this.contentView, "tv_bind_gift_way");

		// Names the phone (手机) when bindByPhone is true and the email (邮箱) otherwise.
		this.bindWayText.setText((bindByPhone ? "手机" : "邮箱") + "绑定成功!");
		this.nextButton.setOnClickListener(this);
	}

	@Override
	public final void onClick(View v) {
		if (v.getId() == this.nextButton.getId()) {
			// Opens the gift details with the stored gift info before dismissing this dialog.
			DialogManager.getInstance().showGetGiftDetailsDialog(mContext, giftInfo, false);
			dismiss();
		}
	}
}

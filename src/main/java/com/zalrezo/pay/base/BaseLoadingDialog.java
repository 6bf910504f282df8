/*
 * A dialog that cannot be cancelled and shows a looping frame animation. It loads its layout,
 * image and drawable by resource name through ReflectResource. The drawable must be an
 * AnimationDrawable, or the cast before start() throws.
 */
package com.zalrezo.pay.base;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.kaopu.supersdk.utils.resloader.ReflectResource;

public class BaseLoadingDialog extends BaseNothingDialog {

	private View contentView;

	public BaseLoadingDialog(Context context) {
		super(context);
		setCanceledOnTouchOutside(false);
		setCancelable(false);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		contentView = ReflectResource.getInstance(mContext).getLayoutView("pay_bg_dialog");
		setContentView(contentView);
		ImageView imgView = (ImageView) ReflectResource.getInstance(mContext).getWidgetView(contentView,"kaopu_loading_dialog_img");
		imgView.setImageDrawable(ReflectResource.getInstance(mContext).getDrawable("ani_loading_dialog"));
		AnimationDrawable drawable = (AnimationDrawable) imgView.getDrawable();
		drawable.start();
	}

}

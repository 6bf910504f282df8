/*
 * A base AlertDialog with no title, a transparent background and no way to cancel it. When shown,
 * it dims the screen behind it to half and lets the soft keyboard appear.
 */
package com.zalrezo.pay.base;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Window;
import android.view.WindowManager;

@SuppressLint("NewApi")
public abstract class BaseNothingDialog extends AlertDialog {

	public Context mContext;

	public BaseNothingDialog(Context context) {
		super(context);
		this.mContext = context;
		// Requested in the constructor, before any content is set, which the window requires.
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		// Colour 0 is fully transparent, so only the subclass layout is visible.
		getWindow().setBackgroundDrawable(new ColorDrawable(0));

		setCancelable(false);
		setCanceledOnTouchOutside(false);
	}

	@Override
	public void show() {
		super.show();

		// Window attributes are changed after super.show(), so they apply to the shown window.
		WindowManager.LayoutParams wpLayoutParams = getWindow().getAttributes();
		wpLayoutParams.alpha = 1.0f;

		wpLayoutParams.dimAmount = 0.5f;
		getWindow().setAttributes(wpLayoutParams);
		// 设置背景变暗
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		// 清除不可获取焦点的 Flag，以便弹出输入法
		getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);

	}

}

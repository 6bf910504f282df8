/*
 * Shows a long toast near the top of the screen whose view is a layout loaded by name, with tip
 * placed in its text view. Each call loads a fresh layout.
 */
package com.zalrezo.pay.widget;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.kaopu.supersdk.utils.resloader.ReflectResource;

/**
 * @Des Toast提示的窗口
 */
public class WelcomeToast {
	private View contentView;
	private TextView mTextView;

	public void showWelcomeToast(Context context, String tip) {
		contentView = ReflectResource.getInstance(context).getLayoutView("welcome_float_toast_layout");
		mTextView = (TextView) ReflectResource.getInstance(context).getWidgetView(contentView, "kp_userinfo_tv");
		mTextView.setText(tip);
		Toast mToast = new Toast(context);
		mToast.setView(contentView);
		mToast.setDuration(Toast.LENGTH_LONG);
		// Offset 10 pixels down from the top.
		mToast.setGravity(Gravity.TOP, 0, 10);
		mToast.show();
	}
}

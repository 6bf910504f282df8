/*
 * Confirms leaving payment through one shared instance that holds an optional title and an
 * ExitListener. getInstance builds the dialog on first use and returns it until instance is set
 * back to null. That happens on cancel, on quit and on a released back key, so the next call
 * builds a new dialog. Quit dismisses the dialog and then calls exitListener.onExit if one is set.
 */
package com.zalrezo.pay.dialog2;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zalrezo.pay.base.BaseBlurDialog;
import com.kaopu.supersdk.utils.resloader.ReflectResource;

/**
 * 支付退出确认弹窗,单例持有
 */
@SuppressLint("ValidFragment")
public class QuickPayDialog extends BaseBlurDialog implements DialogInterface.OnKeyListener {

	/**
	 * Holds the Context given on the first getInstance call; later calls with a different Context
	 * get the dialog built with the first one until the instance is cleared.
	 */
	private static QuickPayDialog instance = null;
	private View contentView;
	/**
	 * Empty by default, which leaves the layout's own title text in place; setTitle must run
	 * before onCreateView to take effect.
	 */
	private String title = "";
	public ExitListener exitListener;

	public static QuickPayDialog getInstance(Context context) {

		if (instance == null) {
			synchronized (QuickPayDialog.class) {
				instance = new QuickPayDialog(context);
			}
		}
		return instance;
	}

	@SuppressLint("ValidFragment")
	private QuickPayDialog(Context context) {
		super(context);
	}

	public final void setTitle(String title) {
		this.title = title;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		contentView = ReflectResource.getInstance(mContext).getLayoutView(
				"kp_pay_quick");
		if (!TextUtils.isEmpty(title)) {
			((TextView) ReflectResource.getInstance(mContext).getWidgetView(
					contentView, "kp_supersdk_quickbox_title")).setText(title
					+ "");
		}
		return contentView;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		super.onCancel(dialog);
	}

	@Override
	public void initListener() {
		super.initListener();
		this.getDialog().setOnKeyListener(this);

		View.OnClickListener UnClick = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				QuickPayDialog.this.customDismiss();
				// Clearing the instance after dismissing means a later getInstance builds a new
				// dialog instead of reusing this one.
				instance = null;
			}
		};

		ReflectResource.getInstance(mContext)
				.getWidgetView(contentView, "kp_btn_cancel")
				.setOnClickListener(UnClick);
		ReflectResource.getInstance(mContext)
				.getWidgetView(contentView, "kp_btn_quit")
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						QuickPayDialog.this.customDismiss();
						if (null != exitListener) {
							exitListener.onExit();
						}
						// Cleared only after the listener call, so a getInstance call made inside
						// onExit still returns this instance.
						instance = null;
					}
				});
	}

	public interface ExitListener {
		void onExit();
	}

	@Override
	public void customShow() {
		super.customShow();
	}

	@Override
	public void dismiss() {
		super.dismiss();
	}

	@Override
	public void removeListener() {
		super.removeListener();
	}

	@Override
	public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
		// Only the key-up of back is handled, and it is consumed by returning true; the down event
		// and all other keys pass through with false.
		if (event.getAction() == KeyEvent.ACTION_UP) {
			switch (event.getKeyCode()) {
			case KeyEvent.KEYCODE_BACK: {
				customDismiss();
				instance = null;
				return true;
			}
			}
		}
		return false;
	}

}

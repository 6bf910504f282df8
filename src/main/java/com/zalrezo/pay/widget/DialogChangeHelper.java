/*
 * Reports changes of screen orientation to a listener by comparing the configuration on each
 * global layout of a content view. getDefault keeps one helper at a time in a static field; a new
 * helper unhooks the previous helper's layout listener and takes its place. While its view is
 * detached, the default helper gives up the place. It takes the place back on reattach only if no
 * other helper took it in the meantime.
 */
package com.zalrezo.pay.widget;

import android.content.Context;
import android.content.res.Configuration;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * 监听对话框所在界面的横竖屏切换：内容视图重新布局时比较屏幕方向，方向变了就通知
 */
public class DialogChangeHelper implements ViewTreeObserver.OnGlobalLayoutListener {

	public interface OnScreenChangeListener {
		void onScreenChange(boolean isLandscape);
	}

	/**
	 * The helper that listens for layouts; null while none does.
	 */
	private static DialogChangeHelper defaultHelper;

	private final Context context;
	private final View contentView;
	private final OnScreenChangeListener listener;
	private boolean isLandscape;
	/**
	 * Set when this helper gave up the default place because its view left the window.
	 */
	private boolean detachedAsDefault;

	private DialogChangeHelper(Context context, View contentView, OnScreenChangeListener listener) {
		this.context = context;
		this.contentView = contentView;
		this.listener = listener;
		// Reading the orientation now means the first layout reports nothing unless the
		// orientation really changed.
		this.isLandscape = isLandscape();
		contentView.getViewTreeObserver().addOnGlobalLayoutListener(this);
		contentView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
			@Override
			public void onViewAttachedToWindow(View v) {
				if (detachedAsDefault && defaultHelper == null) {
					detachedAsDefault = false;
					defaultHelper = DialogChangeHelper.this;
					// Registers on the observer the view has after reattaching.
					v.getViewTreeObserver().addOnGlobalLayoutListener(DialogChangeHelper.this);
				}
			}

			@Override
			public void onViewDetachedFromWindow(View v) {
				if (defaultHelper == DialogChangeHelper.this) {
					v.getViewTreeObserver().removeOnGlobalLayoutListener(DialogChangeHelper.this);
					defaultHelper = null;
					detachedAsDefault = true;
				}
			}
		});
	}

	/**
	 * 开始监听 contentView 的横竖屏切换，之前监听的视图不再监听
	 */
	public static DialogChangeHelper getDefault(Context context, View contentView, OnScreenChangeListener listener) {
		if (defaultHelper != null) {
			defaultHelper.contentView.getViewTreeObserver().removeOnGlobalLayoutListener(defaultHelper);
		}
		defaultHelper = new DialogChangeHelper(context, contentView, listener);
		return defaultHelper;
	}

	private boolean isLandscape() {
		return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
	}

	@Override
	public void onGlobalLayout() {
		boolean landscape = isLandscape();
		// Only a change is reported; repeated layouts in the same orientation stay silent.
		if (landscape != isLandscape) {
			isLandscape = landscape;
			if (listener != null) {
				listener.onScreenChange(landscape);
			}
		}
	}
}

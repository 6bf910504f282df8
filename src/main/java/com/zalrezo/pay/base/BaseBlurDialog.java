/*
 * A dialog-fragment base that finds the hosting Activity from any Context, shows itself without a
 * frame over a background dimmed to half, and fades its view in. Subclass listeners are attached
 * only when the fade-in ends. customDismiss detaches them first, then fades the view out and
 * dismisses once that animation ends.
 */
package com.zalrezo.pay.base;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.DialogFragment;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

import com.zalrezo.pay.util.LogUtil;

@SuppressLint("NewApi")
public abstract class BaseBlurDialog extends DialogFragment {

	/**
	 * Null when the wrapper chain holds no Activity; customShow then fails inside its try and only
	 * logs the error.
	 */
	public Activity mContext;

	public BaseBlurDialog(Context context) {
		mContext = scanForActivity(context);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Theme 0 leaves the theme to the chosen style.
		setStyle(STYLE_NO_FRAME, 0);
	}

	@Override
	public void onStart() {
		super.onStart();
		// Done in onStart because the dialog's window exists by then, so its attributes can be
		// changed before the user sees it.
		WindowManager.LayoutParams wpLayoutParams = getDialog().getWindow().getAttributes();
		wpLayoutParams.alpha = 1f;
		wpLayoutParams.dimAmount = 0.5f;
		getDialog().getWindow().setAttributes(wpLayoutParams);
		// 设置背景变暗
		getDialog().getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		// 清除不可获取焦点的 Flag，以便弹出输入法
		getDialog().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
		getDialog().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
		// Fades the content from fully transparent to opaque over 300 ms.
		AlphaAnimation animation = new AlphaAnimation(0.0f, 1.0f);
		animation.setStartTime(300);
		animation.setDuration(300);
		animation.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				// Subclass listeners go on only after the fade-in, so input handling does not
				// start while the view is still appearing.
				initListener();
			}
		});
		getView().startAnimation(animation);
	}

	public void initListener() {
	}

	public void removeListener() {
	}

	public void customShow() {
		// Back presses and outside touches will not close it; closing goes through customDismiss.
		setCancelable(false);
		try {
			show(mContext.getFragmentManager(), "");
		} catch (Exception e) {
			LogUtil.e(e.getMessage());
		}
	}

	public void customDismiss() {
		removeListener();
		// Animates only a visible dialog; otherwise, or if the animation throws, it dismisses at
		// once.
		if (getDialog() != null && getDialog().isShowing()) {
			try {
				AlphaAnimation animation = new AlphaAnimation(1.0f, 0.0f);
				animation.setDuration(300);
				animation.setAnimationListener(new Animation.AnimationListener() {
					@Override
					public void onAnimationStart(Animation animation) {
					}

					@Override
					public void onAnimationRepeat(Animation animation) {
					}

					@Override
					public void onAnimationEnd(Animation animation) {
						dismiss();
					}
				});
				getView().startAnimation(animation);
			} catch (Exception e) {
				LogUtil.e(e.getMessage());
				dismiss();
			}
		} else {
			dismiss();
		}
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}

	/**
	 * Unwraps ContextWrapper layers until it reaches an Activity. For example, a
	 * ContextThemeWrapper around an Activity returns that Activity after one step. A non-wrapper
	 * context that is not an Activity yields null.
	 */
	private Activity scanForActivity(Context c) {
		while (c != null) {
			if (c instanceof Activity) {
				return (Activity) c;
			} else if (c instanceof ContextWrapper) {
				c = ((ContextWrapper) c).getBaseContext();
			} else {
				return null;
			}
		}
		return null;
	}
}

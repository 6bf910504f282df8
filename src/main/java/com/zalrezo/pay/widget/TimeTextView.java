/*
 * A countdown button for requesting a code. beginRun disables it and calls run at once. Each run
 * decrements seconds, shows the count followed by loadingText and reposts itself one second later.
 * When seconds reaches zero, stopRun restores the end style, shows loadingOverText and re-enables
 * the button.
 */
package com.zalrezo.pay.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.TextView;

import com.kaopu.supersdk.utils.resloader.ReflectResource;

/**
 * 获取验证码
 */
public class TimeTextView extends TextView implements Runnable {

	private Drawable runDrawable = null;
	private Drawable endDrawable = null;
	private int runTextColor = 0;
	private int endTextColor = 0;
	private Context mContext;

	public TimeTextView(Context context) {
		super(context);
		this.mContext = context;
	}

	public TimeTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.mContext = context;
	}

	public TimeTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.mContext = context;
	}

	private long seconds = 60;// 默认为60秒

	private boolean run = false; // 是否启动了

	/**
	 * Set by beginRun; nothing in this class clears it.
	 */
	private boolean isRequestCode = false; // 是否点击了获取验证码

	// 在beginRun之前调用
	public void setTimes(long seconds) {
		// Traced with 3: the label reads 2 then 1, and the button re-enables two seconds after
		// beginRun. stopRun resets the count to 60, so a custom time must be set again before each
		// start.
		this.seconds = seconds;
	}

	public boolean isRefreshCanvas = true;

	// 设置是否改变view的样式
	public void setIsRefreshCanvas(boolean isRefreshCanvas) {
		this.isRefreshCanvas = isRefreshCanvas;
	}

	private String loadingText = "后重新获取";
	private String loadingOverText = "重新获取";

	// 倒计时的时候显示的文字

	public void setLoadingText(String loadingText) {
		this.loadingText = loadingText;
	}

	// 倒计时结束的时候显示的文字
	public void setLoadingOverText(String loadingOverText) {
		this.loadingOverText = loadingOverText;
	}

	/**
	 * @param runDrawable
	 *            倒数中的背景
	 * @param endDrawable
	 *            倒数结束的背景
	 */
	public void setViewStyle(Drawable runDrawable, Drawable endDrawable, int runTextColor, int endTextColor) {
		this.runDrawable = runDrawable;
		this.endDrawable = endDrawable;
		this.runTextColor = runTextColor;
		this.endTextColor = endTextColor;
	}

	// 计算时间
	private void computeTime() {
		if (isRefreshCanvas) {
			// A text colour of 0 or a null drawable counts as unset and falls back to the named
			// resources.
			if (runTextColor == 0 || runDrawable == null) {
				setBackgroundDrawable(ReflectResource.getInstance(mContext).getDrawable("kp_btn_code_red"));
				setTextColor(ReflectResource.getInstance(mContext).getColor("orange"));
			} else {
				setTextColor(runTextColor);
				setBackgroundDrawable(runDrawable);
			}
		}
		seconds--;
	}

	// 是否启动了
	public boolean isRun() {
		return run;
	}

	// 是否点击了获取验证码
	public boolean isRequestCode() {
		return isRequestCode;
	}

	// 开始工作
	public void beginRun() {
		run = true;
		isRequestCode = true;
		setEnabled(false);
		run();
	}

	// 结束工作
	public void stopRun() {
		// 显示原先的背景
		if (isRefreshCanvas) {
			if (endTextColor == 0 || endDrawable == null) {
				setBackgroundDrawable(ReflectResource.getInstance(mContext).getDrawable("kp_btn_code"));
				setTextColor(ReflectResource.getInstance(mContext).getColor("lightblue"));
			} else {
				setTextColor(endTextColor);
				setBackgroundDrawable(endDrawable);
			}
		}
		seconds = 60;
		// 移除尚未执行的计时
		removeCallbacks(this);
		run = false;
		setText(loadingOverText);
		setEnabled(true);
	}

	public void run() {
		// When run is false, as after stopRun, the tick only removes any pending post.
		if (run) {
			computeTime();
			if (seconds != 0) {
				setText(seconds + loadingText);
				postDelayed(this, 1000);
			} else {
				removeCallbacks(this);
				stopRun();
			}
		} else {
			removeCallbacks(this);
		}
	}
}

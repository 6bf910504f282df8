/*
 * A floating view, placed in a window, that the user can drag. Each move sets the window position
 * so the grab point stays under the finger. A release within 50 px of the press counts as a click;
 * a longer move counts as a drag end. setLayoutParams must supply the window parameters before the
 * first drag, because every position update writes to them. Y values are measured from below the
 * status bar unless PayConstants.FULL_SCREEN is set.
 */
package com.zalrezo.pay.base;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import com.zalrezo.pay.constants.PayConstants;
import com.zalrezo.pay.widget.LoadstateRelativeLayout;

import java.lang.reflect.Field;

/**
 * 可拖动的悬浮窗视图
 */
public abstract class DraggableFloatView extends LoadstateRelativeLayout {

	protected View.OnClickListener clickListener;
	/**
	 * The finger's latest screen X; rawY is the same for Y, taken relative to the window.
	 */
	protected float rawX;
	private float rawY;
	public Context mContext;

	private WindowManager.LayoutParams layoutParams;
	private WindowManager windowManager;
	private float touchOffsetX, touchOffsetY;
	private float downRawX, downRawY;
	/**
	 * Shared by all instances; 0 means not read yet.
	 */
	private static int statusBarHeight = 0;

	public DraggableFloatView(Context context) {
		super(context);
		mContext = context;

		windowManager = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
		final LayoutInflater inflater = LayoutInflater.from(mContext);

		View child = createContentView();

		addView(child);
	}

	public abstract View createContentView();

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// The touch point inside the view, subtracted later so the view does not jump to place
			// its corner under the finger.
			touchOffsetX = event.getX();
			touchOffsetY = event.getY();
			downRawX = event.getRawX();
			downRawY = getWindowY(event);
			rawX = event.getRawX();
			rawY = getWindowY(event);
			onTouchDown();
			break;
		case MotionEvent.ACTION_MOVE:
			rawX = event.getRawX();
			rawY = getWindowY(event);
			updateDragPosition();
			break;

		case MotionEvent.ACTION_UP:
			// 移动距离很小时视为点击，否则视为拖动结束
			if (Math.abs(downRawX - rawX) < 50 && Math.abs(downRawY - rawY) < 50) {
				if (clickListener != null) {
					clickListener.onClick(this);
				}
			} else {
				onDragEnd();
			}
			onTouchUp();
			break;
		}
		// Every touch is consumed, so child views never receive touches directly.
		return true;
	}

	@SuppressLint("NewApi")
	private float getWindowY(MotionEvent event) {
		if (PayConstants.FULL_SCREEN)
			return event.getRawY();
		else
			return event.getRawY() - getStatusBarHeight();
	}

	public void onDragEnd() {
		// do nothing.
	}

	protected void onTouchDown() {
		// 如果需要借助 down 事件来进行特殊处理的，在这里进行操作
	}

	public void onTouchUp() {
		// 如果需要借助 up 事件来进行特殊处理的，在这里进行操作
	}

	protected void updateDragPosition() {
		layoutParams.gravity = Gravity.LEFT | Gravity.TOP;
		// For example, rawX 300 with touchOffsetX 40 places the window's left edge at x = 260.
		layoutParams.x = (int) (rawX - touchOffsetX);
		layoutParams.y = (int) (rawY - touchOffsetY);
		// 如果此视图添加到了窗口，更新。
		if (getParent() != null) {
			windowManager.updateViewLayout(this, layoutParams);
		}
	}

	protected final void setWindowX(int x) {
		layoutParams.x = x;
		if (getParent() != null) {
			windowManager.updateViewLayout(this, layoutParams);
		}
	}

	private int getStatusBarHeight() {
		if (statusBarHeight == 0) {
			try {
				// Reads the platform's internal status-bar dimension id by reflection. If this
				// fails, the height stays 0 and is tried again on the next call.
				Class<?> c = Class.forName("com.android.internal.R$dimen");
				Object o = c.newInstance();
				Field field = c.getField("status_bar_height");
				int x = (Integer) field.get(o);
				statusBarHeight = getResources().getDimensionPixelSize(x);
			} catch (Exception e) {
			}
		}
		return statusBarHeight;
	}

	/**
	 * Stores the same object the window manager uses, so later changes to x and y go straight to
	 * updateViewLayout.
	 */
	public final void setLayoutParams(WindowManager.LayoutParams LayoutParams) {
		layoutParams = LayoutParams;
	}
}

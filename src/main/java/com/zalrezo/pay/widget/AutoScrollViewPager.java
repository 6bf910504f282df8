/*
 * Drives page advances from a Handler bound to the thread that builds the view. startAutoScroll
 * sets isAutoScroll and queues one delayed message. Each delivery advances a page and queues the
 * next, so at most one message is pending. A touch pauses scrolling on ACTION_DOWN and resumes it
 * on up or cancel, but only if that touch did the pausing. During a move on the first or last
 * page, slideBorderMode decides whether the gesture goes to the parent or the pager jumps to the
 * other end; in every other case the parent is asked not to intercept.
 */
package com.zalrezo.pay.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 自动轮播的 ViewPager：startAutoScroll 后每隔 interval 毫秒翻到下一页，触摸时暂停，松手后继续。
 */
public class AutoScrollViewPager extends ViewPager {

	/** 滑到边界时不做处理 */
	public static final int SLIDE_BORDER_MODE_NONE = 0;
	/** 滑到边界时跳到另一端 */
	public static final int SLIDE_BORDER_MODE_CYCLE = 1;
	/** 滑到边界时把滑动交给父控件 */
	public static final int SLIDE_BORDER_MODE_TO_PARENT = 2;

	/**
	 * The only message type used. Removing it cancels any pending advance.
	 */
	private static final int SCROLL_WHAT = 0;

	/**
	 * Delay in milliseconds between advances. A new value applies from the next message queued.
	 */
	private long interval = 1500;
	private boolean isCycle = true;
	private boolean isBorderAnimation = true;
	private int slideBorderMode = SLIDE_BORDER_MODE_NONE;
	private boolean isAutoScroll = false;
	/**
	 * Set only when a touch stopped an active auto-scroll, so a tap on a pager that was never
	 * started does not start it.
	 */
	private boolean isStopByTouch = false;
	private float downX;

	private final Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == SCROLL_WHAT && isAutoScroll) {
				scrollOnce();
				sendScrollMessage();
			}
		}
	};

	public AutoScrollViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void startAutoScroll() {
		isAutoScroll = true;
		sendScrollMessage();
	}

	public void stopAutoScroll() {
		isAutoScroll = false;
		handler.removeMessages(SCROLL_WHAT);
	}

	public void setInterval(long interval) {
		this.interval = interval;
	}

	public void setCycle(boolean isCycle) {
		this.isCycle = isCycle;
	}

	public void setBorderAnimation(boolean isBorderAnimation) {
		this.isBorderAnimation = isBorderAnimation;
	}

	public void setSlideBorderMode(int slideBorderMode) {
		this.slideBorderMode = slideBorderMode;
	}

	private void sendScrollMessage() {
		// Removing first keeps a single pending message even when startAutoScroll is called
		// repeatedly.
		handler.removeMessages(SCROLL_WHAT);
		handler.sendEmptyMessageDelayed(SCROLL_WHAT, interval);
	}

	/** 翻到下一页；到最后一页时，循环则回到第一页 */
	private void scrollOnce() {
		PagerAdapter adapter = getAdapter();
		int count;
		// With no adapter or a single page nothing moves, but handleMessage still queues the next
		// message, so pages added later are picked up.
		if (adapter == null || (count = adapter.getCount()) <= 1) {
			return;
		}
		int next = getCurrentItem() + 1;
		// With isCycle false, the pager rests on the last page while messages keep arriving.
		if (next < count) {
			setCurrentItem(next, true);
		} else if (isCycle) {
			setCurrentItem(0, isBorderAnimation);
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		int action = ev.getAction();
		if (action == MotionEvent.ACTION_DOWN) {
			downX = ev.getX();
			if (isAutoScroll) {
				isStopByTouch = true;
				stopAutoScroll();
			}
		} else if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && isStopByTouch) {
			isStopByTouch = false;
			startAutoScroll();
		}
		PagerAdapter adapter = getAdapter();
		// Requires more than one page. dx is the net horizontal travel since ACTION_DOWN and is
		// rechecked on every ACTION_MOVE.
		if (slideBorderMode != SLIDE_BORDER_MODE_NONE && adapter != null && adapter.getCount() > 1
				&& action == MotionEvent.ACTION_MOVE) {
			int current = getCurrentItem();
			int last = adapter.getCount() - 1;
			float dx = ev.getX() - downX;
			// 在第一页向右滑，或在最后一页向左滑
			if ((current == 0 && dx > 0) || (current == last && dx < 0)) {
				if (slideBorderMode == SLIDE_BORDER_MODE_TO_PARENT) {
					getParent().requestDisallowInterceptTouchEvent(false);
				} else {
					// Any mode other than NONE and TO_PARENT, CYCLE included, jumps from page 0 to
					// the last page or from the last page to page 0.
					setCurrentItem(current == 0 ? last : 0, isBorderAnimation);
				}
				return super.dispatchTouchEvent(ev);
			}
		}
		// Outside the border case the parent is kept from intercepting, so the gesture stays with
		// the pager.
		getParent().requestDisallowInterceptTouchEvent(true);
		return super.dispatchTouchEvent(ev);
	}
}

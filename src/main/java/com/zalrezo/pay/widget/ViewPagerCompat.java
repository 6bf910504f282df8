package com.zalrezo.pay.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/**
 * ViewPager whose pages may hold views that scroll sideways by themselves: such a view keeps the
 * horizontal drag until it reaches its edge, then the pager turns the page.
 */
public class ViewPagerCompat extends ViewPager {

	public ViewPagerCompat(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected boolean canScroll(View v, boolean checkV, int dx, int x, int y) {
		if (checkV && v.canScrollHorizontally(-dx)) {
			return true;
		}
		return super.canScroll(v, checkV, dx, x, y);
	}
}

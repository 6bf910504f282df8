/*
 * Pages a fixed list of ready-made views. Each page's key object is its own view, so
 * isViewFromObject compares by identity and destroyItem removes that same view.
 */
package com.zalrezo.pay.widget.carousel;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public class CarouselAdapter extends PagerAdapter{
	
	/**
	 * Kept as given, not copied; getCount reads its size on each call.
	 */
	private List<? extends View> mViews;
	
	public List<? extends View> getViews(){
		return mViews;
	}
	
	public CarouselAdapter(List<? extends View> views){
		this.mViews = views;
	}
	

	@Override
	public int getCount() {
		return mViews.size();
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView(mViews.get(position));
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		container.addView(mViews.get(position), 0);
		return mViews.get(position);
	}

	@Override
	public boolean isViewFromObject(View view, Object obj) {
		return view == obj? true : false;
	}

}

/*
 * Shows up to three images from URLs in a ViewPager with three indicator tabs. setData builds one
 * ImageView per URL and a new CarouselAdapter. selected loads a page's image the first time it is
 * shown, tracked in hasShow, and highlights the matching tab. Page swipes and tab clicks both go
 * through selected, and image clicks report the page index to the OnItemClickListener.
 */
package com.zalrezo.pay.widget.carousel;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalrezo.pay.util.CLog;
import com.zalrezo.pay.util.ImageLoaderOptions;
import com.zalrezo.pay.util.LogUtil;
import com.kaopu.supersdk.utils.resloader.ReflectResource;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CarouselView extends LinearLayout{

	private ViewPager mViewPager;
	private CarouselAdapter mAdapter;
	/**
	 * Indicator tabs, tagged 0 to 2 in initView so tabClickListener can read the page index.
	 */
	private View[] mTabView = new View[3];
	private TextView install,downLoad;
	private List<String> urls = new ArrayList<String>();
	
	private OnItemClickListener listener;
	public void setOnItemClickListener(OnItemClickListener listener){
		this.listener = listener;
	}
	
	public CarouselView(Context context){
		super(context);
		
		addView(ReflectResource.getInstance(context).getLayoutView("kp_game_quick_slidepages"));
		
		initView();
	}

	public CarouselView(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		addView(ReflectResource.getInstance(context).getLayoutView("kp_game_quick_slidepages"));
		
		initView();
	}
	
	private void initView(){
		mViewPager = (ViewPager) ReflectResource.getInstance(getContext()).getWidgetView(this,"view_pager");
		
		mTabView[0] = ReflectResource.getInstance(getContext()).getWidgetView(this,"tab_1");
		mTabView[1] = ReflectResource.getInstance(getContext()).getWidgetView(this,"tab_2");
		mTabView[2] = ReflectResource.getInstance(getContext()).getWidgetView(this,"tab_3");
		mTabView[0].setVisibility(View.GONE);	
		mTabView[1].setVisibility(View.GONE);	
		mTabView[2].setVisibility(View.GONE);	
		mTabView[0].setTag(0);
		mTabView[1].setTag(1);
		mTabView[2].setTag(2);
		
		mViewPager.setOnPageChangeListener(onPageChangeListener);
	}
	
	public void setData(List<String> urls){
		// A null or empty list is only logged, and the previous pages stay.
		if(urls != null && urls.size() > 0 ){
			// Cleared so images for the new URLs load even at indexes seen before.
			hasShow.clear();
			this.urls = urls;
			List<View> list = new ArrayList<View>();
			for(int i = 0; i < 3; i++){
				mTabView[i].setVisibility(View.GONE);
			}
			// URLs beyond the third are ignored: five URLs give three pages and three visible
			// tabs.
			for(int i = 0; i < 3 && i < urls.size(); i++){
				ImageView view = new ImageView(getContext());
				view.setLayoutParams(new ViewGroup.LayoutParams(-1,-1));
				view.setScaleType(ImageView.ScaleType.FIT_XY);
				view.setTag(i);
				view.setOnClickListener(imageClickListener);
				list.add(view);
				mTabView[i].setVisibility(View.VISIBLE);
				mTabView[i].setOnClickListener(tabClickListener);
			}
			// With one image all tabs end up hidden, since only tab 0 had been shown.
			if(urls.size() == 1){
				mTabView[0].setVisibility(View.GONE);
			}
			mAdapter = new CarouselAdapter(list);
			mViewPager.setAdapter(mAdapter);
			// Loads the first image and marks tab 0 directly rather than relying on the
			// page-change callback.
			selected(0);
			mViewPager.setCurrentItem(0);

		}else{
			LogUtil.d("Carousel", "退出广告图片少于1张");
		}
	}
	
	private ViewPager.OnPageChangeListener onPageChangeListener = new ViewPager.OnPageChangeListener() {
		@Override
		public void onPageSelected(int index) {
			selected(index);
		}
		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			
		}
		@Override
		public void onPageScrollStateChanged(int state) {
			
		}
	};
	
	private OnClickListener tabClickListener = new OnClickListener(){

		@Override
		public void onClick(View v) {
			int index = (Integer)v.getTag();
			selected(index);
			mViewPager.setCurrentItem(index);
		}
		
	};
	
	private OnClickListener imageClickListener = new OnClickListener(){
		@Override
		public void onClick(View v) {
			CLog.d("carousel","图片点击");
			try{
				// The tag set in setData is the page index; any exception here is swallowed.
				int index = (int)v.getTag();
				if(listener != null){
					listener.onItemClick(index);
				}
			}catch(Exception e){
				
			}
		}
		
	};
	
	// 首次选中时加载图片，并刷新指示点
	private void selected(int index){
		// Image loading is deferred to first display, so pages never shown fetch nothing.
		if(!hasShow.containsKey(index)){
			ImageView view = (ImageView) mAdapter.getViews().get(index);
			ImageLoader.getInstance().displayImage(urls.get(index), view,ImageLoaderOptions.getActOptions(getContext()));
			hasShow.put(index, true);
		}
		// Loops over all three tabs, visible or not, so exactly the tab at index gets the on
		// drawable.
		for(int i = 0; i < 3; i++){
			mTabView[i].setBackground(ReflectResource.getInstance(getContext()).getDrawable((i == index)?"kp_pageno_on":"kp_pageno_default"));
		}
	}
	/**
	 * Only the keys matter; put always stores true.
	 */
	Map<Integer,Boolean> hasShow = new HashMap<Integer,Boolean>(); 
	public interface OnItemClickListener{
		public void onItemClick(int index);
	}
	
}

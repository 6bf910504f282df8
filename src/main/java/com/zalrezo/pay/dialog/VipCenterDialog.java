/*
 * Shows a member-privilege center with one swipeable page and one horizontal tab for each entry in
 * the list given to the constructor. Each page starts as a ListView over an empty list. A page's
 * privileges are fetched with PrivilegeListTask only when that page is selected and not yet
 * loaded. The result is put into the page only if its tab is still selected when the response
 * arrives. The isSelected and isLoaded flags on each VipPTypeListResult are the shared state:
 * selection code writes them, and the response path reads them to find the page to fill.
 */
package com.zalrezo.pay.dialog;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.zalrezo.pay.adapter.PrivilegeAdapter;
import com.zalrezo.pay.adapter.ViewPagerAdapter;
import com.zalrezo.pay.base.LoadStateDialog;
import com.zalrezo.pay.callback.UCGetPrivilegeListCallBack;
import com.zalrezo.pay.manager.DialogManager;
import com.zalrezo.pay.model.response.PrivilegeResult;
import com.zalrezo.pay.model.response.VipPTypeListResult;
import com.zalrezo.pay.task.PrivilegeListTask;
import com.zalrezo.pay.util.ViewPageUtils;
import com.kaopu.supersdk.utils.ScreenUtils;
import com.kaopu.supersdk.utils.ToastUtil;
import com.kaopu.supersdk.utils.resloader.ReflectResource;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 会员中心
 */
public final class VipCenterDialog extends LoadStateDialog implements OnClickListener
{

	private View contentView;
	private TextView backText;
	/**
	 * 默认特权列表
	 */
	private List<PrivilegeResult> privilegeList = new ArrayList<PrivilegeResult>();
	PrivilegeAdapter privilegeAdapter;
	/**VP中的TextView列表*/
	List<TextView> tabTexts = new ArrayList<TextView>();
	/**会员列表*/
	List<VipPTypeListResult> vipTypes;
	/**Viewpager对象*/
	ViewPager viewPager;
	/**Viewpager适配器*/
	ViewPagerAdapter tabPagerAdapter;
	/** Viewpager中的View列表*/
	List<View> tabViews;
	/**
	 * The list is stored as given. Selection and loaded flags are later written back into its
	 * elements.
	 */
	public VipCenterDialog(Context context, List<VipPTypeListResult> vipTypes)
	{
		super(context);
		this.vipTypes = vipTypes;
	}
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		this.contentView = ReflectResource.getInstance(mContext).getLayoutView("kp_vipcenter_viplist");
		super.setContentView(this.contentView);
		this.init();
	}
	
	/**
	 * @Description: 初始化组件
	 */
	private void init()
	{
		// 查找Tab容器（结果未使用）
		ReflectResource.getInstance(mContext).getWidgetView(contentView, "kp_vip_list_tab_ly");
		this.viewPager = (ViewPager) ReflectResource.getInstance(mContext).getWidgetView(contentView, "kp_privilege_center_vp");
		this.backText = (TextView) ReflectResource.getInstance(mContext).getWidgetView(contentView, "kp_btn_back_tv");
		// indexScroll and indexLayout must be set here, before initTabs adds tabs to indexLayout
		// and before the handler reads them.
		this.indexScroll = (HorizontalScrollView) ReflectResource.getInstance(mContext).getWidgetView(contentView, "kp_index_hsv");
		this.indexLayout = (LinearLayout) ReflectResource.getInstance(mContext).getWidgetView(contentView, "kp_index_ly");

		this.backText.setOnClickListener(this);
		viewPager.setOnPageChangeListener(new OnPageChangeListener() {

			/** 滑动到新的页卡，根据页卡为其中tabText赋值新的背景和设置选中状态 */
			@Override
			public void onPageSelected(int index)
			{
				// Assumes indexLayout holds one child for each vip type, as initTabs adds exactly
				// vipTypes.size() tabs. Every tab is reset to white, and only the new one gets the
				// pressed drawable and is scrolled into view.
				for(int i = 0 ; i < vipTypes.size() ; i++)
				{
					View view = indexLayout.getChildAt(i);
					view.setBackgroundColor(Color.WHITE);
					if(i == index)
					{
						vipTypes.get(i).setSelected(true);
					}else{
						vipTypes.get(i).setSelected(false);
					}
				}
				View tabView = indexLayout.getChildAt(index);
				tabView.setBackground(ReflectResource.getInstance(mContext).getDrawable("kp_tab_press"));
				indexScroll.smoothScrollTo(tabView.getLeft(), tabView.getTop());
				
				// This is the lazy load. A page already filled sends no request. Otherwise the
				// loading state starts and the response goes through callbackFor(index).
				if(!vipTypes.get(index).isLoaded()){
					onLoadStart();
					new PrivilegeListTask(mContext).requestPrivilegeList(vipTypes.get(index).getID(), "100", "1", callbackFor(index));
				}
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
			{
			}

			@Override
			public void onPageScrollStateChanged(int state)
			{
			}
		});
		
		//添加返回后的回调方法
		privilegeCallback = new UCGetPrivilegeListCallBack() {
			
			@Override
			public void onRequestSuccess(List<PrivilegeResult> privilegeResults) {
				// The page to fill is found from the isSelected flags, not passed in. callbackFor
				// forwards here only while the requested tab is still the selected one.
				for(int i = 0 ; i < vipTypes.size() ; i++)
				{
					if(vipTypes.get(i).isSelected()){
						// A null result replaces the page with a 暂无数据 TextView and leaves loaded
						// false. Selecting the page again sends another request, but a later
						// success skips the page because it is no longer a ListView.
						if(privilegeResults == null){
							TextView title = new TextView(mContext);
							title.setText("暂无数据");
							tabViews.remove(i);
							tabViews.add(i, title);
						}else{
							View view = tabViews.get(i);
							if(view instanceof ListView){
								privilegeAdapter = new PrivilegeAdapter(mContext, privilegeResults);
								ListView list = (ListView) view;
								list.setAdapter(privilegeAdapter);
								vipTypes.get(i).setLoaded(true);
							}
						}
					}
				}
				// The pager adapter is notified so that a replaced page is shown. onLoadSuccess
				// ends the loading state on both the null and non-null paths.
				tabPagerAdapter.notifyDataSetChanged();
				onLoadSuccess();
			}
			
			@Override
			public void onRequestFailure() {
				ToastUtil.showToast("特权中心数据加载失败", mContext);
				// A failure also ends the loading state through onLoadSuccess, after showing a
				// toast.
				onLoadSuccess();
			}
		};
		
		/** 初始化ViewPager中的数据和Tab项 */
		tabViews = new ArrayList<View>();
		if (this.vipTypes != null && this.vipTypes.size() > 0)
		{
			// index ends as the last entry flagged selected; for example, flags [false, true,
			// false] give index 1. With no flag set it stays -1, so no tab is highlighted and
			// nothing loads until the user picks a page.
			int index = -1;
			for(int i = 0 ; i < vipTypes.size(); i++)
			{
				ListView listView = new ListView(mContext);
				try {
					// The transparent divider, 10dp high, works as spacing between rows. If the
					// drawable is not a GradientDrawable, the cast throws, the exception is
					// ignored and the list keeps its default divider, though the 10dp height still
					// applies.
					GradientDrawable drawable = (GradientDrawable) ReflectResource.getInstance(mContext).getDrawable("divider_pay");
					drawable.setColor(Color.argb(0, 0, 0, 0));
					listView.setDivider(drawable);
				} catch (Exception e) {
				}
				listView.setDividerHeight(ScreenUtils.dip2px(mContext, 10));
				
				privilegeAdapter = new PrivilegeAdapter(mContext, privilegeList);
				listView.setAdapter(privilegeAdapter);
				tabViews.add(listView);
				
				if(vipTypes.get(i).isSelected()){
					index = i;
				}
			}
			
			/** 初始化Tab项 */
			this.initTabs();
			
			/** 初始化ViewPager适配器 */
			tabPagerAdapter = new ViewPagerAdapter(tabViews);
			this.viewPager.setAdapter(tabPagerAdapter);
			if(index != -1){
				// Clears every other selected flag so that only index stays selected, the same
				// reset that onPageSelected does.
				for(int i = 0 ; i < vipTypes.size() ; i++)
				{
					View view = indexLayout.getChildAt(i);
					view.setBackgroundColor(Color.WHITE);
					if(i == index)
					{
						vipTypes.get(i).setSelected(true);
					}else{
						vipTypes.get(i).setSelected(false);
					}
				}
				final int a = index;
				// After 400ms the timer sends index to handler, which highlights the tab and
				// scrolls to it. The delay lets the new tab row be laid out first, since getLeft
				// reads 0 before layout. The timer cancels itself after its single run.
				final Timer timer = new Timer();
				timer.schedule(new TimerTask() {
					public void run() {
						handler.sendEmptyMessage(a);
						timer.cancel();
					}
				}, 400);	
				if(!vipTypes.get(index).isLoaded()){
					onLoadStart();
					new PrivilegeListTask(mContext).requestPrivilegeList(vipTypes.get(index).getID(), "100", "1", callbackFor(index));
				}
				
				/** 显示ViewPager,显示特权信息Tab */
				this.viewPager.setCurrentItem(index);
			}
		}
	}
	
	/**
	 * Handles messages on the thread whose Looper was current when the dialog was built, not on
	 * the timer thread. msg.what carries the tab index.
	 */
	final Handler handler = new Handler() {

		public void handleMessage(Message msg) {
			View tabView = indexLayout.getChildAt(msg.what);
			tabView.setBackground(ReflectResource.getInstance(mContext).getDrawable("kp_tab_press"));
			indexScroll.smoothScrollTo(tabView.getLeft(), tabView.getTop());
		};
	};
	
	/** 横向tab导航栏 */
	HorizontalScrollView indexScroll;
	/** 该视图中的所有Tab项展示 */
	LinearLayout indexLayout;
	UCGetPrivilegeListCallBack privilegeCallback;

	/**
	 * Wraps privilegeCallback with the index of the page that was requested. If the user has moved
	 * to another tab before the response arrives, the data is dropped and only the loading state
	 * ends. Failures are always forwarded.
	 */
	private UCGetPrivilegeListCallBack callbackFor(final int index)
	{
		return new UCGetPrivilegeListCallBack() {
			@Override
			public void onRequestSuccess(List<PrivilegeResult> privilegeResults) {
				if(vipTypes.get(index).isSelected()){
					privilegeCallback.onRequestSuccess(privilegeResults);
				}else{
					onLoadSuccess();
				}
			}

			@Override
			public void onRequestFailure() {
				privilegeCallback.onRequestFailure();
			}
		};
	}
	/**
	 * @Description: 初始化横向选项列表
	 */
	private void initTabs()
	{
		for (int i = 0; i < this.vipTypes.size(); i++)
		{
			// Each tab is inflated from kp_indexitem_layout, whose root must be a TextView for
			// this cast. It is sized 105x48dp with 6dp margins on the left and right.
			TextView tebButText = (TextView) ReflectResource.getInstance(mContext).getLayoutView("kp_indexitem_layout");
			tebButText.setText(this.vipTypes.get(i).getPTypeName());
			LinearLayout.LayoutParams params=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			params.height = ScreenUtils.dip2px(mContext, 48);
			params.width = ScreenUtils.dip2px(mContext, 105);
			params.leftMargin = ScreenUtils.dip2px(mContext, 6);
			params.rightMargin = ScreenUtils.dip2px(mContext, 6);
			tebButText.setLayoutParams(params);
			final int fri = i;
			tebButText.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					// Changing the pager page fires onPageSelected, which does the highlighting,
					// the tab scroll and the lazy load for that page.
					ViewPageUtils.setBackground(tabTexts, fri, ReflectResource.getInstance(mContext).getDrawable("kp_tab_press"), null);
					viewPager.setCurrentItem(fri);
				}
			});
			if(vipTypes.get(i).isSelected()){
				tebButText.setBackground(ReflectResource.getInstance(mContext).getDrawable("kp_tab_press"));
			}
			this.indexLayout.addView(tebButText);
		}
	}
	
	@Override
	public View getContentView()
	{
		// Returns the pager, not the whole layout.
		return viewPager;
	}
	
	@Override
	public void onClick(View view)
	{
		int id = view.getId();
		if (id == backText.getId())
		{
			DialogManager.getInstance().closePrivilegeCenterDialog();
		}
		for(TextView text : tabTexts)
		{
			if(text.getId() == id)
			{
				text.setBackground(ReflectResource.getInstance(mContext).getDrawable("kp_tab_press"));
			}
		}
	}
	
	
	@Override
    public void onBackPressed()
    {
    	// Default back handling runs first. Then DialogManager closes this dialog, the same call
    	// the back text makes.
    	super.onBackPressed();
    	DialogManager.getInstance().closePrivilegeCenterDialog();
    }
}

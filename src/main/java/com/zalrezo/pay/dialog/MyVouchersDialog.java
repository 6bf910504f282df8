/*
 * Shows the user's vouchers in two tabs, each with a pull-to-refresh list, an empty view and its
 * own paging state. onCreate inflates the layout, finds the views, creates the data lists, picks
 * adapters by screen orientation and then wires listeners, in that order because each step uses
 * what the one before made. The listener and callback classes in this package read and change the
 * package-private fields directly. Refresh and load listeners start background tasks, and the
 * callbacks append results, advance the page number and switch between list and empty view. show()
 * starts a first refresh on both lists.
 */
package com.zalrezo.pay.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationSet;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalrezo.pay.adapter.VoucherAdapter;
import com.zalrezo.pay.adapter.VoucherListAdapter;
import com.zalrezo.pay.base.ApkInfoDownloadTask;
import com.zalrezo.pay.base.LoadStateDialog;
import com.zalrezo.pay.base.TaskCallback;
import com.zalrezo.pay.constants.PayConstants;
import com.zalrezo.pay.manager.DialogManager;
import com.zalrezo.pay.model.ScreenType;
import com.zalrezo.pay.model.response.VouchersResult;
import com.zalrezo.pay.widget.pullrefresh.RefreshListView;
import com.zalrezo.pay.widget.pullrefresh.RefreshTextView;
import com.kaopu.supersdk.utils.resloader.ReflectResource;

import java.util.ArrayList;
import java.util.HashMap;

public final class MyVouchersDialog extends LoadStateDialog implements
		View.OnClickListener {
	/**
	 * tab使用
	 */
	TextView useTab;
	/**
	 * tab未使用
	 */
	TextView unusedTab;

	/**
	 * Container of the use tab; toggleEmptyState compares its id to decide which tab to update.
	 */
	RelativeLayout useLayout;

	RelativeLayout unusedLayout;
	/**
	 * 内容使用list
	 */
	RefreshListView useListView;

	RefreshListView unusedListView;

	RefreshTextView useEmptyView;

	RefreshTextView unusedEmptyView;

	private View contentView;
	/**
	 * 返回
	 */
	private TextView returnButton;

	private AnimationSet hideAnimation;

	private AnimationSet showAnimation;

	private TextView tvTitle;

	private View howToUseView;

	/**
	 * Next page to request for the use tab: starts at 1, rises by one after each non-empty
	 * response and goes back to 1 on refresh.
	 */
	int usePage;

	/**
	 * Items asked for per request, set to 20 in initData.
	 */
	int usePageSize;

	int unusedPage;

	int unusedPageSize;

	/**
	 * Only one of useVouchers and useGridItems is filled, chosen by screen type, and the other
	 * stays empty, so the callbacks read both sizes being zero as nothing loaded yet.
	 */
	ArrayList<VouchersResult> useVouchers;

	VoucherListAdapter useAdapter;

	ArrayList<VouchersResult> unusedVouchers;

	VoucherListAdapter unusedAdapter;

	/**
	 * Latest task for the use tab; each refresh or load replaces it, first passing an unfinished
	 * one to onCancel.
	 */
	ApkInfoDownloadTask useLoadTask;

	TaskCallback useLoadCallback;

	/**
	 * Landscape rows for the use tab, each a map holding a "left" voucher and, except possibly the
	 * last row, a "right" one.
	 */
	ArrayList<HashMap<String, VouchersResult>> useGridItems;

	VoucherAdapter useGridAdapter;

	ArrayList<HashMap<String, VouchersResult>> unusedGridItems;

	VoucherAdapter unusedGridAdapter;

	/**
	 * Latest task for the unused tab, replaced the same way as useLoadTask.
	 */
	ApkInfoDownloadTask unusedLoadTask;

	TaskCallback unusedLoadCallback;

	public MyVouchersDialog(Context context) {
		super(context);
	}

	@Override
	protected final void onCreate(Bundle savedInstanceState) {
		// The layout is looked up by name through ReflectResource and kept in contentView, which
		// initUIBase searches and the load-state getters return.
		contentView = ReflectResource.getInstance(mContext).getLayoutView(
				"pay_my_voucher_list");
		setContentView(contentView);
		// Fade-out over 150 ms; setFillAfter(false) lets the view return to its normal alpha once
		// the animation ends.
		hideAnimation = new AnimationSet(true);
		AlphaAnimation dismissAlphaAnimation = new AlphaAnimation(1.0f, 0.0f);
		dismissAlphaAnimation.setDuration(150);
		hideAnimation.addAnimation(dismissAlphaAnimation);
		hideAnimation.setFillAfter(false);

		// Fade-in over 150 ms that starts 100 ms after the animation begins.
		showAnimation = new AnimationSet(true);
		AlphaAnimation showAlphaAnimation = new AlphaAnimation(0.0f, 1.0f);
		showAlphaAnimation.setDuration(150);
		showAlphaAnimation.setStartOffset(100);
		showAnimation.addAnimation(showAlphaAnimation);
		showAnimation.setFillAfter(false);

		// 初始化UI组件
		initUIBase();
		// initDataBase must run before initData because the adapters wrap the lists it creates;
		// bindEvent comes last because it needs the views found by initUIBase.
		initDataBase();
		initData();
		bindEvent();
	}

	@Override
	public final void onClick(View v) {
		// Views are matched by id, so the four clickable views need distinct ids or the earlier
		// branch wins.
		int id = v.getId();
		if (id == returnButton.getId()) {
			DialogManager.getInstance().closeMyVouchersDialog();
		} else if (id == useTab.getId()) {
			switchTab(true);
		} else if (id == unusedTab.getId()) {
			switchTab(false);
		} else if (id == howToUseView.getId()) {
			// Opens a fixed help page with its own title instead of an address loaded by key.
			DialogManager.getInstance()
					.showAdvertWebDialog(mContext,
							"http://sdk.example/adnotice?id=6", "使用贴士");
		}
	}

	@Override
	public final void onBackPressed() {
		// After the default back handling, the dialog is closed through DialogManager, as the
		// return button does.
		super.onBackPressed();
		DialogManager.getInstance().closeMyVouchersDialog();
	}

	/**
	 * 绑定事件
	 */
	private void bindEvent() {
		returnButton.setOnClickListener(this);
		useTab.setOnClickListener(this);
		unusedTab.setOnClickListener(this);
		howToUseView.setOnClickListener(this);

		// Refresh restarts a list from page 1, and load asks for the next page; each tab gets its
		// own pair of listeners.
		useListView.setOnRefreshListener(new UseRefreshListener(this));

		useListView.setOnLoadListener(new UseLoadListener(this));

		unusedListView.setOnRefreshListener(new UnusedRefreshListener(this));

		unusedListView.setOnLoadListener(new UnusedLoadListener(this));

		useEmptyView.setRefreshListener(new UseEmptyRefreshListener(this));

		unusedEmptyView
				.setRefreshListener(new UnusedEmptyRefreshListener(this));

		// A single AdvertClickListener serves both empty views.
		AdvertClickListener advertClickListener = new AdvertClickListener(this);
		useEmptyView.setClickListener(advertClickListener);
		unusedEmptyView.setClickListener(advertClickListener);
	}

	/**
	 * 基本UI组件
	 */
	private void initUIBase() {
		returnButton = (TextView) ReflectResource.getInstance(mContext)
				.getWidgetView(contentView, "kaopu_pay_return");
		tvTitle = (TextView) ReflectResource.getInstance(mContext)
				.getWidgetView(contentView, "kaopu_pay_title");

		useTab = (TextView) ReflectResource.getInstance(mContext)
				.getWidgetView(contentView, "kaopu_my_voucher_use");
		unusedTab = (TextView) ReflectResource.getInstance(mContext)
				.getWidgetView(contentView, "kaopu_my_voucher_nouse");

		useLayout = (RelativeLayout) ReflectResource.getInstance(mContext)
				.getWidgetView(contentView, "kaopu_my_voucher_layout_use");
		unusedLayout = (RelativeLayout) ReflectResource.getInstance(mContext)
				.getWidgetView(contentView, "kaopu_my_voucher_layout_nouse");

		useListView = (RefreshListView) ReflectResource.getInstance(mContext)
				.getWidgetView(contentView, "kaopu_my_voucher_gridView_use");

		unusedListView = (RefreshListView) ReflectResource
				.getInstance(mContext).getWidgetView(contentView,
						"kaopu_my_voucher_gridView_nouse");

		useEmptyView = (RefreshTextView) ReflectResource.getInstance(mContext)
				.getWidgetView(contentView, "kaopu_my_voucher_gridView_empty_use");

		unusedEmptyView = (RefreshTextView) ReflectResource
				.getInstance(mContext).getWidgetView(contentView,
						"kaopu_my_voucher_gridView_empty_nouse");

		howToUseView = ReflectResource.getInstance(mContext).getWidgetView(
				contentView, "tv_howtouse");

		tvTitle.setText(ReflectResource.getInstance(mContext).getString(
				"kaopu_account_vouchers"));

		// The use tab starts visible and the unused tab hidden.
		useLayout.setVisibility(View.VISIBLE);
		unusedLayout.setVisibility(View.GONE);
	}

	private void initDataBase() {
		useGridItems = new ArrayList<HashMap<String, VouchersResult>>();
		unusedGridItems = new ArrayList<HashMap<String, VouchersResult>>();
		useVouchers = new ArrayList<VouchersResult>();
		unusedVouchers = new ArrayList<VouchersResult>();
	}

	private void initData() {
		// Landscape uses VoucherAdapter over two-voucher rows, and other screen types use
		// VoucherListAdapter over flat lists. In both cases the unused tab's adapter gets the dark
		// look.
		if (PayConstants.CURRENT_SCREEN_TYPE == ScreenType.SCREEN_LAND) {
			useGridAdapter = new VoucherAdapter(mContext, useGridItems);

			useListView.setAdapter(useGridAdapter);

			unusedGridAdapter = new VoucherAdapter(mContext, unusedGridItems);

			unusedGridAdapter.setDarkTheme(true);

			unusedListView.setAdapter(unusedGridAdapter);
		} else {
			useAdapter = new VoucherListAdapter(mContext, useVouchers);

			useListView.setAdapter(useAdapter);

			unusedAdapter = new VoucherListAdapter(mContext, unusedVouchers);

			unusedAdapter.setDarkMode(true);

			unusedListView.setAdapter(unusedAdapter);
		}

		// Both tabs start at page 1 with 20 items per page.
		usePageSize = 20;
		usePage = 1;

		unusedPageSize = 20;
		unusedPage = 1;
		// The two callbacks are created once here and reused by every task the listeners start.
		useLoadCallback = new UseVouchersCallback(this);
		unusedLoadCallback = new UnusedVouchersCallback(this);
	}

	/**
	 * Changes only visibility and tab styling and starts no load. The selected tab gets the
	 * kp_tab_press background and the highlight color, and the other tab loses its background.
	 */
	private void switchTab(boolean isUseTab) {
		if (isUseTab) {
			useLayout.setVisibility(View.VISIBLE);
			useTab.setBackgroundDrawable(ReflectResource.getInstance(mContext)
					.getDrawable("kp_tab_press"));
			useTab.setTextColor(0xFFFE9B00);
			unusedLayout.setVisibility(View.GONE);
			unusedTab.setBackgroundDrawable(null);
			unusedTab.setTextColor(0xDD000000);
		} else {
			unusedLayout.setVisibility(View.VISIBLE);
			unusedTab.setBackgroundDrawable(ReflectResource.getInstance(
					mContext).getDrawable("kp_tab_press"));
			unusedTab.setTextColor(0xFFFE9B00);
			useLayout.setVisibility(View.GONE);
			useTab.setBackgroundDrawable(null);
			useTab.setTextColor(0xDD000000);
		}
	}

	/**
	 * Any layout other than useLayout is treated as the unused tab. When the tab is empty, its
	 * list is hidden, the empty view is shown, and the tab label is formatted with "0" as its
	 * count. When it is not empty, the list is shown again and the label keeps its last text.
	 */
	final void toggleEmptyState(boolean isEmpty, RelativeLayout rl) {
		if (rl.getId() == useLayout.getId()) {
			if (isEmpty) {
				useEmptyView.setVisibility(View.VISIBLE);
				useListView.setVisibility(View.GONE);
				String use = String.format(
						ReflectResource.getInstance(mContext).getString(
								"kaopu_voucher_lable_use"), "0");
				useTab.setText(use);
			} else {
				useEmptyView.setVisibility(View.GONE);
				useListView.setVisibility(View.VISIBLE);
			}
		} else {
			if (isEmpty) {
				unusedEmptyView.setVisibility(View.VISIBLE);
				unusedListView.setVisibility(View.GONE);
				String nouser = String.format(
						ReflectResource.getInstance(mContext).getString(
								"kaopu_voucher_lable_nouse"), "0");
				unusedTab.setText(nouser);
			} else {
				unusedEmptyView.setVisibility(View.GONE);
				unusedListView.setVisibility(View.VISIBLE);
			}
		}
	}

	@Override
	public final View getLoadFailedView() {

		// The whole layout serves as both the load-failed view and the content view.
		return contentView;
	}

	@Override
	public final View getEmptyView() {

		return null;
	}

	@Override
	public final View getContentView() {
		return contentView;
	}

	@Override
	public final void show() {
		// The dialog is shown first, and then both lists start a first refresh, not only the
		// visible one.
		super.show();
		useListView.firstRefresh();
		unusedListView.firstRefresh();
	}

}

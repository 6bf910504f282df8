/*
 * Shows a gift dialog with three paged lists (all, VIP, common) and a search mode, each loading
 * pages of GiftInfo through its own GiftListTask and callback. onCreate inflates views by resource
 * name, wires every listener and starts the first list's refresh; the other pages load on first
 * selection. A type index (0 all, 1 VIP, 2 common, 3 search) picks the matching list, adapter,
 * page counter, request and empty view in requestGifts, setEmptyState, onGiftsLoaded,
 * onGiftsFailed and addGift, so these methods must agree on the numbers. Search mode hides the
 * tabs and pager behind one result list, and the searching flag decides which list item clicks
 * read from.
 */
package com.zalrezo.pay.dialog;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.zalrezo.pay.adapter.GiftCenterAdapter;
import com.zalrezo.pay.adapter.ViewPagerAdapter;
import com.zalrezo.pay.base.LoadStateDialog;
import com.zalrezo.pay.callback.KPGetGiftsListCallBack;
import com.zalrezo.pay.manager.DialogManager;
import com.zalrezo.pay.manager.FloatWindowManager;
import com.zalrezo.pay.model.kpresponse.GiftInfo;
import com.zalrezo.pay.task.GiftListTask;
import com.zalrezo.pay.util.UserUtil;
import com.zalrezo.pay.util.ViewPageUtils;
import com.zalrezo.pay.widget.CustomText;
import com.zalrezo.pay.widget.ViewPagerCompat;
import com.zalrezo.pay.widget.pullrefresh.RefreshListView;
import com.zalrezo.pay.widget.pullrefresh.RefreshTextView;
import com.kaopu.supersdk.utils.resloader.ReflectResource;

import java.util.ArrayList;
import java.util.List;

/**
 * 礼包中心View
 * 
 */
public final class GiftCenterView extends LoadStateDialog implements
		View.OnClickListener, AdapterView.OnItemClickListener {
	/**
	 * Type indexes shared by the request, result and empty-state methods; 0 to 2 also equal the
	 * pager page positions and the order of tabs and pageViews built in onCreate.
	 */
	private static final int ALL_TYPE = 0;
	private static final int VIP_TYPE = 1;
	private static final int COMMON_TYPE = 2;
	private static final int TYPE_SEARCH = 3;

	/** 根布局 */
	private View contentView;
	/** 分栏布局 */
	private LinearLayout typeSelectLayout;
	/** 分页布局 */
	ViewPagerCompat pager;
	/** 返回 */
	private TextView backText;
	/** 搜索按钮 */
	private ImageView searchIcon;
	/** 全部Tab标签 */
	private TextView allTab;
	/** VIPTab标签 */
	private TextView vipTab;
	/** 普通Tab标签 */
	private TextView commonTab;
	/** 所有view */
	private List<View> pageViews = new ArrayList<View>();
	/**
	 * Each list is handed to its adapter in onCreate and then cleared or appended in place, so
	 * notifyDataSetChanged is enough to redraw; searchGifts is instead replaced in onGiftsLoaded
	 * and passed again through setGifts.
	 */
	ArrayList<GiftInfo> vipGifts = new ArrayList<GiftInfo>();
	ArrayList<GiftInfo> commonGifts = new ArrayList<GiftInfo>();
	ArrayList<GiftInfo> allGifts = new ArrayList<GiftInfo>();
	ArrayList<GiftInfo> searchGifts = new ArrayList<GiftInfo>();
	/**
	 * Filled in pager page order so ViewPageUtils.setBackground can highlight the tab whose index
	 * equals the selected page.
	 */
	List<TextView> tabs = new ArrayList<TextView>();
	/** 分页布局容器 */
	private LinearLayout topLayout;
	/** 搜索布局容器 */
	private LinearLayout searchTopLayout;
	/** 返回按钮 */
	private TextView searchBackText;
	/** 搜索按钮 */
	private LinearLayout searchButton;
	/** 输入框 */
	CustomText searchInput;
	/** 取消搜索按钮 */
	private LinearLayout cancelSearchButton;
	/** 内容布局空View */
	LinearLayout noDataLayout;
	ListView searchResultList;

	/** 全部view */
	private View allPageView;
	/** VIPView */
	private View vipPageView;
	/** 普通view */
	private View commonPageView;

	/**
	 * Each list and empty view comes from its own inflated copy of the same page layout, so the
	 * three tabs keep separate scroll and refresh state.
	 */
	RefreshListView allList;
	RefreshListView vipList;
	RefreshListView commonList;

	RefreshTextView allEmptyView;
	RefreshTextView vipEmptyView;
	RefreshTextView commonEmptyView;

	/**
	 * At most one live request per type: requestGifts cancels the previous task of a type before
	 * replacing it.
	 */
	private GiftListTask allRequest;
	private GiftListTask vipRequest;
	private GiftListTask commonRequest;
	private GiftListTask searchRequest;

	/**
	 * Built once in onCreate; each forwards its result to onGiftsLoaded or onGiftsFailed with a
	 * fixed type index.
	 */
	private KPGetGiftsListCallBack allCallback;
	private KPGetGiftsListCallBack vipCallback;
	private KPGetGiftsListCallBack commonCallback;
	private KPGetGiftsListCallBack searchCallback;

	/** 全部当前页 */
	int allPage = 1;
	/** VIP当前页 */
	int vipPage = 1;
	/** 普通当前页 */
	int commonPage = 1;

	/** 每页请求的条目数 */
	int pageSize = 20;

	/** 是否正在进行搜索 */
	boolean searching = false;

	GiftCenterAdapter allAdapter;
	GiftCenterAdapter vipAdapter;
	GiftCenterAdapter commonAdapter;

	GiftCenterAdapter searchAdapter;

	/**
	 * Read from the input when a search is submitted and sent with the search request.
	 */
	String keyword = "";
	private boolean showFloatOnDetach = true;

	/**
	 * Only stores the float-window flag; all views are created later in onCreate.
	 */
	public GiftCenterView(Context context, boolean showFloatOnDetach) {
		super(context);
		this.showFloatOnDetach = showFloatOnDetach;
	}

	/**
	 * Returns null because onCreate inflates and sets the layout itself.
	 */
	@Override
	public View getContentView() {
		return null;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Every view is looked up by resource name through ReflectResource and cast, so these
		// strings must match the names used in the layouts.
		contentView = ReflectResource.getInstance(mContext).getLayoutView(
				"kp_bag_center");
		setContentView(contentView);
		typeSelectLayout = (LinearLayout) ReflectResource.getInstance(mContext)
				.getWidgetView(contentView, "bag_type_select_ly");
		pager = (ViewPagerCompat) ReflectResource.getInstance(mContext)
				.getWidgetView(contentView, "kp_giftpackage_center_vp");
		backText = (TextView) ReflectResource.getInstance(mContext)
				.getWidgetView(contentView, "kp_gift_center_btn_back_tv");
		searchIcon = (ImageView) ReflectResource.getInstance(mContext)
				.getWidgetView(contentView, "kp_gift_center_btn_search_tv");
		allTab = (TextView) ReflectResource.getInstance(mContext)
				.getWidgetView(contentView, "kp_gift_center_all_tv");
		vipTab = (TextView) ReflectResource.getInstance(mContext)
				.getWidgetView(contentView, "kp_gift_center_vip_tv");
		commonTab = (TextView) ReflectResource.getInstance(mContext)
				.getWidgetView(contentView, "kp_gift_center_common_tv");

		topLayout = (LinearLayout) ReflectResource.getInstance(mContext)
				.getWidgetView(contentView, "kp_float_top_ly");
		searchTopLayout = (LinearLayout) ReflectResource.getInstance(mContext)
				.getWidgetView(contentView, "kp_search__float_top_ly");
		searchBackText = (TextView) ReflectResource.getInstance(mContext)
				.getWidgetView(contentView, "kp_search_back_tv");
		cancelSearchButton = (LinearLayout) ReflectResource
				.getInstance(mContext).getWidgetView(contentView,
						"kp_cancel_search_tv");
		searchButton = (LinearLayout) ReflectResource.getInstance(mContext)
				.getWidgetView(contentView, "kp_search_iv");
		searchInput = (CustomText) ReflectResource.getInstance(mContext)
				.getWidgetView(contentView, "kp_input_et");
		noDataLayout = (LinearLayout) ReflectResource.getInstance(mContext)
				.getWidgetView(contentView, "kp_no_data_ly");
		searchResultList = (ListView) ReflectResource.getInstance(mContext)
				.getWidgetView(contentView, "kp_search_result_lv");

		ReflectResource.getInstance(mContext).getWidgetView(contentView,
				"kp_gift_center_content_ly");

		// The all tab starts highlighted to match the pager's first page, and the search header
		// stays hidden until the search icon is tapped.
		allTab.setBackground(ReflectResource.getInstance(mContext)
				.getDrawable("kp_tab_press"));
		searchTopLayout.setVisibility(View.GONE);
		// The same layout is inflated three times, giving each tab page its own list and empty
		// view.
		allPageView = ReflectResource.getInstance(mContext).getLayoutView(
				"pay_activity_list_layout");
		vipPageView = ReflectResource.getInstance(mContext).getLayoutView(
				"pay_activity_list_layout");
		commonPageView = ReflectResource.getInstance(mContext).getLayoutView(
				"pay_activity_list_layout");

		allList = (RefreshListView) ReflectResource.getInstance(mContext)
				.getWidgetView(allPageView, "kaopu_content_listview");
		vipList = (RefreshListView) ReflectResource.getInstance(mContext)
				.getWidgetView(vipPageView, "kaopu_content_listview");
		commonList = (RefreshListView) ReflectResource.getInstance(mContext)
				.getWidgetView(commonPageView, "kaopu_content_listview");

		allEmptyView = (RefreshTextView) ReflectResource.getInstance(mContext)
				.getWidgetView(allPageView, "kaopu_content_refresh_textView");
		vipEmptyView = (RefreshTextView) ReflectResource.getInstance(mContext)
				.getWidgetView(vipPageView, "kaopu_content_refresh_textView");
		commonEmptyView = (RefreshTextView) ReflectResource
				.getInstance(mContext).getWidgetView(commonPageView,
						"kaopu_content_refresh_textView");

		searchResultList.setOnItemClickListener(this);
		searchButton.setOnClickListener(this);
		cancelSearchButton.setOnClickListener(this);
		searchBackText.setOnClickListener(this);
		allTab.setOnClickListener(this);
		vipTab.setOnClickListener(this);
		backText.setOnClickListener(this);
		searchIcon.setOnClickListener(this);
		commonTab.setOnClickListener(this);
		// Search, Done and Go all submit a search: the old results are cleared and pushed to the
		// adapter before type 3 is requested. Returning false leaves the action's default handling
		// to the widget.
		searchInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId,
					KeyEvent event) {
				if (actionId == EditorInfo.IME_ACTION_SEARCH
						|| actionId == EditorInfo.IME_ACTION_DONE
						|| actionId == EditorInfo.IME_ACTION_GO) {
					searching = true;
					keyword = searchInput.getText().toString();
					searchGifts.clear();
					searchAdapter.setGifts(searchGifts);
					requestGifts(3);
				}
				return false;
			}
		});
		// Pull to refresh resets the page to 1 and empties the list first, so the reply becomes
		// page one instead of being appended to old rows.
		allList.setOnRefreshListener(new RefreshListView.OnRefreshListener() {
			@Override
			public void onRefresh() {
				allPage = 1;
				allGifts.clear();
				allAdapter.notifyDataSetChanged();
				setEmptyState(false, 0);
				requestGifts(0);
			}
		});
		// Load more keeps the page counter and list, so the reply is appended as the next page.
		allList.setOnLoadListener(new RefreshListView.OnLoadListener() {
			@Override
			public void onLoad() {
				setEmptyState(false, 0);
				requestGifts(0);
			}
		});
		allList.setOnItemClickListener(this);
		// Tapping the empty or error view hands the retry to the list's firstRefresh.
		allEmptyView.setRefreshListener(new RefreshListView.OnRefreshListener() {
			@Override
			public void onRefresh() {
				allList.firstRefresh();
			}
		});
		vipList.setOnRefreshListener(new RefreshListView.OnRefreshListener() {
			@Override
			public void onRefresh() {
				vipPage = 1;
				vipGifts.clear();
				vipAdapter.notifyDataSetChanged();
				setEmptyState(false, 1);
				requestGifts(1);
			}
		});
		vipList.setOnLoadListener(new RefreshListView.OnLoadListener() {
			@Override
			public void onLoad() {
				setEmptyState(false, 1);
				requestGifts(1);
			}
		});
		vipList.setOnItemClickListener(this);
		vipEmptyView.setRefreshListener(new RefreshListView.OnRefreshListener() {
			@Override
			public void onRefresh() {
				vipList.firstRefresh();
			}
		});
		commonList.setOnRefreshListener(new RefreshListView.OnRefreshListener() {
			@Override
			public void onRefresh() {
				commonPage = 1;
				commonGifts.clear();
				commonAdapter.notifyDataSetChanged();
				setEmptyState(false, 2);
				requestGifts(2);
			}
		});
		commonList.setOnLoadListener(new RefreshListView.OnLoadListener() {
			@Override
			public void onLoad() {
				setEmptyState(false, 2);
				requestGifts(2);
			}
		});
		commonList.setOnItemClickListener(this);
		commonEmptyView.setRefreshListener(new RefreshListView.OnRefreshListener() {
			@Override
			public void onRefresh() {
				commonList.firstRefresh();
			}
		});
		// Counters and page size are set again here, matching the field defaults.
		allPage = 1;
		vipPage = 1;
		commonPage = 1;
		pageSize = 20;
		tabs.add(allTab);
		tabs.add(vipTab);
		tabs.add(commonTab);
		// Adapters get the very list objects that onGiftsLoaded later appends to, which is why
		// those lists are never reassigned.
		allAdapter = new GiftCenterAdapter(allGifts, mContext);
		allList.setAdapter(allAdapter);

		vipAdapter = new GiftCenterAdapter(vipGifts, mContext);
		vipList.setAdapter(vipAdapter);

		commonAdapter = new GiftCenterAdapter(commonGifts, mContext);
		commonList.setAdapter(commonAdapter);

		pageViews.add(allPageView);
		pageViews.add(vipPageView);
		pageViews.add(commonPageView);

		ViewPagerAdapter pagerAdapter = new ViewPagerAdapter(pageViews);
		pager.setAdapter(pagerAdapter);
		allCallback = new KPGetGiftsListCallBack() {
			@Override
			public void onRequestSuccess(ArrayList<GiftInfo> giftList) {
				onGiftsLoaded(giftList, 0);
			}

			@Override
			public void onRequestFailure() {
				onGiftsFailed(0);
			}
		};
		vipCallback = new KPGetGiftsListCallBack() {
			@Override
			public void onRequestSuccess(ArrayList<GiftInfo> giftList) {
				onGiftsLoaded(giftList, 1);
			}

			@Override
			public void onRequestFailure() {
				onGiftsFailed(1);
			}
		};
		commonCallback = new KPGetGiftsListCallBack() {
			@Override
			public void onRequestSuccess(ArrayList<GiftInfo> giftList) {
				onGiftsLoaded(giftList, 2);
			}

			@Override
			public void onRequestFailure() {
				onGiftsFailed(2);
			}
		};
		// After a successful search the input is made focusable and takes focus again.
		searchCallback = new KPGetGiftsListCallBack() {
			@Override
			public void onRequestSuccess(ArrayList<GiftInfo> giftList) {
				onGiftsLoaded(giftList, 3);
				searchInput.setFocusable(true);
				searchInput.setFocusableInTouchMode(true);
				searchInput.requestFocus();
			}

			@Override
			public void onRequestFailure() {
				onGiftsFailed(3);
			}
		};
		searchAdapter = new GiftCenterAdapter(searchGifts, mContext);
		searchResultList.setAdapter(searchAdapter);
		// On a page change the matching tab is highlighted and that page's list runs firstRefresh
		// only if it reports not having used it, so each page loads once when first shown.
		pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@SuppressWarnings("deprecation")
			@Override
			public void onPageSelected(int idx) {
				ViewPageUtils.setBackground(tabs, idx, ReflectResource
						.getInstance(mContext).getDrawable("kp_tab_press"),
						null);
				switch (idx) {
				case 0:
					if (!allList.isUseFirstRefresh()) {
						allList.firstRefresh();
					}
					break;
				case 1:
					if (!vipList.isUseFirstRefresh()) {
						vipList.firstRefresh();
					}
					break;
				case 2:
					if (!commonList.isUseFirstRefresh()) {
						commonList.firstRefresh();
					}
					break;
				default:
					break;
				}

			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

			}

			@Override
			public void onPageScrollStateChanged(int state) {

			}
		});
		// The all list is refreshed directly here instead of relying on onPageSelected for the
		// page that is already current.
		allList.firstRefresh();
		pager.setCurrentItem(0);
	}

	/**
	 * isFirst true shows the empty or error view and hides the list; false does the reverse. Type
	 * 3 returns untouched because search shows its own no-data layout in onGiftsLoaded.
	 */
	private void setEmptyState(boolean isFirst, int type) {
		RefreshTextView emptyView = null;
		RefreshListView refreshListview = null;
		switch (type) {
		case 0:
			emptyView = allEmptyView;
			refreshListview = allList;
			break;
		case 1:
			emptyView = vipEmptyView;
			refreshListview = vipList;
			break;
		case 2:
			emptyView = commonEmptyView;
			refreshListview = commonList;
			break;
		case 3:
			return;
		default:
			break;
		}
		if (isFirst) {
			emptyView.setVisibility(View.VISIBLE);
			refreshListview.setVisibility(View.GONE);
		} else {
			emptyView.setVisibility(View.GONE);
			refreshListview.setVisibility(View.VISIBLE);
		}

	}

	/** 请求礼包 */
	void requestGifts(int type) {
		// Each tab sends its page counter as a string with page size "20", for example vipPage 3
		// after two successful VIP loads. Search always sends the keyword with size "1000" and
		// page "1", fetching its results in one request, and shares the first argument "-2" with
		// the all tab.
		switch (type) {
		case 0:
			if (allRequest != null) {
				allRequest.cancelRequest();
			}
			allRequest = new GiftListTask(mContext);
			allRequest.requestGifts("-2", "0", "", "20", allPage + "",
					type, allCallback);
			break;
		case 1:
			if (vipRequest != null) {
				vipRequest.cancelRequest();
			}
			vipRequest = new GiftListTask(mContext);
			vipRequest.requestGifts("-1", "0", "", "20", vipPage + "",
					type, vipCallback);
			break;
		case 2:
			if (commonRequest != null) {
				commonRequest.cancelRequest();
			}
			commonRequest = new GiftListTask(mContext);
			commonRequest.requestGifts("0", "0", "", "20",
					commonPage + "", type, commonCallback);
			break;
		case 3:
			if (searchRequest != null) {
				searchRequest.cancelRequest();
			}
			searchRequest = new GiftListTask(mContext);
			searchRequest.requestGifts("-2", "0", keyword, "1000", "1", type,
					searchCallback);
			break;
		default:
			break;
		}
	}

	@Override
	public void onClick(View v) {
		// Views are matched by id. Tab taps only move the pager; highlighting and first loading
		// then happen in onPageSelected.
		if (v.getId() == allTab.getId()) {
			pager.setCurrentItem(0);
		} else if (v.getId() == vipTab.getId()) {
			pager.setCurrentItem(1);
		} else if (v.getId() == commonTab.getId()) {
			pager.setCurrentItem(2);
		} else if (v.getId() == backText.getId()
				|| v.getId() == searchBackText.getId()) {
			DialogManager.getInstance().closeGiftPackageCenterDialog();
		} else if (v.getId() == searchIcon.getId()) {
			searching = true;
			typeSelectLayout.setVisibility(View.GONE);
			pager.setVisibility(View.GONE);
			topLayout.setVisibility(View.GONE);
			searchTopLayout.setVisibility(View.VISIBLE);
			searchResultList.setVisibility(View.VISIBLE);
		} else if (v.getId() == cancelSearchButton.getId()) {
			searching = false;
			typeSelectLayout.setVisibility(View.VISIBLE);
			searchTopLayout.setVisibility(View.GONE);
			searchResultList.setVisibility(View.GONE);
			noDataLayout.setVisibility(View.GONE);
			topLayout.setVisibility(View.VISIBLE);
			pager.setVisibility(View.VISIBLE);
		} else if (v.getId() == searchButton.getId()) {
			keyword = searchInput.getText().toString();
			searchGifts.clear();
			searchAdapter.setGifts(searchGifts);
			requestGifts(3);
		}
	}

	/**
	 * Linear scan by getGiftId; a gift whose id matches an existing entry is dropped, so repeated
	 * calls with the same gift add it once.
	 */
	private static void addGiftIfAbsent(ArrayList<GiftInfo> giftList,
			GiftInfo gift) {
		for (GiftInfo iterator : giftList) {
			if (iterator.getGiftId() == gift.getGiftId()) {
				return;
			}
		}
		giftList.add(gift);
	}

	/** 根据礼包的数据类型刷新对应列表 */
	public void addGift(GiftInfo gift) {
		// Routes the gift by its own getDataType to the list with the same index, ignoring other
		// values. Search uses setGifts because searchGifts can be a replaced list object.
		switch (gift.getDataType()) {
		case 0:
			addGiftIfAbsent(allGifts, gift);
			allAdapter.notifyDataSetChanged();
			break;
		case 1:
			addGiftIfAbsent(vipGifts, gift);
			vipAdapter.notifyDataSetChanged();
			break;
		case 2:
			addGiftIfAbsent(commonGifts, gift);
			commonAdapter.notifyDataSetChanged();
			break;
		case 3:
			addGiftIfAbsent(searchGifts, gift);
			searchAdapter.setGifts(searchGifts);
			break;
		default:
			break;
		}
	}

	@Override
	public void onAttachedToWindow() {
		super.onAttachedToWindow();
		// While this dialog is attached FloatWindowManager is cleared; onDetachedFromWindow may
		// show it again.
		FloatWindowManager.getInstance().clear();
	}

	@Override
	public void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		try {
			// The float window comes back only if this dialog was opened with showFloatOnDetach, a
			// login result exists and none of the account, VIP or VIP activity dialogs is showing.
			// Any failure is swallowed so detaching never throws.
			if (showFloatOnDetach && UserUtil.getLoginResult() != null
					&& !DialogManager.getInstance().isAccountCenterDialogShow()
					&& !DialogManager.getInstance().isVipCenterDialogShow()
					&& !DialogManager.getInstance()
							.isVIPActivityCenterDialogShow()) {
				FloatWindowManager.getInstance().show(mContext);
			}
		} catch (Exception e) {

		} catch (Throwable e) {

		}
	}

	/**
	 * In search mode the row is read from searchGifts; otherwise from the list of the pager's
	 * current page. An id outside 0 to size minus 1 returns without opening anything, for example
	 * id 5 with 3 gifts loaded.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		GiftInfo giftInfo = null;
		int curType = pager.getCurrentItem();
		if (searching) {// 搜索结果
			if (id < searchGifts.size() && id >= 0) {
				giftInfo = searchGifts.get(position);
			} else {
				return;
			}
		} else {
			switch (curType) {
			case 0:
				if (id < allGifts.size() && id >= 0) {
					giftInfo = allGifts.get((int) id);
				} else {
					return;
				}
				break;
			case 1:
				if (id < vipGifts.size() && id >= 0) {
					giftInfo = vipGifts.get((int) id);
				} else {
					return;
				}
				break;
			case 2:
				if (id < commonGifts.size() && id >= 0) {
					giftInfo = commonGifts.get((int) id);
				} else {
					return;
				}
				break;
			default:
				if (id < searchGifts.size() && id >= 0) {
					giftInfo = searchGifts.get(position);
				} else {
					return;
				}
				break;

			}
		}
		// The chosen gift opens in the details dialog with false as the last argument.
		DialogManager.getInstance().showGetGiftDetailsDialog(mContext,
				giftInfo, false);
	}

	@Override
	public void onBackPressed() {
		// After the default back handling, the dialog is also closed through DialogManager.
		super.onBackPressed();
		DialogManager.getInstance().closeGiftPackageCenterDialog();
	}

	/**
	 * The list is made visible first, then the per-type state is picked and the page counter
	 * advanced on every success, including empty replies.
	 */
	private void onGiftsLoaded(ArrayList<GiftInfo> giftList, int dataType) {
		setEmptyState(false, dataType);
		RefreshTextView emptyView = null;
		RefreshListView refreshListview = null;
		ArrayList<GiftInfo> gifts = null;
		switch (dataType) {
		case ALL_TYPE:
			emptyView = allEmptyView;
			refreshListview = allList;
			allPage++;
			gifts = allGifts;
			break;
		case VIP_TYPE:
			emptyView = vipEmptyView;
			refreshListview = vipList;
			vipPage++;
			gifts = vipGifts;
			break;
		case COMMON_TYPE:
			emptyView = commonEmptyView;
			refreshListview = commonList;
			commonPage++;
			gifts = commonGifts;
			break;
		// Search replaces searchGifts wholesale, shows the result list or, for a null or empty
		// reply, the no-data layout, and returns before the paging logic.
		case TYPE_SEARCH:
			searchGifts = giftList;
			searchAdapter.setGifts(searchGifts);
			searchResultList.setVisibility(View.VISIBLE);
			noDataLayout.setVisibility(View.GONE);
			pager.setVisibility(View.GONE);
			if (giftList == null || giftList.size() == 0) {
				searchResultList.setVisibility(View.GONE);
				noDataLayout.setVisibility(View.VISIBLE);
			}
			return;
		default:
		}
		// The checks run before the reply is appended, so an empty gifts list means this is the
		// first page. A null or full reply (size at least pageSize, e.g. 20 of 20) ends only the
		// refresh on a first page, else only the load.
		if (giftList == null || giftList.size() >= pageSize) {
			if (gifts.size() == 0 && gifts.size() == 0) {
				refreshListview.refreshComplete();
			} else {
				refreshListview.loadComplete();
			}
		} else {
			// A short reply with nothing loaded shows the empty view with a message; otherwise
			// both refresh and load are ended. Example: a first page of 7 gifts takes the else
			// branch, then result size 7 is set and the 7 are appended.
			if (giftList.size() == 0 && gifts.size() == 0
					&& gifts.size() == 0) {
				setEmptyState(true, dataType);
				emptyView.setErrEmpty("暂无礼包，看看的活动吧");
			} else {
				refreshListview.refreshComplete();
				refreshListview.loadComplete();
			}
		}
		// The reply size goes to the list, then the gifts are appended to that type's backing list
		// and its adapter is told to redraw.
		if (giftList == null || giftList.size() == 0) {
			refreshListview.setResultSize(0);
		} else {
			refreshListview.setResultSize(giftList.size());
			if (giftList != null && giftList.size() > 0) {
				switch (dataType) {
				case ALL_TYPE:
					allGifts.addAll(giftList);
					allAdapter.notifyDataSetChanged();
					break;
				case VIP_TYPE:
					vipGifts.addAll(giftList);
					vipAdapter.notifyDataSetChanged();
					break;
				case COMMON_TYPE:
					commonGifts.addAll(giftList);
					commonAdapter.notifyDataSetChanged();
					break;
				default:
					break;
				}
			}
		}
	}

	/**
	 * With nothing loaded yet, the empty view shows an error that can be tapped to retry;
	 * otherwise the list stays visible and reports a load error. The page counter is not advanced,
	 * so a retry asks for the same page, and search failures make no change here.
	 */
	private void onGiftsFailed(int dataType) {
		switch (dataType) {
		case ALL_TYPE:
			if (allGifts.size() == 0 && allGifts.size() == 0) {
				setEmptyState(true, dataType);
				allEmptyView.setErrText();
			} else {
				setEmptyState(false, dataType);
				allList.loadErr();
			}
			break;
		case VIP_TYPE:
			if (vipGifts.size() == 0 && vipGifts.size() == 0) {
				setEmptyState(true, dataType);
				vipEmptyView.setErrText();
			} else {
				setEmptyState(false, dataType);
				vipList.loadErr();
			}
			break;
		case COMMON_TYPE:
			if (commonGifts.size() == 0 && commonGifts.size() == 0) {
				setEmptyState(true, dataType);
				commonEmptyView.setErrText();
			} else {
				setEmptyState(false, dataType);
				commonList.loadErr();
			}
			break;
		default:
			break;
		}
	}

}

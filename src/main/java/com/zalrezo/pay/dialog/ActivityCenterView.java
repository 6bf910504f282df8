/*
 * Builds a dialog with three tabs for all, VIP and gift activities, each a pull-to-refresh list
 * page inside a view pager. onCreate inflates every layout by resource name, attaches refresh,
 * load-more and error-retry listeners per tab, and starts loading only the first tab; the other
 * tabs load when first selected through PageChangeListener. The listener and callback classes in
 * this package read and write this dialog's package-private lists, adapters, page numbers and
 * requests directly, so tab indexes 0, 1 and 2 must mean the same tab everywhere. Clicking a row
 * opens a web dialog with that activity's URL, and attaching or detaching the dialog hides or
 * restores the floating window.
 */
package com.zalrezo.pay.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.zalrezo.pay.adapter.ActivityCenterAdapter;
import com.zalrezo.pay.adapter.ViewPagerAdapter;
import com.zalrezo.pay.base.LoadStateDialog;
import com.zalrezo.pay.callback.KPGetActivityDataCallBack;
import com.zalrezo.pay.manager.DialogManager;
import com.zalrezo.pay.manager.FloatWindowManager;
import com.zalrezo.pay.model.kpresponse.ActivityInfo;
import com.zalrezo.pay.task.ActivityPageTask;
import com.zalrezo.pay.util.UserUtil;
import com.zalrezo.pay.widget.ViewPagerCompat;
import com.zalrezo.pay.widget.pullrefresh.RefreshListView;
import com.zalrezo.pay.widget.pullrefresh.RefreshTextView;
import com.kaopu.supersdk.utils.resloader.ReflectResource;

import java.util.ArrayList;
import java.util.List;

public final class ActivityCenterView extends LoadStateDialog implements View.OnClickListener, AdapterView.OnItemClickListener {

    /**
     * Tabs in pager order (all, VIP, gift); the back button closes the dialog through
     * DialogManager.
     */
    private TextView
            allTab,
            vipTab,
            giftTab,
            backButton;
    private View contentView;
    private ViewPagerCompat viewPager;
    /**
     * Pages in tab order; a page's index here is both its pager position and its tab index.
     */
    private ArrayList<View> pageViews = new ArrayList<>();
    private View
            allPage,
            vipPage,
            giftPage;

    /**
     * One list per tab; each list's refresh and load listeners issue that tab's page requests.
     */
    RefreshListView
            allListView,
            vipListView,
            giftListView;

    /**
     * Shown in place of a tab's list when the tab has no rows to show, either because the response
     * was empty or because the first load failed.
     */
    RefreshTextView
            allErrorView,
            vipErrorView,
            giftErrorView;

    /**
     * VIP
     */
    ArrayList<ActivityInfo> vipActivities = new ArrayList<>();
    /**
     * The same list objects are handed to the adapters in onCreate; data callbacks append each
     * page to them, and refresh listeners clear them.
     */
    ArrayList<ActivityInfo> giftActivities = new ArrayList<>();
    ArrayList<ActivityInfo> allActivities = new ArrayList<>();

    /**
     * One callback per tab, created in onCreate and passed with every request for that tab.
     */
    KPGetActivityDataCallBack
            allDataCallback,
            vipDataCallback,
            giftDataCallback;

    /**
     * Latest request per tab, kept so that a new refresh or load can cancel the previous one.
     */
    ActivityPageTask
            allRequest,
            vipRequest,
            giftRequest;

    private ViewPagerAdapter pageAdapter;
    /**
     * Indexed by pager position so that PageChangeListener can move the highlight to the selected
     * tab.
     */
    List<TextView> tabViews = new ArrayList<TextView>();

    ActivityCenterAdapter
            allAdapter,
            vipAdapter,
            giftAdapter;

    /**
     * Next page number to request for each tab: it starts at 1, goes up by one on each successful
     * response, and is reset to 1 by a refresh.
     */
    int allPageNo = 1;
    /**
     * VIP
     */
    int vipPageNo = 1;
    int giftPageNo = 1;
    /**
     * Rows asked for per page; a response with fewer rows than this marks the tab as fully loaded.
     */
    int pageSize = 20;

    /**
     * When false, detaching never brings back the floating window.
     */
    private boolean showFloatOnDetach = true;

    public ActivityCenterView(Context context, boolean showFloatOnDetach) {
        super(context);
        this.showFloatOnDetach = showFloatOnDetach;
    }

    @Override
    protected final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Layouts and widgets are looked up by name through the resource loader instead of through
        // generated ids.
        contentView = ReflectResource.getInstance(mContext).getLayoutView("kp_action_center");

        setContentView(contentView);

        viewPager = (ViewPagerCompat)
                ReflectResource.getInstance(mContext).getWidgetView(contentView, "kp_activity_center_vp");
        allTab = (TextView)
                ReflectResource.getInstance(mContext).getWidgetView(contentView, "kp_activity_center_all_tv");
        vipTab = (TextView)
                ReflectResource.getInstance(mContext).getWidgetView(contentView, "kp_activity_center_vip_tv");
        giftTab = (TextView)
                ReflectResource.getInstance(mContext).getWidgetView(contentView, "kp_gift_center_common_tv");
        backButton = (TextView)
                ReflectResource.getInstance(mContext).getWidgetView(contentView, "kp_activity_btn_back");

        // The first tab starts highlighted because the pager opens at position 0; after that
        // PageChangeListener moves the highlight.
        allTab.setBackground(ReflectResource.getInstance(mContext).getDrawable("kp_tab_press"));
        // The same layout is inflated three times so that each tab gets its own list and error
        // view.
        allPage = ReflectResource.getInstance(mContext).getLayoutView("pay_activity_list_layout");
        vipPage = ReflectResource.getInstance(mContext).getLayoutView("pay_activity_list_layout");
        giftPage = ReflectResource.getInstance(mContext).getLayoutView("pay_activity_list_layout");

        allListView = (RefreshListView)
                ReflectResource.getInstance(mContext).getWidgetView(allPage, "kaopu_content_listview");
        vipListView = (RefreshListView)
                ReflectResource.getInstance(mContext).getWidgetView(vipPage, "kaopu_content_listview");
        giftListView = (RefreshListView)
                ReflectResource.getInstance(mContext).getWidgetView(giftPage, "kaopu_content_listview");

        allErrorView = (RefreshTextView)
                ReflectResource.getInstance(mContext).getWidgetView(allPage, "kaopu_content_refresh_textView");
        vipErrorView = (RefreshTextView)
                ReflectResource.getInstance(mContext).getWidgetView(vipPage, "kaopu_content_refresh_textView");
        giftErrorView = (RefreshTextView)
                ReflectResource.getInstance(mContext).getWidgetView(giftPage, "kaopu_content_refresh_textView");

        backButton.setOnClickListener(this);
        allTab.setOnClickListener(this);
        vipTab.setOnClickListener(this);
        giftTab.setOnClickListener(this);

        // Each listener holds this dialog and acts only on the fields of its own tab.
        allListView.setOnRefreshListener(new AllTabRefreshListener(this));
        allListView.setOnLoadListener(new AllTabLoadListener(this));
        allListView.setOnItemClickListener(this);

        allErrorView.setRefreshListener(new AllTabErrorRefreshListener(this));

        vipListView.setOnRefreshListener(new VipTabRefreshListener(this));
        vipListView.setOnLoadListener(new VipTabLoadListener(this));
        vipListView.setOnItemClickListener(this);

        vipErrorView.setRefreshListener(new VipTabErrorRefreshListener(this));

        giftListView.setOnRefreshListener(new GiftTabRefreshListener(this));
        giftListView.setOnLoadListener(new GiftTabLoadListener(this));
        giftListView.setOnItemClickListener(this);

        giftErrorView.setRefreshListener(new GiftTabErrorRefreshListener(this));

        viewPager.setOnPageChangeListener(new PageChangeListener(this));

        // Counters are reset here so that a newly created dialog always starts from page 1 with 20
        // rows per page.
        allPageNo = 1;
        vipPageNo = 1;
        giftPageNo = 1;
        pageSize = 20;


        tabViews.add(allTab);
        tabViews.add(vipTab);
        tabViews.add(giftTab);

        allAdapter = new ActivityCenterAdapter(allActivities, mContext);
        allListView.setAdapter(allAdapter);
        vipAdapter = new ActivityCenterAdapter(vipActivities, mContext);
        vipListView.setAdapter(vipAdapter);
        giftAdapter = new ActivityCenterAdapter(giftActivities, mContext);
        giftListView.setAdapter(giftAdapter);

        // This order must match tabViews and the tab indexes used by setErrorVisible and the
        // callbacks.
        pageViews.add(allPage);
        pageViews.add(vipPage);
        pageViews.add(giftPage);

        pageAdapter = new ViewPagerAdapter(pageViews);
        viewPager.setAdapter(pageAdapter);
        // The callbacks are assigned before firstRefresh, because each tab's refresh and load
        // listeners pass these callback fields to their requests.
        allDataCallback = new AllTabDataCallback(this);
        vipDataCallback = new VipTabDataCallback(this);
        giftDataCallback = new GiftTabDataCallback(this);
        // Only the all tab loads here; the VIP and gift tabs load the first time they are
        // selected.
        allListView.firstRefresh();
        viewPager.setCurrentItem(0);
    }

    @Override
    public final void onBackPressed() {
        super.onBackPressed();
        // Besides the default back handling, DialogManager is asked to close this dialog.
        DialogManager.getInstance().closeVIPActivityCenterDialog();
    }

    /**
     * Shows either the error view or the list of the given tab.
     */
    final void setErrorVisible(boolean isShow, int tabIndex) {
        // tabIndex must be 0, 1 or 2; any other value leaves both views null. The two views are
        // always set to opposite visibility, so only one of them shows.
        RefreshTextView errorView = null;
        RefreshListView listView = null;
        switch (tabIndex) {
            case 0:
                errorView = allErrorView;
                listView = allListView;
                break;
            case 1:
                errorView = vipErrorView;
                listView = vipListView;
                break;
            case 2:
                errorView = giftErrorView;
                listView = giftListView;
                break;
            default:
                break;
        }
        if (isShow) {
            errorView.setVisibility(View.VISIBLE);
            listView.setVisibility(View.GONE);
        } else {
            errorView.setVisibility(View.GONE);
            listView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public final View getContentView() {
        return null;
    }

    @Override
    public final void onClick(View v) {
        // Views are matched by id. Switching the pager to a tab fires PageChangeListener, which
        // highlights that tab and starts its first load if needed.
        int vId = v.getId();
        if (vId == backButton.getId()) {
            DialogManager.getInstance().closeVIPActivityCenterDialog();
        } else if (allTab.getId() == vId) {
            viewPager.setCurrentItem(0);
        } else if (vipTab.getId() == vId) {
            viewPager.setCurrentItem(1);
        } else if (giftTab.getId() == vId) {
            viewPager.setCurrentItem(2);
        }
    }

    @Override
    public final void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The floating window is cleared while this dialog is on screen.
        FloatWindowManager.getInstance().clear();
    }

    @Override
    public final void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // The floating window comes back only when the flag allows it, a login result exists, and
        // none of the account, VIP or gift-package center dialogs is showing. Any exception or
        // error thrown during the check is caught and dropped.
        try {
            if (!showFloatOnDetach)
                return;

            if (UserUtil.getLoginResult() != null) {
                if (DialogManager.getInstance().isAccountCenterDialogShow() || DialogManager.getInstance().isVipCenterDialogShow() || DialogManager.getInstance().isGiftPackageCenterDialogShow())
                    return;
                FloatWindowManager.getInstance().show(mContext);
            }
        } catch (Exception ex) {

        } catch (Throwable th) {

        }
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        // The list is chosen by the current pager page, and the row id is used as the index into
        // it. An id outside the range, for example 20 when the list holds 20 items, returns
        // without opening anything.
        ActivityInfo activityInfo = null;
        int currentPageIndex = viewPager.getCurrentItem();
        switch (currentPageIndex) {
            case 0:
                if (id >= allActivities.size() || id < 0) {
                    return;
                }
                activityInfo = allActivities.get((int) id);
                break;
            case 1:
                if (id >= vipActivities.size() || id < 0) {
                    return;
                }
                activityInfo = vipActivities.get((int) id);
                break;
            case 2:
                if (id >= giftActivities.size() || id < 0) {
                    return;
                }
                activityInfo = giftActivities.get((int) id);
                break;
        }
        // The dialog title is a fixed string literal.
        DialogManager.getInstance().showAdvertWebDialog(mContext, activityInfo.getUrl(), "\u6d3b\u52a8\u63a8\u8350");
    }
}

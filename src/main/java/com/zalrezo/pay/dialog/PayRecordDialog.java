/*
 * Shows two swipeable pages of the signed-in user's transactions, game-consumption records on page
 * 0 and coin recharge records on page 1, each with range buttons for 7, 30 or 90 days. onCreate
 * inflates one item layout twice, one copy per page, wires the header tabs and range buttons to
 * onClick, and builds callbacks that push fetched lists into the adapters and report load state to
 * LoadStateDialog. The shared days field and the showingGameConsume flag decide what
 * loadCoinRecords fetches: PayManager.loadPayRecords for page 0, or a start-to-now date query
 * through PayManager.queryCoinRecords for page 1. The first load, made at the end of onCreate,
 * fetches page 0 for 7 days.
 */
package com.zalrezo.pay.dialog;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.zalrezo.pay.adapter.PayRecordAdapter;
import com.zalrezo.pay.adapter.RechargeRecordAdapter;
import com.zalrezo.pay.adapter.ViewPagerAdapter;
import com.zalrezo.pay.base.LoadStateDialog;
import com.zalrezo.pay.constants.PayConstants;
import com.zalrezo.pay.manager.DialogManager;
import com.zalrezo.pay.manager.PayManager;
import com.zalrezo.pay.model.response.KPCoinBean;
import com.zalrezo.pay.model.response.KPCoinRecordBean;
import com.zalrezo.pay.model.response.PayRecardResult;
import com.zalrezo.pay.model.response.PayRecardResultWrapper;
import com.zalrezo.pay.util.UserUtil;
import com.kaopu.supersdk.utils.ToastUtil;
import com.kaopu.supersdk.utils.resloader.ReflectResource;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * 交易记录弹框
 */
public final class PayRecordDialog extends LoadStateDialog implements
        View.OnClickListener {
    private View contentView;
    private TextView pay_return_bt;
    private TextView usernameTv;

    private RadioGroup tabGroup;
    private RadioButton oneDayTab;
    private RadioButton oneWeekTab;
    private RadioButton oneMonthTab;
    private TextView usernameDescTv;
    private TextView gameNameTv;


    /**
     * Built in onCreate and passed to every loadPayRecords call.
     */
    private RecordsCallback recordsCallback;
    ListView recordListView;
    /**
     * Starts empty so the adapter built in onCreate has a list to show before the first response
     * arrives.
     */
    List<PayRecardResult> records = new ArrayList<PayRecardResult>();
    PayRecordAdapter recordAdapter;
    /**
     * Range length for whichever page is shown, set to 7, 30 or 90; for the coin page it is
     * subtracted from the current time to get the query start.
     */
    private int days;

    // 充值记录
    private CoinRecordsCallback coinRecordsCallback;
    List<KPCoinBean> coinRecords = new ArrayList<KPCoinBean>();
    RechargeRecordAdapter coinAdapter;
    private RadioGroup coinTabGroup;
    private RadioButton coinOneDayTab;
    private RadioButton coinOneWeekTab;
    private RadioButton coinOneMonthTab;
    private View coinPageView;

    private View recordPageView;
    private TextView coinPayTab;
    private TextView gameConsumeTab;
    /**
     * True while page 0 is current; tab clicks and swipes both set it, and loadCoinRecords reads
     * it to choose the query.
     */
    private boolean showingGameConsume = true;
    private ViewPager viewPager;
    /**
     * Order matters: index 0 is the record page and 1 the coin page, matching the setCurrentItem
     * calls and the position == 0 test.
     */
    private List<View> pageViews = new ArrayList<View>();

    public PayRecordDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        contentView = ReflectResource.getInstance(mContext).getLayoutView(
                "pay_record_layout");
        setContentView(contentView);
        viewPager = (ViewPager) ReflectResource.getInstance(mContext).getWidgetView(
                contentView, "kp_record_content_vp");

        // The same item layout is inflated twice, giving each page its own range buttons, group
        // and list under identical names.
        recordPageView = ReflectResource.getInstance(mContext).getLayoutView(
                "pay_record_vp_item_layout");
        coinPageView = ReflectResource.getInstance(mContext).getLayoutView(
                "pay_record_vp_item_layout");

        pay_return_bt = (TextView) ReflectResource.getInstance(mContext).getWidgetView(
                contentView, "kaopu_pay_return");

        usernameDescTv = (TextView) ReflectResource.getInstance(mContext).getWidgetView(
                contentView, "kaopu_pay_username_description_tv");
        usernameTv = (TextView) ReflectResource.getInstance(mContext).getWidgetView(
                contentView, "kaopu_username_tv");
        gameNameTv = (TextView) ReflectResource.getInstance(mContext).getWidgetView(
                contentView, "kaopu_gamename_tv");
        coinPayTab = (TextView) ReflectResource.getInstance(mContext).getWidgetView(
                contentView, "kp_coin_pay");
        gameConsumeTab = (TextView) ReflectResource.getInstance(mContext).getWidgetView(
                contentView, "kp_game_consume");
        tabGroup = (RadioGroup) ReflectResource.getInstance(mContext).getWidgetView(
                contentView, "kaopu_tag_group");
        oneDayTab = (RadioButton) ReflectResource.getInstance(mContext).getWidgetView(
                recordPageView, "kaopu_one_day_tag");
        oneWeekTab = (RadioButton) ReflectResource.getInstance(mContext).getWidgetView(
                recordPageView, "kaopu_one_week_tag");
        oneMonthTab = (RadioButton) ReflectResource.getInstance(mContext).getWidgetView(
                recordPageView, "kaopu_one_month_tag");
        // tabGroup is reassigned here to the group inside the record page, and that is the group
        // later checked together with oneDayTab.
        tabGroup = (RadioGroup) ReflectResource.getInstance(mContext).getWidgetView(
                recordPageView, "kaopu_tag_group");
        recordListView = (ListView) ReflectResource.getInstance(mContext).getWidgetView(
                recordPageView, "kaopu_recard_list_lv");
        // 初始化充值记录
        coinOneDayTab = (RadioButton) ReflectResource.getInstance(mContext).getWidgetView(
                coinPageView, "kaopu_one_day_tag");
        coinOneWeekTab = (RadioButton) ReflectResource.getInstance(mContext).getWidgetView(
                coinPageView, "kaopu_one_week_tag");
        coinOneMonthTab = (RadioButton) ReflectResource.getInstance(mContext).getWidgetView(
                coinPageView, "kaopu_one_month_tag");
        coinTabGroup = (RadioGroup) ReflectResource.getInstance(mContext).getWidgetView(
                coinPageView, "kaopu_tag_group");
        coinListView = (ListView) ReflectResource.getInstance(mContext).getWidgetView(
                coinPageView, "kaopu_recard_list_lv");

        // Both pages start with their first range button checked, matching the days = 7 set below.
        tabGroup.check(oneDayTab.getId());
        coinTabGroup.check(coinOneDayTab.getId());

        // Phone logins show the phone label and number; any other login shows the account label
        // and account name.
        if (UserUtil.getLoginResult().isTelLogin()) {
            usernameDescTv.setText(ReflectResource.getInstance(mContext).getString("kaopu_login_loading_tel"));
            usernameTv.setText(UserUtil.getLoginResult().getTele());
        } else {
            usernameDescTv.setText(ReflectResource.getInstance(mContext).getString("kaopu_login_loading_count"));
            usernameTv.setText(UserUtil.getLoginResult().getUcusername());
        }
        gameNameTv.setText(PayConstants.GAME_NAME);
        days = 7;
        gameConsumeTab.setBackground(ReflectResource.getInstance(mContext).getDrawable("kp_tab_press"));
        coinPayTab.setBackground(null);
        pay_return_bt.setOnClickListener(this);
        oneDayTab.setOnClickListener(this);
        oneWeekTab.setOnClickListener(this);
        oneMonthTab.setOnClickListener(this);
        coinOneDayTab.setOnClickListener(this);
        coinOneWeekTab.setOnClickListener(this);
        coinOneMonthTab.setOnClickListener(this);

        gameConsumeTab.setOnClickListener(this);
        coinPayTab.setOnClickListener(this);
        recordsCallback = new RecordsCallback() {

            @Override
            public void onRecords(PayRecardResultWrapper obj) {
                // The response list replaces records; onCreate builds recordAdapter before the
                // first load starts, so an existing adapter is normally updated in place.
                records = obj.getRdata();
                if(recordAdapter==null){
                    recordAdapter = new PayRecordAdapter(mContext, records);
                    recordListView.setAdapter(recordAdapter);
                }else{
                    recordAdapter.setItems(records);
                }
                if (records.isEmpty()) {
                    onLoadEmpty();
                }
                onLoadSuccess();
            }

            @Override
            public void onFailed() {
                onLoadFailed();
            }
        };
        coinRecordsCallback = new CoinRecordsCallback() {

            @Override
            public void onCoinRecords(KPCoinRecordBean obj) {
                // The recharge list from the response replaces coinRecords and is handed to
                // coinAdapter, which onCreate has already created.
                coinRecords = obj.getList();
                if (coinAdapter == null) {
                    coinAdapter = new RechargeRecordAdapter(mContext,
                            coinRecords);
                    coinListView.setAdapter(recordAdapter);
                } else {
                    coinAdapter.setItems(coinRecords);
                }

                if (coinRecords.isEmpty()) {
                    onLoadEmpty();
                }
                onLoadSuccess();
            }

            @Override
            public void onFailed() {
                // A coin-record failure shows a toast as well as setting the failed state, whereas
                // a game-record failure only sets the state.
                ToastUtil.showToast("数据加载失败", mContext);
                onLoadFailed();
            }
        };
        // Each list gets its adapter over the still-empty data before any request, so both pages
        // have something to show while waiting.
        recordAdapter = new PayRecordAdapter(mContext, records);
        recordListView.setAdapter(recordAdapter);
        coinAdapter = new RechargeRecordAdapter(mContext, coinRecords);
        coinListView.setAdapter(coinAdapter);
        pageViews.add(recordPageView);
        pageViews.add(coinPageView);
        ViewPagerAdapter adapter = new ViewPagerAdapter(pageViews);
        viewPager.setAdapter(adapter);
        // A swipe keeps the flag and the tab highlight in step with the page, but it neither
        // resets days nor starts a load, so the page keeps whatever was last fetched for it.
        viewPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showingGameConsume = position == 0;
                gameConsumeTab.setBackground(showingGameConsume ? ReflectResource.getInstance(mContext).getDrawable("kp_tab_press") : null);
                coinPayTab.setBackground(showingGameConsume ? null : ReflectResource.getInstance(mContext).getDrawable("kp_tab_press"));
            }
        });
        loadRecords();
    }

    /**
     * Receives the outcome of a loadPayRecords request: the wrapped record list, or a failure.
     */
    public interface RecordsCallback {
        void onRecords(PayRecardResultWrapper obj);

        void onFailed();
    }

    /**
     * Rewrites the account label, name and game name from the current login result without
     * reloading either list.
     */
    public void refreshUserInfo() {
        if (UserUtil.getLoginResult().isTelLogin()) {
            usernameDescTv.setText(ReflectResource.getInstance(mContext).getString("kaopu_login_loading_tel"));
            usernameTv.setText(UserUtil.getLoginResult().getTele());
        } else {
            usernameDescTv.setText(ReflectResource.getInstance(mContext).getString("kaopu_login_loading_count"));
            usernameTv.setText(UserUtil.getLoginResult().getUcusername());
        }
        gameNameTv.setText(PayConstants.GAME_NAME);
    }

    /**
     * Jumps to page 0 before reporting loading, then requests records for the last days days,
     * passing the constants 1 and 10000 alongside.
     */
    private void loadRecords() {
        viewPager.setCurrentItem(0);
        onLoadStart();
        PayManager.getInstance().loadPayRecords(mContext, recordsCallback, 1,
                10000, days);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == pay_return_bt.getId()) {
            DialogManager.getInstance().closePayRecardDialog();
        } else if (v.getId() == oneDayTab.getId()) {
            days = 7;
            loadCoinRecords();
        } else if (v.getId() == oneWeekTab.getId()) {
            days = 30;
            loadCoinRecords();
        } else if (v.getId() == oneMonthTab.getId()) {
            days = 90;
            loadCoinRecords();
        } else if (v.getId() == gameConsumeTab.getId()) {//游戏消费
            showingGameConsume = true;
            viewPager.setCurrentItem(0);
            days = 7;
            tabGroup.check(oneDayTab.getId());
            gameConsumeTab.setBackground(ReflectResource.getInstance(mContext).getDrawable("kp_tab_press"));
            coinPayTab.setBackground(null);
            loadCoinRecords();

        } else if (v.getId() == coinPayTab.getId()) {//K币记录
            showingGameConsume = false;
            viewPager.setCurrentItem(1);
            days = 7;
            coinTabGroup.check(coinOneDayTab.getId());
            gameConsumeTab.setBackground(null);
            coinPayTab.setBackground(ReflectResource.getInstance(mContext).getDrawable("kp_tab_press"));
            loadCoinRecords();

        }
    }

    /**
     * Chooses the query from showingGameConsume: page 0 goes through loadRecords, page 1 builds a
     * date window ending now.
     */
    private void loadCoinRecords() {
        if (showingGameConsume) {
            loadRecords();
        } else {
            onLoadStart();
            Date today = new Date();
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Date startDate = null;
            Calendar cal = Calendar.getInstance();
            cal.setTime(today);
            // Calendar.add rolls back across month boundaries as needed; with days = 30 and now at
            // 14:00 on the 10th of a month, the start falls 30 days earlier in the previous month,
            // still at 14:00.
            cal.add(Calendar.DAY_OF_MONTH, -days);
            startDate = cal.getTime();
            // Both ends are formatted as yyyy-MM-dd HH:mm:ss in the default time zone, followed by
            // the constants 1 and 10000.
            PayManager.getInstance().queryCoinRecords(mContext, coinRecordsCallback,
                    sdf.format(startDate), sdf.format(today), 1, 10000);
        }
    }

    /**
     * The ViewPager is the view this dialog reports to LoadStateDialog as its content.
     */
    @Override
    public View getContentView() {
        return viewPager;
    }

    /**
     * The default back handling runs first, then the dialog closes through DialogManager.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        DialogManager.getInstance().closePayRecardDialog();
    }
    //以下部分是关于充值记录相关
    public interface CoinRecordsCallback {
        void onCoinRecords(KPCoinRecordBean obj);

        void onFailed();
    }

    /**
     * Found in onCreate from the coin page's copy of the item layout and given coinAdapter there.
     */
    ListView coinListView;
}

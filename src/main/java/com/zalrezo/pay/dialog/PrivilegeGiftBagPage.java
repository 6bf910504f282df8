/*
 * Shows a gift center with three tabs, each backed by a ListView page in a ViewPager with its own
 * GiftAdapter. Pages load lazily: loadGiftsByType starts a GiftListTask for a page whose loaded
 * flag is still false, and the callback routes the returned list to an adapter by the first item's
 * data type and sets the matching flag. Tab clicks move the pager, and onPageSelected highlights
 * the tab and loads that page. Every success or failure callback ends the loading state that
 * onCreate starts with onLoadStart.
 */
package com.zalrezo.pay.dialog;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.zalrezo.pay.adapter.GiftAdapter;
import com.zalrezo.pay.adapter.ViewPagerAdapter;
import com.zalrezo.pay.base.LoadStateDialog;
import com.zalrezo.pay.callback.KPGetGiftsListCallBack;
import com.zalrezo.pay.manager.CallBackRegistry;
import com.zalrezo.pay.manager.DialogManager;
import com.zalrezo.pay.model.kpresponse.GiftInfo;
import com.zalrezo.pay.task.GiftListTask;
import com.zalrezo.pay.util.ViewPageUtils;
import com.kaopu.supersdk.utils.ToastUtil;
import com.kaopu.supersdk.utils.resloader.ReflectResource;

import java.util.ArrayList;
import java.util.List;

/**
 * @Title: PrivilegeGiftBagPage.java
 * @Package com.zalrezo.pay.dialog.privilege
 * @Description:    礼包中心，即所有礼包种类的展示
 */
public final class PrivilegeGiftBagPage extends LoadStateDialog implements android.view.View.OnClickListener
{
    private View contentView;
    // 返回键
    private TextView backBtn;
    private ViewPager viewPager;

    // 我的
    private TextView allTab;
    // vip
    private TextView vipTab;
    // 平民
    private TextView civilianTab;

    /**
     * Pages are added in tab order, so a page position, its tab index and the type passed to
     * loadGiftsByType all share the same number.
     */
    private List<View> pageViews = new ArrayList<View>();

    // 第一个页面的listview
    private ListView firstGiftList;
    // 第二个页面的listview
    private ListView secondGiftList;
    // 第三个页面的listview
    private ListView thirdGiftList;
    // vip礼包列表
    private ArrayList<GiftInfo> secondGifts = new ArrayList<GiftInfo>();
    // 平民礼包列表
    private ArrayList<GiftInfo> thirdGifts = new ArrayList<GiftInfo>();
    /**
     * Backing list for the first tab ("我的").
     */
    private ArrayList<GiftInfo> firstGifts = new ArrayList<GiftInfo>();
    // viewpager的adapter
    private ViewPagerAdapter pageAdapter;

    /**
     * Index order must match the page positions, because ViewPageUtils.setBackground picks the tab
     * by position.
     */
    List<TextView> tabs = new ArrayList<TextView>();

    GiftAdapter firstAdapter;
    GiftAdapter secondAdapter;
    GiftAdapter thirdAdapter;
    /**
     * Passed to every GiftListTask that loadGiftsByType creates.
     */
    private KPGetGiftsListCallBack giftsCallback;

    public PrivilegeGiftBagPage(Context context)
    {
        super(context);
    }

    /* (non-Javadoc)
     * @see com.zalrezo.pay.base.LoadStateDialog#onCreate(android.os.Bundle)
     */
    @Override
    protected final void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        //获取相应布局id
        contentView = ReflectResource.getInstance(mContext).getLayoutView("kp_bag_my_index");
        setContentView(contentView);

        // 返回按钮
        backBtn = (TextView) ReflectResource.getInstance(mContext)
            .getWidgetView(contentView, "kp_giftbag_btn_back_tv");
        viewPager = (ViewPager) ReflectResource.getInstance(mContext)
            .getWidgetView(contentView, "kp_giftbag_vp");

        // 我的
        allTab = (TextView) ReflectResource.getInstance(mContext)
            .getWidgetView(contentView, "kp_bag_myall_tv");
        // vip
        vipTab = (TextView) ReflectResource.getInstance(mContext)
            .getWidgetView(contentView, "kp_vip_gifts_tv");
        // 平民
        civilianTab = (TextView) ReflectResource.getInstance(mContext)
            .getWidgetView(contentView, "kp_civilian_gifts_tv");

        // 返回按钮监听
        backBtn.setOnClickListener(this);
        // 我的所有礼包
        allTab.setOnClickListener(this);
        // vip礼包
        vipTab.setOnClickListener(this);
        // 普通礼包
        civilianTab.setOnClickListener(this);

        // Built before any request is started, since loadGiftsByType(0) below hands it to the
        // first task.
        giftsCallback = new KPGetGiftsListCallBack()
        {

            @Override
            public final void onRequestSuccess(ArrayList<GiftInfo> list)
            {
                // An empty list updates no adapter and leaves the flag false, so selecting that
                // page again sends a new request; otherwise the first item's data type decides the
                // page, for example type 1 fills the vip list.
                if (list.size() > 0)
                {
                    switch (list.get(0).getDataType())
                    {
                        case 0:
                            firstAdapter.setGifts(list);
                            firstLoaded = true;
                            break;
                        case 1:
                            secondAdapter.setGifts(list);
                            secondLoaded = true;
                            break;
                        case 2:
                            thirdAdapter.setGifts(list);
                            thirdLoaded = true;
                            break;
                        default:
                            break;
                    }
                }
                // Runs whether or not the list had items, so the loading state always ends.
                onLoadSuccess();
            }

            @Override
            public final void onRequestFailure()
            {
                // The loaded flag stays false, so selecting that page again retries.
                ToastUtil.showToast("礼包数据加载失败！", mContext);
                onLoadSuccess();
            }
        };
        // Registered with CallBackRegistry rather than passed to GiftListTask; it routes lists the
        // same way but shows its own failure message.
        CallBackRegistry.getInstance().setKPGetGiftsListCallBack(new KPGetGiftsListCallBack()
        {
            @Override
            public final void onRequestSuccess(ArrayList<GiftInfo> list)
            {
                if (list.size() > 0)
                {
                    switch (list.get(0).getDataType())
                    {
                        case 0:
                            firstAdapter.setGifts(list);
                            firstLoaded = true;
                            break;
                        case 1:
                            secondAdapter.setGifts(list);
                            secondLoaded = true;
                            break;
                        case 2:
                            thirdAdapter.setGifts(list);
                            thirdLoaded = true;
                            break;
                        default:
                            break;
                    }
                }
                onLoadSuccess();
            }

            @Override
            public final void onRequestFailure()
            {
                ToastUtil.showToast("礼包中心数据加载失败！", mContext);
                onLoadSuccess();
            }
        });

        // tab列表
        tabs.add(allTab);
        tabs.add(vipTab);
        tabs.add(civilianTab);

        // 创建三个listview
        firstGiftList = new ListView(mContext);
        secondGiftList = new ListView(mContext);
        thirdGiftList = new ListView(mContext);

        // 为三个listview分别增支持适配器
        firstAdapter = new GiftAdapter(firstGifts, mContext);
        firstGiftList.setAdapter(firstAdapter);

        secondAdapter = new GiftAdapter(secondGifts, mContext);
        secondGiftList.setAdapter(secondAdapter);

        thirdAdapter = new GiftAdapter(thirdGifts, mContext);
        thirdGiftList.setAdapter(thirdAdapter);

        // 将三个listview联接到链表中
        pageViews.add(firstGiftList);
        pageViews.add(secondGiftList);
        pageViews.add(thirdGiftList);

        // 将页面列表的信息设置给页面适配器
        pageAdapter = new ViewPagerAdapter(pageViews);

        // 将页面适配器设置给显示的主要页面
        viewPager.setAdapter(pageAdapter);

        // 默认第一个
        allTab.setBackground(ReflectResource.getInstance(mContext)
            .getDrawable("kp_tab_press"));

        // Swiping or a tab click both end here, so highlighting and loading happen in one place.
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener()
        {
            @Override
            public final void onPageSelected(int position)
            {

                // Gives the selected tab the pressed drawable and the others null; for example
                // position 2 highlights civilianTab.
                ViewPageUtils.setBackground(tabs, position, ReflectResource.getInstance(mContext)
                    .getDrawable("kp_tab_press"), null);
                loadGiftsByType(position);
            }

            @Override
            public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
            {

            }

            @Override
            public final void onPageScrollStateChanged(int state)
            {

            }
        });
        // ViewPager does not call onPageSelected for the initial page, so page 0 is loaded
        // directly.
        loadGiftsByType(0);
        onLoadStart();
    }

    /**
     * Set only by a callback that received a non-empty list.
     */
    boolean firstLoaded = false;
    boolean secondLoaded = false;
    boolean thirdLoaded = false;

    /**
     * Positions 0, 1 and 2 send the first argument "-2", "-1" or "0" with the same remaining
     * arguments; any other value does nothing. The flag is not set until a response arrives, so
     * selecting a page again before its reply comes back starts another request.
     */
    final void loadGiftsByType(int type)
    {
        switch (type)
        {
            case 0:
                if (!firstLoaded)
                    new GiftListTask(mContext).requestGifts("-2", "1", "",
                        "10000", "1", type, giftsCallback);
                break;
            case 1:
                if (!secondLoaded)
                    new GiftListTask(mContext).requestGifts("-1", "1", "",
                        "10000", "1", type, giftsCallback);
                break;
            case 2:
                if (!thirdLoaded)
                    new GiftListTask(mContext).requestGifts("0", "1", "",
                        "10000", "1", type, giftsCallback);
                break;
            default:
                break;
        }
    }

    @Override
    public final void onBackPressed()
    {
        // After the default back handling, DialogManager also closes the gift dialog.
        super.onBackPressed();
        DialogManager.getInstance().closeUserGiftPackageDIalog();
    }

    /* (non-Javadoc)
     * @see com.zalrezo.pay.base.LoadStateDialog#getContentView()
     */
    @Override
    public final View getContentView()
    {
        // Hands the pager to LoadStateDialog as the content view.
        return viewPager;
    }

    /* (non-Javadoc)
     * @see android.view.View.OnClickListener#onClick(android.view.View)
     */
    @Override
    public final void onClick(View v)
    {
        int id = v.getId();

        // Tab clicks only move the pager; highlighting and loading follow from onPageSelected,
        // which does not fire when the tab's page is already showing.
        if (id == backBtn.getId())
        {
            // 返回主页面
            DialogManager.getInstance().closeUserGiftPackageDIalog();
        }
        else if (allTab.getId() == id)
        {
            //我的
            viewPager.setCurrentItem(0);
        }
        else if (vipTab.getId() == id)
        {
            //vip
            viewPager.setCurrentItem(1);
        }
        else if (civilianTab.getId() == id)
        {
            //平民
            viewPager.setCurrentItem(2);
        }
    }

}

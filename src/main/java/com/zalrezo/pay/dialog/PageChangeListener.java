/*
 * Follows page selection in ActivityCenterView's pager. It moves the tab highlight to the selected
 * position and starts a tab's first load when that tab's list has not marked its first refresh as
 * used. Scroll events are ignored.
 */
package com.zalrezo.pay.dialog;

import android.support.v4.view.ViewPager;

import com.zalrezo.pay.util.ViewPageUtils;
import com.kaopu.supersdk.utils.resloader.ReflectResource;

final class PageChangeListener implements ViewPager.OnPageChangeListener {

    private ActivityCenterView activityCenter;

    PageChangeListener(ActivityCenterView viewObject) {
        activityCenter = viewObject;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // tabViews is indexed by pager position, so its order must match the order of pageViews;
        // the pressed drawable and null are the two backgrounds passed to the helper.
        ViewPageUtils.setBackground(
                activityCenter.tabViews,
                position,
                ReflectResource.getInstance(activityCenter.mContext).getDrawable("kp_tab_press"),
                null);

        // firstRefresh runs only while isUseFirstRefresh reports false, so going back to a tab
        // that has already loaded does not clear and reload it. Positions outside 0 to 2 do
        // nothing.
        switch (position) {
            case 0:
                if (!activityCenter.allListView.isUseFirstRefresh()) {
                    activityCenter.allListView.firstRefresh();
                }
                break;
            case 1:
                if (!activityCenter.vipListView.isUseFirstRefresh()) {
                    activityCenter.vipListView.firstRefresh();
                }
                break;
            case 2:
                if (!activityCenter.giftListView.isUseFirstRefresh()) {
                    activityCenter.giftListView.firstRefresh();
                }
                break;
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}

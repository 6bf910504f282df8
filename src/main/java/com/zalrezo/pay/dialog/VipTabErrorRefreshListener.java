/*
 * Retry for the VIP tab's error view: it calls firstRefresh on the tab's list, the same call that
 * starts the tab's first load.
 */
package com.zalrezo.pay.dialog;

import com.zalrezo.pay.widget.pullrefresh.RefreshListView;

final class VipTabErrorRefreshListener implements RefreshListView.OnRefreshListener {

    private ActivityCenterView activityCenter;

    VipTabErrorRefreshListener(ActivityCenterView viewObject) {
        activityCenter = viewObject;
    }

    @Override
    public void onRefresh() {
        activityCenter.vipListView.firstRefresh();
    }
}

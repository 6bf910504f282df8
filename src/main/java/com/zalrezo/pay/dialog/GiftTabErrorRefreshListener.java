/*
 * Retry for the gift tab's error view: it calls firstRefresh on the tab's list, the same call that
 * starts the tab's first load.
 */
package com.zalrezo.pay.dialog;

import com.zalrezo.pay.widget.pullrefresh.RefreshListView;

final class GiftTabErrorRefreshListener implements RefreshListView.OnRefreshListener {

    private ActivityCenterView activityCenter;

    GiftTabErrorRefreshListener(ActivityCenterView viewObject) {
        activityCenter = viewObject;
    }

    @Override
    public void onRefresh() {
        activityCenter.giftListView.firstRefresh();
    }
}

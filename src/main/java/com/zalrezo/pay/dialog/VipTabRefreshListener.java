/*
 * Pull-to-refresh for the VIP tab: it resets vipPageNo to 1, empties vipActivities and updates the
 * adapter, hides the error view, cancels any earlier request and asks for the first page.
 */
package com.zalrezo.pay.dialog;

import com.zalrezo.pay.task.ActivityPageTask;
import com.zalrezo.pay.widget.pullrefresh.RefreshListView;

final class VipTabRefreshListener implements RefreshListView.OnRefreshListener {

    private ActivityCenterView activityCenter;

    VipTabRefreshListener(ActivityCenterView viewObject) {
        activityCenter = viewObject;
    }

    @Override
    public void onRefresh() {
        activityCenter.vipPageNo = 1;
        // The list is cleared before the request so that VipTabDataCallback sees it empty. It then
        // treats the response as a refresh, and an empty first page shows the empty message.
        activityCenter.vipActivities.clear();
        activityCenter.vipAdapter.notifyDataSetChanged();
        activityCenter.setErrorVisible(false, 1);
        if (activityCenter.vipRequest != null) {
            activityCenter.vipRequest.cancelRequest();
        }
        activityCenter.vipRequest = new ActivityPageTask(activityCenter.mContext);
        activityCenter.vipRequest.loadActivityPage(activityCenter.vipPageNo, activityCenter.pageSize, "-1", activityCenter.vipDataCallback);
    }
}

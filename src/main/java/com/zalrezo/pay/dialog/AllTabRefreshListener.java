/*
 * Pull-to-refresh for the all tab: it resets allPageNo to 1, empties allActivities and updates the
 * adapter, hides the error view, cancels any earlier request and asks for the first page.
 */
package com.zalrezo.pay.dialog;

import com.zalrezo.pay.task.ActivityPageTask;
import com.zalrezo.pay.widget.pullrefresh.RefreshListView;

final class AllTabRefreshListener implements RefreshListView.OnRefreshListener {

    private ActivityCenterView activityCenter;

    AllTabRefreshListener(ActivityCenterView viewObject) {
        activityCenter = viewObject;
    }

    @Override
    public void onRefresh() {
        activityCenter.allPageNo = 1;
        // The list is cleared before the request so that AllTabDataCallback sees it empty. It then
        // treats the response as a refresh, and an empty first page shows the empty message.
        activityCenter.allActivities.clear();
        activityCenter.allAdapter.notifyDataSetChanged();
        activityCenter.setErrorVisible(false, 0);
        if (activityCenter.allRequest != null) {
            activityCenter.allRequest.cancelRequest();
        }
        activityCenter.allRequest = new ActivityPageTask(activityCenter.mContext);
        activityCenter.allRequest.loadActivityPage(activityCenter.allPageNo, activityCenter.pageSize, "-2", activityCenter.allDataCallback);
    }
}

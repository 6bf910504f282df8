/*
 * Pull-to-refresh for the gift tab: it resets giftPageNo to 1, empties giftActivities and updates
 * the adapter, hides the error view, cancels any earlier request and asks for the first page.
 */
package com.zalrezo.pay.dialog;

import com.zalrezo.pay.task.ActivityPageTask;
import com.zalrezo.pay.widget.pullrefresh.RefreshListView;

final class GiftTabRefreshListener implements RefreshListView.OnRefreshListener {

    private ActivityCenterView activityCenter;

    GiftTabRefreshListener(ActivityCenterView viewObject) {
        activityCenter = viewObject;
    }

    @Override
    public void onRefresh() {
        activityCenter.giftPageNo = 1;
        // The list is cleared before the request so that GiftTabDataCallback sees it empty. It
        // then treats the response as a refresh, and an empty first page shows the empty message.
        activityCenter.giftActivities.clear();
        activityCenter.giftAdapter.notifyDataSetChanged();
        activityCenter.setErrorVisible(false, 2);
        if (activityCenter.giftRequest != null) {
            activityCenter.giftRequest.cancelRequest();
        }
        activityCenter.giftRequest = new ActivityPageTask(activityCenter.mContext);
        activityCenter.giftRequest.loadActivityPage(activityCenter.giftPageNo, activityCenter.pageSize, "0", activityCenter.giftDataCallback);
    }
}

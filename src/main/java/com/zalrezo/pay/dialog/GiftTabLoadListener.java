/*
 * Load-more for the gift tab: it hides the error view, cancels any earlier request, and asks for
 * page giftPageNo with pageSize rows and type argument "0", delivered to giftDataCallback.
 */
package com.zalrezo.pay.dialog;

import com.zalrezo.pay.task.ActivityPageTask;
import com.zalrezo.pay.widget.pullrefresh.RefreshListView;

final class GiftTabLoadListener implements RefreshListView.OnLoadListener {

    private ActivityCenterView activityCenter;

    GiftTabLoadListener(ActivityCenterView viewObject) {
        activityCenter = viewObject;
    }

    @Override
    public void onLoad() {
        activityCenter.setErrorVisible(false, 2);
        if (activityCenter.giftRequest != null) {
            activityCenter.giftRequest.cancelRequest();
        }
        // A new task is made for each load, and the field keeps it so that the next call can
        // cancel it.
        activityCenter.giftRequest = new ActivityPageTask(activityCenter.mContext);
        activityCenter.giftRequest.loadActivityPage(activityCenter.giftPageNo, activityCenter.pageSize, "0", activityCenter.giftDataCallback);
    }
}

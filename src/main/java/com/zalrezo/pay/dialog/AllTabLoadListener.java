/*
 * Load-more for the all tab: it hides the error view, cancels any earlier request, and asks for
 * page allPageNo with pageSize rows and type argument "-2", delivered to allDataCallback.
 */
package com.zalrezo.pay.dialog;

import com.zalrezo.pay.task.ActivityPageTask;
import com.zalrezo.pay.widget.pullrefresh.RefreshListView;

final class AllTabLoadListener implements RefreshListView.OnLoadListener {

    private ActivityCenterView activityCenter;

    AllTabLoadListener(ActivityCenterView viewObject) {
        activityCenter = viewObject;
    }

    @Override
    public void onLoad() {
        activityCenter.setErrorVisible(false, 0);
        if (activityCenter.allRequest != null) {
            activityCenter.allRequest.cancelRequest();
        }
        // A new task is made for each load, and the field keeps it so that the next call can
        // cancel it.
        activityCenter.allRequest = new ActivityPageTask(activityCenter.mContext);
        activityCenter.allRequest.loadActivityPage(activityCenter.allPageNo, activityCenter.pageSize, "-2", activityCenter.allDataCallback);
    }
}

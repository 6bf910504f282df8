/*
 * Load-more for the VIP tab: it hides the error view, cancels any earlier request, and asks for
 * page vipPageNo with pageSize rows and type argument "-1", delivered to vipDataCallback.
 */
package com.zalrezo.pay.dialog;

import com.zalrezo.pay.task.ActivityPageTask;
import com.zalrezo.pay.widget.pullrefresh.RefreshListView;

final class VipTabLoadListener implements RefreshListView.OnLoadListener {

    private ActivityCenterView activityCenter;

    VipTabLoadListener(ActivityCenterView viewObject) {
        activityCenter = viewObject;
    }

    @Override
    public void onLoad() {
        activityCenter.setErrorVisible(false, 1);
        if (activityCenter.vipRequest != null) {
            activityCenter.vipRequest.cancelRequest();
        }
        // A new task is made for each load, and the field keeps it so that the next call can
        // cancel it.
        activityCenter.vipRequest = new ActivityPageTask(activityCenter.mContext);
        activityCenter.vipRequest.loadActivityPage(activityCenter.vipPageNo, activityCenter.pageSize, "-1", activityCenter.vipDataCallback);

    }
}

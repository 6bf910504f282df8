/*
 * Handles page responses for the gift tab (index 2). On success it advances giftPageNo, ends the
 * list's refresh or load-more state, shows the empty message when neither old nor new rows exist,
 * and appends the rows to giftActivities. On failure it shows the error view if nothing is loaded
 * yet; otherwise it reports a load error on the list.
 */
package com.zalrezo.pay.dialog;

import com.zalrezo.pay.callback.KPGetActivityDataCallBack;
import com.zalrezo.pay.model.kpresponse.ActivityInfo;
import com.zalrezo.pay.model.kpresponse.ActivityPageInfo;
import com.zalrezo.pay.widget.pullrefresh.RefreshListView;
import com.zalrezo.pay.widget.pullrefresh.RefreshTextView;

import java.util.ArrayList;

final class GiftTabDataCallback implements KPGetActivityDataCallBack {

    private ActivityCenterView activityCenter;

    GiftTabDataCallback(ActivityCenterView viewObject) {
        activityCenter = viewObject;
    }

    @Override
    public void onRequestSuccess(ActivityPageInfo result) {
        // The error view is hidden first and shown again below only when the response is empty.
        activityCenter.setErrorVisible(false, 2);

        final RefreshTextView errorView = activityCenter.giftErrorView;
        final RefreshListView listView = activityCenter.giftListView;
        final ArrayList<ActivityInfo> infos = activityCenter.giftActivities;
        boolean isLoadAll = false;
        // The page number goes up on every success, before the rows are checked, so the next
        // load-more asks for the following page.
        activityCenter.giftPageNo += 1;

        // A short page means the end of the data. With pageSize 20, a page of 5 rows gives true; a
        // page of exactly 20 rows gives false and leaves more loading possible. Null rows give
        // false.
        isLoadAll = result.getRows() != null && result.getRows().size() < activityCenter.pageSize;
        if (isLoadAll) {
            if (infos.size() == 0 && result.getRows().size() == 0) {
                activityCenter.setErrorVisible(true, 2);
                errorView.setErrEmpty("\u6682\u65e0\u6b64\u7c7b\u6d3b\u52a8\uff0c\u770b\u770b\u522b\u7684\u6d3b\u52a8\u5427");
            } else {
                listView.refreshComplete();
                listView.loadComplete();
            }
        } else {
            // infos still holds only the earlier rows here, because new rows are appended below. A
            // size of 0 therefore means this response answered a refresh, not a load-more.
            if (infos.size() == 0)
            {
                listView.refreshComplete();
            } else
            {
                listView.loadComplete();
            }
        }
        if (result != null && result.getRows() != null) {
            // The list is told how many rows this page brought, with 0 when the page has no rows.
            listView.setResultSize(result.getRows().size());

            if (result != null && result.getRows() != null) {
                activityCenter.giftActivities.addAll(result.getRows());
                activityCenter.giftAdapter.notifyDataSetChanged();
            }
        } else {
            listView.setResultSize(0);
        }
    }

    @Override
    public void onRequestFailure() {
        // With no rows yet, the whole tab switches to the error view and its retry. Otherwise the
        // loaded rows stay visible and the list shows the load error.
        if (activityCenter.giftActivities.size() == 0) {
            activityCenter.setErrorVisible(true, 2);
            activityCenter.giftErrorView.setErrText();
        } else {
            activityCenter.setErrorVisible(false, 2);
            activityCenter.giftListView.loadErr();
        }
    }
}

/*
 * Handles pull-to-refresh on the unused tab by resetting it to page 1, clearing its loaded items
 * and starting a new download task with the shared unused callback.
 */
package com.zalrezo.pay.dialog;

import android.os.AsyncTask;

import com.zalrezo.pay.base.ApkInfoDownloadTask;
import com.zalrezo.pay.constants.PayConstants;
import com.zalrezo.pay.model.ScreenType;
import com.zalrezo.pay.util.Utils;
import com.zalrezo.pay.widget.pullrefresh.RefreshListView;

/**
 * 未使用刷新
 */
final class UnusedRefreshListener implements RefreshListView.OnRefreshListener {

	private MyVouchersDialog owner;

	UnusedRefreshListener(MyVouchersDialog owner) {
		this.owner = owner;
	}

	@Override
	public void onRefresh() {
		// The page goes back to 1 and the list is emptied before the task starts, so the callback
		// treats the reply as a first page.
		owner.unusedPage = 1;
		if (PayConstants.CURRENT_SCREEN_TYPE == ScreenType.SCREEN_LAND) {
			owner.unusedGridItems.clear();
			owner.unusedGridAdapter.notifyDataSetChanged();
		} else {
			owner.unusedVouchers.clear();
			owner.unusedAdapter.notifyDataSetChanged();
		}
		owner.toggleEmptyState(false,owner.unusedLayout);
		if (owner.unusedLoadTask != null
				&& owner.unusedLoadTask.getStatus() != AsyncTask.Status.FINISHED) {
			owner.unusedLoadTask.onCancel();
		}
		owner.unusedLoadTask = new ApkInfoDownloadTask(owner.unusedLoadCallback,
				owner.mContext);
		// An AsyncTask runs only once, hence the new instance; the thread pool lets tasks run side
		// by side.
		if (Utils.hasHoneycomb()) {
			owner.unusedLoadTask.executeOnExecutor(
					AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
		} else {
			owner.unusedLoadTask.execute();
		}
	}

}

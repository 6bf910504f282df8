/*
 * Handles pull-to-refresh on the use tab by going back to page 1, clearing the loaded vouchers and
 * starting a fresh download task with the shared use callback.
 */
package com.zalrezo.pay.dialog;

import android.os.AsyncTask;

import com.zalrezo.pay.base.ApkInfoDownloadTask;
import com.zalrezo.pay.constants.PayConstants;
import com.zalrezo.pay.model.ScreenType;
import com.zalrezo.pay.util.Utils;
import com.zalrezo.pay.widget.pullrefresh.RefreshListView;

/**
 * 使用刷新
 */
final class UseRefreshListener implements RefreshListView.OnRefreshListener {

	private MyVouchersDialog owner;

	UseRefreshListener(MyVouchersDialog owner) {
		this.owner = owner;
	}

	@Override
	public void onRefresh() {
		// Reset happens before the task starts, so the callback sees empty lists and treats the
		// reply as a first page.
		owner.usePage = 1;
		if (PayConstants.CURRENT_SCREEN_TYPE == ScreenType.SCREEN_LAND) {
			owner.useGridItems.clear();
			owner.useGridAdapter.notifyDataSetChanged();
		} else {
			owner.useVouchers.clear();
			owner.useAdapter.notifyDataSetChanged();
		}
		owner.toggleEmptyState(false,owner.useLayout);
		if (owner.useLoadTask != null
				&& owner.useLoadTask.getStatus() != AsyncTask.Status.FINISHED) {
			owner.useLoadTask.onCancel();
		}
		owner.useLoadTask = new ApkInfoDownloadTask(owner.useLoadCallback,
				owner.mContext);
		// A task instance can run only once, so a new one is made each time; the thread pool lets
		// tasks run side by side.
		if (Utils.hasHoneycomb()) {
			owner.useLoadTask.executeOnExecutor(
					AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
		} else {
			owner.useLoadTask.execute();
		}
	}

}

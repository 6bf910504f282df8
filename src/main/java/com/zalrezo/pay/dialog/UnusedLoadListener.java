/*
 * Handles a load-more request on the unused tab. It hides the empty view, passes any unfinished
 * task to onCancel and starts a new ApkInfoDownloadTask with the shared unused callback. The page
 * number and loaded items are kept, so the result is appended.
 */
package com.zalrezo.pay.dialog;

import android.os.AsyncTask;

import com.zalrezo.pay.base.ApkInfoDownloadTask;
import com.zalrezo.pay.util.Utils;
import com.zalrezo.pay.widget.pullrefresh.RefreshListView;

/**
 * 未使用加载
 */
final class UnusedLoadListener implements RefreshListView.OnLoadListener {

	private MyVouchersDialog owner;

	UnusedLoadListener(MyVouchersDialog owner) {
		this.owner = owner;
	}

	@Override
	public void onLoad() {
		owner.toggleEmptyState(false,owner.unusedLayout);
		if (owner.unusedLoadTask != null
				&& owner.unusedLoadTask.getStatus() != AsyncTask.Status.FINISHED) {
			owner.unusedLoadTask.onCancel();
		}
		owner.unusedLoadTask = new ApkInfoDownloadTask(
				owner.unusedLoadCallback, owner.mContext);
		if (Utils.hasHoneycomb()) {
			owner.unusedLoadTask.executeOnExecutor(
					AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
		} else {
			owner.unusedLoadTask.execute();
		}
	}

}

/*
 * Handles a load-more request on the use tab. It shows the list, passes any unfinished task to
 * onCancel and starts a new ApkInfoDownloadTask with the shared use callback. usePage and the
 * loaded vouchers are kept, so the reply is appended.
 */
package com.zalrezo.pay.dialog;

import android.os.AsyncTask;

import com.zalrezo.pay.base.ApkInfoDownloadTask;
import com.zalrezo.pay.util.Utils;
import com.zalrezo.pay.widget.pullrefresh.RefreshListView;

/**
 * 使用加载
 */
final class UseLoadListener implements RefreshListView.OnLoadListener {

	private MyVouchersDialog owner;

	UseLoadListener(MyVouchersDialog owner) {
		this.owner = owner;
	}

	@Override
	public void onLoad() {
		owner.toggleEmptyState(false,owner.useLayout);
		if (owner.useLoadTask != null
				&& owner.useLoadTask.getStatus() != AsyncTask.Status.FINISHED) {
			owner.useLoadTask.onCancel();
		}
		owner.useLoadTask = new ApkInfoDownloadTask(owner.useLoadCallback,
				owner.mContext);
		if (Utils.hasHoneycomb()) {
			owner.useLoadTask.executeOnExecutor(
					AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
		} else {
			owner.useLoadTask.execute();
		}
	}

}
